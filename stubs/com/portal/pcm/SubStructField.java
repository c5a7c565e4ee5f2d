// A stand-in for Portal's PCM client API (com.portal.pcm.SubStructField): the kind of the fields whose values are FList.
package com.portal.pcm;

public abstract class SubStructField extends Field<FList>
{
	protected SubStructField(int number, int type)
	{
		super(number, type);
	}
}
