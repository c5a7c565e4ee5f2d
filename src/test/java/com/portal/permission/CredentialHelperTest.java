/*
 * Logs in as csr or csr2 through a connect string and checks what CredentialHelper builds from
 * their ACL groups: the access groups, the scope entry points, the scope tree and the active
 * scope. One test turns branding off by editing the FLAGS of /config/branding in StubServer and
 * restores the value in a finally block. The rest cover empty and edge cases of scope entries.
 */
package com.portal.permission;

import static org.junit.Assert.*;

import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.StubServer;
import com.portal.pcm.fields.FldFlags;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** CredentialHelper against the stand-in server (csr may use 4 ACL groups, csr2 none). */
public class CredentialHelperTest
{
	public static PortalContext login(String user) throws Exception
	{
		FList login = new FList();
		// The user name goes into a fixed connect string with a shared password;
		// parseConnectString fills the login FList that open uses.
		PortalContext.parseConnectString("pcp://" + user + ":csrpass@localhost:11960/service/admin_client 1", login);
		PortalContext ctx = new PortalContext();
		ctx.open(login);
		return ctx;
	}

	/**
	 * Lists only the direct children of root, each by its toString.
	 */
	static List<String> names(javax.swing.tree.TreeNode root)
	{
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < root.getChildCount(); i++)
			l.add(root.getChildAt(i).toString());
		return l;
	}

	@Test
	public void scopeEntriesAndActiveScope() throws Exception
	{
		CredentialHelper helper = new CredentialHelper(login("csr"));
		assertTrue(helper.isBrandingEnabled());
		AccessGroup[] groups = helper.lookupAccessGroups();
		assertEquals(4, groups.length);
		assertEquals("Brand B CSRs", groups[2].getAccessGroupName());
		ScopeEntryPoint[] seps = helper.lookupAvailableScopeEntryPoints();
		assertEquals(4, seps.length);
		// Entries 1 to 3 are compared by their toString; entry 0 is left out.
		assertEquals("[Brand A, Brand B, Kim Lee]", java.util.Arrays.asList(seps).subList(1, 4).toString());
		assertTrue(seps[1].representsBrand());
		assertFalse(seps[3].representsBrand());

		ScopeEntryTreeNode root = helper.getRootScopeEntryTreeNode();
		assertTrue(root.isDummy());
		// The dummy root's first child holds entry 0, and the rest follow in the reverse order of
		// entries 1 to 3.
		assertEquals(seps[0], ((ScopeEntryTreeNode) root.getChildAt(0)).getScopeEntry());
		assertEquals("[Kim Lee, Brand B, Brand A]", names(root).subList(1, 4).toString());

		helper.setActiveScopeEntry(seps[2]);
		ScopeEntryPoint active = helper.getActiveScopeEntry();
		assertEquals(seps[2], active);
		assertEquals("Brand B", active.getScopedEntryName());
		assertTrue(active.representsBrand());
		// Brand B's billing group parent is account 201.
		assertEquals(new Poid(1, 201, "/account"), active.getBillingGroupParent());
	}

	@Test
	public void brandingOffGivesOneNode() throws Exception
	{
		FList branding = StubServer.getInstance().get(new Poid(1, 1, "/config/branding"));
		// FLAGS 0 turns branding off; the finally block sets it back because the StubServer
		// instance is shared by later tests in the run.
		branding.set(FldFlags.getInst(), 0);
		try
		{
			CredentialHelper helper = new CredentialHelper(login("csr"));
			assertFalse(helper.isBrandingEnabled());
			assertEquals(0, helper.lookupAccessGroups().length);
			ScopeEntryTreeNode root = helper.getRootScopeEntryTreeNode();
			// With branding off there are no access groups, and the root is a leaf named Root.
			assertTrue(root.isLeaf());
			assertEquals("Root", root.toString());
		}
		finally
		{
			branding.set(FldFlags.getInst(), 1);
		}
	}

	/** Slip: with no access groups the tree threw ArrayIndexOutOfBounds. */
	@Test
	public void noAccessGroupsGivesEmptyTree() throws Exception
	{
		// csr2 has no access groups, so the root is a dummy with no children.
		ScopeEntryTreeNode root = new CredentialHelper(login("csr2")).getRootScopeEntryTreeNode();
		assertTrue(root.isDummy());
		assertEquals(0, root.getChildCount());
	}

	/** Slip: a null billing group from the server was sent to PERM_SET_CREDENTIALS (it is not an object). */
	@Test
	public void scopeWithoutBillingGroupCanBeSet() throws Exception
	{
		CredentialHelper helper = new CredentialHelper(login("csr"));
		// Looks up the entry for the root brand account, POID 1.
		ScopeEntryPoint root = helper.lookupScopeEntryPointFromBrandPoid(new Poid(1, 1, "/account"));
		assertTrue(root.representsBrand());
		helper.setActiveScopeEntry(root);
		assertEquals(root, helper.getActiveScopeEntry());
	}

	/** Slip: two different ACLs bound to the same billing group were equal. */
	@Test
	public void differentAclsOfOneBillingGroupDiffer()
	{
		Poid group = new Poid(1, 200, "/group/billing");
		// The two entries differ only in their ACL POID and have no brand parent, so equality must
		// depend on the ACL.
		ScopeEntryPoint a = new ScopeEntryPoint(new Poid(1, 2, "/group/acl"), "A", group, null, true);
		assertNotEquals(a, new ScopeEntryPoint(new Poid(1, 5, "/group/acl"), "A", group, null, true));
	}
}
