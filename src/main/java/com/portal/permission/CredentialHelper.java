package com.portal.permission;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldAclInfo;
import com.portal.pcm.fields.FldAcls;
import com.portal.pcm.fields.FldBrandInfo;
import com.portal.pcm.fields.FldBrandObj;
import com.portal.pcm.fields.FldFirstName;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldGroupObj;
import com.portal.pcm.fields.FldLastName;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldNameinfo;
import com.portal.pcm.fields.FldParent;
import com.portal.pcm.fields.FldPoid;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

/**
 * 
  * This class provides methods (API) to configure the PCM_CONTEXT 
  * with the necessary scoping attributes.
  * Once an instance of this class has been obtained, you can lookup the
  * list of access groups available from the back end.  An access group
  * represents the set of features that you can access.  Each group
  * is tied to a single Portal account in some way.  It may be bound
  * to the brand or it may be at the account level.  The group may be
  * further restricted to a particular billing group.  Each of these scenarios
  * results in varying the number of scope entry points.  This class
  * can use these scope entry points to display a list of available
  * set of features to the developer.  Once a group has been selected,
  * the developer can set the active scope.  The active scope is the current 
  * scope entry point.  This will perform the required operations to change the 
  * perm fields of the PCM_CONTEXT
 */
public class CredentialHelper 
{	
		
	/** Constructor */
	public CredentialHelper (PortalContext theContext)
	{
		fContext = theContext;
		fBrandNameMap = null;
		fBrandingEnabled = true;
        // By default we show brands and accounts
		fBrandSEPsOnly = false;
		// The credentials request carries only a poid built from the current database of the
		// context. The later credential lookups send the same input.
		FList poidFL = new FList();
		Poid aPoid = new Poid(fContext.getCurrentDB());
		poidFL.set(FldPoid.getInst(), aPoid);
		FList outList = null;
		try 
		{
			// PERM_GET_CREDENTIALS
			outList = fContext.opcode(981, poidFL);
			
			// Branding is turned off only when FLAGS is present and equals 0. A missing field or
			// any other value keeps it enabled.
			if (outList.hasField(FldFlags.getInst()))
			{
				Integer isEnabled = outList.get(FldFlags.getInst());
				if (isEnabled.intValue() == 0)
					fBrandingEnabled = false;
			}
		}
		catch (EBufException e)
		{
			// A failed lookup is only logged, so the helper is still built with branding enabled.
			System.out.println("Unexpected ebufException in CredentialHelper::CredentialHelper() at PERM_GET_CREDENTIALS " + e);
			e.printStackTrace();
		}
			
		// Caching is on only when the system property is "true" in any letter case. It is read
		// once, at construction.
		String cacheProp = System.getProperty("accessGroupsCache.forCredentialHelper");
		if(cacheProp != null && cacheProp.toLowerCase().equals("true"))
			cacheAccessGrps = true;
		else
			cacheAccessGrps = false;
		
	}
	
	/**
	 * True to only consider the brand and account scoping.
	 * False to consider other scenario, such as billing group, service, etc
	 * Default: false.
	 * @param brandsOnly True to only consider the brand and account scoping.
	 * False to consider other scenario, such as billing group, service, etc
	 */
	public void setBrandSEPsOnly(boolean brandsOnly)
	{
		fBrandSEPsOnly = brandsOnly;	
	}
	/**
	  * This method finds out if the branding is enabled or not
	  */
	public boolean isBrandingEnabled() { return fBrandingEnabled; }
	  
	/**
	 *  Returns an array of access groups that the current login
	 *  can access.
	 */
	public AccessGroup[] lookupAccessGroups() throws CredentialException
	{
		AccessGroup [] grps = null;
		if(cacheAccessGrps)
		{
			// The cache map is static and shared by all helpers. It stays null until the first
			// lookup with caching on.
			if(aclMap != null)
			{
				// if access group cache found for this context return it
				grps = (AccessGroup[])aclMap.get(fContext);
			}
			
			// On a cache miss the groups are read from the back end and stored under this context
			// object. Later helpers over the same context then get the same array without a round
			// trip. Entries are never removed here, and setting a new scope does not clear them.
			if(grps == null)
			{
				try
				{
					grps = lookupAccessGroupsForThisContext();
					// if the contextMap is not initialized, do that
					// add the accessGroup cache for this context in the map
					synchronized (CredentialHelper.class)
					{
						// The class lock guards creation of the shared map, so concurrent first
						// lookups create only one map.
						if(aclMap == null)
							aclMap = new Hashtable();
					}
					aclMap.put(fContext, grps);
				}
				catch (CredentialException e)
				{
					System.out.println("UnExpected, ebufException in lookupAccessGroups()" + e);
					e.printStackTrace();
					throw e;
				}
			}
		}
		else
		{
			// Without caching, every call reads the groups afresh.
			grps = lookupAccessGroupsForThisContext();
		}
		return grps;
	}
	
	/**
	 * Worker method that reads the access groups of the current context
	 * from the back end, without using the cache.
	 */
	private AccessGroup[] lookupAccessGroupsForThisContext()
		throws CredentialException
	{
		// With branding disabled no back end call is made and an empty array is returned.
		if (!fBrandingEnabled)
			return (new AccessGroup[0]);
		FList poidFL = new FList();
		Poid aPoid = new Poid(fContext.getCurrentDB());
		poidFL.set(FldPoid.getInst (), aPoid);
		FList outList = null;
		SparseArray aclArray = null;
		try 
		{
			// PERM_GET_CREDENTIALS
			outList = fContext.opcode (981, poidFL);
		}
		catch (EBufException e)
		{
			System.out.println("Unexpected ebufException in lookupAccessGroupsFromContext() at PERM_GET_CREDENTIALS " + e);
			e.printStackTrace();
			throw new CredentialException(e, 1);
		}
		try
		{			
			aclArray = (SparseArray) outList.getField (FldAcls.getInst ());
		}
		catch(EBufException e)
		{
			System.out.println("UnExpected ebufException in lookupAccessGroupsFromContext() at out1.getField "+e);
			e.printStackTrace();
			throw new CredentialException(e, 3);
		}
		// The ACLS array is read at element ids 1 through size, so it is expected to hold
		// contiguous ids starting at 1. Results go to indexes 0 through size - 1.
		AccessGroup[] theAcls = new AccessGroup[aclArray.size ()];
		
		for (int i = 1; i <= aclArray.size (); i++)
		{
			FList aclFlist = null;
			FList theACLInfo = null;
			FList theBrandInfo = null;
			try 
			{
				aclFlist = aclArray.elementAt (i);	
				theACLInfo = (FList) aclFlist.getField (FldAclInfo.getInst ());
				theBrandInfo = (FList) aclFlist.getField (FldBrandInfo.getInst ());
				
				AccessGroup acl  = new AccessGroup ((Poid) theACLInfo.getField (FldPoid.getInst ()));
				acl.setAccessGroupName ((String) theACLInfo.getField (FldName.getInst ()));
				acl.setAssociatedBrandPoid ((Poid) theBrandInfo.getField (FldBrandObj.getInst ()));
				acl.setAssociatedAccountName ((String) theBrandInfo.getField (FldName.getInst ()));
				acl.setBoundBillingGroup ((Poid) theBrandInfo.getField (FldGroupObj.getInst ()));
				// Each group builds its scope entries from the context as it is read. Any field
				// read failure aborts the whole lookup with code 3.
				acl.makeScopeEntries(fContext);
				theAcls[i - 1] = acl;
	
			}
			catch (EBufException e)
			{
				System.out.println("UnExpected, ebufException in lookupAccessGroupsFromContext() trying to read the AclData " + e);
				e.printStackTrace();
				throw new CredentialException(e, 3);
			}
		}
		return theAcls;
	} // end of lookupAccessGroupsForThisContext()
	
	/**
	  * Gets the list of all the scope entry points that user can manifest.  Note that the scope entry points
	  * are generated from the access groups.
	  */
	public ScopeEntryPoint[] lookupAvailableScopeEntryPoints() throws CredentialException
	{
		// Goes through the cache when caching is on.
		AccessGroup groups[] = lookupAccessGroups();	
		Vector vector = new Vector (30);
		if (groups != null)
		{
			for (int i = 0; i< groups.length; i++)
			{
				ScopeEntryPoint[] entries = groups[i].getScopeEntries ();
				for (int j = 0; j < entries.length; j++)
				{
					// Duplicates are dropped by ScopeEntryPoint.equals, which compares only ACL
					// and billing group. The first group to list a point therefore supplies its
					// name and flags. The contains check is linear, so this is quadratic in the
					// number of entries.
					if (!vector.contains(entries[j]))
						vector.add (entries[j]);
				}
			}
		}  // done adding entries for each access group
			
		ScopeEntryPoint[] entries = new ScopeEntryPoint[vector.size ()];
		vector.copyInto (entries);
		return entries;

	}
	
	/**
	 * Method to return the root of a tree of scope points.
	 * The return value is a tree of nodes. The user object is always of type
	 * ScopeEntryPoint.
	 */
	public ScopeEntryTreeNode getRootScopeEntryTreeNode()
		throws CredentialException
	{
		// If branding is not enabled, then we return a tree with one node
		// which is the current account. 
		if (!fBrandingEnabled)
		{
			// The single node uses an ACL poid with id -1, the id ScopeEntryPoint treats as the
			// default ACL, and takes its name from the bundle key rootName.
			String rootName = getResourceBundle().getString("rootName");
			Poid aclPoid = new Poid (1, -1, "/group/acl");
			Poid associatedBrandObj = new Poid (1, 1, "/account");		
			ScopeEntryPoint sep = new ScopeEntryPoint (
						aclPoid, rootName, Poid.NULL_POID, associatedBrandObj, false);
			return new ScopeEntryTreeNode(sep);
		}
		
		// get all the access groups available
		AccessGroup groups[] = lookupAccessGroupsForThisContext();
		
		// holds the tree roots
		Vector tops = new Vector(10);
		
		// The index at which the root access group tree node eligible for adding at th top
		// of the access group vector to be acted upon
		int addPos = 0;
		
		// Groups here come from an uncached read, so the tree is built from a fresh back end read
		// on every call. Groups with ACL id -1 go last, and groups whose brand poid id is 1 go
		// first. The rest go just after the latest such brand group. For groups X, B (brand 1), D
		// (ACL -1), Y the order becomes [B, Y, X, D]. This order decides which tree survives in
		// mergeTrees.
		for (int i = 0; i < groups.length; i++)
		{
			// get the root of the access group tree
			// this will include the brand details also.
			// the root will not be a dummy node in any case.
			ScopeEntryTreeNode rootSepNode = groups[i].getRootScopeEntryTreeNode();
			// A group without a root node is logged and left out of the tree.
			if (rootSepNode == null)
			{
				System.out.println("Unexpected, RootScopeEntryTreeNode == null for access group: " + groups[i].getAccessGroupName());
			}
			else
			{
				// priority order - system, brand, others
				if (groups[i].getObjectPoid().getId() == -1)
				{
					// add the group node at the end
					tops.addElement(rootSepNode);
				}
				else if (groups[i].getAssociatedBrandPoid().getId() == 1)
				{
					// add the group node at the front
					tops.add(0, rootSepNode);
					// change the add position, so that the other groups are added after this one.  
					addPos = 1;
				}
				else
				{
					// add at the add position
					tops.add(addPos, rootSepNode);
				}
			}
		}
		
		// This collection is now filled with multiple trees
		// Join them all to one tree.
		
		return mergeTrees(tops);
	}
	
	/** 
	  * Gets the scope entry point for the given brand id
	  */
	public ScopeEntryPoint lookupScopeEntryPointFromBrandPoid(Poid brandPoid) throws CredentialException
	{	
		// The brand map is built on first use and never refreshed, so later changes to the scope
		// entries are not reflected in this helper.
		if (fBrandNameMap == null)
		{
			fBrandNameMap = new TreeMap ();
			ScopeEntryPoint[] seps = lookupAvailableScopeEntryPoints ();
			for (int i = 0; i < seps.length; i++)
			{
				// Only brand points are indexed, and a null billing group parent is filed under id
				// 1 of an /account poid. Keys use the poid id alone, so brands differing only in
				// type or database share a key and the last one wins.
				if (seps[i].representsBrand ())
				{
					Poid brand = seps[i].getBillingGroupParent ();
					if (brand.isNull ())
					{
						brand = new Poid (1, 1, "/account");
					}
					fBrandNameMap.put (new Long (brand.getId ()), seps[i]);
				}
			}
		}
		// Returns null when no brand point has the given id.
		return (ScopeEntryPoint) fBrandNameMap.get (new Long (brandPoid.getId ()));
	}
	/** 
	  * Sets the given scope entry point.  This before performing
	  * this operation, the user must instantiate the proper ScopeEntryPoint 
	  * 
	  */
	public void setActiveScopeEntry(ScopeEntryPoint targetScopeEntry) throws CredentialException
	{
		// With branding disabled the active scope is left unchanged and no error is raised.
		if (!fBrandingEnabled) return;

		FList inList = new FList ();	
		inList.set (FldPoid.getInst (), targetScopeEntry.getAclPoid ());
		// The billing group is sent only when set. Otherwise the credentials are set from the ACL
		// poid alone.
		if (!targetScopeEntry.getBillingGroupScope ().isNull ())
			inList.set (FldGroupObj.getInst (), targetScopeEntry.getBillingGroupScope ());
		
		try
		{
			// PERM_SET_CREDENTIALS
			fContext.opcode (982, inList);
		}
		catch(EBufException e)
		{
			System.out.println("Unexpected, ebufException in setActiveScopeEntry() trying to call PERM_SET_CREDENTIALS:" + e);
			e.printStackTrace();
			throw new CredentialException(e, 2);
		}
	}
	/**
	  * Gets the currently active scope entry point.
	  */
	public ScopeEntryPoint getActiveScopeEntry() throws CredentialException
	{
		// Initialize all the outputs
		Poid aclPoid = Poid.NULL_POID;
		String scopeEntryName = null;
		Poid boundBillingGroup = Poid.NULL_POID;
		Poid billingGroupParent = Poid.NULL_POID;
		boolean representsBrand = false;
		Poid associatedBrandObj = Poid.NULL_POID;
		
		// The group poid serves as the RO Field.
		// First call PERM_GET_CREDENTIALS and obtain the dynamic credentials
		FList poidFL = new FList();
		Poid aPoid = new Poid(fContext.getCurrentDB ());
		poidFL.set(FldPoid.getInst (), aPoid);
		FList outList = null;
		
		try 
		{
			// PERM_GET_CREDENTIALS
			outList = fContext.opcode (981, poidFL);
		}
		catch (EBufException e)
		{
			System.out.println("Unexpected ebufException in getActiveAccessGroup() at PERM_GET_CREDENTIALS " + e);
			e.printStackTrace();
			throw new CredentialException(e, 1);
		}
		try
		{
			// POID and BRAND_OBJ are read before the branding check, so a response without them
			// fails with code 3 even with branding disabled. When no billing group is bound, the
			// brand object doubles as the parent.
			aclPoid = (Poid) outList.getField (FldPoid.getInst());
			if (outList.hasField (FldGroupObj.getInst ()))
				boundBillingGroup = (Poid) outList.getField (FldGroupObj.getInst ());
			
			associatedBrandObj = (Poid) outList.getField (FldBrandObj.getInst ());
			billingGroupParent = associatedBrandObj;		
		}
		catch(EBufException e)
		{
			System.out.println("Unexpected ebufException in getActiveScopeEntry() during getFields 1 " + e);
			e.printStackTrace();
			throw new CredentialException(e, 3);
		}
		
		// If branding is not enabled, then return the object with the current account
		if (!fBrandingEnabled)
		{
			String rootName = getResourceBundle().getString("rootName");
			return new ScopeEntryPoint (
						aclPoid, rootName, Poid.NULL_POID, associatedBrandObj, false);
		}
		
		// Now get all the access groups
		SparseArray aclArray = null;
		try
		{
			aclArray = (SparseArray) outList.getField(FldAcls.getInst ());
		}
		catch(EBufException e)
		{
			System.out.println("UnExpected ebufException in getActiveScopeEntry() at getFields 2 " + e);
			e.printStackTrace();
			throw new CredentialException(e, 3);
		}

		AccessGroup[] theAcls = new AccessGroup[aclArray.size()];
		for (int i = 1; i <= aclArray.size (); i++)
		{
			try
			{
				FList theACLs = aclArray.elementAt (i);
				FList theACLInfo = (FList) theACLs.getField(FldAclInfo.getInst());
				FList theBrandInfo = (FList) theACLs.getField(FldBrandInfo.getInst());

				Poid anAclPoid = (Poid) theACLInfo.getField(FldPoid.getInst());
				// The display name is the brand name of the entry whose ACL matches the active
				// one. If none matches, it stays null unless the billing group step below sets it.
				if (anAclPoid.equals (aclPoid))
				{
					scopeEntryName = (String) theBrandInfo.getField (FldName.getInst());
					break;
				}
			}
			catch(EBufException e)
			{
				System.out.println("UnExpected, ebufException in getActiveScopeEntry() trying to read the AclData " + e);
				e.printStackTrace();
				throw new CredentialException(e, 3);
			}
		}
		
		// With a bound billing group, its parent decides the name. A parent equal to the brand
		// marks a brand point named after the billing group. Any other non-null parent gives the
		// first NAMEINFO entry's first and last name joined by a space.
		if (boundBillingGroup.isNull () == false)
		{
			FList billingInList = new FList();
			billingInList.set(FldPoid.getInst(), boundBillingGroup);
			billingInList.set(FldParent.getInst());
			
			try
			{
				// READ_FLDS
				outList = fContext.opcode (4, billingInList);
				billingGroupParent = (Poid) outList.getField(FldParent.getInst ());
				
				if (associatedBrandObj.equals (billingGroupParent))
				{
					representsBrand = true;
					// get the billing group name
					FList nameInList = new FList ();
					nameInList.set(FldPoid.getInst(), boundBillingGroup);
					nameInList.set(FldName.getInst());
					outList = fContext.opcode (4, nameInList);
					scopeEntryName = (String) outList.getField(FldName.getInst());
				}
				else if (billingGroupParent.isNull () == false)
				{
					FList nameInList = new FList ();
					nameInList.set(FldPoid.getInst(), billingGroupParent);
					// Requests NAMEINFO element 1 only. If the response holds no element, the name
					// from the ACL match is kept.
					nameInList.setElement(FldNameinfo.getInst(), 1);
					outList = fContext.opcode (4, nameInList);
					SparseArray nameArray = outList.get(FldNameinfo.getInst());
					Enumeration enumVals = nameArray.getValueEnumerator();
					if (enumVals.hasMoreElements())
					{
						FList names = (FList)enumVals.nextElement();
						scopeEntryName = names.get(FldFirstName.getInst()) + " "+
							names.get(FldLastName.getInst());
					}
				}
			}
			catch(EBufException e)
			{
				System.out.println("Unexpected ebufException in getActiveScopeEntry() at READ_FLDS " + e);
				e.printStackTrace();
				throw new CredentialException(e, 5);
			}
		}
		// The parent is the brand object when no billing group is bound, and representsBrand is
		// true only on the brand-parent path.
		return new ScopeEntryPoint (
						aclPoid, scopeEntryName, boundBillingGroup, billingGroupParent, representsBrand);
	}
	/** 
	  * Gets the resource bundle "com.portal.permission.Permission" for the
	  * default locale.
	  * @exception MissingResourceException If the properties file does not exist.
	  */ 
	static ResourceBundle getResourceBundle ()
	{			
		// The default locale is read on every call.
		Locale currentLocale = Locale.getDefault ();
		return ResourceBundle.getBundle("com.portal.permission.Permission",
						currentLocale);
			
	} // end of getResourceBundle
	
	/**
	 * A worker method used to check if a scope entrypoint can be found in a tree defined by
	 * a scope entrypoint node.
	 */
	private boolean isScopeEntryPointInTree(ScopeEntryPoint se, ScopeEntryTreeNode rootNode)
	{
		// A null tree contains nothing.
		if (rootNode == null) return false;
		
		Enumeration iter = rootNode.postorderEnumeration();
		ScopeEntryPoint sePoint;
		while (iter.hasMoreElements())
		{
			ScopeEntryTreeNode node = (ScopeEntryTreeNode) iter.nextElement();
			sePoint = (ScopeEntryPoint) node.getUserObject();
			// Matching uses ScopeEntryPoint.equals, so names and parents play no part.
			if (sePoint != null && sePoint.equals (se))
			{
				// If one of the matching entries is ACL attached, mark both
				// of them, so that ACL attached groups keep their preference
				// when duplicate groups are removed.
				if (se.getAclAttached () || sePoint.getAclAttached ())
				{
					sePoint.setAclAttached (true);
					se.setAclAttached (true);
				}
				return true;
			}
		}
			return false;
	}

	/**
	 * In case the user is associated to more than one brand/billing group,
	 * this method is used to assemble the disjoint trees to a proper form.
	 * For eg, if the user has access groups associated to brandA, billingGroup1City,
	 * and billingGroup2City, then there are three trees formed with roots 
	 * brandA (account), billingGroup1City (group) and billingGroup2City (group).
	 * This method will properly create a common root above these 3 trees.
	 * Trees whose root is already contained in another tree are dropped.
	 */
	private ScopeEntryTreeNode mergeTrees(Vector tops)
	{
		// First merge the duplicate scope points (walking a copy, as trees are removed from tops).
		Enumeration iter = ((Vector) tops.clone()).elements();
		// Earlier trees in tops absorb later ones. For tops [A, B, C] where B's root point occurs
		// anywhere in A, B is dropped while A is processed. A dropped tree is discarded whole, not
		// grafted into the one that contains it.
		while (iter.hasMoreElements())
		{
			ScopeEntryTreeNode aNode = (ScopeEntryTreeNode) iter.nextElement();
			// a tree already merged into another one merges nothing
			if (!tops.contains(aNode))
				continue;
			// keep a check so that we don't remove the the root node
			int i = 0;
			while (i < tops.size())
			{
				ScopeEntryTreeNode subtreeRoot = (ScopeEntryTreeNode) tops.elementAt(i);
				if (aNode == subtreeRoot)
				{
					i++;
					continue;
				}

				ScopeEntryPoint sePoint = (ScopeEntryPoint) subtreeRoot.getUserObject();
				// Besides testing, this carries the ACL attached flag between the two matching
				// points, so the kept tree inherits it.
				if (isScopeEntryPointInTree(sePoint, aNode))
				{
					// the next tree moves into position i
					tops.removeElementAt(i);
					continue;
				}
				i++;
			}
		}
		
		// Step 2, add the remaining trees to the root node
		ScopeEntryTreeNode top = null;

		// Exactly one remaining tree becomes the root itself. Zero or several get a dummy root, so
		// an empty input returns a childless dummy node.
		if (tops.size() != 1)
		{
			top = new ScopeEntryTreeNode();
		}
		else
		{
			top = (ScopeEntryTreeNode) tops.elementAt(0);
			// remove the only element that is left
			tops.removeElementAt(0);
		}
		
		
		// Add the rest of the roots to the tree
		iter = tops.elements();
		while (iter.hasMoreElements())
		{			
			ScopeEntryTreeNode aNode = (ScopeEntryTreeNode) iter.nextElement();
			top.add(aNode);
		}
		return top;
	}
	
	private boolean fBrandingEnabled;
	private PortalContext fContext;
	private boolean fBrandSEPsOnly;
	// Maps brand ids to their scope entry points
	private TreeMap fBrandNameMap;
	
	private boolean cacheAccessGrps = false;
	// Map to hold accessGrp Cache
	private static Hashtable aclMap = null;
}
