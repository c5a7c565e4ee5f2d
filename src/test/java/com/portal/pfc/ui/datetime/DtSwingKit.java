package com.portal.pfc.ui.datetime;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Small Swing helpers for the date/time and wizard tests. */
public final class DtSwingKit {
    /**
     * This lets test lambdas throw checked exceptions.
     */
    public interface Body { void run() throws Exception; }

    /** Runs the body on the event thread and rethrows what it throws. */
    public static void onEdt(Body b) throws Exception {
        Throwable[] t = {null};
        // Everything is caught on the event thread and rethrown on the caller. A failed assertion
        // there would otherwise only reach the event thread's handler.
        SwingUtilities.invokeAndWait(() -> { try { b.run(); } catch (Throwable e) { t[0] = e; } });
        if (t[0] instanceof Exception) throw (Exception) t[0];
        // Anything not an Exception is rethrown as an Error, which is how JUnit's AssertionError
        // arrives.
        if (t[0] != null) throw (Error) t[0];
    }

    public static <T extends Component> T show(T c) {
        // Each call makes a new frame, which is left for disposeAll to close.
        JFrame f = new JFrame();
        f.add(c);
        f.pack();
        f.setVisible(true);
        return c;
    }

    public static void disposeAll() throws Exception {
        SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    /** The first showing component of the class in any window that passes the test. */
    public static <T> T find(Class<T> c, Predicate<T> p) {
        for (Window w : Window.getWindows()) {
            T t = find(w, c, p);
            if (t != null) return t;
        }
        return null;
    }

    public static <T> T find(Component root, Class<T> c, Predicate<T> p) {
        // Only showing components are tested, so hidden popups and unshown frames are skipped. A
        // predicate that returns false makes the walk go on.
        if (c.isInstance(root) && root.isShowing() && p.test(c.cast(root))) return c.cast(root);
        if (root instanceof Container) {
            for (Component k : ((Container) root).getComponents()) {
                T t = find(k, c, p);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Types the text into the field key by key, as a user does. */
    public static void type(JTextField tf, String s) {
        // The field is cleared first. KEY_TYPED events then go through the field's own key
        // handling, which setText would bypass.
        tf.setText("");
        for (char ch : s.toCharArray()) {
            tf.dispatchEvent(new KeyEvent(tf, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UNDEFINED, ch));
        }
    }

    /** Clicks the day of the month shown by the calendar. */
    public static void clickDay(MiniCal cal, int day) {
        // This takes the first showing label whose text is exactly the day number.
        JLabel l = find(cal, JLabel.class, x -> x.getText().equals(String.valueOf(day)));
        // Only a release is sent. That is the event the tests rely on to pick a day.
        l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false));
    }
}
