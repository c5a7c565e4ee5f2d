package com.portal.permission;

/**
 * Thrown by CredentialHelper when the credentials of a context cannot be
 * read or set.  The reason tells which step failed: 1 reading the credentials
 * (PERM_GET_CREDENTIALS), 2 setting them (PERM_SET_CREDENTIALS), 3 reading
 * the fields of the credentials, 5 reading the fields of a billing group or
 * its account.
 */
public class CredentialException extends Exception
{
	/** Constructor */
	public CredentialException(Throwable cause, int reason)
	{
		super("credential error " + reason + ": " + cause, cause);
	}
}
