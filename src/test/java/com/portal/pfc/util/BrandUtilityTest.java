/*
 * Logs in as "csr" through the credential test helper and checks the brand tree that BrandUtility
 * builds: a dummy root with three brand children. It then checks that a brand looked up from an
 * account poid can be made the active brand and is returned again by getActiveBrand.
 */
package com.portal.pfc.util;

import static org.junit.Assert.*;

import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.permission.CredentialHelperTest;
import com.portal.permission.ScopeEntryPoint;

import javax.swing.tree.TreeModel;

import org.junit.Test;

/** BrandUtility for the stand-in's csr: three brands and one account group. */
public class BrandUtilityTest
{
	@Test
	public void brands() throws Exception
	{
		PortalContext ctx = CredentialHelperTest.login("csr");
		BrandUtility bu = new BrandUtility(ctx);

		TreeModel brands = bu.getBrands();
		Object root = brands.getRoot();
		// The root is a dummy, so the brands are its children.
		assertTrue(bu.isDummyRoot());
		assertEquals(3, brands.getChildCount(root));
		// Only positions 1 and 2 are named here; child 0 is counted but not checked.
		assertEquals("Brand B", brands.getChild(root, 1).toString());
		assertEquals("Brand A", brands.getChild(root, 2).toString());

		ScopeEntryPoint brandB = bu.lookupBrandFromPoid(new Poid(1, 201, "/account"));
		assertEquals("Brand B", brandB.getScopedEntryName());
		// setActiveBrand reports success, and the active brand is then equal to the looked-up
		// entry point.
		assertTrue(bu.setActiveBrand(brandB));
		ScopeEntryPoint active = bu.getActiveBrand();
		assertEquals(brandB, active);
		assertEquals("Brand B", active.getScopedEntryName());
	}
}
