/*
 * Drives a three-panel PWizard inside a modal dialog by pressing its buttons by label, then checks
 * which panel shows, whether the dialog closed and whether the wizard was cancelled. Each Panel
 * appends every collectData call with its validate flag to log, so the order of Back, Next and
 * Finish steps can be checked; a panel built with branch set sends the sequence from p1 to p3.
 * Setup runs on the event thread, while the modal dialog is shown with invokeLater and the test
 * thread polls until it is showing.
 */
package com.portal.pfc.ui.wizard;

import static com.portal.pfc.ui.datetime.DtSwingKit.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** PWizard in a modal dialog: Back / Next / Finish / Cancel and a branch. */
public class PWizardTest {
    /**
     * Entries read "name:validate" in call order.
     */
    final List<String> log = new ArrayList<>();
    /**
     * Kept so tests can check a panel's isShowing or change its flags.
     */
    final PWizardPanel[] panels = new PWizardPanel[3];
    PWizard wizard;
    JDialog dialog;

    class Panel extends PWizardPanel {
        final String name;
        final boolean branch;
        Panel(String name, boolean branch) {
            this.name = name;
            this.branch = branch;
            // Every panel allows moving forward; a test may clear mCanMoveBackward afterwards.
            mCanMoveForward = true;
            add(new JLabel(name));
        }
        public boolean collectData(boolean validate) {
            log.add(name + ":" + validate);
            // Validation is true on Next and Finish and false on Back, per the expected log, so
            // the branch is set only on a forward step.
            if (branch && validate) getSequenceManager().setNext("p1", "p3");
            // Always accepts, so validation never blocks Next or Finish.
            return true;
        }
    }

    @After
    public void tearDown() throws Exception { disposeAll(); }

    /**
     * Panels p1 to p3 are added in order and only p1 may branch; setFirst is called after pack.
     */
    void open(PWizard w, boolean branch) throws Exception {
        wizard = w;
        onEdt(() -> {
            for (int i = 0; i < 3; i++) {
                wizard.addPanel("p" + (i + 1), panels[i] = new Panel("p" + (i + 1), branch && i == 0));
            }
            dialog = new JDialog((Frame) null, true);
            dialog.add(wizard);
            dialog.pack();
            wizard.setFirst();
        });
        // setVisible(true) on a modal dialog blocks until it closes, so it is queued on the event
        // thread and this thread sleeps in 20 ms steps until the dialog shows; the modal loop
        // keeps dispatching events, so later onEdt calls still run.
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        while (!dialog.isShowing()) Thread.sleep(20);
    }

    /**
     * Matches the exact label anywhere under the wizard; a missing label gives a
     * NullPointerException.
     */
    void press(String text) throws Exception {
        onEdt(() -> find(wizard, JButton.class, b -> b.getText().equals(text)).doClick());
    }

    @Test
    public void backNextFinish() throws Exception {
        // Worked log: Next validates p1, Back collects p2 unvalidated, Next and Next validate p1
        // and p2, and Finish validates p3, then hides the dialog without cancelling.
        open(new PWizard(true), false);
        press("Next >");
        press("< Back");
        press("Next >");
        press("Next >");
        assertTrue(panels[2].isShowing());
        press("Finish");
        assertFalse(dialog.isVisible());
        assertFalse(wizard.isCancelled());
        assertEquals(Arrays.asList("p1:true", "p2:false", "p1:true", "p2:true", "p3:true"), log);
    }

    /**
     * The fresh sequence manager is set before the panels are added, and p1's branch makes a
     * single Next land on p3.
     */
    @Test
    public void branchSetThroughANewManagerThenCancel() throws Exception {
        PWizard w = new PWizard();
        w.setManager(new PWizardSequenceManager());
        open(w, true);
        press("Next >");
        assertTrue(panels[2].isShowing());
        press("Cancel");
        assertFalse(dialog.isVisible());
        assertTrue(wizard.isCancelled());
    }

    @Test
    public void aPanelThatForbidsGoingBackKeepsBackOff() throws Exception {
        open(new PWizard(true), false);
        // Cleared before p2 is reached, so the Back button is disabled once p2 shows.
        panels[1].mCanMoveBackward = false;
        press("Next >");
        assertTrue(panels[1].isShowing());
        assertFalse(find(wizard, JButton.class, b -> b.getText().equals("< Back")).isEnabled());
    }
}
