package com.portal.pfc.ui.table;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.NumberFormatter;

/** Renders numeric cell values right aligned with a fixed number of fraction
 *  digits and negative values in parentheses. Register instances with calls such as
 *  <br>
 *  table.setDefaultRenderer(javax.swing.JLabel.class,new DecimalRenderer());
 *  <br>
 */
public class DecimalRenderer extends JLabel
  implements TableCellRenderer {

  protected DecimalFormat format;
  protected int mNumFractionalDigits = -1;
  private JFormattedTextField textField;

  public final static String BIG_ZERO_STRING = "0";
  public final static BigDecimal BIG_DECIMAL_DEFAULT = new BigDecimal(BIG_ZERO_STRING);
  public final static int DEFAULT_ROUNDING_PRECISION = 2;

  public DecimalRenderer() {
    init();
  }

  public void setNumFractionalDigits(int numDigits)
  {
    mNumFractionalDigits = numDigits;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
               boolean isSelected, boolean hasFocus, int row, int column) {

    // -1 means no digit count was set, and the two-digit format from init stays in use. Otherwise
    // a new format is built on every render call.
    if (mNumFractionalDigits != -1)
    {
      setupFormat(mNumFractionalDigits);

      //Set up formatting.
      NumberFormatter formatter =
          (NumberFormatter)textField.getFormatter();
      formatter.setFormat(format); //set up new format
    }

    if (value == null) {
      // A null value shows as zero, for example "0.00" with the default two digits.
      textField.setValue(BIG_DECIMAL_DEFAULT); //show zero for a null value
    } else {
      textField.setValue(value);
    }

    // The label shows the text the formatted field produced, not value.toString().
    setText(textField.getText());

    if (isSelected) {
      setBackground(table.getSelectionBackground());
      setForeground(table.getSelectionForeground());
    } else {
      setBackground(table.getBackground());
      setForeground(table.getForeground());
    }
    return this;
  }

  //Called each time a new format is to be set. If its the same as prior format, then dont need this called
  protected void setupFormat(int numDigits) {
    // The cast relies on NumberFormat.getInstance returning a DecimalFormat for the default
    // locale. With two digits, -1234.5 renders as "(1,234.50)" where grouping uses commas.
    format = (DecimalFormat)NumberFormat.getInstance();
    format.setMaximumFractionDigits(numDigits);
    format.setMinimumFractionDigits(numDigits);
    format.setNegativePrefix("(");
    format.setNegativeSuffix(")");
  }

  private void init() {
    setHorizontalAlignment(RIGHT);

    setupFormat(DEFAULT_ROUNDING_PRECISION);
    textField = new JFormattedTextField(format);

    setOpaque(true);
  }
}
