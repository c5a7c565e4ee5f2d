package com.portal.permission;

import com.portal.pcm.Poid;

/** This is the frontend to the permission scoping concept.  It is a frontend
 *  because it instructs a PCM_CONTEXT about what need to be setup in order to 
 *  change the effective ACL.  It represents atomic unit that is user selectable
 *  in the scoping.  Thus, each of these should give the user an impression of 
 *  the ACL that is active.
 *  The user will possess these after the creation of the connection.  These
 *  will help the user configure the API.  For example, if the developer will 
 *  use the arraylist to populate a choice lists.  The choice of the scope entry
  * point will be used to configure a PCM_CONTEXT when the connection is made.
 */
public class ScopeEntryPoint
{
 	/** Constructor */
	public ScopeEntryPoint()
	{
		// The default constructor and reset must set the same dummy values.
		fAclPoid = Poid.NULL_POID;
		fScopedBillingGroup = Poid.NULL_POID;
		fBillingGroupParent = Poid.NULL_POID;
		fRepresentsBrand = false;
		fScopeEntryName = "Dummy ScopeEntryPoint";
		fAclAttached = false;
	}
	/** Constructor */
	public ScopeEntryPoint(Poid aclPoid, String scopeEntryName, Poid theBillingGroup, 
										Poid billingGroupParent, boolean representsBrand)
	{
		// Only the two poid fields below map null to NULL_POID. The ACL poid is stored as given,
		// and equals and print dereference it.
		fAclPoid = aclPoid;
		fScopedBillingGroup = theBillingGroup == null ? Poid.NULL_POID : theBillingGroup;
		fBillingGroupParent = billingGroupParent == null ? Poid.NULL_POID : billingGroupParent;
		fRepresentsBrand = representsBrand;
		fScopeEntryName = scopeEntryName;
		fAclAttached = false;
	}
	/**
	  * Gets the currently bound billing group
	  */
	public Poid getBillingGroupScope(){ return fScopedBillingGroup; }
	
	/**
	  * Gets the billing group's parent.  If the billing group represents
	  * the brand, then the parent is null otherwise the parent is the brand
	  * id.  This method is not useful unless the current context is
	  * in /group/billing.  If not, then the parent will be null
	  */
	public Poid getBillingGroupParent() { return fBillingGroupParent; }
	
	/**
	  * Gets the Scope Entry point display name
	  */
	public String getScopedEntryName() 
	{
		return fScopeEntryName;	
	}
	/**
	  *  Gets the POID of the currently bound ACL
	  */
	public Poid getAclPoid ()
	{
		return fAclPoid;
	}
	/**
	  * Tells if the ScopeEntryPoint represents a brand or not
	  */
	public boolean representsBrand() { return fRepresentsBrand; }

	@Override
	public String toString()
	{
		// This name is also what tree nodes show and what TreeComparator sorts on, through
		// DefaultMutableTreeNode.toString.
		return getScopedEntryName();
	}			
	public void print()
	{
		System.out.println("ScopeEntryPoint-> "+ fScopeEntryName);
		System.out.println("   acl poid=" + fAclPoid.toString());
		System.out.println("   account poid=" + fBillingGroupParent.toString());
		System.out.println("   billing group=" + fScopedBillingGroup.toString());
		System.out.println("   is brand=" + fRepresentsBrand);
		System.out.println("   acl attached="+fAclAttached);
		System.out.println();
	}
	/** 
	  * Checks for equality.  We do our own because if this point
	  * is bound to /group/billing, then the fScopedBillingGroup will
	  * be used to do the checks.  If it is bound to /group/acl, then
	  * fAclPoid will be used to do the check.
	  */
	@Override
	public boolean equals (Object o)
	{
		ScopeEntryPoint obj = null;
		try
		{
			// A null argument passes the cast and is rejected below. Other types are rejected by
			// the caught cast failure.
			obj = (ScopeEntryPoint) o;
		}
		catch(ClassCastException e)
		{
			return false;
		}
		if (obj == null)
			return false;
		boolean result = false;
		// Equality looks only at the ACL and billing group. Name, parent, brand flag and ACL
		// attached flag are ignored, which lets duplicate removal and tree merging treat such
		// points as one.
		if (obj.fAclPoid.equals (fAclPoid) && fScopedBillingGroup.equals (obj.fScopedBillingGroup))
		{
			result = true;
		}
		// Note that if there are two different acl's /group/acl.1 and /group/acl.2
		// which have the same billing group attached, then testing the billing group
		// alone will return true which is not actually correct.  Hence the billing
		// group alone is compared only when both acls are the default acl.
		else if (obj.fAclPoid.getId() == kDefaultACL && fAclPoid.getId() == kDefaultACL)
		{
			// For example, two points whose ACL poids differ but both have id -1 are equal when
			// their billing groups match.
			result = fScopedBillingGroup.equals (obj.getBillingGroupScope ());
		}
		return result;
	}
	/**
	  * Reinitialize the ScopeEntryPoint to the values of a dummy entry.
	  */
	public void reset()
	{
		fAclPoid = Poid.NULL_POID;
		fScopedBillingGroup = Poid.NULL_POID;
		fBillingGroupParent = Poid.NULL_POID;
		fRepresentsBrand = false;
		fScopeEntryName = "Dummy ScopeEntryPoint";
		fAclAttached = false;
	}
	/**
	 * Sets the value for the Billing Group
	 */
	public void setScopedBillingGroup(Poid billingGroupPoid)
	{
		// null is stored as NULL_POID so equals can compare billing groups without a null check.
		fScopedBillingGroup = (billingGroupPoid != null) ? billingGroupPoid : Poid.NULL_POID;
	}
	/**
	 * Sets the value for the ACL
	 */
	public void setAclPoid(Poid aclPoid)
	{
		// Unlike the billing group setter, null is stored as is.
		fAclPoid = aclPoid;
	}	
	/**
	 * Sets flag indicating that the associated ACL is defined
	 * directly on an account as opposed to just defined on
	 * the brand of the account.
	 */
	void setAclAttached(boolean directlyAttached) { fAclAttached = directlyAttached; }
	
	/**
	 * Returns flag indicating that the associated ACL is defined
	 * directly on an account as opposed to just defined on
	 * the brand of the account.
	 */
	boolean getAclAttached() { return fAclAttached; }
	
	private Poid fAclPoid;
	private Poid fScopedBillingGroup;
	private Poid fBillingGroupParent;
	// If the group represents the brand, then we return
	// the scoping attributes as the brand acl and the brand
	// itself
	private boolean fRepresentsBrand;
	// The name of the scope entry point
	private String fScopeEntryName;	
	// If true the ACL is directly attached to an Account
	// as opposed to the brand of the account.
	private boolean fAclAttached;
	// An arbitrary POID id used to permanently representing the dummy ACL (no ACL).
	private static int kDefaultACL = -1;
}
