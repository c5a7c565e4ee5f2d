// A stand-in for the Infranet server's data dictionary opcodes (the SDK opcodes 575-578), part of the server
// stand-in StubServer. The dictionary lives in the store: one /dd/fields object per field (PIN_FLD_FIELD_NAME,
// PIN_FLD_FIELD_NUM, PIN_FLD_FIELD_TYPE, PIN_FLD_DESCR) and one /dd/objects object per class (PIN_FLD_NAME, ...,
// PIN_FLD_OBJ_ELEM[*] with the class's fields), loaded from infranet-data.txt and added to by 576 and 578.
package com.portal.pcm;

import com.portal.pcm.fields.FldField;
import com.portal.pcm.fields.FldFieldName;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldObjDesc;
import com.portal.pcm.fields.FldPoid;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

final class DDOpcodes
{
	static final String FIELDS = "/dd/fields";
	static final String CLASSES = "/dd/objects";

	private DDOpcodes() {}

	/** 575 GET_FLD_SPECS: PIN_FLD_FIELD[0..n-1], every field of the dictionary. */
	static FList getFldSpecs(StubServer server, FList in) throws EBufException
	{
		FList out = new FList();
		out.set(FldPoid.getInst(), in.get(FldPoid.getInst()));
		out.set(FldField.getInst(), new SparseArray());
		int id = 0;
		for (FList field : server.list(FIELDS, false))
			out.setElement(FldField.getInst(), id++, definition(field));
		return out;
	}

	/**
	 * 577 GET_OBJ_SPECS: PIN_FLD_OBJ_DESC[0..n-1], the classes named by PIN_FLD_OBJ_DESC[*].PIN_FLD_NAME, in name
	 * order: "/*" every class, "/x/*" the descendants of /x, otherwise the class of that name.
	 */
	static FList getObjSpecs(StubServer server, FList in) throws EBufException
	{
		String pattern = ((FList) in.get(FldObjDesc.getInst()).getValueEnumerator().nextElement()).get(FldName.getInst());
		List<FList> classes = new ArrayList<FList>();
		for (FList c : server.list(CLASSES, false))
		{
			String name = c.get(FldName.getInst());
			if (pattern.endsWith("/*") ? name.startsWith(pattern.substring(0, pattern.length() - 1)) : name.equals(pattern))
				classes.add(c);
		}
		classes.sort((a, b) -> name(a).compareTo(name(b)));
		FList out = new FList();
		out.set(FldObjDesc.getInst(), new SparseArray());
		int id = 0;
		for (FList c : classes)
			out.setElement(FldObjDesc.getInst(), id++, definition(c));
		out.set(FldPoid.getInst(), in.get(FldPoid.getInst()));
		return out;
	}

	/** 576 SET_FLD_SPECS: stores each PIN_FLD_FIELD element, replacing a field of the same name. */
	static FList setFldSpecs(StubServer server, FList in) throws EBufException
	{
		store(server, in, FldField.getInst(), FldFieldName.getInst(), FIELDS);
		return in;
	}

	/** 578 SET_OBJ_SPECS: stores each PIN_FLD_OBJ_DESC element (a class), replacing a class of the same name. */
	static FList setObjSpecs(StubServer server, FList in) throws EBufException
	{
		store(server, in, FldObjDesc.getInst(), FldName.getInst(), CLASSES);
		return in;
	}

	private static void store(StubServer server, FList in, ArrayField array, StrField key, String type) throws EBufException
	{
		long db = in.get(FldPoid.getInst()).getDb();
		for (Enumeration e = in.get(array).getValueEnumerator(); e.hasMoreElements(); )
		{
			FList def = ((FList) e.nextElement()).copy();
			String name = def.get(key);
			if (type.equals(CLASSES) && !name.startsWith("/")) throw StubServer.error("578: bad class name " + name);
			Poid poid = server.newPoid(db, type);
			for (FList old : server.list(type, false))
				if (name.equals(old.get(key))) poid = old.get(FldPoid.getInst());
			FList obj = new FList();
			obj.set(FldPoid.getInst(), poid);
			for (Enumeration f = def.getFields(); f.hasMoreElements(); )
			{
				Field fld = (Field) f.nextElement();
				obj.set(fld, def.get(fld));
			}
			server.put(obj);
		}
	}

	/** A stored object without its poid. */
	private static FList definition(FList obj)
	{
		FList def = obj.copy();
		def.remove(FldPoid.getInst());
		return def;
	}

	private static String name(FList c)
	{
		try
		{
			return c.get(FldName.getInst());
		}
		catch (EBufException e)
		{
			return "";
		}
	}
}
