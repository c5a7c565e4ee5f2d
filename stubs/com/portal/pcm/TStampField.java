// A stand-in for Portal's PCM client API (com.portal.pcm.TStampField): the kind of the fields whose values are java.util.Date.
package com.portal.pcm;

public abstract class TStampField extends Field<java.util.Date>
{
	protected TStampField(int number, int type)
	{
		super(number, type);
	}
}
