/*
 * Drives PFCDialog.showConfirmDialog end to end: a helper thread opens the modal dialog while the
 * test thread polls the window list for it, checks its owner, then presses a button or sends a
 * close event and reads back the returned option. The tests use a panel inside a frame, a frame
 * and a JDialog as owners, check that the frame's listener count is unchanged, and check where the
 * constructor places a main panel when there is no top panel.
 */
package com.portal.pfc.ui;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PFCDialogTest {

    /** Opens the confirm dialog, then presses the named button (null: closes the window). */
    static int confirm(Component owner, String press, Window expectedOwner) throws Exception {
        // Holds the Integer the dialog returns, or the cause of a failure in invokeAndWait, so the
        // poll loop can stop early and the assertion message can show it.
        AtomicReference<Object> result = new AtomicReference<>();
        // The modal call blocks until the dialog closes, so it runs on its own thread and leaves
        // the test thread free to find and press the dialog.
        Thread t = new Thread(() -> {
            try {
                SwingUtilities.invokeAndWait(() -> result.set(
                        PFCDialog.showConfirmDialog(owner, "Confirm", null, new JLabel("Sure?"))));
            } catch (Exception e) {
                result.set(e.getCause());
            }
        });
        t.start();
        PFCDialog dlg = null;
        // Polls up to 100 times at 50 ms, about five seconds, and stops once a showing PFCDialog
        // turns up or the helper has already set a result.
        for (int i = 0; i < 100 && dlg == null && result.get() == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w instanceof PFCDialog && w.isShowing())
                    dlg = (PFCDialog) w;
        }
        assertNotNull("no dialog: " + result.get(), dlg);
        // For the inner panel in okAndCancel the expected owner is the enclosing JFrame, so the
        // owner must come from the component's window ancestor.
        assertSame(expectedOwner, dlg.getOwner());
        PFCDialog d = dlg;
        // The click or close runs on the event thread; a null press sends WINDOW_CLOSING, which
        // dialogOwnerAndClose expects to give CLOSED_OPTION.
        SwingUtilities.invokeAndWait(() -> {
            if (press == null)
                d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            else
                for (Component c : d.mBtnPanel.getComponents())
                    if (c instanceof JButton && press.equals(((JButton) c).getText()))
                        ((JButton) c).doClick();
        });
        // Waits up to five seconds for the helper so the result is set before it is read; a stored
        // throwable would fail the Integer cast below.
        t.join(5000);
        SwingUtilities.invokeAndWait(d::dispose);
        return (Integer) result.get();
    }

    // Job + S1: OK and Cancel; the owner frame gets no listener from the dialog.
    @Test
    public void okAndCancel() throws Exception {
        JFrame frame = new JFrame();
        JPanel inside = new JPanel();
        frame.getContentPane().add(inside);
        // Counted before any dialog opens and compared after both close, to show the dialogs leave
        // no window listener on the frame.
        int listeners = frame.getWindowListeners().length;
        assertEquals(JOptionPane.OK_OPTION, confirm(inside, "OK", frame));
        assertEquals(JOptionPane.CANCEL_OPTION, confirm(frame, "Cancel", frame));
        assertEquals(listeners, frame.getWindowListeners().length);
        frame.dispose();
    }

    // S1: a Dialog owner works, and closing the dialog is CLOSED_OPTION.
    @Test
    public void dialogOwnerAndClose() throws Exception {
        JDialog owner = new JDialog();
        assertEquals(JOptionPane.CLOSED_OPTION, confirm(owner, null, owner));
        owner.dispose();
    }

    // A main panel given without a top panel goes in the centre, for a Frame or a Dialog owner.
    @Test
    public void mainPanelWithoutTopPanelIsCentred() throws Exception {
        JFrame frame = new JFrame();
        JDialog owner = new JDialog();
        SwingUtilities.invokeAndWait(() -> {
            JPanel main = new JPanel();
            main.add(new JLabel("Account"));
            // Both the Frame and the Dialog constructors get the same main panel, and after
            // showing each, the panel must sit in the CENTER slot of mOuterPanel's BorderLayout.
            for (PFCDialog d : new PFCDialog[] { new PFCDialog(frame, "F", main, false),
                    new PFCDialog(owner, "D", main, false) }) {
                d.setVisible(true);
                assertSame(main, ((BorderLayout) d.mOuterPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER));
                d.dispose();
            }
        });
        frame.dispose();
        owner.dispose();
    }
}
