/*
 * Keeps a bounded pool of logged-on PortalContext sessions that threads borrow with getConnection
 * and hand back with releaseConnection. A borrow first takes the front free entry, then opens a
 * new session while the open-session count is below the maximum, and otherwise queues the caller
 * to wait for a released session until the timeout. A release hands the session straight to the
 * oldest queued waiter when one exists, or appends it to the free list and then closes long-idle
 * free sessions above the minimum. Construction runs init, which reads settings from a Properties
 * object with "infranet."-prefixed keys or else from PortalContext user properties, checks the
 * login data and pre-opens the minimum sessions. The free list's monitor guards the free list and
 * the open-session count, the pending list's monitor guards the wait queue, and each queued
 * request's own monitor carries the handoff between a releasing thread and its waiter.
 */
package com.portal.pfc.infranet.connpool;

import com.portal.pcm.DefaultLog;
import com.portal.pcm.DeterminateException;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldEnableSsl;
import com.portal.pcm.fields.FldSslCipher;
import com.portal.pcm.fields.FldSslWallet;
import com.portal.pcm.fields.FldTimeoutInMs;
import com.portal.pcm.fields.FldType;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Properties;

/**
 * A utility class that concurrent programmers can use to manage pooling of
 * PortalContext connections.
 */
public class ConnectionPool
{
  /**
   * Optional configuration; when non-null, init reads every setting from it and ignores
   * PortalContext user properties, and getLoginParamsFlist adds SSL fields from it.
   */
  private Properties mProps;

  /**
   * creates connections for the pool using the specified connection factory.
   *
   * @param cf
   *                the connection factory to use for the pool.
   */
  public ConnectionPool(ConnectionFactory cf)
    throws EBufException
  {
    // No URL or login FList is given, so init, called with null, falls back to the PortalContext
    // "connection" user property for the connect string.
    mConnectionFactory = cf;

    init(null);
  }

  public ConnectionPool(ConnectionFactory cf, Properties p)
    throws EBufException
  {
    mConnectionFactory = cf;

    // With properties set, init takes all its settings, including the connect string under
    // "infranet.connection", from p alone.
    mProps = p;

    init(null);
  }

  public ConnectionPool(ConnectionFactory cf, FList connFL)
    throws EBufException
  {
    mConnectionFactory = cf;

    // A caller-built login FList is used as is: getLoginParamsFlist returns it without parsing any
    // URL, so no failover, login type or SSL entries are added to it.
    mLoginParams = connFL;

    init(null);
  }

  /**
   * Constructs a ConnectionPool.
   *
   * @param host
   *                The hostname
   * @param port
   *                The hostname port
   * @param user
   *                The user name
   * @param password
   *                the user password
   * @param service
   *                The service (optional)
   */
  public ConnectionPool(String host, String port, String user,
      String password, String service) throws EBufException
  {
    // Builds the pcp URL from the parts; with no factory set, createConnection later falls back to
    // a PortalContextFactory.
    String pcpURL = createURL(host, port, user, password, service);

    // mProps is null here, so init keeps this URL and reads pool sizes and timeouts from
    // PortalContext user properties.
    init(pcpURL);
  }

  public ConnectionPool(ConnectionFactory cf, Properties p, int timeOut) throws EBufException
  {
    mConnectionFactory = cf;

    mProps = p;

    // The URL and login type are read ahead of init because getLoginParamsFlist below needs both
    // to build the FList.
    mConnectionURL = mProps.getProperty("infranet.connection");

    try
    {
      // the login FList is built here, before init reads the other properties
      mLoginType = Integer.parseInt(mProps.getProperty("infranet.login.type", DEFAULT_LOGIN_TYPE));

      // Storing the built list in mLoginParams makes every later getLoginParamsFlist call return
      // this same list, so the timeout set next reaches every session the pool opens, and the SSL
      // fields from mProps are already in it.
      mLoginParams = getLoginParamsFlist();

      if (mLoginParams != null)
        mLoginParams.set(FldTimeoutInMs.getInst(),timeOut);	  

      // init re-reads the same properties, setting mConnectionURL and mLoginType to the same
      // values again, and then opens the minimum sessions.
      init(null);
    }
    catch (ParseException ex)
    {
      if (DefaultLog.doLog(2))
      {
        DefaultLog.log(this, 2, " Error Parsing connect string when creating URL");
      }
    }
    
   
  }
  /**
   * Reads the configuration, resets the peak statistics and pre-opens the minimum number of
   * sessions. The connectionURL argument is replaced by the "infranet.connection" property when
   * mProps is set, and by the "connection" user property only when both it and mProps are null.
   */
  protected void init(String connectionURL) throws EBufException
  {
    String dbgPrefix = "ConnectionPool.init(): ";

    try
    {
      // In this branch a missing key takes its DEFAULT_ value, so the minimum becomes 1 when
      // unset, while in the user-property branch an unset value keeps the field's initial value,
      // which is 4 for the minimum.
      if (mProps != null)
      {
        connectionURL = mProps.getProperty("infranet.connection");

        mMaxConnections = Integer.parseInt(mProps.getProperty(
            "infranet.connectionpool.maxsize", DEFAULT_MAX_SIZE));

        mMinConnections = Integer.parseInt(mProps.getProperty(
            "infranet.connectionpool.minsize", DEFAULT_MIN_SIZE));

        mTimeOut = Integer.parseInt(mProps.getProperty(
            "infranet.connectionpool.timeout", DEFAULT_TIMEOUT));

        mMaxIdleTime = Long.parseLong(mProps.getProperty(
            "infranet.connectionpool.maxidletime", DEFAULT_MAX_IDLETIME));

        mLoginType = Integer.parseInt(mProps.getProperty("infranet.login.type",
            DEFAULT_LOGIN_TYPE));

        // Example: minsize 10 with maxsize 8 resets the minimum to 1, so createMinimumConnections
        // never asks for more sessions than the maximum allows.
        if (mMinConnections > mMaxConnections)
        {
          if (DefaultLog.doLog(4))
          {
            DefaultLog.log(this, 4, dbgPrefix
                + " Minimum pool size is smaller than maximum pool size. "
                + "Use default minimum pool size of " + DEFAULT_MIN_SIZE);
          }

          mMinConnections = Integer.parseInt(DEFAULT_MIN_SIZE);
        }

        // Bounds how many threads may wait in queueConnectionRequest at once; one more request is
        // rejected immediately instead of waiting.
        mMaxRequestListSize = Integer
            .parseInt(mProps.getProperty(
                "infranet.connectionpool.maxrequestlistsize",
                DEFAULT_REQUEST_LIST_SIZE));
      }
      else
      {
        // Filled from the user property only when no URL was passed in, so a URL given to the
        // host/port constructor wins.
        if (connectionURL == null)
        {
          connectionURL = PortalContext
              .getUserProperty("connection");
        }

        String value;
        value = PortalContext
            .getUserProperty("connectionpool.maxsize");

        // Each user property is optional: null leaves the field's current value, while a
        // non-numeric value makes parseInt throw, which the catch below turns into a
        // DeterminateException.
        if (value != null) mMaxConnections = Integer.parseInt(value);

        value = PortalContext
            .getUserProperty("connectionpool.minsize");

        if (value != null) mMinConnections = Integer.parseInt(value);

        value = PortalContext
            .getUserProperty("connectionpool.timeout");

        if (value != null) mTimeOut = Integer.parseInt(value);

        value = PortalContext
            .getUserProperty("connectionpool.maxidletime");

        if (value != null) mMaxIdleTime = Integer.parseInt(value);

        value = PortalContext
            .getUserProperty("login.type");

        if (value != null) mLoginType = Integer.parseInt(value);

        value = PortalContext
            .getUserProperty("connectionpool.maxrequestlistsize");

        if (value != null) mMaxRequestListSize = Integer.parseInt(value);
      }
    }
    catch (Exception e)
    {
      if (DefaultLog.doLog(2))
      {
        DefaultLog.log(this, 2, dbgPrefix
            + " Error retrieving values from the properties/FList");
      }

      // Any failure while reading settings, such as a NumberFormatException from a bad number,
      // leaves as a DeterminateException carrying the cause's text, so construction fails.
      throw new DeterminateException(0, 27, 0,
          0, 0, 0, " Error retrieving values from the properties/FList : "
              + e.toString(), null, 0, 6, new Date(), 0,
          null, null, 0);
    }

    mConnectionURL = connectionURL;

    if (DefaultLog.doLog(8))
    {
      DefaultLog.log(this, 8, dbgPrefix + "Max Connections : "
          + mMaxConnections + " Min Connections : " + mMinConnections
          + " Timeout : " + mTimeOut + " Max Idle Time : " + mMaxIdleTime);
    }

    // Runs after the sizes are known because the lowest-headroom mark starts at mMaxConnections.
    resetHighestStats();

    try
    {
      // Called only for its checks: when no login FList was supplied, it throws if there is no
      // connect string or the string does not parse, before any session is opened.
      getLoginParamsFlist();

      // Sessions are opened one by one through the normal open and release path, so the
      // open-session count and free list stay consistent.
      createMinimumConnections(); // create min amount.
    }
    catch (ParseException pe)
    {
      if (DefaultLog.doLog(2))
      {
        DefaultLog.log(this, 2, dbgPrefix
            + " Error Parsing connect string when creating URL");
      }
      throw new DeterminateException(0, 27, 0,
          0, 0, 0, ErrorHandler.ERRSTR_CONNECTION_PARSE_ERROR, null, 0,
          ErrorHandler.CONNECT_PARSE_ERROR, new Date(), 0, null, null, 0);
    }

    if (DefaultLog.doLog(8))
    {
      DefaultLog.log(this, 8, dbgPrefix + " Created Connection Pool "
          + System.getProperty("line.separator") + "Minimum Connection = "
          + mMinConnections);
    }

  }

  /**
   * Returns mLoginParams when one is set; otherwise parses mConnectionURL into a new FList on
   * every call without storing it, then adds each failover connect string, the login type and,
   * when mProps enables SSL, the SSL fields. FList and parse errors leave only as
   * DeterminateException.
   */
  private FList getLoginParamsFlist() throws EBufException, ParseException
  {
    String dbgPrefix = "ConnectionPool.getLoginParamsFlist(): ";

    FList loginParams = null;

    if (mLoginParams == null)
    {

      try
      {
        // Neither a login FList nor a URL is available, so no session could be opened.
        if (mConnectionURL == null)
        {
          if (DefaultLog.doLog(2))
          {
            DefaultLog.log(this, 2, dbgPrefix
                + " No login params provided.");
          }

          throw new DeterminateException(0, 27, 0,
              0, 0, 0, ErrorHandler.ERRSTR_NO_LOGIN_INFO, null, 0,
              ErrorHandler.CONNECTION_NO_LOGIN_INFO, new Date(), 0, null, null, 0);
        }

        loginParams = new FList();
        PortalContext.parseConnectString(mConnectionURL, loginParams);

        //Failover check

        String fail = null;
        // Reads user properties failover.1, failover.2 and so on, stopping at the first missing
        // number; with failover.1 and failover.3 set but failover.2 absent, only failover.1 is
        // used. Each is parsed into the same FList as the main connect string.
        for (int i = 1;
             (fail = PortalContext.getUserProperty("failover." + i)) != null;
             i++)
        {
          if (fail != null && fail.length() != 0)
          {
            try
            {
              PortalContext.parseConnectString(fail, loginParams);
            }
            catch (ParseException pex)
            {
              // A bad failover entry is logged and skipped so the primary connect string still
              // works.
              DefaultLog.log(this, 4,
                             "Infranet.properties value specified by 'infranet.failover." + i + "' is invalid");
            }
          }
          else
          {
            DefaultLog.log(this, 4,
                           "Infranet.properties value specified by 'infranet.failover." + i + "' is empty");
          }
        }

        // Every list built here carries mLoginType, which is 1 unless configured.
        loginParams.set(FldType.getInst(), new Integer(mLoginType));

        if (mProps != null)
        {
          String sslEnable = mProps
              .getProperty("infranet.pcp.ssl.enabled");

          // Only the value "true", ignoring case and surrounding blanks, turns SSL on; any other
          // value or a missing key leaves all SSL fields unset.
          if (sslEnable != null && sslEnable.trim().equalsIgnoreCase("true"))
          {

            loginParams.set(FldEnableSsl.getInst(), new Integer(1));

            String walletLoc = mProps
                .getProperty("infranet.pcp.ssl.wallet.location");

            String walletFileName = mProps
                .getProperty("infranet.pcp.ssl.wallet.filename");

            // A blank or missing file name falls back to cwallet.sso.
            if (walletFileName == null || walletFileName.trim().length() == 0)
            {
              walletFileName = "cwallet.sso";
            }

            if (walletLoc == null || walletLoc.trim().length() == 0)
            {
            }
            else
            {
              // Example: location /opt/w with no file name gives /opt/w/cwallet.sso where the
              // separator is "/"; a blank location sets no wallet field at all, so the file name
              // is then unused.
              loginParams.set(FldSslWallet.getInst(), walletLoc
                  + File.separator + walletFileName);
            }

            String sslHandshakeCipherSuite = mProps
                .getProperty("infranet.pcp.ssl.handshake.ciphersuits");

            // The cipher field is set only when the property holds non-blank text, and the value
            // is passed on untrimmed.
            if (sslHandshakeCipherSuite == null
                || sslHandshakeCipherSuite.trim().length() == 0)
            {
            }
            else loginParams.set(FldSslCipher.getInst(),
                sslHandshakeCipherSuite);
          }
        }

        return loginParams;
      }
      catch (EBufException e)
      {
        if (DefaultLog.doLog(2))
        {
          DefaultLog.log(this, 2, dbgPrefix
              + " Login FList creation Error");
        }

        throw new DeterminateException(0, 27, 0,
            0, 0, 0, "Login FList creation Error : " + e.toString(), null, 0,
            ErrorHandler.CONNECTION_COULD_NOT_BE_ESTABLISHED, new Date(), 0, null, null, 0);
      }
      catch (ParseException pe)
      {
        if (DefaultLog.doLog(2))
        {
          DefaultLog.log(this, 2, dbgPrefix
              + " Error Parsing connect string when creating URL");
        }
        throw new DeterminateException(0, 27, 0,
            0, 0, 0, ErrorHandler.ERRSTR_CONNECTION_PARSE_ERROR, null, 0,
            ErrorHandler.CONNECT_PARSE_ERROR, new Date(), 0, null, null, 0);
      }

    }

    return mLoginParams;
  }

  /**
   * Opens mMinConnections sessions and puts each straight into the free list through
   * releaseConnection. Any Throwable ends the loop and is not rethrown, so construction can finish
   * with fewer free sessions than the minimum.
   */
  private void createMinimumConnections() throws DeterminateException
  {
    try
    {
      for (int i = 0; i < mMinConnections; i++)
      {
        /*
         * Get connections but return it to pool immediately so you don't have
         * to synchronize this method and queue requests etc...
         */

        PortalContext pContext = getNewConnection("init");
        releaseConnection(pContext);
      }

    }
    catch (Throwable t)
    {}
  }

  /**
   * Reserves a slot under the free-list lock before opening, so two threads cannot both pass the
   * maximum check and exceed mMaxConnections; the slow open then runs outside the lock. Returns
   * null without waiting when the pool is already at its maximum.
   */
  private PortalContext getNewConnection(String name)
      throws DeterminateException
  {
    String dbgPrefix = "ConnectionPool.getNewConnection() [" + name + "]: ";

    boolean isGetNewConnection = false;
    synchronized (mFreeConnectionList)
    {
      if (mCurConnCount < mMaxConnections)
      {
        mCurConnCount++;
        if (mHighestCurConnCount < mCurConnCount)
        {
          mHighestCurConnCount = mCurConnCount;
        }
        isGetNewConnection = true;
      }
      // Headroom is how many sessions a borrower could still get without waiting: unopened slots
      // plus free entries. Example: max 8, count 6 after this call's increment and 1 free gives 3;
      // the lowest value seen is kept for getLowestHeadroom.
      int headroom = mMaxConnections - mCurConnCount + mFreeConnectionList.size();
      if (mLowestHeadroom > headroom)
      {
        mLowestHeadroom = headroom;
      }
    }

    if (isGetNewConnection)
    {
      try
      {
        TimedConnection timedConn = createConnection();

        // Clearing the flag marks success, so the finally block keeps the reserved slot.
        isGetNewConnection = false; // conn created

        return (timedConn.connection);
      }
      catch (EBufException ebe)
      {
        if (DefaultLog.doLog(2))
        {
          DefaultLog.log(this, 2, dbgPrefix + " Cannot create "
              + "connection " + ebe);
        }

        throw new DeterminateException(0, 27, 0,
            0, 0, 0, "CreateConnections Error " + ebe.toString(), null, 0,
            ErrorHandler.CONNECTION_COULD_NOT_BE_ESTABLISHED, new Date(), 0, null, null, 0);
      }
      catch (ParseException pe)
      {
        if (DefaultLog.doLog(2))
        {
          DefaultLog.log(this, 2, dbgPrefix
              + " Error Parsing connect string when creating URL");
        }
        throw new DeterminateException(0, 27, 0,
            0, 0, 0, ErrorHandler.ERRSTR_CONNECTION_PARSE_ERROR, null, 0,
            ErrorHandler.CONNECT_PARSE_ERROR, new Date(), 0, null, null, 0);
      }
      finally
      {
        // Opening failed after the slot was reserved, so the count is given back; without this
        // each failure would permanently lower the number of sessions the pool can open.
        if (isGetNewConnection)
        {
          synchronized (mFreeConnectionList)
          {
            mCurConnCount--;
            //could not create a connection, so reduce counter
          }
        }
      }
    }

    return null;
  }

  /**
   * Creates a session through the factory, logs it on with the login FList and stamps it with the
   * current time. Errors from open propagate to the caller, which gives back the reserved slot.
   */
  private TimedConnection createConnection() throws EBufException,
      ParseException
  {
    String dbgPrefix = "ConnectionPool.createConnection";

    // If no factory, use the default one
    if (mConnectionFactory == null)
    {
      // Set once and kept, so later opens reuse this default factory.
      mConnectionFactory = new PortalContextFactory();
    }

    PortalContext pContext = mConnectionFactory.create();

    pContext.open(getLoginParamsFlist()); // logs on to Portal

    TimedConnection tc = new TimedConnection(pContext, System
        .currentTimeMillis());

    DefaultLog.log(this, 8, dbgPrefix + " Connection "
        + tc + " created...");

    return tc;
  }

  /**
   * gets a PortalContext from the pool.
   *
   * @return a PortalContext from the pool
   *
   * @throws DeterminateException
   */
  public PortalContext getConnection() throws DeterminateException
  {
    // The thread name only labels log lines; an empty one becomes a single space.
    String name = Thread.currentThread().getName();

    if (name == null || name.length() == 0)
    {
      name = " "; // initialize prefix to empty string
    }

    String dbgPrefix = "ConnectionPool.getConnection() [" + name + "]: ";

    if (DefaultLog.doLog(8))
    {
      DefaultLog.log(this, 8, dbgPrefix + " entered...");
    }

    printStatistics(dbgPrefix);

    // Verify if there is any free connection in pool
    PortalContext pContext = null;
    
    // Start of critical block

    synchronized (mFreeConnectionList)
    {
      // Releases append at the end and borrows take from the front, so the earliest-released entry
      // is normally reused first.
      int connectionCount = mFreeConnectionList.size();

      if (connectionCount > 0)
      {
        TimedConnection tc = (TimedConnection)mFreeConnectionList
            .removeFirst();
        pContext = tc.connection;
      }

    } // End of critical block

    if (pContext != null)
    {
      if (DefaultLog.doLog(8))
      {
        DefaultLog.log(this, 8, dbgPrefix + " retrieve connection(a) "
            + pContext);
      }
      
      // When checking is on, a dead session is closed and removed from the count there, and the
      // null result makes this call fall through to opening a new one.
      pContext = verifyBadConnection(pContext);
      
      if (pContext != null)
      { 
        //Found good connection return it;
        return pContext;
      }
    }

    // No free connection on pool, create a new one if we have not
    // exceeded the max pool size
    pContext = getNewConnection(name);

    // Null here means the pool is at its maximum, so the caller has to queue.
    if (pContext != null) // Got a new QueueConnection
    {
      return pContext;
    }
    
    //Try to finally Queue Request
    
    pContext = queueConnectionRequest(name);
    
    return pContext;
    
  }

  /**
   * Queues a request for the next released session and waits up to mTimeOut milliseconds for a
   * releasing thread to place one in it. Throws at once when the queue is full, and throws a
   * timeout error when no session arrives in time.
   */
  private PortalContext queueConnectionRequest(String name) throws DeterminateException
  {
    PortalContext pContext = null;
    
    String dbgPrefix = "ConnectionPool.queueConnectionRequest() [" + name
        + "]: ";
    
    boolean threadQueued = false;

    // The entry holds no session yet; its timeCreated records when queueing began and later gives
    // the wait time.
    TimedConnection request = new TimedConnection(null, System.currentTimeMillis());
    // waiting from the moment it is queued: a release may come before the wait below
    request.isWaiting = true;
    int siz = -1;
    // Start of critical block
    synchronized (mPendingRequestList)
    {
      // Example: with the default limit of 50 and 50 threads already queued, this caller is
      // rejected instead of waiting.
      if (mPendingRequestList.size() < mMaxRequestListSize)
      {

        mPendingRequestList.addLast(request);

        siz = mPendingRequestList.size();
        if (mHighestRequestList < siz)
        {
          mHighestRequestList = siz;
        }

        threadQueued = true;
      }
    } // end of critical block

    if (threadQueued == false)
    {
      // too many requests in queue - give up

      if (DefaultLog.doLog(4))
      {
        DefaultLog
            .log(this, 4, dbgPrefix
                + " Too many requests in wait queue - "
                + "request for connection rejected.");
      }

      throw new DeterminateException(0, 27, 0, 0,
          0, 0, "Too many requests in wait queue.", null, 0,
          1, new Date(), 0, null, null, 0);
    }

    if (DefaultLog.doLog(8))
    {
      DefaultLog.log(this, 8, dbgPrefix
          + " no free connections, waiting...(" + siz + ")");
    }

    try
    {
      // Checking under the request's own monitor closes the gap between enqueuing and waiting: if
      // a release already filled the request, the wait is skipped, and otherwise the releaser must
      // take this same monitor to fill and notify it, so the notify cannot be lost.
      synchronized (request)
      {
        if (request.connection == null)
        {
          request.wait(mTimeOut);
          // Cleared under the monitor a releaser checks, so once it is false no releaser puts a
          // session into this request; it sends the session to the free list instead.
          request.isWaiting = false;
        }
      }
    }
    catch (InterruptedException ie)
    {
      // ignore
    }

    // Measured from the queueing time, so it includes time spent blocked on the locks before
    // waiting.
    long waitTime = System.currentTimeMillis() - request.timeCreated;
    boolean isRemoved=false;
    
    synchronized (mPendingRequestList)
    {
      // A session that arrived but only after the full timeout is sent back through
      // releaseConnection rather than returned. Example: timeout 30000 and the thread resumes
      // after 30005 ms gives a timeout error even if a session was placed just before.
      if ((request.connection == null) || (waitTime >= mTimeOut))
      {
        // needed to remove it as we timed out
        if (request.connection != null)
        {
          releaseConnection(request.connection);
        }
        
        // Removing the entry keeps later releases from handing a session to a request nobody waits
        // on.
        mPendingRequestList.remove(request);
        isRemoved=true;
      }
    } // end with critical block
    
    if(isRemoved)
    {
      if (DefaultLog.doLog(4))
      {
        DefaultLog.log(this, 4, dbgPrefix + " Waited " + waitTime
            + " milliseconds - " + ErrorHandler.ERRSTR_CONNECT_TIMEOUT);
      }

      throw new DeterminateException(0, 27, 0,
          0, 0, 0, ErrorHandler.ERRSTR_CONNECT_TIMEOUT, null, 0,
          ErrorHandler.CONNECT_TIMED_OUT, new Date(), 0, null, null, 0);
    }

    // A session handed over by releaseConnection is returned without another check, since the
    // releaser ran verifyBadConnection before the handoff.
    pContext = request.connection;
    
    if (DefaultLog.doLog(8))
    {
      DefaultLog.log(this, 8, dbgPrefix + " connection " + pContext
                   + " freed up after " + waitTime + " milliseconds.");
    }
    
    if (DefaultLog.doLog(8))
    {
      DefaultLog.log(this, 8, dbgPrefix + " ret connection "
        + pContext);
    }

    return pContext;
  }

  /**
   * When checking is on, makes one opcode call over the session with the login FList; any
   * Throwable means the session is closed, taken off the count and null is returned. When off, the
   * session is returned unchecked.
   */
  private PortalContext verifyBadConnection(PortalContext pContext)
  {
    String dbgPrefix = "ConnectionPool.verifyBadConnection()";
    
    if(mVerifyBadConnection == true)
    {
      try
      {
        FList flist = pContext.opcode(11,getLoginParamsFlist());
        
        if (DefaultLog.doLog(8))
        {
          DefaultLog.log(this, 4,
                         dbgPrefix + " Connection details" + flist.toString());
        }
        return pContext;
      }
      
      catch (Throwable e)
      {
        DefaultLog.log(this, 4,
                       dbgPrefix + " VerifyBadConnection exception" + e.toString());
        // Closing here also lowers mCurConnCount, so the caller must not put this session back in
        // the free list.
        releaseBadConnection(pContext);
      }
    }
    else 
      return pContext;
    
    return null;
  }
  
  /**
   * return a PortalContext to the pool
   *
   * @param connection
   *          the PortalContext to return.
   */
  public void releaseConnection(PortalContext connection)
  {
    String name = Thread.currentThread().getName();

    if (name == null || name.length() == 0)
    {
      name = " "; // initialize prefix to empty string
    }

    String dbgPrefix = "ConnectionPool.releaseConnection() [" + name + "]: ";

    printStatistics(dbgPrefix);

    if (connection == null)
    {
      if (DefaultLog.doLog(4))
      {
        DefaultLog
            .log(this, 4, dbgPrefix + " received null connection");
      }
      return;
    }

    // The size is read without the pending-list lock as a quick test; the lock is taken below
    // before anything is removed, and if the queue has emptied meanwhile the session goes to the
    // free list.
    if (mPendingRequestList.size() > 0) // if there are pending requests
    {
      // Checking runs only on this handoff path; a session returned straight to the free list is
      // checked when it is next borrowed.
      connection = verifyBadConnection(connection);
      
      if(connection == null)
        return;
      
      // check if not blocked at mPendingRequestList

      int siz = -1;

      TimedConnection request = null;

      // Start of critical block
      synchronized (mPendingRequestList)
      {
        siz = mPendingRequestList.size();

        if (DefaultLog.doLog(8))
        {
          DefaultLog
              .log(this, 8, dbgPrefix + " size of pending queue - "
                  + siz);
        }

        if (siz > 0)
        {
          // The oldest waiter is served first.
          request = (TimedConnection) mPendingRequestList.removeFirst();
          if (DefaultLog.doLog(8))
          {
            siz--;
            DefaultLog.log(this, 8, dbgPrefix
                + " adding to pending queue(" + siz + "): " + connection);
          }
        }
      } // end of critical block

      boolean removeRequest = false;
      if (request != null)
      {
        synchronized (request)
        {
          // isWaiting stays true from enqueue until the waiter stops waiting, so false means the
          // waiter gave up without a session and will report a timeout; the session then stays
          // with this thread.
          if (request.isWaiting)
          {
            // Setting the field and notifying under the request's monitor is what the waiter's
            // check-then-wait depends on.
            request.connection = connection;
            request.notify();
          }
          else
          {
            removeRequest = true; // just in case..
          }
        }
      }
      
      if (removeRequest == true)
      {
        synchronized (mPendingRequestList)
        {
          mPendingRequestList.remove(request);
          // Clearing the reference routes the session to the free list below.
          request = null;
        }
      }

      // A session no waiter took joins the free list here, but unlike the plain path below this
      // neither updates mHighestFree nor trims idle sessions.
      if (request == null) // no waiting request took the connection
      {
        synchronized (mFreeConnectionList)
        {
          mFreeConnectionList.addLast(new TimedConnection(connection, System
              .currentTimeMillis()));

          if (DefaultLog.doLog(8))
          {
            DefaultLog.log(this, 8, dbgPrefix + " returning to pool "
                + connection);
          }
        }
      }

      return;
    }

    // With no one queued, the session joins the end of the free list stamped with the release
    // time, from which closeIdleConnections measures idle time.
    synchronized (mFreeConnectionList) // start critical block
    {
      mFreeConnectionList.addLast(new TimedConnection(connection, System
          .currentTimeMillis()));

      int size = mFreeConnectionList.size();
      
      // set highest free list size
      if (mHighestFree < size)
      {
        mHighestFree = size;
      }
    }

    // Trimming after each plain release lets the pool shrink back toward the minimum once demand
    // drops.
    closeIdleConnections(); //finally
  }

  /**
   * closes a bad PortalContext and removes it from the pool's connection count
   *
   * @param pc
   *          the PortalContext to close.
   */
  public void releaseBadConnection(PortalContext pc)
  {
    String dbgPrefix = "ConnectionPool.releaseBadConnection: ";
    
    if (pc == null)
    {
      if (DefaultLog.doLog(4))
      {
        DefaultLog
            .log(this, 4, dbgPrefix + " received null connection");
      }
      return;
    }

    try
    {
      // Close errors are ignored because the session is discarded either way; the count drops
      // regardless.
      pc.close(true);
    }
    catch (Throwable t)
    {
    }

    synchronized (mFreeConnectionList)
    {
      // Only the count changes, so pc must already be outside the free list, or the list would
      // keep a closed session.
      mCurConnCount--;
    }
  }

  /**
   * Turns on the check in verifyBadConnection, which then costs one extra call per reused session
   * on borrow and per session handed to a waiter.
   */
  public synchronized void setVerifyBadConnection(boolean b)
  {
    mVerifyBadConnection = b;
  }
  
  /**
   * gets the instance of the connection pool.
   *
   * @return the connection pool instance.
   *
   * @exception EBufException
   *                thrown if an invalid connection pool instance.
   *
   * @see PortalContextFactory
   */
  public static synchronized ConnectionPool getInstance() throws EBufException
  {
    // The pool built here has no Properties, so it takes its settings and connect string from
    // PortalContext user properties.
    if (mInstance == null)
    {
      mInstance = new ConnectionPool(new PortalContextFactory());

      return mInstance;
    }

    return mInstance;
  }

  /**
   * creates a ConnectionPool instance.
   *
   * @param cf
   *          the connection factory for the connection pool to use.
   *
   * @exception EBufException
   *               thrown if the connection pool already exists
   *
   * @see ConnectionFactory
   */
  public static synchronized void createInstance(ConnectionFactory cf)
      throws EBufException
  {
    String ciDbgPrefix = "ConnectionPool.createInstance:";

    // Only the first creation succeeds; a second call throws, whether the existing pool came from
    // getInstance or from any createInstance overload.
    if (mInstance == null)
    {
      mInstance = new ConnectionPool(cf);

      if (DefaultLog.doLog(8))
      {
        DefaultLog.log(ConnectionPool.class.getSimpleName(), 8, ciDbgPrefix +
                                    " Successfully created connection pool " +
                                    "instance---");
      }
      
      return;
    }
    
    if (DefaultLog.doLog(2))
    {

      DefaultLog.log(ConnectionPool.class.getSimpleName(), 2, ciDbgPrefix +
                                  " Could not create connection pool instance");

    }
    
    throw new EBufException(400, 7, 0, 0, 0, 0,
                            ConnectionPool.class.getSimpleName(), null, 0, ErrorHandler.CREATE_ERROR,
                            new Date(), 0, null, null, 0);
  }

  public static synchronized void createInstance(ConnectionFactory cf, FList fl)
    throws EBufException
  {
  String ciDbgPrefix = "ConnectionPool.createInstance:";

  // Same single-creation rule as above, with a caller-supplied login FList in place of a connect
  // string.
  if (mInstance == null)
  {
    mInstance = new ConnectionPool(cf, fl);

    if (DefaultLog.doLog(8))
    {
      DefaultLog.log(ConnectionPool.class.getSimpleName(), 8, ciDbgPrefix +
                                  " Successfully created connection pool " +
                                  "instance");
    }
    return;
  }

  if (DefaultLog.doLog(2))
  {

    DefaultLog.log(ConnectionPool.class.getSimpleName(), 2, ciDbgPrefix +
                                " Could not create connection pool instance");

  }

  throw new EBufException(400, 7, 0, 0, 0, 0,
                          ConnectionPool.class.getSimpleName(), null, 0, ErrorHandler.CREATE_ERROR,
                          new Date(), 0, null, null, 0);
}

  public static synchronized void createInstance(ConnectionFactory cf, Properties p)
  throws EBufException
  {
    String ciDbgPrefix = "ConnectionPool.createInstance:";
    
    // Same single-creation rule, with all settings taken from p.
    if (mInstance == null)
    {
      mInstance = new ConnectionPool(cf, p);
    
      if (DefaultLog.doLog(8))
      {
       DefaultLog.log(ConnectionPool.class.getSimpleName(), 8, ciDbgPrefix +
                                    " Successfully created connection pool " +
                                    "instance");
      }
      return;
    }

    if (DefaultLog.doLog(2))
    {
      DefaultLog.log(ConnectionPool.class.getSimpleName(), 2, ciDbgPrefix +
                               " Could not create connection pool instance");
    }

    throw new EBufException(400, 7, 0, 0, 0, 0,
                          ConnectionPool.class.getSimpleName(), null, 0, ErrorHandler.CREATE_ERROR,
                          new Date(), 0, null, null, 0);
  }
  
  /**
   * Return the connection factory associated with this connection pool.
   *
   * @return factory - The connection factory.
   */
  public ConnectionFactory getConnectionFactory()
  {
    return mConnectionFactory;
  }

  /**
   * creates Connection objects.
   *
   * @param size
   *                the number of connection object to create.
   *
   * @return an array of connection objects.
   *
   * @throws EBufException
   *                 thrown if an error occurred during creation
   * @throws ParseException
   *                 thrown if the connect string cannot be parsed
   */
  protected synchronized Object[] createConnections(int size)
      throws EBufException, ParseException
  {
    // Opens up to size sessions, stopping early at mMaxConnections, counts each one and returns
    // them as TimedConnection entries without adding them to the free list, so the caller holds
    // them.
    String dbgPrefix = "ConnectionPool.createConnections";

    int toCreate = size;
    ArrayList newConnections = new ArrayList(size);

    while (toCreate > 0)
    {
      if (mCurConnCount >= mMaxConnections)
      {
        break;
      }

      TimedConnection timedConn = createConnection();
      newConnections.add(timedConn);

      ++mCurConnCount;

      --toCreate;
    }

    // Example: size 5 with room for only 2 leaves toCreate at 3, so created is 2; with full room
    // toCreate ends at 0 and created is 5.
    int created = toCreate > 0 ? (size - toCreate) : size;

    if (DefaultLog.doLog(8))
    {

      DefaultLog.log(this, 8, dbgPrefix + " Successfully created "
          + created + " connections");

    }

    return (newConnections.toArray());
  }

  /**
   * Trims free entries above mMinConnections, closing those idle for at least mMaxIdleTime and
   * moving younger ones to the back, all while holding the free-list lock.
   */
  protected void closeIdleConnections()
  {
    String dbgPrefix = "ConnectionPool.closeIdleConnections";

    synchronized (mFreeConnectionList)
    {
      int size = mFreeConnectionList.size(); // NOTE: don't use
                                             // mCurConnCount
      // that will not be in sync with lock and if any
      // new conn created.

      int overSize = size - mMinConnections;

      TimedConnection tc = null;
      PortalContext pContext = null;
      long idleTime = 0;
      long now = 0;

      // First trim mFreeConnectionList to mMinConnections
      while ((overSize > 0) && (mCurConnCount > mMinConnections))
      {
        // Example: min 1, 3 free and 4 open gives overSize 2, so the two front entries are
        // examined once each; one idle 12000 ms under the default limit of 10000 is closed, one
        // idle 4000 ms goes to the back. The count check stops the loop once only the minimum
        // remain open.
        tc = (TimedConnection) mFreeConnectionList.removeFirst();
        now = System.currentTimeMillis();
        // timeCreated is the release time stamped in releaseConnection, so this is time spent idle
        // in the list.
        idleTime = now - tc.timeCreated;

        if (idleTime >= mMaxIdleTime)
        {
          do // dummy loop to run once
          {
            if (DefaultLog.doLog(8))
            {
              DefaultLog.log(this, 8, dbgPrefix + "Connection " + tc
                  + " idle too long. Closing it...");
            }  
            try
            {
              pContext = tc.connection;
              tc.connection = null;
              tc = null;

              if (pContext != null)
              {
                --mCurConnCount; // it leaves the pool even if closing fails
                pContext.close(true);
              }
            }
            catch (EBufException ebe)
            {
              if (DefaultLog.doLog(8))
              {
                DefaultLog.log(this, 8, dbgPrefix + "Connection " + tc
                    + " has EBufException in closing");
              }
            }
            pContext = null;
             
             if (DefaultLog.doLog(8))
             {
               DefaultLog.log(this, 8, dbgPrefix + "Current pool size "
                              + size);
             }
             break;

          }
          while (true); // only one time
        } // idleTime > max
        else
        {
          //But put back in list as it's not old enough
          mFreeConnectionList.addLast(tc);
        }
        
        // Counted per examined entry, closed or not, so each call looks at no more than overSize
        // entries and cannot loop forever on young ones.
        --overSize;
      }//while
      
    } // end of critical block
  }

  private String createURL(String host, String port, String user,
      String password, String service)
  {
    if (service == null)
    {
      service = SERVICE_DEF;
    }

    StringBuffer url = new StringBuffer(PCP_PROTOCOL);

    url.append(user);
    url.append(":");
    url.append(password);
    url.append("@");
    url.append(host);
    url.append(":");
    url.append(port);
    url.append(service);

    return (url.toString());
  }

  /////////////////////////////////////////////////////////////////
  //                                                             //
  //                                                             //
  // statistics methods                                          //
  //                                                             //
  //                                                             //
  /////////////////////////////////////////////////////////////////

  public void resetHighestStats()
  {
    // Peaks restart from zero and the lowest headroom from the maximum, so later values reflect
    // only activity after this call.
    mHighestCurConnCount = 0;
    mHighestRequestList = 0;
    mHighestFree = 0;
    mLowestHeadroom = mMaxConnections;
  }

  public int getCurrentConnectionCount()
  {
    return mCurConnCount;
  }

  public int getNumberOfPendingRequests()
  {
    return mPendingRequestList.size();
  }

  public int getNumberOfFreeConnections()
  {
    return mFreeConnectionList.size();
  }

  public int getHighestCurConnCount()
  {
    return mHighestCurConnCount;
  }

  public int getHighestFree()
  {
    return mHighestFree;
  }

  public int getHighestRequestListSize()
  {
    return mHighestRequestList;
  }

  public int getLowestHeadroom()
  {
    return mLowestHeadroom;
  }

  /**
   * Logs the open, free and pending counts at level 8; they are read without locks, so they are a
   * momentary view.
   */
  private void printStatistics(String dbgPrefix)
  {
    if (DefaultLog.doLog(8))
    {

      DefaultLog
          .log(this, 8, dbgPrefix + " Total Connections : "
              + mCurConnCount + " Free Connections : "
              + mFreeConnectionList.size() + " Pending Requests : "
              + mPendingRequestList.size());

    }
  }

  /**
   * One entry type serves both lists: in the free list it pairs a session with its release time,
   * and in the pending list it is a waiter's mailbox, with connection filled by a releaser and
   * isWaiting guarded by the entry's own monitor.
   */
  class TimedConnection
  {
    PortalContext connection;

    long timeCreated;

    boolean isWaiting;

    public TimedConnection(PortalContext p, long time)
    {
      connection = p;
      timeCreated = time;
      isWaiting = false;
    }
  }

  // factory used to create PortalContext objects

  private ConnectionFactory mConnectionFactory = null;

  // parameter list for context login

  private FList mLoginParams;
  
  /**
   * Off by default; read by verifyBadConnection on each borrow of a free session and each handoff
   * to a waiter.
   */
  private boolean mVerifyBadConnection = false;
  // maximum number of connections in the pool

  private int mMaxConnections = Integer.parseInt(DEFAULT_MAX_SIZE);

  // minimum number of connections to hold in the pool

  private int mMinConnections = 4;

  // login type

  private int mLoginType = Integer.parseInt(DEFAULT_LOGIN_TYPE);

  // timeout in milliseconds waiting for a connection

  private long mTimeOut = Long.parseLong(DEFAULT_TIMEOUT);

  // timeout in milliseconds for idle connections

  private long mMaxIdleTime = Long.parseLong(DEFAULT_MAX_IDLETIME);

  // max size of the request list queue.

  private int mMaxRequestListSize = Integer.parseInt(DEFAULT_REQUEST_LIST_SIZE);

  // List of current free connections in the pool.

  private LinkedList mFreeConnectionList = new LinkedList();

  // List for current pending requests waiting for a connection

  private LinkedList mPendingRequestList = new LinkedList();

  // The number of connections in this pool

  private int mCurConnCount = 0;

  /**
   * Defaults are kept as strings so they can serve directly as getProperty fallbacks before
   * parsing.
   */
  private final static String DEFAULT_TIMEOUT = "30000"; // 30 seconds

  private final static String DEFAULT_MAX_SIZE = "8";

  private final static String DEFAULT_MIN_SIZE = "1";

  private final static String DEFAULT_LOGIN_TYPE = "1";

  private final static String DEFAULT_MAX_IDLETIME = "10000"; // 10 seconds

  private final static String DEFAULT_REQUEST_LIST_SIZE = "50";

  private final static String PCP_PROTOCOL = "pcp://";

  private final static String SERVICE_DEF = "/service/pcm_client 1";

  /**
   * Shared pool behind getInstance and createInstance, which are synchronized on the class, so at
   * most one is ever built.
   */
  private static ConnectionPool mInstance = null;

  private int mHighestCurConnCount = 0;

  private int mHighestRequestList = 0;

  private int mHighestFree = 0;

  /**
   * Starts at 0 and gets its real starting value from resetHighestStats in init.
   */
  private int mLowestHeadroom = 0;

  /**
   * The connect string getLoginParamsFlist parses when no login FList was supplied.
   */
  private String mConnectionURL;

  private static final String INFRANETPROPFILE = "Infranet.properties";

}
