/*
 * Runs AccountSearchDlg against a PortalContext whose connection clone can be subclassed to count
 * or hold opcodes, and checks wildcard search, result sorting, the OK and Cancel answers, the
 * no-result message, reset, the OK button state, stop then search, a failing clone and the example
 * program. Each test opens the modal dialog from a spare thread, finds fields by their
 * resource-bundle label, clicks buttons on the event thread, and polls with waitFor until the
 * background search settles. Dialog buttons are picked by type number: 4 starts a search, 3 is
 * pressed before it in the stop test, and 2 clears the entry fields.
 */
package com.portal.pfc.ui.accountsearch;

import static org.junit.Assert.*;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Test;

/** AccountSearchDlg against the in-process server stand-in and the accounts of stubs/infranet-data.txt. */
public class AccountSearchDlgTest
{
    /**
     * The label texts in this bundle are how field() finds each text field.
     */
    private static final ResourceBundle B = ResourceBundle.getBundle("com.portal.pfc.ui.accountsearch.AccountSearchResources");
    /**
     * Set on the event thread or the test thread and read by the opener thread and the polling
     * lambdas.
     */
    private volatile AccountSearchDlg dlg;
    /**
     * chosen[0] gets the account number and chosen[1] the POID once the modal call returns; "not
     * returned" marks that it has not yet.
     */
    private final Object[] chosen = new Object[2];
    /**
     * Incremented on the search connection's thread and polled by the test thread.
     */
    private volatile int stepEnds;

    @After
    public void tearDown() throws Exception
    {
        // Disposes every window, including the modal dialog and any message pane, so a blocked
        // opener thread returns and the next test starts clean of windows.
        SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    /** A connected context whose search clone counts the STEP_END calls it gets. */
    private PortalContext counting() throws EBufException
    {
        // The outer context is the caller's connection; the counting override goes on the clone,
        // which receives the search opcodes.
        PortalContext ctx = new PortalContext() {
            public PortalContext cloneConnection() throws EBufException
            {
                PortalContext c = new PortalContext() {
                    public FList opcode(int op, FList in) throws EBufException
                    {
                        // Only opcode 19 is counted; every call still goes on to the normal
                        // implementation.
                        if (op == 19) stepEnds++;
                        return super.opcode(op, in);
                    }
                };
                // The clone is connected before it is handed back for use.
                c.connect();
                return c;
            }
        };
        ctx.connect();
        return ctx;
    }

    /** Builds the dialog (the JDialog-owned one), opens it modally from another thread and keeps its answer. */
    private void open(PortalContext ctx) throws Exception
    {
        // The dialog is built once per test, so a later open shows the same one again;
        // setConnection runs only then, so open(null) keeps the first connection.
        if (dlg == null)
            SwingUtilities.invokeAndWait(() -> { dlg = new AccountSearchDlg(new JDialog()); dlg.setConnection(ctx); });
        // Reset before each showing so waitFor can tell the new answer from the last one by
        // reference.
        chosen[0] = "not returned";
        // setVisible blocks this thread until the dialog closes, after which both answers are
        // recorded.
        Thread t = new Thread(() -> { dlg.setVisible(true); chosen[0] = dlg.getSelectedAccountNo(); chosen[1] = dlg.getSelectedAccountPoid(); });
        t.start();
        waitFor(() -> dlg.isShowing());
    }

    private void search(String labelKey, String text) throws Exception
    {
        // Sets the text and presses button type 4 in one event-thread task, so the search uses the
        // given text.
        SwingUtilities.invokeAndWait(() -> { field(labelKey).setText(text); dlg.mAccountSearchBtnPanel.getButtonType(4).doClick(); });
    }

    private JTextField field(String labelKey)
    {
        // Matches a label by its bundle text and returns the field it labels; an unknown key fails
        // with the key as message.
        for (JLabel l : all(dlg, JLabel.class))
            if (B.getString(labelKey).equals(l.getText())) return (JTextField) l.getLabelFor();
        throw new AssertionError(labelKey);
    }

    /**
     * Depth-first walk collecting c itself and every descendant of type k.
     */
    private static <T> List<T> all(Component c, Class<T> k)
    {
        List<T> out = new ArrayList<T>();
        if (k.isInstance(c)) out.add(k.cast(c));
        if (c instanceof Container) for (Component x : ((Container) c).getComponents()) out.addAll(all(x, k));
        return out;
    }

    private static void waitFor(Callable<Boolean> c) throws Exception
    {
        // Polls up to 200 times at 50 ms, about ten seconds, then asserts once more so a timeout
        // fails with "timed out".
        for (int i = 0; i < 200 && !c.call(); i++) Thread.sleep(50);
        assertTrue("timed out", c.call());
    }

    private List<Object> column(JTable t, int col)
    {
        List<Object> out = new ArrayList<Object>();
        for (int r = 0; r < t.getRowCount(); r++) out.add(t.getValueAt(r, col));
        return out;
    }

    private static void click(Component c, int x, int y)
    {
        // Sends a single left click straight to the component at x, y.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void wildcardSearchFillsPastOneBatchSortsAndReturnsTheChoice() throws Exception
    {
        open(counting());
        search("search.accounts.name.last", "Van*");
        JTable table = dlg.mAccountSrchResultsPanel.getResultsTable();
        // Twelve rows means the results ran past one batch, and the search button being enabled
        // again means the search is over.
        waitFor(() -> table.getRowCount() == 12 && dlg.mAccountSearchBtnPanel.getButtonType(4).isEnabled());
        assertEquals(1, stepEnds);

        SwingUtilities.invokeAndWait(() -> {
            JTableHeader h = table.getTableHeader();
            Rectangle r = h.getHeaderRect(1);
            click(h, r.x + 3, r.y + 3);
        });
        List<Object> names = column(table, 1);
        List<Object> sorted = new ArrayList<Object>(names);
        // Comparing with a reverse-sorted copy proves descending order without fixing the expected
        // names.
        sorted.sort(java.util.Collections.reverseOrder()); // the first click sorts descending
        assertEquals(sorted, names);

        JButton ok = dlg.mAccountSrchResultsPanel.getButtonType(AccountSearchResultsPanel.OK_BUTTON);
        SwingUtilities.invokeAndWait(() -> {
            // Row 0 is selected and clicked so the results panel takes it as the choice before OK
            // is pressed.
            table.setRowSelectionInterval(0, 0);
            Rectangle r = table.getCellRect(0, 0, true);
            click(table, r.x + 3, r.y + 3);
            ok.doClick();
        });
        // A reference compare against the same string literal set in open.
        waitFor(() -> chosen[0] != "not returned");
        assertEquals("0.0.0.1-71006", chosen[0]);
        assertEquals(new Poid(1, 71006, "/account"), chosen[1]);

        // A null connection does not matter here because the dialog already exists and keeps its
        // first one; Cancel must give null for both answers.
        open(null);
        SwingUtilities.invokeAndWait(() -> dlg.mAccountSrchResultsPanel.getButtonType(AccountSearchResultsPanel.CANCEL_BUTTON).doClick());
        waitFor(() -> chosen[0] != "not returned");
        assertNull(chosen[0]);
        assertNull(chosen[1]);
    }

    /** Stand-in: accounts without NAMEINFO element 1 or COMPANY threw in addResults and lost the rest of their batch. */
    @Test
    public void emptySearchListsEveryAccount() throws Exception
    {
        open(counting());
        search("search.accounts.name.last", "");
        JTable table = dlg.mAccountSrchResultsPanel.getResultsTable();
        // Waits for the single step end and then checks the total: 20 rows holding the listed
        // account numbers means every account arrived.
        waitFor(() -> stepEnds == 1);
        assertEquals(20, table.getRowCount());
        assertTrue(column(table, 0).containsAll(java.util.Arrays.asList("CSR-302", "A-210", "0.0.0.1-71001", "0.0.0.1-71004")));
    }

    @Test
    public void noMatchShowsTheMessageAndResetClears() throws Exception
    {
        open(counting());
        search("search.accounts.company", "Zz*");
        // One-element array so the polling lambda can keep the pane it finds.
        JOptionPane[] pane = new JOptionPane[1];
        waitFor(() -> {
            // Looks for any other showing window that holds a JOptionPane, which is where the
            // no-result message appears.
            for (Window w : Window.getWindows())
                if (w != dlg && w.isShowing() && !all(w, JOptionPane.class).isEmpty()) pane[0] = all(w, JOptionPane.class).get(0);
            return pane[0] != null;
        });
        assertEquals(B.getString("warning.nosearchresult.message"), pane[0].getMessage());
        assertEquals(0, dlg.mAccountSrchResultsPanel.getResultsTable().getRowCount());
        assertEquals(1, stepEnds);
        // Presses the pane's first button to close the message before going on.
        SwingUtilities.invokeAndWait(() -> all(pane[0], JButton.class).get(0).doClick());

        SwingUtilities.invokeAndWait(() -> {
            field("search.accounts.name.first").setText("Ann");
            field("search.accounts.city").setText("Boston");
            // Button type 2 must empty every text field of mAccountEntryPnl, as checked below.
            dlg.mAccountSearchBtnPanel.getButtonType(2).doClick();
        });
        for (JTextField f : all(dlg.mAccountEntryPnl, JTextField.class)) assertEquals("", f.getText());
    }

    @Test
    public void aNewSearchTurnsOkOffUntilARowIsChosen() throws Exception
    {
        open(counting());
        search("search.accounts.name.last", "Van*");
        JTable table = dlg.mAccountSrchResultsPanel.getResultsTable();
        JButton ok = dlg.mAccountSrchResultsPanel.getButtonType(AccountSearchResultsPanel.OK_BUTTON);
        // Waits for the first search to end before selecting a row.
        waitFor(() -> stepEnds == 1 && dlg.mAccountSearchBtnPanel.getButtonType(4).isEnabled());
        SwingUtilities.invokeAndWait(() -> {
            table.setRowSelectionInterval(0, 0);
            Rectangle r = table.getCellRect(0, 0, true);
            click(table, r.x + 3, r.y + 3);
        });
        assertTrue(ok.isEnabled());
        // A second search with the same text; once it ends, the selection is gone and OK is off
        // again.
        SwingUtilities.invokeAndWait(() -> dlg.mAccountSearchBtnPanel.getButtonType(4).doClick());
        waitFor(() -> stepEnds == 2 && dlg.mAccountSearchBtnPanel.getButtonType(4).isEnabled());
        assertEquals(-1, table.getSelectedRow());
        assertFalse(ok.isEnabled());
    }

    /** Stop, then Search at once while the worker still waits for a batch: no second search runs beside it. */
    @Test
    public void searchAfterStopWaitsForThePendingFetch() throws Exception
    {
        // Holds every call with opcode 18 until the test counts the latch down; after that such
        // calls pass at once.
        CountDownLatch fetch = new CountDownLatch(1);
        // An array so the anonymous class can count opcode 17 calls.
        int[] searches = new int[1];
        PortalContext ctx = new PortalContext() {
            public PortalContext cloneConnection() throws EBufException
            {
                PortalContext c = new PortalContext() {
                    public FList opcode(int op, FList in) throws EBufException
                    {
                        if (op == 17) searches[0]++;
                        if (op == 18) try { fetch.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
                        if (op == 19) stepEnds++;
                        return super.opcode(op, in);
                    }
                };
                c.connect();
                return c;
            }
        };
        ctx.connect();
        open(ctx);
        search("search.accounts.name.last", "Van*");
        JTable table = dlg.mAccountSrchResultsPanel.getResultsTable();
        // Ten rows, one batch, arrive while the next opcode 18 call is held.
        waitFor(() -> table.getRowCount() == 10);
        SwingUtilities.invokeAndWait(() -> {
            // Button 3 then button 4 in one event-thread task, so the new search is asked for
            // while the search thread is still held.
            dlg.mAccountSearchBtnPanel.getButtonType(3).doClick();
            dlg.mAccountSearchBtnPanel.getButtonType(4).doClick();
        });
        // Gives any second search time to start before the latch opens, so the count below would
        // include it.
        Thread.sleep(300);
        fetch.countDown();
        // Once each counted search has its step end and the search button is back, one search with
        // all twelve rows shows the held fetch finished and no second search ran.
        waitFor(() -> stepEnds == searches[0] && dlg.mAccountSearchBtnPanel.getButtonType(4).isEnabled());
        assertEquals(1, searches[0]);
        assertEquals(12, table.getRowCount());
    }

    @Test
    public void aFailedCloneLeavesTheCallersConnectionOpen() throws Exception
    {
        PortalContext ctx = new PortalContext() {
            public PortalContext cloneConnection() throws EBufException
            {
                // Every clone attempt throws; the test then expects StepSearch still to return an
                // FList with a results field.
                throw new EBufException(4, this);
            }
        };
        ctx.connect();
        FList in = new AccountEntryPanel().getInputFList();
        // Puts an empty FList at RESULTS element 10 of the input built by a fresh
        // AccountEntryPanel.
        in.setElement(FldResults.getInst(), 10, new FList());
        StepSearch s = new StepSearch(ctx, in, true);
        assertTrue(s.startStepSearch().hasField(FldResults.getInst()));
        s.stopStepSearch();
        FList ping = new FList();
        ping.set(FldPoid.getInst(), new Poid(1, 1, "/account"));
        // An opcode on the caller's context after the stop; the test passes only if this call
        // returns without throwing.
        ctx.opcode(11, ping);
    }

    @Test
    public void theExampleOpensTheDialogAndPrintsTheChoice() throws Exception
    {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        java.io.PrintStream out = System.out;
        // Captures System.out so the example's printed choice can be compared; the finally block
        // restores it even on failure.
        System.setOut(new java.io.PrintStream(buf, true));
        try
        {
            // main blocks while its modal dialog is open, so it runs on its own thread; checked
            // exceptions are rethrown unchecked to fit the lambda.
            Thread t = new Thread(() -> { try { AccountSearchExample.main(new String[0]); } catch (Exception e) { throw new RuntimeException(e); } });
            t.start();
            // dlg starts null in this test, so the loop ends once the example's dialog is found
            // showing.
            waitFor(() -> { for (Window w : Window.getWindows()) if (w instanceof AccountSearchDlg && w.isShowing()) dlg = (AccountSearchDlg) w; return dlg != null; });
            SwingUtilities.invokeAndWait(() -> dlg.mAccountSrchResultsPanel.getButtonType(AccountSearchResultsPanel.CANCEL_BUTTON).doClick());
            t.join(5000);
        }
        finally
        {
            System.setOut(out);
        }
        // Carriage returns are stripped so the expected text matches on any line separator.
        assertEquals("Account number: null\nAccount POID: null\n", buf.toString().replace("\r", ""));
    }
}
