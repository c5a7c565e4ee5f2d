/*
 * Reads the logged-in user's service and then its account with opcodes 3 and 4 and checks which
 * fields come back. Opcode 3 returns the whole object. Opcode 4 returns only the fields named in
 * the input, filled with their values. A POID not in the data makes opcode 4 throw.
 */
package com.portal.pcm;

import static org.junit.Assert.*;

import com.portal.pcm.fields.FldAccountNo;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldAccountType;
import com.portal.pcm.fields.FldCity;
import com.portal.pcm.fields.FldLastName;
import com.portal.pcm.fields.FldNameinfo;
import com.portal.pcm.fields.FldPoid;

import org.junit.Test;

/** Opcodes 3 (READ_OBJ) and 4 (READ_FLDS) through a PortalContext, against the objects of infranet-data.txt. */
public class PcmReadOpcodesTest
{
	@Test
	public void readObjectAndFields() throws Exception
	{
		PortalContext ctx = new PortalContext();
		ctx.connect();
		FList in = new FList();
		in.set(FldPoid.getInst(), ctx.getUserID());
		// The user ID is read with opcode 3, and its account object is the POID the rest of the
		// test reads.
		Poid account = ctx.opcode(3, in).get(FldAccountObj.getInst());
		assertEquals(new Poid(1, 1, "/account"), account);

		in = new FList();
		in.set(FldPoid.getInst(), account);
		FList whole = ctx.opcode(3, in);
		assertEquals("ROOT.0.0.0.1", whole.get(FldAccountNo.getInst()));
		assertEquals(2, whole.get(FldNameinfo.getInst()).size());
		assertEquals("Administrator", whole.getElement(FldNameinfo.getInst(), 1).get(FldLastName.getInst()));

		// the fields asked for: a placeholder, a template value, element 1, and one field of every element
		in.set(FldAccountNo.getInst());
		in.set(FldAccountObj.getInst(), Poid.NULL_POID);
		in.setElement(FldNameinfo.getInst(), 1);
		FList some = ctx.opcode(4, in);
		assertEquals("ROOT.0.0.0.1", some.get(FldAccountNo.getInst()));
		// Fields not asked for are absent, e.g. ACCOUNT_TYPE, and NAMEINFO comes back with only
		// element 1 of the two.
		assertFalse(some.hasField(FldAccountType.getInst()));
		assertEquals(1, some.get(FldNameinfo.getInst()).size());
		assertEquals("Administrator", some.getElement(FldNameinfo.getInst(), 1).get(FldLastName.getInst()));

		FList city = new FList();
		city.set(FldCity.getInst());
		in = new FList();
		in.set(FldPoid.getInst(), account);
		// Element id -1 with a sub-FList naming CITY asks for that one field of every NAMEINFO
		// element.
		in.setElement(FldNameinfo.getInst(), -1, city);
		FList cities = ctx.opcode(4, in);
		assertEquals("Springfield", cities.getElement(FldNameinfo.getInst(), 1).get(FldCity.getInst()));
		assertFalse(cities.getElement(FldNameinfo.getInst(), 1).hasField(FldLastName.getInst()));

		// The same input with a POID that is not in the data must make opcode 4 throw.
		in.set(FldPoid.getInst(), new Poid(1, 999999, "/account"));
		try
		{
			ctx.opcode(4, in);
			fail("no such object");
		}
		catch (EBufException expected)
		{
		}
	}
}
