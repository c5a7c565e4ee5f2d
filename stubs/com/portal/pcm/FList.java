// A stand-in for Portal's PCM client API (com.portal.pcm.FList): a field -> value container, fields kept in
// insertion order. Values by field kind: Integer, String, Poid, java.util.Date, java.math.BigDecimal, FList
// (substruct), SparseArray of FList (array). A field set with no value (set(field)) or an element set with no
// FList (setElement(array, id)) is a placeholder: "return this" in a read or search template.
// toString() writes the text format of stubs/infranet-data.txt (see its header), which parse() reads back.
package com.portal.pcm;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FList
{
	private final LinkedHashMap<Field, Object> mFields = new LinkedHashMap<Field, Object>();

	/** Sets (replaces) the value of a field. */
	public <T> void set(Field<T> f, T v)
	{
		mFields.put(f, v);
	}

	/** Puts a placeholder for a field. */
	public void set(Field<?> f)
	{
		mFields.put(f, null);
	}

	/** Stores element id of an array field (by reference), making the array when absent. */
	public void setElement(ArrayField f, int id, FList v)
	{
		SparseArray a = (SparseArray) mFields.get(f);
		if (a == null)
		{
			a = new SparseArray();
			mFields.put(f, a);
		}
		a.add(id, v);
	}

	/** Puts a placeholder for element id of an array field. */
	public void setElement(ArrayField f, int id)
	{
		setElement(f, id, null);
	}

	/** The live stored value of a field (null for a placeholder); EBufException when the field is absent. */
	public <T> T get(Field<T> f) throws EBufException
	{
		if (!mFields.containsKey(f)) throw StubServer.error("field not found: " + f.getName());
		return (T) mFields.get(f);
	}

	public Object getField(Field<?> f) throws EBufException
	{
		return get(f);
	}

	/** Element id of an array field; EBufException when the array or the element is absent. */
	public FList getElement(ArrayField f, int id) throws EBufException
	{
		SparseArray a = get(f);
		if (a == null || !a.containsKey(id)) throw StubServer.error("field not found: " + f.getName() + "[" + id + "]");
		return a.get(id);
	}

	public boolean hasField(Field<?> f)
	{
		return mFields.containsKey(f);
	}

	/** The Field objects present, in insertion order. */
	public Enumeration getFields()
	{
		return Collections.enumeration(new ArrayList<Field>(mFields.keySet()));
	}

	public int size()
	{
		return mFields.size();
	}

	/** Removes a field. */
	public void remove(Field<?> f)
	{
		mFields.remove(f);
	}

	/** A deep copy: nested FLists, arrays and dates are copied too. */
	public FList deepClone() throws EBufException
	{
		return copy();
	}

	FList copy()
	{
		FList c = new FList();
		for (Map.Entry<Field, Object> e : mFields.entrySet())
		{
			Object v = e.getValue();
			if (v instanceof FList) v = ((FList) v).copy();
			else if (v instanceof SparseArray) v = ((SparseArray) v).deepClone();
			else if (v instanceof Date) v = new Date(((Date) v).getTime());
			c.mFields.put(e.getKey(), v);
		}
		return c;
	}

	public String asString()
	{
		return toString();
	}

	/** Writes the FList to the log at debug level (8). */
	public void dump()
	{
		if (DefaultLog.doLog(8)) DefaultLog.log(this, 8, "\n" + toString());
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		write(sb, 0);
		return sb.toString();
	}

	private void write(StringBuilder sb, int level)
	{
		for (Map.Entry<Field, Object> e : mFields.entrySet())
		{
			Field f = e.getKey();
			Object v = e.getValue();
			String head = level + "  ".repeat(level) + " " + f.getName() + " " + f.getTypeName() + " ";
			if (v instanceof SparseArray)
			{
				SparseArray a = (SparseArray) v;
				if (a.size() == 0) sb.append(head).append("[*]\n");
				for (Enumeration k = a.getKeyEnumerator(); k.hasMoreElements(); )
				{
					Integer id = (Integer) k.nextElement();
					FList elem = a.get(id);
					sb.append(head).append('[').append(id).append(']').append(elem == null ? " NULL\n" : "\n");
					if (elem != null) elem.write(sb, level + 1);
				}
			}
			else if (v instanceof FList)
			{
				sb.append(head).append("[0]\n");
				((FList) v).write(sb, level + 1);
			}
			else
			{
				sb.append(head).append(f.getTypeID() == Field.ARRAY ? "[*] " : "[0] ").append(valueText(v)).append('\n');
			}
		}
	}

	private static String valueText(Object v)
	{
		if (v == null) return "NULL";
		if (v instanceof String)
		{
			String s = (String) v;
			return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
		}
		if (v instanceof Date) return Instant.ofEpochMilli(((Date) v).getTime()).toString();
		return v.toString();
	}

	/**
	 * Reads FLists written in the text format (see stubs/infranet-data.txt): lines starting with # are comments;
	 * a blank line, or a level-0 PIN_FLD_POID line after one, starts the next FList.
	 */
	public static List<FList> parse(BufferedReader in) throws IOException
	{
		List<FList> result = new ArrayList<FList>();
		List<FList> stack = new ArrayList<FList>();
		String line;
		int lineNo = 0;
		while ((line = in.readLine()) != null)
		{
			lineNo++;
			String t = line.trim();
			if (t.startsWith("#")) continue;
			if (t.length() == 0)
			{
				stack.clear();
				continue;
			}
			try
			{
				String[] p = t.split("\\s+", 5);
				int level = Integer.parseInt(p[0]);
				Field f = Field.fromName(p[1]);
				if (!p[2].equals(f.getTypeName())) throw new IllegalArgumentException(p[1] + " is " + f.getTypeName());
				String id = p[3].substring(1, p[3].length() - 1);
				String value = p.length > 4 ? p[4].trim() : "";
				if (level == 0 && f.getName().equals("PIN_FLD_POID") && !stack.isEmpty() && stack.get(0).hasField(f)) stack.clear();
				if (stack.isEmpty())
				{
					if (level != 0) throw new IllegalArgumentException("an FList starts at level 0");
					stack.add(new FList());
					result.add(stack.get(0));
				}
				if (level >= stack.size()) throw new IllegalArgumentException("level " + level + " has no parent");
				while (stack.size() > level + 1) stack.remove(stack.size() - 1);
				FList target = stack.get(level);
				boolean placeholder = value.equals("NULL");
				if (f instanceof ArrayField)
				{
					if (id.equals("*"))
					{
						if (placeholder) target.set(f);
						else if (!target.hasField(f)) target.mFields.put(f, new SparseArray());
					}
					else if (placeholder)
						target.setElement((ArrayField) f, Integer.parseInt(id));
					else
					{
						FList elem = new FList();
						target.setElement((ArrayField) f, Integer.parseInt(id), elem);
						stack.add(elem);
					}
				}
				else if (f instanceof SubStructField)
				{
					if (placeholder) target.set(f);
					else
					{
						FList sub = new FList();
						target.mFields.put(f, sub);
						stack.add(sub);
					}
				}
				else
					target.mFields.put(f, placeholder ? null : parseValue(f, value));
			}
			catch (Exception e)
			{
				throw new IOException("line " + lineNo + ": " + line + ": " + e.getMessage(), e);
			}
		}
		return result;
	}

	private static Object parseValue(Field f, String v)
	{
		switch (f.getTypeID())
		{
			case Field.INT:
			case Field.ENUM:
				return Integer.valueOf(v);
			case Field.DECIMAL:
				return new BigDecimal(v);
			case Field.POID:
				return Poid.valueOf(v);
			case Field.TSTAMP:
				return Date.from(Instant.parse(v));
			case Field.STR:
				if (!v.startsWith("\"") || !v.endsWith("\"") || v.length() < 2)
					throw new IllegalArgumentException("a string is written in double quotes");
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i < v.length() - 1; i++)
				{
					char c = v.charAt(i);
					if (c == '\\' && i + 1 < v.length() - 1)
					{
						c = v.charAt(++i);
						if (c == 'n') c = '\n';
					}
					sb.append(c);
				}
				return sb.toString();
			default:
				throw new IllegalArgumentException("unknown type " + f.getTypeID());
		}
	}
}
