package com.portal.permission;

import com.portal.pcm.Poid;

/**
  * This contains a poid associated with the object passed in.
  * 
 */
public class MInfranetObject
{
	/** Constructor */
	protected MInfranetObject (Poid thePoid)
	{
		// The poid is set once here and has no setter.
		fPoid = thePoid;	
	}
	/**
	 *  Returns the Poid of the object
	 */
	public Poid getObjectPoid ()
	{
		return fPoid;
	}

	private Poid fPoid;
}
