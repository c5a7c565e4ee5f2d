// A stand-in for Portal's PCM client API (com.portal.pcm.Poid): an object id (database, id, type), compared by value.
package com.portal.pcm;

public final class Poid
{
	public static final Poid NULL_POID = new Poid(0, 0, null);

	private final long mDb;
	private final long mId;
	private final String mType;

	/** A database-only poid. */
	public Poid(long db)
	{
		this(db, 0, null);
	}

	public Poid(long db, long id, String type)
	{
		mDb = db;
		mId = id;
		mType = type;
	}

	public long getDb() { return mDb; }

	public long getId() { return mId; }

	public String getType() { return mType; }

	public boolean isNull()
	{
		return mDb == 0 && mId == 0;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof Poid)) return false;
		Poid p = (Poid) o;
		if (isNull() || p.isNull()) return isNull() && p.isNull();
		return mDb == p.mDb && mId == p.mId
			&& (mType == null ? p.mType == null : mType.equals(p.mType));
	}

	public int hashCode()
	{
		return isNull() ? 0 : (int) (mDb * 31 + mId) ^ (mType == null ? 0 : mType.hashCode());
	}

	/** "0.0.0.1 /account 1": the database as four 16-bit parts, the type, the id; NULL_POID for a null poid. */
	public String toString()
	{
		if (isNull()) return "NULL_POID";
		return ((mDb >> 48) & 0xffff) + "." + ((mDb >> 32) & 0xffff) + "." + ((mDb >> 16) & 0xffff) + "." + (mDb & 0xffff)
			+ " " + (mType == null ? "-" : mType) + " " + mId;
	}

	/** Reads the text toString writes (the database may also be a plain number). */
	public static Poid valueOf(String s)
	{
		s = s.trim();
		if (s.equals("NULL_POID")) return NULL_POID;
		String[] t = s.split("\\s+");
		if (t.length != 3) throw new IllegalArgumentException("bad poid: " + s);
		long db = 0;
		for (String part : t[0].split("\\."))
			db = (t[0].indexOf('.') < 0 ? 0 : db << 16) + Long.parseLong(part);
		return new Poid(db, Long.parseLong(t[2]), t[1].equals("-") ? null : t[1]);
	}
}
