/*
 * Exercises the calendar and clock widgets using imported static helpers, with every window
 * disposed after each test. A MiniCal and a header changer each get a reference to the other, so
 * pressing the header's arrows, spinners, toggle buttons or cycler moves the month and year the
 * calendar shows. The clock tests set a JAnalogClock directly, let it run until it ticks, and
 * drive it from a TimeSpinnerChanger.
 */
package com.portal.pfc.ui.datetime;

import static com.portal.pfc.ui.datetime.DtSwingKit.*;
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import com.portal.pfc.ui.Cycler;
import com.portal.pfc.ui.DirectionButton;
import com.portal.pfc.util.DateUtility;

/** MiniCal with its month/year headers, JAnalogClock and TimeSpinnerChanger. */
public class CalendarClockTest {

    @After
    public void tearDown() throws Exception { disposeAll(); }

    static <T> List<T> all(java.awt.Component root, Class<T> c) {
        List<T> l = new ArrayList<>();
        // The predicate adds each match and returns false, so the list gathers the matches as find
        // visits them.
        find(root, c, x -> !l.add(x));
        return l;
    }

    /**
     * The changer and calendar are linked both ways before prepForDisplay, and the view starts at
     * January of the given year.
     */
    static MiniCal calendar(DateChanger ch) {
        MiniCal cal = new MiniCal(2027, Calendar.JANUARY);
        ch.setMiniCalRef(cal);
        cal.setChanger(ch);
        cal.prepForDisplay();
        return show(cal);
    }

    static void assertView(MiniCal cal, int year, int month) {
        assertEquals(year, DateUtility.getYear(cal.getDate()));
        assertEquals(month, DateUtility.getMonth(cal.getDate()));
    }

    @Test
    public void miniCalDemoShowsTheMonthAndPicksADay() throws Exception {
        onEdt(() -> {
            MiniCal.main(new String[0]);
            MiniCal cal = find(MiniCal.class, c -> true);
            Calendar day = Calendar.getInstance();
            // Counts labels whose text is all digits, which must equal the number of days in the
            // current month.
            long shown = all(cal, JLabel.class).stream().filter(l -> l.getText().matches("\\d+")).count();
            assertEquals(day.getActualMaximum(Calendar.DAY_OF_MONTH), shown);
            clickDay(cal, 15);
            // The selected date is expected at midnight with zero milliseconds.
            day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 15, 0, 0, 0);
            day.set(Calendar.MILLISECOND, 0);
            assertEquals(day.getTime(), cal.getSelectedDate());
        });
    }

    @Test
    public void todayStaysMarkedAfterBrowsingAShorterMonth() throws Exception {
        int last = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        // Needs a current month longer than 28 days so browsing can reach a shorter month.
        Assume.assumeTrue(last > 28);
        onEdt(() -> {
            MiniCal cal = new MiniCal();
            // Sets the private day to mark by reflection.
            java.lang.reflect.Field f = MiniCal.class.getDeclaredField("dayToMark");
            f.setAccessible(true);
            f.setInt(cal, last);                // as if today were the last day of this month
            SpinnerChanger ch = new SpinnerChanger();
            ch.setMiniCalRef(cal);
            cal.setChanger(ch);
            cal.prepForDisplay();
            show(cal);
            List<DirectionButton> arrows = all(ch, DirectionButton.class); // month-, year+, year-, month+
            int steps = 0;
            // Presses month forward (arrow 3) until the shown month is shorter than last or twelve
            // steps pass, counting the steps, then goes back the same number of times with arrow
            // 0.
            for (; steps < 12 && DateUtility.lastDayInMonth(DateUtility.getMonth(cal.getDate()),
                    DateUtility.getYear(cal.getDate())) >= last; steps++) {
                arrows.get(3).doClick();
            }
            for (; steps > 0; steps--) {
                arrows.get(0).doClick();
            }
            Calendar now = Calendar.getInstance();
            assertView(cal, now.get(Calendar.YEAR), now.get(Calendar.MONTH));
            // Back on the current month, the shown day and the bold label must both be the last
            // day again, so passing through a shorter month must not lose the mark.
            assertEquals(last, DateUtility.getDate(cal.getDate()));
            assertTrue(find(cal, JLabel.class, l -> l.getText().equals("" + last)).getFont().isBold());
        });
    }

    @Test
    public void analogClockSetStartStop() throws Exception {
        JAnalogClock[] c = {null};
        // Two "seconds" property changes after start show that the clock ticks on its own.
        CountDownLatch ticks = new CountDownLatch(2);
        onEdt(() -> {
            c[0] = show(new JAnalogClock());
            c[0].setTime(new SimpleDateFormat("HH:mm:ss").parse("10:20:30"));
            assertEquals(10, c[0].getHour());
            assertEquals(20, c[0].getMinutes());
            assertEquals(30, c[0].getSeconds());
            c[0].paintImmediately(c[0].getBounds());   // the set time is drawn
            c[0].addPropertyChangeListener("seconds", e -> ticks.countDown());
            c[0].start();
        });
        // Read on the test thread after start has returned on the event thread.
        assertTrue(c[0].isRunning());
        assertTrue(ticks.await(4, TimeUnit.SECONDS));   // the running dial follows the seconds
        onEdt(c[0]::stop);
        assertFalse(c[0].isRunning());
    }

    @Test
    public void monthAndYearHeaders() throws Exception {
        onEdt(() -> {
            SpinnerChanger sc = new SpinnerChanger();
            MiniCal a = calendar(sc);
            List<DirectionButton> arrows = all(sc, DirectionButton.class); // month-, year+, year-, month+
            // One month back from January gives December of the previous year, and one year
            // forward returns to the starting year.
            arrows.get(0).doClick();
            arrows.get(1).doClick();
            assertView(a, 2027, Calendar.DECEMBER);
            assertEquals(new SimpleDateFormat("MMMM yyyy").format(a.getDate()),
                    find(sc, JLabel.class, l -> true).getText());

            SpinnerChangerAlt alt = new SpinnerChangerAlt();
            MiniCal b = calendar(alt);
            List<JSpinner> spinners = all(alt, JSpinner.class);
            // The month spinner's next value moves to February, then the year spinner sets the
            // year directly.
            spinners.get(0).setValue(spinners.get(0).getNextValue());
            spinners.get(1).setValue(2030);
            assertView(b, 2030, Calendar.FEBRUARY);

            ButtonChanger bc = new ButtonChanger();
            MiniCal c = calendar(bc);
            // Toggle buttons are indexed by month, so index Calendar.APRIL picks April.
            all(bc, JToggleButton.class).get(Calendar.APRIL).doClick();
            Cycler year = find(bc, Cycler.class, x -> true);
            // A press then release on the year cycler steps the year once, one year forward from
            // the start.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                year.dispatchEvent(new MouseEvent(year, id, System.currentTimeMillis(), 0, 7, 9, 1, false));
            }
            assertView(c, 2028, Calendar.APRIL);
        });
    }

    @Test
    public void timeSpinnerChangerSetsTheClock() throws Exception {
        onEdt(() -> {
            JAnalogClock clock = new JAnalogClock(23, 59, 0);
            TimeSpinnerChanger t = show(new TimeSpinnerChanger());
            t.setAnalogClockRef(clock);
            List<DirectionButton> arrows = all(t, DirectionButton.class); // h+ h- m+ m- s+ s-
            // From 23:59:00, hour up wraps to 0 and minute up wraps 59 to 0 with no carry into the
            // hour, as the asserts show.
            arrows.get(0).doClick();
            arrows.get(2).doClick();
            assertEquals(0, clock.getHour());
            assertEquals(0, clock.getMinutes());
            JTextField hours = all(t, JTextField.class).get(0);
            hours.setText("7");
            // postActionEvent fires the field's action as if Enter were pressed, so the typed hour
            // 7 reaches the clock.
            hours.postActionEvent();
            t.setSecondsVal("45");
            assertEquals(7, clock.getHour());
            assertEquals(45, clock.getSeconds());
        });
    }
}
