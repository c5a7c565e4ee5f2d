/*
 * Runs AppManager.main on its own thread against StubServer and works the TemporaryLoginDialog it
 * opens. start launches the App Center with a login and waits for the dialog. press types both
 * password fields, clicks the first button and reports the message dialog that follows, if any.
 * await polls the open windows for that. Each test reloads StubServer first, so a password changed
 * by one test is back to its old value in the next. tearDown disposes every window and joins the
 * app thread.
 */
package com.portal.appcenter;

import static org.junit.Assert.*;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.StubServer;
import com.portal.pcm.fields.FldAccountObj;
import com.portal.pcm.fields.FldLogin;
import com.portal.pcm.fields.FldPasswdClear;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The App Center start (AppManager.main) with TemporaryLoginDialog against the server stand-in. */
public class AppCenterLoginTest {
    /**
     * Expected messages come from the App Center's own bundle, so the assertions follow its
     * wording rather than fixed text.
     */
    private final ResourceBundle res = AppManager.getResBundle();
    private Thread app;

    @Before public void setUp() { StubServer.getInstance().reload(); }

    @After public void tearDown() throws Exception {
        // The expired-password test sets this system property, which AppManager passes to the
        // application as its properties; it is cleared so later tests start without it.
        System.clearProperty("change.expired.password");
        for (Window w : Window.getWindows()) SwingUtilities.invokeAndWait(w::dispose);
        // Waits at most five seconds for main to end, so a thread still running does not hang the
        // run.
        if (app != null) app.join(5000);
    }

    /**
     * Three refused entries (empty, mismatched, equal to the old password) each show a message
     * while the dialog stays up; a matching new password shows none and main goes on to show the
     * frame.
     */
    @Test public void temporaryPasswordIsReplacedAndTheFrameGoesOn() throws Exception {
        TemporaryLoginDialog d = start("csr.temp", "Temp1234");
        assertEquals(res.getString("login.temp.entry.error"), press(d, "", "")[1]);
        assertEquals(res.getString("login.temp.mismatch.error"), press(d, "abc123", "abc124")[1]);
        assertEquals(res.getString("login.temp.duplicate.error"), press(d, "Temp1234", "Temp1234")[1]);
        // null means no message dialog showed within the polling limit after the click.
        assertNull(press(d, "New9999", "New9999"));
        app.join(5000);
        assertTrue(AppManager.getInstance().getMainFrame().isShowing());
        assertFalse(d.isShowing());
        // The old password must now be refused with an EBufException, and the new one logs in with
        // reason code 0.
        try { login("csr.temp", "Temp1234"); fail("old password still logs in"); } catch (EBufException expected) {}
        assertEquals(0, login("csr.temp", "New9999").getReasonCode());
    }

    @Test public void expiredPasswordGetsStatus2OnlyWithChangeExpiredPassword() throws Exception {
        // The same change is made twice: with this property set the next login reports reason code
        // 2, and without it reason code 0.
        System.setProperty("change.expired.password", "true");
        assertNull(press(start("csr.expired", "Old5678"), "Fresh1", "Fresh1"));
        app.join(5000);
        assertEquals(2, login("csr.expired", "Fresh1").getReasonCode());
        // Calling tearDown and setUp here resets the server data and clears the property between
        // the two halves, since JUnit runs them only around the whole test.
        tearDown();
        setUp();
        assertNull(press(start("csr.expired", "Old5678"), "Fresh1", "Fresh1"));
        app.join(5000);
        assertEquals(0, login("csr.expired", "Fresh1").getReasonCode());
    }

    @Test public void refusedUpdateShowsTheParsersMessageAndField() throws Exception {
        // the service's account is gone from the store
        StubServer.getInstance().get(new Poid(1, 901, "/service/admin_client"))
                .set(FldAccountObj.getInst(), new Poid(1, 999, "/account"));
        TemporaryLoginDialog d = start("csr.temp", "Temp1234");
        // The text expected is the parser's message, a space, then its field name.
        String[] msg = press(d, "New9999", "New9999");
        assertEquals(res.getString("login.error.title"), msg[0]);
        assertEquals("Service 0.0.0.1 /service/admin_client 901 is not a service of account 0.0.0.1 /account 999."
                + " PIN_FLD_SERVICES[0].PIN_FLD_POID", msg[1]);
        assertTrue(d.isShowing()); // the user may try again
        assertFalse(AppManager.getInstance().getMainFrame().isShowing());
        // The refused update must leave the old password working; login throws otherwise and fails
        // the test.
        login("csr.temp", "Temp1234");
    }

    /**
     * Takes the connection from the infranet.connection property and overrides login and password,
     * as main does when given two arguments.
     */
    private static PortalContext login(String name, String password) throws Exception {
        FList fl = new FList();
        PortalContext.parseConnectString(PortalContext.getUserProperty("connection"), fl);
        fl.set(FldLogin.getInst(), name);
        fl.set(FldPasswdClear.getInst(), password);
        PortalContext ctx = new PortalContext();
        ctx.open(fl);
        return ctx;
    }

    private TemporaryLoginDialog start(String name, String password) throws Exception {
        // main runs on a separate thread so this one can find and drive the dialog; its exceptions
        // are only printed, so a failed start shows up as await running out of time.
        app = new Thread(() -> {
            try { AppManager.main(new String[] {name, password}); } catch (Exception e) { e.printStackTrace(); }
        });
        app.start();
        // With orNone false this waits until the dialog shows, or throws after the polling limit.
        return (TemporaryLoginDialog) await(TemporaryLoginDialog.class, false);
    }

    /** Types the two passwords and presses Login; the title and text of the message shown, or null. */
    private String[] press(TemporaryLoginDialog d, String pwd, String retype) throws Exception {
        // The fields are filled on the event thread. The click is posted with invokeLater so that
        // invokeAndWait returns first and does not stay blocked while a modal message from the
        // click is up.
        SwingUtilities.invokeAndWait(() -> {
            // The first two password fields in component order are taken as the new password and
            // its retype.
            JPasswordField[] f = find(d, JPasswordField.class, 2);
            f[0].setText(pwd);
            f[1].setText(retype);
            SwingUtilities.invokeLater(find(d, JButton.class, 1)[0]::doClick);
        });
        // null comes back once no dialog at all is showing, for example after a successful change
        // closes the dialog.
        JDialog msg = (JDialog) await(JOptionPane.class, true);
        if (msg == null) return null;
        String[] r = {msg.getTitle(), (String) find(msg, JOptionPane.class, 1)[0].getMessage()};
        SwingUtilities.invokeAndWait(msg::dispose);
        return r;
    }

    /** A showing window of that class, or holding a component of it; null (if orNone) once no dialog is left. */
    private static Window await(Class<?> c, boolean orNone) throws Exception {
        // Up to 500 rounds of 20 ms, about ten seconds in all, before giving up.
        for (int i = 0; i < 500; i++) {
            boolean dialog = false;
            for (Window w : Window.getWindows())
                if (w.isShowing()) {
                    if (c.isInstance(w) || find(w, c, 1)[0] != null) return w;
                    dialog |= w instanceof JDialog;
                }
            // null is returned only after more than 20 rounds (about 400 ms) with no dialog
            // showing, so a message that is slow to appear is not taken for none.
            if (orNone && !dialog && i > 20) return null;
            Thread.sleep(20);
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    private static <T> T[] find(Container root, Class<T> c, int n) {
        // The array has n slots; any not found stay null, which callers test through slot 0.
        T[] found = (T[]) java.lang.reflect.Array.newInstance(c, n);
        // A one-element array serves as the counter shared by every level of the recursion.
        int[] k = {0};
        collect(root, c, found, k);
        return found;
    }

    private static <T> void collect(Container p, Class<T> c, T[] found, int[] k) {
        for (Component x : p.getComponents()) {
            // Stops as soon as n matches are found; the search is depth-first over child
            // components only.
            if (k[0] == found.length) return;
            // A matching component is not searched into.
            if (c.isInstance(x)) found[k[0]++] = c.cast(x);
            else if (x instanceof Container) collect((Container) x, c, found, k);
        }
    }
}
