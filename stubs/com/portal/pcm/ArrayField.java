// A stand-in for Portal's PCM client API (com.portal.pcm.ArrayField): the kind of the fields whose values are SparseArray.
package com.portal.pcm;

public abstract class ArrayField extends Field<SparseArray>
{
	protected ArrayField(int number, int type)
	{
		super(number, type);
	}
}
