// A stand-in for Portal's PCM client API (com.portal.pcm.EnumField): the kind of the fields whose values are Integer.
package com.portal.pcm;

public abstract class EnumField extends Field<Integer>
{
	protected EnumField(int number, int type)
	{
		super(number, type);
	}
}
