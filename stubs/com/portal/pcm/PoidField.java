// A stand-in for Portal's PCM client API (com.portal.pcm.PoidField): the kind of the fields whose values are Poid.
package com.portal.pcm;

public abstract class PoidField extends Field<Poid>
{
	protected PoidField(int number, int type)
	{
		super(number, type);
	}
}
