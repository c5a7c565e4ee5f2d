// A stand-in for Portal's PCM client API (com.portal.pcm.PortalContext): a connection to the Infranet server, here
// to the in-process StubServer (shared by all contexts). Logging in checks the login and password of the connect
// string against the /service objects of the server's store; the context keeps the logged-in service poid.
// Configuration: Infranet.properties on the class path (getUserProperty("x") reads infranet.x).
package com.portal.pcm;

import com.portal.pcm.fields.FldCmPtr;
import com.portal.pcm.fields.FldCmPtrs;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPasswdClear;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldType;

import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalContext
{
	private static final Pattern URL = Pattern.compile("pcp://([^:@/]+):([^@]*)@([^:/\\s]+):(\\d+)(/\\S+)\\s+(-?\\d+)");
	private static Properties sProps;
	private static final ErrorLog sLog = new ErrorLog();

	private FList mLogin;
	private Poid mUser;
	private String mUserName;
	private String mHost;
	private int mPort;
	private boolean mOpen;
	private int mReasonCode;

	/** Logs in with infranet.connection (and infranet.login.type) of Infranet.properties. */
	public void connect() throws EBufException
	{
		String url = getUserProperty("connection");
		if (url == null) throw StubServer.error("infranet.connection is not set in Infranet.properties");
		FList login = new FList();
		try
		{
			parseConnectString(url, login);
		}
		catch (ParseException e)
		{
			throw StubServer.error(e.getMessage());
		}
		String type = getUserProperty("login.type");
		login.set(FldType.getInst(), Integer.valueOf(type == null ? "1" : type.trim()));
		open(login);
	}

	/** Logs in with a login FList (POID, LOGIN, PASSWD_CLEAR, CM_PTRS as parseConnectString makes it). */
	public synchronized void open(FList login) throws EBufException
	{
		mUser = StubServer.getInstance().login(login);
		mReasonCode = CustOpcodes.passwdStatus(mUser);
		mLogin = login.copy();
		mUserName = login.get(FldLogin.getInst());
		String[] cm = login.getElement(FldCmPtrs.getInst(), 0).get(FldCmPtr.getInst()).split(" ");
		mHost = cm[1];
		mPort = Integer.parseInt(cm[2]);
		mOpen = true;
	}

	public synchronized void close(boolean logout) throws EBufException
	{
		mOpen = false;
	}

	public FList opcode(int op, FList in) throws EBufException
	{
		return opcode(op, 0, in);
	}

	public FList opcode(int op, int flags, FList in) throws EBufException
	{
		synchronized (this)
		{
			if (!mOpen) throw StubServer.error("the context is not connected");
		}
		return StubServer.getInstance().call(this, op, flags, in);
	}

	/** A second context logged in with the same login. */
	public synchronized PortalContext cloneConnection() throws EBufException
	{
		if (!mOpen) throw StubServer.error("the context is not connected");
		PortalContext c = new PortalContext();
		c.open(mLogin);
		return c;
	}

	/** Logs in again with a new password. */
	public void reconnectAfterUpdatePwd(String password) throws EBufException
	{
		FList login = mLogin.copy();
		login.set(FldPasswdClear.getInst(), password);
		open(login);
	}

	public long getCurrentDB() { return 1; }

	/** The poid of the logged-in service. */
	public Poid getUserID() { return mUser; }

	public int getReasonCode() { return mReasonCode; }

	public String getUserName() { return mUserName; }

	public String getHost() { return mHost; }

	public int getPort() { return mPort; }

	public static ErrorLog getDefaultLog() { return sLog; }

	/** Property infranet.<key> of Infranet.properties on the class path, or null. */
	public static synchronized String getUserProperty(String key)
	{
		if (sProps == null)
		{
			sProps = new Properties();
			try (InputStream in = PortalContext.class.getClassLoader().getResourceAsStream("Infranet.properties"))
			{
				if (in != null) sProps.load(in);
			}
			catch (java.io.IOException e)
			{
				DefaultLog.log(PortalContext.class.getName(), 2, "Infranet.properties: " + e);
			}
		}
		return sProps.getProperty("infranet." + key);
	}

	/**
	 * Parses pcp://login:password@host:port/<service type> <id> into a login FList: POID, LOGIN and PASSWD_CLEAR
	 * (when not yet set) and one more CM_PTRS element { CM_PTR "ip host port" } per call (failover URLs).
	 */
	public static void parseConnectString(String url, FList into) throws ParseException
	{
		Matcher m = URL.matcher(url == null ? "" : url.trim());
		if (!m.matches()) throw new ParseException("not a pcp://login:password@host:port/service id URL: " + url, 0);
		if (!into.hasField(FldPoid.getInst()))
		{
			into.set(FldPoid.getInst(), new Poid(1, Long.parseLong(m.group(6)), m.group(5)));
			into.set(FldLogin.getInst(), m.group(1));
			into.set(FldPasswdClear.getInst(), m.group(2));
		}
		FList cm = new FList();
		cm.set(FldCmPtr.getInst(), "ip " + m.group(3) + " " + m.group(4));
		int next = 0;
		try
		{
			next = into.get(FldCmPtrs.getInst()).size();
		}
		catch (EBufException absent)
		{
		}
		into.setElement(FldCmPtrs.getInst(), next, cm);
	}
}
