// A stand-in for the Infranet server (CM and database): one in-process server shared by all PortalContexts.
// Its store holds objects (FLists keyed by their PIN_FLD_POID), loaded from the class-path file infranet-data.txt
// (stubs/infranet-data.txt; the format is in its header) and changed in memory by the opcodes that write.
// Opcodes are dispatched by the switch in call(): one "case N:" line per opcode, calling a handler method
// (the other handlers live in their own files and use the store API below). Calls run one at a time.
package com.portal.pcm;

import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPasswdClear;
import com.portal.pcm.fields.FldPoid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class StubServer
{
	public static final String DATA_FILE = "infranet-data.txt";

	private static StubServer sInstance;

	/** Objects by poid, ordered by type, database, id. */
	private final TreeMap<Poid, FList> mStore = new TreeMap<Poid, FList>(
		Comparator.comparing((Poid p) -> p.getType() == null ? "" : p.getType())
			.thenComparingLong(Poid::getDb).thenComparingLong(Poid::getId));

	private StubServer() {}

	public static synchronized StubServer getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new StubServer();
			sInstance.reload();
		}
		return sInstance;
	}

	/** Empties the store and loads the data file again. */
	public synchronized void reload()
	{
		mStore.clear();
		try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream(DATA_FILE))
		{
			if (in == null) throw new IllegalStateException(DATA_FILE + " is not on the class path");
			for (FList obj : FList.parse(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))))
				put(obj);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(DATA_FILE + ": " + e.getMessage(), e);
		}
	}

	/** Runs an opcode for a context. The returned FList is the caller's own (a copy). */
	public synchronized FList call(PortalContext ctx, int opcode, int flags, FList in) throws EBufException
	{
		if (in == null) throw error("opcode " + opcode + ": no input FList");
		FList out;
		switch (opcode)
		{
			case 3: out = readObj(in); break;
			case 4: out = readFlds(in); break;
			case 11: out = in; break; // TEST_LOOPBACK: answers with the input
			case 17: out = SearchOpcodes.stepSearch(ctx, in); break;
			case 18: out = SearchOpcodes.stepNext(ctx, in); break;
			case 19: out = SearchOpcodes.stepEnd(ctx, in); break;
			case 86: out = CustOpcodes.updateServices(this, in); break;
			case 575: out = DDOpcodes.getFldSpecs(this, in); break;
			case 576: out = DDOpcodes.setFldSpecs(this, in); break;
			case 577: out = DDOpcodes.getObjSpecs(this, in); break;
			case 578: out = DDOpcodes.setObjSpecs(this, in); break;
			case 981: out = PermOpcodes.getCredentials(this, ctx); break;
			case 982: out = PermOpcodes.setCredentials(this, ctx, in); break;
			default: throw error("unknown opcode " + opcode);
		}
		return out.copy();
	}

	// ---- store API ----

	/** The stored object (live: changes are kept), or null. */
	public synchronized FList get(Poid poid)
	{
		return mStore.get(poid);
	}

	/** A copy of the stored object; EBufException when there is none. */
	public synchronized FList read(Poid poid) throws EBufException
	{
		FList obj = mStore.get(poid);
		if (obj == null) throw error("no object " + poid);
		return obj.copy();
	}

	/** Stores (or replaces) a copy of an object under its PIN_FLD_POID. */
	public synchronized void put(FList obj)
	{
		try
		{
			mStore.put(obj.get(FldPoid.getInst()), obj.copy());
		}
		catch (EBufException e)
		{
			throw new IllegalArgumentException("an object needs a PIN_FLD_POID");
		}
	}

	/** The stored objects (live) of a type, and of its subtypes (type + "/...") when subtypes is true; by type, id. */
	public synchronized List<FList> list(String type, boolean subtypes)
	{
		List<FList> l = new ArrayList<FList>();
		for (Map.Entry<Poid, FList> e : mStore.entrySet())
		{
			String t = e.getKey().getType();
			if (t != null && (t.equals(type) || subtypes && t.startsWith(type.endsWith("/") ? type : type + "/")))
				l.add(e.getValue());
		}
		return l;
	}

	/** A new poid of a type: the next id above every stored id. */
	public synchronized Poid newPoid(long db, String type)
	{
		long max = 0;
		for (Poid p : mStore.keySet())
			max = Math.max(max, p.getId());
		return new Poid(db, max + 1, type);
	}

	/** The error an opcode throws. */
	public static EBufException error(String message)
	{
		return new EBufException(0, 4, 0, 0, 0, 0, message, null, 0, 0, new Date(), 0, null, null, 0);
	}

	// ---- login ----

	/**
	 * Checks a login FList (POID of the service type, LOGIN, PASSWD_CLEAR) against the /service objects;
	 * returns the service's poid.
	 */
	synchronized Poid login(FList login) throws EBufException
	{
		String name = login.get(FldLogin.getInst());
		String password = login.get(FldPasswdClear.getInst());
		String type = login.get(FldPoid.getInst()).getType();
		for (FList service : list(type, false))
		{
			if (service.hasField(FldLogin.getInst()) && service.get(FldLogin.getInst()).equals(name)
				&& service.hasField(FldPasswdClear.getInst()) && service.get(FldPasswdClear.getInst()).equals(password))
				return service.get(FldPoid.getInst());
		}
		throw error("login failed for " + name + " (" + type + ")");
	}

	// ---- opcodes of the base ----

	/** 3 READ_OBJ: the whole object named by PIN_FLD_POID. */
	private FList readObj(FList in) throws EBufException
	{
		return read(in.get(FldPoid.getInst()));
	}

	/** 4 READ_FLDS: the fields of the input (their values are only templates) read from the object named by PIN_FLD_POID. */
	private FList readFlds(FList in) throws EBufException
	{
		FList obj = read(in.get(FldPoid.getInst()));
		FList out = new FList();
		out.set(FldPoid.getInst(), obj.get(FldPoid.getInst()));
		copyFields(obj, in, out);
		return out;
	}

	/**
	 * Copies into out the fields of src that template names. An array element id -1 means every element; an element
	 * or substruct given as a placeholder or an empty FList means all its fields, otherwise the fields it names.
	 */
	static void copyFields(FList src, FList template, FList out) throws EBufException
	{
		for (Enumeration e = template.getFields(); e.hasMoreElements(); )
		{
			Field f = (Field) e.nextElement();
			if (f.equals(FldPoid.getInst()) && out.hasField(f) || !src.hasField(f)) continue;
			Object want = template.get(f);
			Object have = src.get(f);
			if (want == null || have == null)
				out.set(f, have);
			else if (f instanceof ArrayField)
			{
				SparseArray from = (SparseArray) have;
				SparseArray tmpl = (SparseArray) want;
				out.set(f, new SparseArray());
				for (Enumeration k = tmpl.getKeyEnumerator(); k.hasMoreElements(); )
				{
					int id = (Integer) k.nextElement();
					for (Enumeration h = from.getKeyEnumerator(); h.hasMoreElements(); )
					{
						int hid = (Integer) h.nextElement();
						if (id == -1 || id == hid)
							out.setElement((ArrayField) f, hid, part(from.get(hid), tmpl.get(id)));
					}
				}
			}
			else if (f instanceof SubStructField)
				out.set(f, part((FList) have, (FList) want));
			else
				out.set(f, have);
		}
	}

	private static FList part(FList src, FList template) throws EBufException
	{
		if (src == null || template == null || template.size() == 0) return src;
		FList out = new FList();
		copyFields(src, template, out);
		return out;
	}
}
