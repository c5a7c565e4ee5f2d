// A stand-in for Portal's PCM client API (com.portal.pcm.StrField): the kind of the fields whose values are String.
package com.portal.pcm;

public abstract class StrField extends Field<String>
{
	protected StrField(int number, int type)
	{
		super(number, type);
	}
}
