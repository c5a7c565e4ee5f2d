// A stand-in for Portal's PCM client API (com.portal.pcm.IntField): the kind of the fields whose values are Integer.
package com.portal.pcm;

public abstract class IntField extends Field<Integer>
{
	protected IntField(int number, int type)
	{
		super(number, type);
	}
}
