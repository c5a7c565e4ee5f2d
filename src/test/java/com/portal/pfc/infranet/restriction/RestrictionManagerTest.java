package com.portal.pfc.infranet.restriction;

import static org.junit.Assert.*;

import com.portal.pcm.PortalContext;
import com.portal.permission.CredentialHelper;
import com.portal.permission.CredentialHelperTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;

import org.junit.Test;

/** RestrictionManager for the stand-in's csr (role 301 with parent role 302, one permission of its own). */
public class RestrictionManagerTest
{
	/**
	 * A null min or max means no range limit is expected.
	 */
	static void check(Restriction r, int view, int change, String min, String max)
	{
		assertEquals(view, r.getViewRestriction());
		assertEquals(change, r.getChangeRestriction());
		assertEquals(min == null ? null : new BigDecimal(min), r.getRangeMinimum());
		assertEquals(max == null ? null : new BigDecimal(max), r.getRangeMaximum());
	}

	@Test
	public void restrictionsOfRolesAndService() throws Exception
	{
		PortalContext ctx = CredentialHelperTest.login("csr");
		RestrictionManager rm = RestrictionManager.getInstance(ctx);
		// The restrictions below are read for csr while brand A is the active scope.
		assertEquals("Brand A", new CredentialHelper(ctx).getActiveScopeEntry().getScopedEntryName());
		check(rm.getRestriction("/customercare/adjustment", "x"), 1, 1, "0", "50");
		check(rm.getRestriction("/customercare/search", "x"), 1, 0, null, null);
		check(rm.getRestriction("/customercare/refund", "x"), 1, 0, "0", "20");
		// An unknown name gives 0/0 with no range, not null.
		check(rm.getRestriction("/customercare/unknown", "x"), 0, 0, null, null);
		// slips: a permission without MINIMUM/MAXIMUM took the previous one's; an unknown TYPE renamed it
		Restriction notes = rm.getRestriction("/customercare/notes", "x");
		check(notes, 1, 0, null, null);
		assertEquals("/customercare/notes", notes.getRestrictionName());
		// getRestrictionExists returns null for a name that has no permission.
		assertNull(rm.getRestrictionExists("/customercare/archive", "x"));
	}

	/** Slip: a brand with no scope entry point ended setCredentials with a NullPointerException. */
	@Test
	public void brandWithoutScopeEntry() throws Exception
	{
		PortalContext ctx = CredentialHelperTest.login("csr2");
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Anything written to System.err while getting the instance fails the test. finally puts
		// the old stream back.
		System.setErr(new PrintStream(buf, true));
		try
		{
			RestrictionManager.getInstance(ctx);
		}
		finally
		{
			System.setErr(err);
		}
		assertEquals("", buf.toString());
	}
}
