// A stand-in for Portal's PCM client API (com.portal.pcm.AssocArray): the base of SparseArray, with its pair types.
package com.portal.pcm;

import java.util.Enumeration;

public abstract class AssocArray
{
	/** A key and its value. */
	public interface Pair
	{
		Object key();

		Object value();
	}

	/** Enumerates the pairs of an array. */
	public interface PairEnumeration extends Enumeration
	{
		Pair nextPair();
	}

	public abstract PairEnumeration getPairs();
}
