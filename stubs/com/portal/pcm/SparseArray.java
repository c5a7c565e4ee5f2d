// A stand-in for Portal's PCM client API (com.portal.pcm.SparseArray): the value of an array field,
// element FLists by element id, enumerated in ascending id. Made only inside this package.
package com.portal.pcm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SparseArray extends AssocArray
{
	private final TreeMap<Integer, FList> mElems = new TreeMap<Integer, FList>();

	SparseArray() {}

	/** Stores element id (a null element is a placeholder, "return this element"). */
	void add(int id, FList elem)
	{
		mElems.put(id, elem);
	}

	public int size() { return mElems.size(); }

	public int getSize() { return mElems.size(); }

	/** The element with this id, or null. */
	public FList elementAt(int id) { return mElems.get(id); }

	public FList get(int id) { return mElems.get(id); }

	public boolean containsKey(int id) { return mElems.containsKey(id); }

	public Enumeration getKeyEnumerator()
	{
		return Collections.enumeration(new ArrayList<Integer>(mElems.keySet()));
	}

	public Enumeration getValueEnumerator()
	{
		return Collections.enumeration(new ArrayList<FList>(mElems.values()));
	}

	public PairEnumeration getPairs()
	{
		final Iterator<Map.Entry<Integer, FList>> it = new ArrayList<Map.Entry<Integer, FList>>(mElems.entrySet()).iterator();
		return new PairEnumeration()
		{
			public boolean hasMoreElements() { return it.hasNext(); }

			public Object nextElement() { return nextPair(); }

			public Pair nextPair()
			{
				final Map.Entry<Integer, FList> e = it.next();
				return new Pair()
				{
					public Object key() { return e.getKey(); }

					public Object value() { return e.getValue(); }
				};
			}
		};
	}

	public Object remove(Object key)
	{
		return mElems.remove(key);
	}

	SparseArray deepClone()
	{
		SparseArray c = new SparseArray();
		for (Map.Entry<Integer, FList> e : mElems.entrySet())
			c.add(e.getKey(), e.getValue() == null ? null : e.getValue().copy());
		return c;
	}
}
