package com.portal.permission;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldFirstName;
import com.portal.pcm.fields.FldLastName;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldNameinfo;
import com.portal.pcm.fields.FldParent;
import com.portal.pcm.fields.FldPoid;

/**
 * An access group (/group/acl): the set of features a login may use, tied to
 * one account.  A group that is not restricted to a billing group scopes the
 * whole brand hierarchy it is tied to.  A group restricted to a billing group
 * scopes that billing group: it represents a brand when the billing group
 * belongs to the brand account, otherwise it is an account group named after
 * the account that owns the billing group.
 */
public class AccessGroup extends MInfranetObject
{
	/** Constructor */
	public AccessGroup(Poid aclPoid)
	{
		super(aclPoid);
	}

	public void setAccessGroupName(String name) { fName = name; }

	public String getAccessGroupName() { return fName; }

	public void setAssociatedBrandPoid(Poid brand) { fBrandPoid = brand; }

	public Poid getAssociatedBrandPoid() { return fBrandPoid; }

	public void setAssociatedAccountName(String name) { fAccountName = name; }

	public void setBoundBillingGroup(Poid billingGroup) { fBillingGroup = billingGroup; }

	/**
	 * Works out the scope entry point of this group, reading the parent and
	 * the name of the bound billing group (READ_FLDS) when there is one.
	 */
	public void makeScopeEntries(PortalContext ctx) throws EBufException
	{
		ScopeEntryPoint sep;
		if (fBillingGroup.isNull())
		{
			sep = new ScopeEntryPoint(getObjectPoid(), fAccountName, fBillingGroup, fBrandPoid, true);
		}
		else
		{
			FList in = new FList();
			in.set(FldPoid.getInst(), fBillingGroup);
			in.set(FldParent.getInst());
			in.set(FldName.getInst());
			FList out = ctx.opcode(4, in);
			Poid parent = out.get(FldParent.getInst());
			String name = out.get(FldName.getInst());
			boolean isBrand = parent.equals(fBrandPoid);
			if (!isBrand)
			{
				in = new FList();
				in.set(FldPoid.getInst(), parent);
				in.setElement(FldNameinfo.getInst(), 1);
				SparseArray names = ctx.opcode(4, in).get(FldNameinfo.getInst());
				FList nameInfo = (FList) names.getValueEnumerator().nextElement();
				name = nameInfo.get(FldFirstName.getInst()) + " " + nameInfo.get(FldLastName.getInst());
			}
			sep = new ScopeEntryPoint(getObjectPoid(), name, fBillingGroup, parent, isBrand);
		}
		fEntries = new ScopeEntryPoint[] { sep };
		fRoot = new ScopeEntryTreeNode(sep);
	}

	/** The scope entry points made by makeScopeEntries. */
	public ScopeEntryPoint[] getScopeEntries() { return fEntries; }

	/** The tree of the scope entry points made by makeScopeEntries. */
	public ScopeEntryTreeNode getRootScopeEntryTreeNode() { return fRoot; }

	private String fName;
	private Poid fBrandPoid;
	private String fAccountName;
	private Poid fBillingGroup;
	private ScopeEntryPoint[] fEntries;
	private ScopeEntryTreeNode fRoot;
}
