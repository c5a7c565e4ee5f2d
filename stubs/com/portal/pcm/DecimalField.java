// A stand-in for Portal's PCM client API (com.portal.pcm.DecimalField): the kind of the fields whose values are java.math.BigDecimal.
package com.portal.pcm;

public abstract class DecimalField extends Field<java.math.BigDecimal>
{
	protected DecimalField(int number, int type)
	{
		super(number, type);
	}
}
