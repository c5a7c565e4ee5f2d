/*
 * Checks a connection pool built from properties against a test server. It hands out distinct
 * contexts up to the maximum size, queues a further request until a connection is released, and
 * throws once the wait passes the timeout. It also drops bad connections and, with verification
 * on, replaces a broken pooled one. The long first test runs these steps in order on one pool, so
 * each step depends on the connections the step before left out or free. Other tests cover the
 * shared instance, a failed login, the login flist the timeout constructor sends, and a release
 * that races with a queued request.
 */
package com.portal.pfc.infranet.connpool;

import static org.junit.Assert.*;

import com.portal.pcm.DeterminateException;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.PortalContext;
import com.portal.pcm.StubServer;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldTimeoutInMs;
import com.portal.pcm.fields.FldType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ConnectionPoolTest
{
	/**
	 * Connection URL template; %s takes the password, so one template builds both the good pool
	 * and the wrong-password pool.
	 */
	private static final String URL = "pcp://root.0.0.0.1:%s@localhost:11960/service/admin_client 1";

	/**
	 * Allows at most 2 connections, opens 1 at construction, and waits 400 ms for a free one; the
	 * timeout assertion below relies on the 400.
	 */
	private static Properties props(String password)
	{
		Properties p = new Properties();
		p.setProperty("infranet.connection", String.format(URL, password));
		p.setProperty("infranet.connectionpool.maxsize", "2");
		p.setProperty("infranet.connectionpool.minsize", "1");
		p.setProperty("infranet.connectionpool.timeout", "400");
		return p;
	}

	/**
	 * Sends opcode 11 with the context's own user poid, and the test expects that poid back in the
	 * reply; on a closed context this throws EBufException.
	 */
	private static FList ping(PortalContext ctx) throws EBufException
	{
		FList in = new FList();
		in.set(FldPoid.getInst(), ctx.getUserID());
		return ctx.opcode(11, in);
	}

	@Test
	public void poolFromPropertiesHandsOutWaitsTimesOutAndVerifies() throws Exception
	{
		final ConnectionPool pool = new ConnectionPool(new PortalContextFactory(), props("password"));
		// Only the minsize connection exists after construction; the second is opened on demand by
		// the second getConnection.
		assertEquals(1, pool.getCurrentConnectionCount());
		PortalContext a = pool.getConnection();
		PortalContext b = pool.getConnection();
		assertNotSame(a, b);
		assertEquals("/service/admin_client", b.getUserID().getType());
		assertEquals(b.getUserID(), ping(b).get(FldPoid.getInst()));

		// a third request waits for a released one
		final AtomicReference<Object> third = new AtomicReference<Object>();
		// The third request runs on its own thread because getConnection blocks while both
		// connections are out.
		Thread t = new Thread(() -> {
			try { third.set(pool.getConnection()); } catch (Exception e) { third.set(e); }
		});
		t.start();
		while (pool.getNumberOfPendingRequests() == 0) Thread.sleep(10);
		pool.releaseConnection(a);
		t.join(2000);
		// The released context goes straight to the waiter, so it is the same object a.
		assertSame(a, third.get());

		// past the timeout it throws
		long t0 = System.currentTimeMillis();
		try
		{
			// Both connections are out (b, and a now held by the third request), so this waits the
			// full 400 ms and then throws DeterminateException.
			pool.getConnection();
			fail("no connection is free");
		}
		catch (DeterminateException expected)
		{
			assertTrue(System.currentTimeMillis() - t0 >= 400);
		}

		// a bad connection is dropped and closed
		pool.releaseBadConnection(b);
		// Releasing b as bad takes it out of the count (2 to 1) and closes it, so the ping that
		// follows must throw.
		assertEquals(1, pool.getCurrentConnectionCount());
		try
		{
			ping(b);
			fail("closed");
		}
		catch (EBufException expected)
		{
		}

		// with verification on, a pooled context that fails opcode 11 is replaced by a new one
		a.close(true);
		// a is closed by hand and returned as if good; once verification is enabled, getConnection
		// tests it with opcode 11, discards it and opens a fresh context.
		pool.releaseConnection(a);
		pool.setVerifyBadConnection(true);
		PortalContext c = pool.getConnection();
		assertNotSame(a, c);
		assertNotNull(ping(c));
	}

	@Test
	public void instanceFromInfranetProperties() throws Exception
	{
		// getInstance reads the shared Infranet properties; the count of 1 relies on minsize=1
		// there and on the handed-out context being the one opened at start.
		ConnectionPool pool = ConnectionPool.getInstance();
		PortalContext c = pool.getConnection();
		assertEquals(1, pool.getCurrentConnectionCount()); // infranet.connectionpool.minsize=1
		assertEquals("root.0.0.0.1", c.getUserName());
		assertNotNull(ping(c));
		pool.releaseConnection(c);
	}

	@Test(expected = DeterminateException.class)
	public void wrongPasswordFailsToConnect() throws Exception
	{
		// With the wrong password the initial connection fails, so the count stays 0, and opening
		// one on demand throws.
		ConnectionPool pool = new ConnectionPool(new PortalContextFactory(), props("wrong"));
		assertEquals(0, pool.getCurrentConnectionCount());
		pool.getConnection();
	}

	/** Slips: the timeout constructor logged in with the default login type; an idle connection that failed to close stayed counted. */
	@Test
	public void timeoutPoolLoginTypeAndIdleCloseFailure() throws Exception
	{
		Properties p = props("password");
		p.setProperty("infranet.login.type", "0");
		// A max idle time of 0 makes any free connection above the minimum count as idle at once.
		p.setProperty("infranet.connectionpool.maxidletime", "0");
		final List<FList> logins = new ArrayList<FList>();
		// The factory's contexts record each login flist and always throw from close, so closing
		// an idle connection takes the failure path.
		ConnectionPool pool = new ConnectionPool(() -> new PortalContext() {
			public synchronized void open(FList login) throws EBufException { logins.add(login); super.open(login); }
			public synchronized void close(boolean logout) throws EBufException { throw StubServer.error("cannot log off"); }
		}, p, 5000);
		// The first login flist must carry login type 0 from the properties and the 5000 ms
		// timeout passed to the constructor.
		assertEquals(Integer.valueOf(0), logins.get(0).get(FldType.getInst()));
		assertEquals(Integer.valueOf(5000), logins.get(0).get(FldTimeoutInMs.getInst()));
		PortalContext a = pool.getConnection();
		PortalContext b = pool.getConnection();
		pool.releaseConnection(a);
		pool.releaseConnection(b); // the idle one above the minimum is closed
		// Even though close threw, the extra connection is no longer counted: one free connection
		// and one in total.
		assertEquals(1, pool.getNumberOfFreeConnections());
		assertEquals(1, pool.getCurrentConnectionCount());
	}

	/** Slip: a connection released after a request was queued, but before it waited, went to the free list; the request timed out. */
	@Test
	public void releaseBeforeTheQueuedRequestWaits() throws Exception
	{
		final ConnectionPool pool = new ConnectionPool(new PortalContextFactory(), props("password"));
		final PortalContext a = pool.getConnection();
		pool.getConnection();
		// Swaps the pool's private pending list, through reflection, for one whose addLast
		// releases a right after queuing, before the request starts to wait.
		java.lang.reflect.Field pending = ConnectionPool.class.getDeclaredField("mPendingRequestList");
		pending.setAccessible(true);
		pending.set(pool, new LinkedList() {
			public void addLast(Object request) { super.addLast(request); pool.releaseConnection(a); }
		});
		// The queued request must still receive a instead of timing out.
		assertSame(a, pool.getConnection());
	}
}
