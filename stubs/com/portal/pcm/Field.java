// A stand-in for Portal's PCM client API (com.portal.pcm.Field), written from this project's calls only:
// the descriptor of an FList field (number, type), the base of the kind classes and of every Fld* class.
package com.portal.pcm;

public abstract class Field<T>
{
	public static final int INT = 1, ENUM = 3, STR = 5, POID = 7, TSTAMP = 8, ARRAY = 9, SUBSTRUCT = 10, DECIMAL = 14;

	private final int mNumber;
	private final int mType;

	protected Field(int number, int type)
	{
		mNumber = number;
		mType = type;
	}

	public int getTypeID() { return mType; }

	public int getFieldNumber() { return mNumber; }

	/** The PIN name, made from the class name: FldAccountNo -> PIN_FLD_ACCOUNT_NO. */
	public String getName()
	{
		String n = getClass().getSimpleName().substring(3);
		StringBuilder sb = new StringBuilder("PIN_FLD");
		for (int i = 0; i < n.length(); i++)
		{
			char c = n.charAt(i);
			if (Character.isUpperCase(c) || i == 0) sb.append('_');
			sb.append(Character.toUpperCase(c));
		}
		return sb.toString();
	}

	/** The type name used in FList texts (INT, ENUM, STR, POID, TSTAMP, ARRAY, SUBSTRUCT, DECIMAL). */
	public String getTypeName()
	{
		switch (mType)
		{
			case INT: return "INT";
			case ENUM: return "ENUM";
			case STR: return "STR";
			case POID: return "POID";
			case TSTAMP: return "TSTAMP";
			case ARRAY: return "ARRAY";
			case SUBSTRUCT: return "SUBSTRUCT";
			case DECIMAL: return "DECIMAL";
			default: return "TYPE" + mType;
		}
	}

	/**
	 * The field singleton named by its Java class name ("FldAccountNo") or its PIN name ("PIN_FLD_ACCOUNT_NO").
	 * @exception EBufException when no such field class exists
	 */
	public static Field fromName(String name) throws EBufException
	{
		String javaName = name;
		if (name.startsWith("PIN_FLD_"))
		{
			StringBuilder sb = new StringBuilder("Fld");
			for (String part : name.substring(8).split("_"))
			{
				if (part.length() > 0)
					sb.append(part.charAt(0)).append(part.substring(1).toLowerCase());
			}
			javaName = sb.toString();
		}
		try
		{
			Class<?> c = Class.forName("com.portal.pcm.fields." + javaName);
			return (Field) c.getMethod("getInst").invoke(null);
		}
		catch (Exception e)
		{
			throw StubServer.error("unknown field " + name);
		}
	}

	/** As fromName; a nested name ("FldNameinfo.FldFirstName") names its last field. */
	public static Field fromPINName(String name) throws EBufException
	{
		return fromName(name.substring(name.lastIndexOf('.') + 1));
	}

	public boolean equals(Object o)
	{
		return o instanceof Field && ((Field) o).mNumber == mNumber;
	}

	public int hashCode() { return mNumber; }

	public String toString() { return getName(); }
}
