// A stand-in for the Infranet server's permission opcodes (part of StubServer): 981 PCM_OP_PERM_GET_CREDENTIALS
// and 982 PCM_OP_PERM_SET_CREDENTIALS, working on the objects of the store (stubs/infranet-data.txt):
// - branding is on when the object /config/branding 1 has FLAGS 1;
// - the ACL groups a user may use are the /group/acl objects whose SERVICES[*].POID list the user's service;
//   each names the account it is tied to (BRAND_OBJ) and the billing group it is bound to (GROUP_OBJ, a null
//   poid when none); the account's name is the COMPANY of its first NAMEINFO;
// - each context has credentials: the active ACL and billing group. After login no ACL is active (the ACL poid
//   id -1) and the brand is that of the user's account; 982 sets them, and the next 981 reports them.
package com.portal.pcm;

import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldAclInfo;
import com.portal.pcm.fields.FldAcls;
import com.portal.pcm.fields.FldBrandInfo;
import com.portal.pcm.fields.FldBrandObj;
import com.portal.pcm.fields.FldCompany;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldGroupObj;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldNameinfo;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldServices;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class PermOpcodes
{
	private static final Poid BRANDING = new Poid(1, 1, "/config/branding");

	/** The credentials of each context: { POID active ACL, [GROUP_OBJ billing group], BRAND_OBJ }. */
	private static final Map<PortalContext, FList> sCredentials = new WeakHashMap<PortalContext, FList>();

	private PermOpcodes() {}

	/** 981 PERM_GET_CREDENTIALS: FLAGS, the context's credentials and ACLS[1..n] of the groups the user may use. */
	static FList getCredentials(StubServer s, PortalContext ctx) throws EBufException
	{
		FList out = credentials(s, ctx).deepClone();
		out.set(FldFlags.getInst(), s.read(BRANDING).get(FldFlags.getInst()));
		out.set(FldAcls.getInst(), new SparseArray());
		int id = 1;
		for (FList acl : usableGroups(s, ctx))
		{
			FList aclInfo = new FList();
			aclInfo.set(FldPoid.getInst(), acl.get(FldPoid.getInst()));
			aclInfo.set(FldName.getInst(), acl.get(FldName.getInst()));
			Poid account = acl.get(FldBrandObj.getInst());
			FList names = (FList) s.read(account).get(FldNameinfo.getInst()).getValueEnumerator().nextElement();
			FList brandInfo = new FList();
			brandInfo.set(FldBrandObj.getInst(), account);
			brandInfo.set(FldName.getInst(), names.get(FldCompany.getInst()));
			brandInfo.set(FldGroupObj.getInst(), acl.get(FldGroupObj.getInst()));
			FList elem = new FList();
			elem.set(FldAclInfo.getInst(), aclInfo);
			elem.set(FldBrandInfo.getInst(), brandInfo);
			out.setElement(FldAcls.getInst(), id++, elem);
		}
		return out;
	}

	/** 982 PERM_SET_CREDENTIALS: makes POID (a group the user may use) and GROUP_OBJ (a stored object) active. */
	static FList setCredentials(StubServer s, PortalContext ctx, FList in) throws EBufException
	{
		Poid aclPoid = in.get(FldPoid.getInst());
		for (FList acl : usableGroups(s, ctx))
		{
			if (!aclPoid.equals(acl.get(FldPoid.getInst()))) continue;
			FList cred = new FList();
			cred.set(FldPoid.getInst(), aclPoid);
			if (in.hasField(FldGroupObj.getInst()))
				cred.set(FldGroupObj.getInst(), s.read(in.get(FldGroupObj.getInst())).get(FldPoid.getInst()));
			cred.set(FldBrandObj.getInst(), acl.get(FldBrandObj.getInst()));
			sCredentials.put(ctx, cred);
			FList out = new FList();
			out.set(FldPoid.getInst(), aclPoid);
			return out;
		}
		throw StubServer.error("PERM_SET_CREDENTIALS: " + ctx.getUserName() + " may not use " + aclPoid);
	}

	private static FList credentials(StubServer s, PortalContext ctx) throws EBufException
	{
		FList cred = sCredentials.get(ctx);
		if (cred == null)
		{
			Poid account = s.read(ctx.getUserID()).get(FldAccountObj.getInst());
			cred = new FList();
			cred.set(FldPoid.getInst(), new Poid(ctx.getCurrentDB(), -1, "/group/acl"));
			cred.set(FldBrandObj.getInst(), s.read(account).get(FldBrandObj.getInst()));
			sCredentials.put(ctx, cred);
		}
		return cred;
	}

	private static List<FList> usableGroups(StubServer s, PortalContext ctx) throws EBufException
	{
		List<FList> groups = new ArrayList<FList>();
		for (FList acl : s.list("/group/acl", false))
		{
			if (!acl.hasField(FldServices.getInst())) continue;
			for (Enumeration e = acl.get(FldServices.getInst()).getValueEnumerator(); e.hasMoreElements(); )
			{
				if (ctx.getUserID().equals(((FList) e.nextElement()).get(FldPoid.getInst())))
				{
					groups.add(acl);
					break;
				}
			}
		}
		return groups;
	}
}
