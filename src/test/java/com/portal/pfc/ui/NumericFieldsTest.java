/*
 * Drives the numeric text fields through replaceSelection and setText, the same calls typing and
 * pasting use, and reads back both the shown text and the parsed value. Every test body runs on
 * the event thread through onEdt. The expected texts depend on the default locale's grouping and
 * decimal marks. Spinner tests locate their inner Cycler or DirectionButton with find and click it
 * to step the value.
 */
package com.portal.pfc.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The numeric text fields, SpinnerField and FixedLengthTextField (default locale: English). */
public class NumericFieldsTest {

    static void onEdt(Runnable r) throws Exception {
        // A failure thrown inside r reaches the caller wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Depth-first search for a component of the given type, counting matches from 0; returns null
     * when none is found.
     */
    static <T> T find(Container c, Class<T> type, int nth) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && nth-- == 0)
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type, nth);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    // Job + M8: the digit-count property changes reach a listener.
    @Test
    public void decimalFieldFormatsTogglesSignAndFiresDigitChanges() throws Exception {
        onEdt(() -> {
            DecimalTextField f = new DecimalTextField();
            f.setValue(new BigDecimal("1234.5"));
            // By default the field shows two fraction digits with grouping, so 1234.5 is shown as
            // "1,234.50" and the value takes scale 2.
            assertEquals("1,234.50", f.getText());
            assertEquals(new BigDecimal("1234.50"), f.getValue());
            f.replaceSelection("-"); // what typing '-' does
            assertEquals("-1,234.50", f.getText());
            // The parsed value follows the text, sign included.
            assertEquals(new BigDecimal("-1234.50"), f.getValue());

            List<String> seen = new ArrayList<>();
            f.addPropertyChangeListener(e -> seen.add(e.getPropertyName() + ":" + e.getOldValue() + ">" + e.getNewValue()));
            // Each setter fires a property change named after its property, with the old and new
            // counts; the defaults were 2 fraction and 14 integer digits.
            f.setNumFractionalDigits(3);
            f.setNumIntegerDigits(5);
            assertTrue(seen.toString(), seen.contains("NumFractionalDigits:2>3"));
            assertTrue(seen.toString(), seen.contains("NumIntegerDigits:14>5"));
            // Raising the fraction digits to 3 rescales the value to scale 3 without changing the
            // amount.
            assertEquals(new BigDecimal("-1234.500"), f.getValue());
        });
    }

    // Issue 21: a decimal pasted into a field without fraction digits keeps the field's digits.
    @Test
    public void decimalFieldWithoutFractionTakesPastedDecimal() throws Exception {
        onEdt(() -> {
            DecimalTextField f = new DecimalTextField();
            f.setValue(new BigDecimal("1234"));
            f.setNumFractionalDigits(0);
            assertEquals("1,234", f.getText());
            // The caret at the end makes the paste go after the last digit.
            f.setCaretPosition(f.getText().length());
            f.replaceSelection("5.6");
            // The fraction .6 rounds the shown integer up to 12346.
            assertEquals("12,346", f.getText()); // 12345.6 shown without fraction digits
        });
    }

    // Job + M1: with its own symbol the fallback parse keeps the sign.
    @Test
    public void currencyFieldKeepsSignWithOwnSymbol() throws Exception {
        onEdt(() -> {
            CurrencyTextField f = new CurrencyTextField();
            f.setValue(new BigDecimal("-12.30"));
            assertEquals(new BigDecimal("-12.30"), f.getValue());
            // Changing only the symbol reformats the current value, and both the text and the
            // parsed value must keep the minus.
            f.setCurrencySymbol("EUR");
            // In this format the sign comes before the symbol.
            assertEquals("-EUR12.30", f.getText());
            assertEquals(new BigDecimal("-12.30"), f.getValue());
        });
    }

    // Issue 15: setValue shows the symbol set by setCurrencySymbol.
    @Test
    public void currencyFieldSetValueUsesItsSymbol() throws Exception {
        onEdt(() -> {
            CurrencyTextField f = new CurrencyTextField();
            f.setCurrencySymbol("EUR");
            // A double is formatted with two fraction digits and the field's own symbol.
            f.setValue(99.99);
            assertEquals("EUR99.99", f.getText());
        });
    }

    // Issue 15: setCurrencySymbol still works after setCurrencyFormat.
    @Test
    public void currencyFieldTakesSymbolAfterFormat() throws Exception {
        onEdt(() -> {
            CurrencyTextField f = new CurrencyTextField();
            // The UK format brings its own symbol; the later setCurrencySymbol replaces it while
            // the grouping and the two decimals stay.
            f.setCurrencyFormat(NumberFormat.getCurrencyInstance(Locale.UK));
            f.setValue(new BigDecimal("1234.5"));
            f.setCurrencySymbol("EUR");
            assertEquals("EUR1,234.50", f.getText());
        });
    }

    // M13: an Austrian currency format groups with '.', which the field must then accept.
    @Test
    public void currencyFieldAcceptsItsGroupSeparator() throws Exception {
        onEdt(() -> {
            CurrencyTextField f = new CurrencyTextField();
            f.setCurrencyFormat(NumberFormat.getCurrencyInstance(Locale.forLanguageTag("de-AT")));
            // The field is told that '.' groups digits, so the pasted "5.678" reads as 5678.
            f.setGroupSeparator('.');
            f.setValue(new BigDecimal("1234.5"));
            String t = f.getText();
            // Selects from the first digit up to the first ',', the integer part here, so the
            // fraction ",50" survives the paste.
            f.select(t.indexOf('1'), t.indexOf(','));
            f.replaceSelection("5.678");
            assertEquals(new BigDecimal("5678.50"), f.getValue());
        });
    }

    @Test
    public void integerFieldKeepsBoundsAndDigitLimit() throws Exception {
        onEdt(() -> {
            IntegerTextField f = new IntegerTextField();
            f.setMinimumValue(10);
            f.setMaximumValue(500);
            // An empty field typed with 9 falls below the minimum of 10 and is raised to it.
            f.replaceSelection("9");
            assertEquals("10", f.getText()); // below the minimum
            f.setText("99");
            f.setCaretPosition(2);
            // With the caret after "99", typing 9 gives 999.
            f.replaceSelection("9");
            assertEquals(500, f.getValue()); // above the maximum
            // A non-digit is refused and the text stays the same.
            f.replaceSelection("x");
            assertEquals("500", f.getText());
            f.setCaretPosition(0);
            // This time the text stays at 500 instead of being clamped to a bound.
            f.replaceSelection("9999999");
            assertEquals("500", f.getText()); // 9999999500 is past the int range
            f.setMaximumValue(100000);
            // Only three digits are allowed now, so appending to "500" is refused even though 5001
            // fits the new maximum.
            f.setNumDigitsAllowed(3);
            f.setCaretPosition(3);
            f.replaceSelection("1");
            assertEquals("500", f.getText()); // a fourth digit is refused
            // A cycler decrement steps the value down by one.
            f.valueChange(new CyclerEvent(f, CyclerEvent.DECREMENT));
            assertEquals(499, f.getValue());
        });
    }

    // Issue 15: the input is checked where it is typed, not at the end.
    @Test
    public void integerFieldChecksInputAtTheCaret() throws Exception {
        onEdt(() -> {
            IntegerTextField f = new IntegerTextField();
            f.setMaximumValue(60);
            f.setText("5");
            f.setCaretPosition(0);
            // The 7 goes in before the 5, so the candidate is 75; appending it would give 57,
            // which fits under 60.
            f.replaceSelection("7");
            assertEquals("60", f.getText()); // 75 is above the maximum
            IntegerTextField n = new IntegerTextField();
            n.setAllowNegativeNumbers(true);
            n.setText("42");
            n.setCaretPosition(0);
            // With negatives allowed, a '-' at the front makes the number negative.
            n.replaceSelection("-");
            assertEquals(-42, n.getValue());
        });
    }

    @Test
    public void bigIntegerFieldKeepsBounds() throws Exception {
        onEdt(() -> {
            BigIntegerTextField f = new BigIntegerTextField();
            f.setNumDigitsAllowed(25);
            f.setMinimumValue(5);
            f.setMaximumValue("100000000000000000000");
            assertEquals("5", f.getText()); // the empty field took the minimum
            // Twenty nines fit in the 25 allowed digits and lie below the maximum, which is past
            // the long range.
            f.selectAll();
            f.replaceSelection("99999999999999999999");
            assertEquals(new BigInteger("99999999999999999999"), f.getValue());
            // One increment from 10^20 - 1 reaches the maximum exactly.
            f.valueChange(new CyclerEvent(f, CyclerEvent.INCREMENT));
            assertEquals(new BigInteger("100000000000000000000"), f.getValue());
            f.setCaretPosition(f.getText().length());
            // Appending a 0 asks for 10^21.
            f.replaceSelection("0");
            assertEquals(new BigInteger("100000000000000000000"), f.getValue()); // capped
        });
    }

    @Test
    public void spinnerWithCyclerAndWithButtons() throws Exception {
        onEdt(() -> {
            SpinnerField s = new SpinnerField();
            s.setMaximumValue(10);
            s.setValue(Integer.valueOf(5));
            int[] changes = {0};
            s.addChangeListener(e -> changes[0]++);
            Cycler c = find(s, Cycler.class, 0);
            // Trace: 5 steps up to 6, then 7, both under the maximum of 10, then down to 6.
            for (int y : new int[] {6, 6, 20}) { // up, up, down
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 6, y, 1, false, MouseEvent.BUTTON1));
                c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 6, y, 1, false, MouseEvent.BUTTON1));
            }
            assertEquals(6, s.getValue());
            assertTrue(changes[0] > 0);

            // With true the spinner carries DirectionButtons; as the values below show, index 0
            // steps up and index 1 down.
            SpinnerField b = new SpinnerField(new DecimalTextField(), true);
            b.setValue(new BigDecimal("1.5"));
            find(b, DirectionButton.class, 0).doClick();
            // One step up from 1.5 gives 2.50 in the field's two-digit scale; the two steps down
            // that follow give 0.50.
            assertEquals(new BigDecimal("2.50"), b.getValue());
            find(b, DirectionButton.class, 1).doClick();
            find(b, DirectionButton.class, 1).doClick();
            assertEquals(new BigDecimal("0.50"), b.getValue());
        });
    }

    // Issue 15: a button click does not notify while the field is empty.
    @Test
    public void spinnerButtonsNotifyWithTheNewValue() throws Exception {
        onEdt(() -> {
            SpinnerField d = new SpinnerField(new DecimalTextField(), true);
            d.setValue(new BigDecimal("1.5"));
            SpinnerField i = new SpinnerField(new IntegerTextField(), true);
            i.setValue(Integer.valueOf(5));
            List<Object> seen = new ArrayList<>();
            d.addChangeListener(e -> seen.add(d.getValue()));
            i.addChangeListener(e -> seen.add(i.getValue()));
            find(d, DirectionButton.class, 0).doClick();
            find(i, DirectionButton.class, 0).doClick();
            // Each listener must have been called; removeAll then drops every expected value, and
            // any other value seen is left behind and fails the test.
            assertFalse(seen.isEmpty());
            // BigDecimal equality includes the scale, so 2.50 must arrive with scale 2; 6 is boxed
            // to an Integer.
            seen.removeAll(List.of(new BigDecimal("2.50"), 6));
            assertEquals(List.of(), seen);
        });
    }

    @Test
    public void fixedLengthFieldRefusesTextPastItsLength() throws Exception {
        onEdt(() -> {
            FixedLengthTextField f = new FixedLengthTextField(5);
            f.replaceSelection("abc");
            // "abcdef" would be six characters, so the whole insertion is refused rather than cut
            // to fit.
            f.replaceSelection("def");
            assertEquals("abc", f.getText());
            f.replaceSelection("de");
            // Now the text is exactly five characters, so the insertion fits.
            f.replaceSelection("f");
            assertEquals("abcde", f.getText());
        });
    }
}
