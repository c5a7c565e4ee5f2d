/*
 * Drives the date, time and date-time selectors on the Swing event thread the way a user would:
 * typing into the text field, committing with Enter, opening the popup and clicking a calendar
 * day, a spinner arrow or the time-of-day check box, then reading the value back. Each test shows
 * its component in a new frame through the shared helpers. The expected values are parsed from
 * text in the same month/day/year 24-hour form the tests type, so both sides of each comparison
 * come from one pattern.
 */
package com.portal.pfc.ui.datetime;

import static com.portal.pfc.ui.datetime.DtSwingKit.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.portal.pfc.ui.DirectionButton;

/** DateTimeSelector, DateSelector and TimeSelector: type or pick a value, read it back. */
public class DateTimeSelectorTest {
    /**
     * SimpleDateFormat is not safe to share across threads, but every use of these two formats
     * here runs inside onEdt on the event thread.
     */
    static final SimpleDateFormat DT = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    static final SimpleDateFormat T = new SimpleDateFormat("HH:mm:ss");

    /**
     * Disposes every window after each test, because find searches all open windows and a frame or
     * popup left from an earlier test could otherwise be found first.
     */
    @After
    public void tearDown() throws Exception { disposeAll(); }

    /**
     * Relies on the selector's child order: index 0 is its text field and index 1 is the popup
     * button; any other layout makes these casts throw ClassCastException.
     */
    static JTextField field(java.awt.Container sel) { return (JTextField) sel.getComponent(0); }
    static void openPopup(java.awt.Container sel) { ((JButton) sel.getComponent(1)).doClick(); }

    /**
     * Enter commits typed text and fires exactly one change event; popup picks then change both
     * the date and the hour, and unparsable text makes getDateTime throw with the localized format
     * error.
     */
    @Test
    public void dateTimeSelectorTypeAndPick() throws Exception {
        onEdt(() -> {
            DateTimeSelector s = show(new DateTimeSelector());
            int[] events = {0};
            s.addChangeListener(e -> events[0]++);
            type(field(s), "03/04/2005 10:20:30");
            field(s).postActionEvent();
            assertEquals(DT.parse("03/04/2005 10:20:30"), s.getDateTime());
            assertEquals(1, events[0]);

            // Worked example: 03/04/2005 10:20:30 with day 15 clicked becomes 03/15/2005, and the
            // first DirectionButton in the spinner changer adds one hour, giving 11:20:30.
            openPopup(s);                       // day 15 in the calendar, one hour up on the spinner
            clickDay(find(MiniCal.class, c -> true), 15);
            find(find(TimeSpinnerChanger.class, c -> true), DirectionButton.class, b -> true).doClick();
            s.hidePopup();
            assertEquals(DT.parse("03/15/2005 11:20:30"), s.getDateTime());
            // Only "more than one" is asserted because the day click and the spinner step may each
            // notify; the exact count is left open.
            assertTrue(events[0] > 1);

            // Unlike Enter on bad text in the later test, setText leaves the unparsable text in
            // place, so getDateTime itself has to reject it.
            s.setText("no date");
            try {
                s.getDateTime();
                fail();
            } catch (IllegalArgumentException e) {
                // The expected message is read from the same UI resource bundle, so the assertion
                // holds in any locale that bundle covers.
                assertEquals(ResourceBundle.getBundle("com.portal.pfc.ui.UIResources")
                        .getString("tableCellEditor.dateFormatError.message"), e.getMessage());
            }
        });
    }

    /**
     * setText alone, with no Enter, is enough for getDateTime to see the new value.
     */
    @Test
    public void setTextIsWhatGetDateTimeReads() throws Exception {
        onEdt(() -> {
            DateTimeSelector s = show(new DateTimeSelector());
            s.setText("01/02/2005 10:00:00");
            assertEquals(DT.parse("01/02/2005 10:00:00"), s.getDateTime());
        });
    }

    /**
     * With this constructor the popup offers a time-of-day check box; unticking drops the time
     * from the text and zeroes it in the value, and ticking again brings back 10:20:30 rather than
     * midnight.
     */
    @Test
    public void timeOptionalKeepsTimeUntilUnticked() throws Exception {
        onEdt(() -> {
            DateTimeSelector s = show(new DateTimeSelector(true, true));
            s.setDateTime(DT.parse("03/04/2005 10:20:30"));
            openPopup(s);
            JCheckBox timeOfDay = find(JCheckBox.class, c -> true);
            assertTrue(timeOfDay.isSelected());
            assertEquals("03/04/2005 10:20:30", s.getText());
            timeOfDay.doClick();
            assertEquals("03/04/2005", s.getText());
            assertEquals(DT.parse("03/04/2005 00:00:00"), s.getDateTime());
            timeOfDay.doClick(); // ticked again: the selected date stays
            assertEquals("03/04/2005 10:20:30", s.getText());
            // After a second untick, an empty field reads back as null rather than throwing.
            timeOfDay.doClick(); // unticked with no date: no value
            s.setText("");
            assertNull(s.getDateTime());
        });
    }

    /**
     * The listener count after the first open is the baseline; a listener added on each open would
     * raise it after the second and third opens.
     */
    @Test
    public void reopeningThePopupAddsNoListener() throws Exception {
        onEdt(() -> {
            DateTimeSelector s = show(new DateTimeSelector());
            openPopup(s);
            // The popup is reached as the JPopupMenu ancestor of the calendar it contains.
            JPopupMenu p = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class,
                    find(MiniCal.class, c -> true));
            int n = p.getPopupMenuListeners().length;
            s.hidePopup();
            openPopup(s);
            openPopup(s);
            assertEquals(n, p.getPopupMenuListeners().length);
        });
    }

    /**
     * type clears the field before sending keys, so the shown pattern does not prefix the typed
     * text; a 1965 date is before the epoch and has negative milliseconds.
     */
    @Test
    public void oldDateTypedIntoEmptyField() throws Exception {
        onEdt(() -> {
            DateTimeSelector s = show(new DateTimeSelector(false));   // shows the pattern
            type(field(s), "01/02/1965 08:00:00");
            field(s).postActionEvent();
            assertEquals(DT.parse("01/02/1965 08:00:00"), s.getDateTime());
        });
    }

    /**
     * Enter on text that does not parse restores the last committed text in both the date-time and
     * the time selector, instead of keeping the bad text or clearing the field.
     */
    @Test
    public void enterOnBadTextPutsBackTheLastValidValue() throws Exception {
        onEdt(() -> {
            DateTimeSelector s = show(new DateTimeSelector());
            TimeSelector t = show(new TimeSelector());
            type(field(s), "03/04/2005 10:20:30");
            field(s).postActionEvent();
            type(field(t), "08:15:00");
            field(t).postActionEvent();
            type(field(s), "no date");
            field(s).postActionEvent();
            type(field(t), "no time");
            field(t).postActionEvent();
            assertEquals("03/04/2005 10:20:30", s.getText());
            assertEquals("08:15:00", t.getText());
        });
    }

    @Test
    public void dateSelectorPickAndType() throws Exception {
        onEdt(() -> {
            DateSelector s = show(new DateSelector());
            int[] events = {0};
            s.addChangeListener(e -> events[0]++);
            openPopup(s);
            clickDay(find(MiniCal.class, c -> true), 15);
            // The test assumes an empty selector's popup opens on the current month, so the
            // expected value is the 15th of today's month and year at midnight; milliseconds need
            // their own set because the six-field set leaves the value from getInstance.
            Calendar c = Calendar.getInstance();
            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 15, 0, 0, 0);
            c.set(Calendar.MILLISECOND, 0);
            assertEquals(c.getTime(), s.getDate());
            // Picking a day fires exactly one change event; typed date-only text then reads back
            // as midnight.
            assertEquals(1, events[0]);
            type(field(s), "07/04/2001");
            field(s).postActionEvent();
            assertEquals(DT.parse("07/04/2001 00:00:00"), s.getDate());
        });
    }

    /**
     * setTime fires one bound "time" change, typed text commits, setHour works before the popup
     * has ever existed, and the popup's spinner arrows then step the value.
     */
    @Test
    public void timeSelectorTypePickAndBoundTime() throws Exception {
        onEdt(() -> {
            TimeSelector s = show(new TimeSelector());
            List<PropertyChangeEvent> times = new ArrayList<>();
            s.addPropertyChangeListener("time", times::add);
            s.setTime(DT.parse("01/01/2000 10:20:30"));
            assertEquals(1, times.size());

            type(field(s), "08:15:00");
            field(s).postActionEvent();
            assertEquals("08:15:00", T.format(s.getTime()));
            int[] events = {0};
            s.addChangeListener(e -> events[0]++);
            s.setHour(9);                       // before the popup was ever opened
            assertEquals("09:15:00", s.getText());
            assertTrue(events[0] > 0);
            openPopup(s);                       // the minute up arrow is the third
            List<DirectionButton> arrows = new ArrayList<>();
            // The predicate adds each arrow and returns !add, which is false, so find never
            // matches and visits every showing DirectionButton in tree order; arrows.get(2) is the
            // third, stepping 09:15:00 to 09:16:00.
            find(find(TimeSpinnerChanger.class, c -> true), DirectionButton.class, b -> !arrows.add(b));
            arrows.get(2).doClick();
            assertEquals("09:16:00", T.format(s.getTime()));
        });
    }

    /**
     * paintImmediately paints synchronously, so the assertions right after it see whatever
     * painting did to the background the caller set.
     */
    @Test
    public void paintingKeepsTheCallersBackground() throws Exception {
        onEdt(() -> {
            TimeSelector t = show(new TimeSelector());
            DateTimeSelector s = show(new DateTimeSelector());
            t.setBackground(Color.YELLOW);
            s.setBackground(Color.YELLOW);
            t.paintImmediately(0, 0, t.getWidth(), t.getHeight());
            s.paintImmediately(0, 0, s.getWidth(), s.getHeight());
            assertEquals(Color.YELLOW, t.getBackground());
            assertEquals(Color.YELLOW, s.getBackground());
        });
    }

    /**
     * The editor's first tag must equal the default locale's time pattern; the cast assumes that
     * format is a SimpleDateFormat.
     */
    @Test
    public void timePatternEditorOffersTheLocaleTimePatternFirst() {
        assertEquals(((SimpleDateFormat) DateFormat.getTimeInstance()).toPattern(),
                new TimePatternEditor().getTags()[0]);
    }
}
