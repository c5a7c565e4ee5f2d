/*
 * Builds and caches, per PortalContext, a map from action name to Restriction for the logged-in
 * user. Construction reads the user's credentials first. It then loads each assigned role's
 * permissions along with its parent roles recursively, and finally the user's own permissions;
 * each later put replaces an earlier entry for the same action. Callers go through getInstance and
 * then query the map with getRestriction or getRestrictionExists. The map is filled once and not
 * reloaded.
 */
package com.portal.pfc.infranet.restriction;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldAccountType;
import com.portal.pcm.fields.FldAction;
import com.portal.pcm.fields.FldApplication;
import com.portal.pcm.fields.FldBrandObj;
import com.portal.pcm.fields.FldMaximum;
import com.portal.pcm.fields.FldMinimum;
import com.portal.pcm.fields.FldPermitteds;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldProfileObj;
import com.portal.pcm.fields.FldRole;
import com.portal.pcm.fields.FldType;
import com.portal.permission.CredentialHelper;
import com.portal.permission.ScopeEntryPoint;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

public class RestrictionManager implements RestrictionConstants {
	
	
		private Poid brand; 	
		private boolean brandingEnabled;
		private boolean brandManager;


	/**
	 * Synchronized so two threads with the same context can't both build a manager. A failed build
	 * throws before the put, so nothing is cached and the next call tries again.
	 */
	public static synchronized RestrictionManager getInstance(PortalContext ctx) throws EBufException {
		RestrictionManager obj = (RestrictionManager) mMgrMap.get(ctx);
		if (obj == null) {
			obj = new RestrictionManager(ctx);
			mMgrMap.put(ctx, obj);
		}
		return obj;
	}

	/**
	 * The application argument is not consulted. An unknown type gets a fresh no-view, no-change
	 * Restriction with a null name, and that Restriction isn't stored in the map.
	 */
	public Restriction getRestriction(String type, String application) {
		Restriction rest = (Restriction) mPermMap.get(type);
		if (rest == null) {
			rest = new Restriction(VIEWABLE_NO, CHANGABLE_NO);
		}
		return rest;
	}

	public boolean isFeatureDisabled(String featureName, PortalContext ctx,
			String appName) {
			return false;
	}
	
	/**
	 * Unlike getRestriction, returns null for an action with no entry.
	 */
	public Restriction getRestrictionExists(String type, String application) {
		return (Restriction) mPermMap.get(type);
	}
	

	/**
	 * The map must exist before lookupPermissions, which fills it. Errors are printed and
	 * rethrown.
	 */
	RestrictionManager(PortalContext ctx) throws EBufException {
		try {
			mPermMap = new HashMap();
			lookupPermissions(ctx);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	
	/**
	 * Fills brand, brandingEnabled and brandManager, which lookupIndividualPermissions reads
	 * later, so this must run first. Any exception is printed and swallowed, leaving whichever
	 * fields were already set. A user id of 2 skips everything, keeping the defaults of null and
	 * false.
	 */
	private void setCredentials(PortalContext ctx) {
	FList out = null;
	if (ctx.getUserID().getId() == 2)
	return;
	try {
		FList in = new FList();
		in.set(FldPoid.getInst(), ctx.getUserID());
		out = ctx.opcode(3, in);

		Poid acct = out.get(FldAccountObj.getInst());
		in = new FList();
		in.set(FldPoid.getInst(), acct);
		out = ctx.opcode(3, in);

		brand = out.get(FldBrandObj.getInst());

		CredentialHelper helper = new CredentialHelper(ctx);
		brandingEnabled = helper.isBrandingEnabled();

		// An account type of 2 sets brandManager, which lookupIndividualPermissions uses to add a
		// /appcenter/pcenter entry.
		if (out.get(FldAccountType.getInst()).intValue() == 2)
		brandManager = true;
		else
		brandManager = false;

		if (brandingEnabled) {
		ScopeEntryPoint scope = helper.lookupScopeEntryPointFromBrandPoid(brand);
		if (scope != null) {
			helper.setActiveScopeEntry(scope);
		}	
		}
		
	}
	catch (Exception e) {
	e.printStackTrace();
	}

	
	}
	
	/**
	 * Reads one role's permissions into the map, then recurses into each role listed under it.
	 * Entries from those listed roles therefore overwrite the same actions from this one.
	 */
	private void loadParentPermission(Poid role,
		PortalContext ctx) throws EBufException {
	FList roleObj = new FList();
	roleObj.set(FldPoid.getInst(), role);
	roleObj = ctx.opcode(3, roleObj);
	if (roleObj.hasField(FldPermitteds.getInst())) {
	SparseArray perm  = roleObj.get(FldPermitteds.getInst());
	Enumeration permEnum  = perm.getValueEnumerator();
	FList permission;
	

	 BigDecimal min = null;
	 BigDecimal max = null;
	 Restriction res = null;
	while (permEnum.hasMoreElements())  {
	 permission = (FList)(permEnum.nextElement());
	 min = max = null;
	String action = permission.get(FldAction.getInst());
	int access = permission.get(FldType.getInst()).intValue();
	// max is read first. If that read throws, min stays null too; if only the min read throws, max
	// is kept.
	try {
	max = permission.get(FldMaximum.getInst());
	min = permission.get(FldMinimum.getInst());
	}catch (EBufException ex) {}
	// Access codes map to view/change states as follows: 0 none, 1 view only, 2 view and change, 3
	// change only. A no-access entry carries no bounds.
	switch (access) {
	 default: continue; // an unknown type gives no restriction
	 case NONEONLY:
	 res = new  Restriction( VIEWABLE_NO, CHANGABLE_NO);
	 break;
	 case READONLY:
	 res = new Restriction( VIEWABLE_YES, CHANGABLE_NO, "", min, max);
	 break;
	 case READWRITE:
	 res = new Restriction( VIEWABLE_YES, CHANGABLE_YES, "", min, max);
	 break;
	 case WRITEONLY:
	 res = new Restriction(  VIEWABLE_NO, CHANGABLE_YES, "", min, max);
	}
	res.setRestriction(action);
	mPermMap.put(action,res);
	}
	}
	if (roleObj.hasField(FldRole.getInst())) {
	FList prole = null;
	SparseArray roles = roleObj.get(FldRole.getInst()); 
	Enumeration  roleEnum = roles.getValueEnumerator();
	
	while (roleEnum.hasMoreElements()) {
	prole = (FList)roleEnum.nextElement();
	Poid parentPoid = prole.get(FldProfileObj.getInst());
	
	loadParentPermission(parentPoid, ctx);
	}
	return;
	}
	}

	
	private void lookupPermissions(PortalContext ctx) throws EBufException {
	FList out;
	SparseArray roles;
	setCredentials(ctx);
	FList in = new FList();
	in.set(FldPoid.getInst(), ctx.getUserID());
	// Fetches the user object. If it has no role array, only the user's own permissions are
	// loaded.
	out = ctx.opcode(3, 0, in);
	
	if (!out.hasField(FldRole.getInst())){
		lookupIndividualPermissions(ctx);
		return;
	}
	 roles = out.get(FldRole.getInst());
	Enumeration roleEnum = roles.getValueEnumerator();
	
	while (roleEnum.hasMoreElements()) {
	
		SparseArray perm;
	Restriction res = null;
	FList inFlist = null;
	FList outFlist = null;
	FList permission = null;
	FList role = (FList) roleEnum.nextElement();
	Poid rolePoid = role.get(FldProfileObj.getInst());
	// The recursive load runs first, so the role's own permissions, put below, replace any that
	// its parent roles set for the same action.
	loadParentPermission(rolePoid, ctx);
	
	String application = role.get(FldApplication.getInst());
	inFlist = new FList();
	inFlist.set(FldPoid.getInst(), rolePoid);
	inFlist.dump();
	outFlist = ctx.opcode(3, inFlist);
	
	// For a role with no permissions, the individual permissions are applied here as well as after
	// the loop.
	if (!outFlist.hasField(FldPermitteds.getInst()))
	{	loadParentPermission(rolePoid, ctx);
		lookupIndividualPermissions(ctx); 
		continue;
	}
	
	
	 perm = outFlist.get(FldPermitteds.getInst());
	Enumeration permEnum = perm.getValueEnumerator();
		
	
	 BigDecimal min = null;
	 BigDecimal max = null;
	 
	while (permEnum.hasMoreElements()) {
	permission = (FList)(permEnum.nextElement());
	min = max = null;
	String action = permission.get(FldAction.getInst());
	int access = permission.get(FldType.getInst()).intValue();
	try {
	max = permission.get(FldMaximum.getInst());
	min = permission.get(FldMinimum.getInst());
	} catch (EBufException ex1) {}
	switch (access) {
	 default: continue; // an unknown type gives no restriction
	 case NONEONLY:
	 res = new  Restriction( VIEWABLE_NO, CHANGABLE_NO);
	 break;
	 case READONLY:
	 res = new Restriction( VIEWABLE_YES, CHANGABLE_NO, "", min, max);
	 break;
	 case READWRITE:
	 res = new Restriction( VIEWABLE_YES, CHANGABLE_YES, "", min, max);
	 break;
	 case WRITEONLY:
	 res = new Restriction(VIEWABLE_NO, CHANGABLE_YES, "", min, max);
	 }
	res.setRestriction(action);
	mPermMap.put(action,res);
	}
			
	}

				//	 code to lookup individual permission and add/update list
	lookupIndividualPermissions(ctx);


		
	}

	/**
	 * Adds a read-write /appcenter/pcenter entry with a 0 to 0 range for brand managers. It then
	 * adds the user's own permissions, which replace any entry already mapped to the same action,
	 * including that one. Runs last in lookupPermissions, so individual permissions win over
	 * role-derived ones.
	 */
	private void lookupIndividualPermissions(PortalContext ctx)
			throws EBufException {
		FList in = new FList();
		if (brandManager)
		{mPermMap.put("/appcenter/pcenter",
		new   Restriction(VIEWABLE_YES, CHANGABLE_YES, "", new BigDecimal("0"), new BigDecimal("0")));}
		in.set(FldPoid.getInst(), ctx.getUserID());
		FList out = ctx.opcode(3, 0, in);
		if (!out.hasField(FldPermitteds.getInst()))
			return;
		SparseArray perms = out.get(FldPermitteds.getInst());
		Enumeration valueEnum = perms.getValueEnumerator();
		FList prm = null;

		while (valueEnum.hasMoreElements()) {

			prm = (FList) valueEnum.nextElement();

			String action = prm.get(FldAction.getInst());

			int perm = prm.get(FldType.getInst()).intValue();

			BigDecimal min = null;
			BigDecimal max = null;

			try {
				max = prm.get(FldMaximum.getInst());
				min = prm.get(FldMinimum.getInst());
			} catch (EBufException ex1) {
			}

			Restriction res = null;
			switch (perm) {
			default: continue; // an unknown type gives no restriction
			case NONEONLY:
				res = new Restriction(VIEWABLE_NO, CHANGABLE_NO);
				break;
			case READONLY:
				res = new Restriction(VIEWABLE_YES, CHANGABLE_NO, "", min, max);
				break;
			case READWRITE:
				res = new Restriction(VIEWABLE_YES, CHANGABLE_YES, "", min, max);
				break;
			case WRITEONLY:
				res = new Restriction(VIEWABLE_NO, CHANGABLE_YES, "", min, max);
			}

			// Removing before putting gives the same result as a plain put: the new Restriction
			// replaces the old.
			if (mPermMap.containsKey(action)) {
				mPermMap.remove(action);
				mPermMap.put(action, res);
			} else
				mPermMap.put(action, res);
		}
	}

	/**
	 * Prints every restriction's toString to standard output, in HashMap iteration order.
	 */
	void dump() {
		Collection c = mPermMap.values();
		Iterator itr = c.iterator();
		while (itr.hasNext()) {
			System.out.println(itr.next());
			System.out.println("  ");
		}
	}

	private HashMap mPermMap;
	/**
	 * One manager per PortalContext. Entries are never removed.
	 */
	private static HashMap mMgrMap = new HashMap(3);
	/**
	 * Access codes read from each permission's type field in the switch statements.
	 */
	static final int NONEONLY = 0;
	static final int READONLY = 1;
	static final int READWRITE = 2;
	static final int WRITEONLY = 3;
}
