package com.portal.pfc.ui.table;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/** A custom JTable column header render that uses JLabels. The JLabel
 *  is used to display one line of text at a time in the table header.
 *  The table header will support multiple lines by breaking up the
 *  header cell String with "\n" into an array and adding it directly
 *  to the JPanel for layout control.
 */
public class MultiLineColumnHeaderRenderer extends JPanel
    implements TableCellRenderer {
  /**
   * The border is read once when the class loads and is shared by every renderer.
   */
  private static Border mBorder = UIManager.getBorder("TableHeader.cellBorder");

  // This static ArrayList is our list of one line of String text at a time
  private static ArrayList mLineArray = new ArrayList();

  private static final String NEW_LINE = "\n";
  private boolean mFontBold = false;

  public MultiLineColumnHeaderRenderer() {
    setBorder(mBorder);
    setLayout(
              new BoxLayout(this,   //parent container which needs this layout
                            BoxLayout.Y_AXIS)  //the y control axis
                            );

  }

  //Implement the interface
  public final Component
              getTableCellRendererComponent(
              JTable table,
              Object value,
              boolean isSelected,
              boolean isFocused,
              int row, int column) {

    // the JPanel object data needs to be removed before a new set of data
    // is added, or it will just keep growing with the same data on loop!
    removeAll();
    // Without removeAll, each render call would append more labels to the same panel.
    invalidate(); // this will 'clear' the old data JPanel object.

    // A null header value renders as an empty panel.
    if (value == null) return this;

    JTableHeader header = table.getTableHeader();

    // mLineArray is static and shared by every instance. It is refilled here and read right after,
    // so it only holds the lines of the latest header.
    createMultiLineValues(value);

    int size = mLineArray.size();

    if (size == 1) // only 1 line, so center text vertical in middle of table header
      add(Box.createVerticalGlue());

    // Now add the multi strings into the component JPanel
    for (int i = 0; i < size; i++) {
      // Each line gets its own label, so the panel's preferred height grows with the line count.
      Object thisRow = mLineArray.get(i);

      // allocate new JLabel object for each new row String
      // this will insure we get the table header height (multi line) right!
      JLabel label = new JLabel();

      setLabelAttributes(label, header);

      // set each row with the current table header foreground and background
      label.setForeground(    // signature call:
          header.getForeground() //Color fg
          );

      label.setBackground(    // signature call:
          header.getBackground() //Color bg
          );

      setValue(label, thisRow);  // call with a JLabel, then the row data
      add(label);
    }

    if (size == 1) // glue below the single line too, so it sits in the middle
      add(Box.createVerticalGlue());

    return this;  // return this container JPanel object.
  }

  /**
   * Center X alignment centers each line horizontally within the vertical BoxLayout.
   */
  private final void setLabelAttributes(JLabel label, JTableHeader header) {
    label.setOpaque(false);
    label.setVerticalTextPosition(JLabel.CENTER);
    label.setHorizontalTextPosition(JLabel.LEFT);
    label.setAlignmentX(Component.CENTER_ALIGNMENT);

    // The bold font is derived from the label's default font, not the header's font.
    if (mFontBold) {
      label.setFont(label.getFont().deriveFont(
          Font.BOLD));
    }
    if(header != null) {
      // set each row with the current table header foreground and background
      label.setForeground(    // signature call:
          header.getForeground() //Color fg
          );

      label.setBackground(    // signature call:
          header.getBackground() //Color bg
          );
    }
  }

  // set the label text from the value's string form
  private final void setValue(JLabel label, Object value) {
    if (value != null)
      label.setText(value.toString());
  }


  private final void createMultiLineValues(Object value) {
    int lineNum = 0; // this is the 1st array element

    // clear out the static line ArrayList
    mLineArray.clear();

    // StringTokenizer skips empty tokens, so "A\n\nB" gives two lines and an empty string gives no
    // labels. Each line is trimmed.
    StringTokenizer st = new StringTokenizer(value.toString(), NEW_LINE);

    String token;

    // loop through the String breaking it out 'line by line' into individual items in
    // an ArrayList
    while (st.hasMoreElements()) {

      token = st.nextToken().trim();

      // append the new string line value after the old one.
      mLineArray.add(lineNum++, token);
    }

  }

  public void setFontBold(boolean boldFont) {
    mFontBold = boldFont;
  }

  public boolean isFondBold() {
    return mFontBold;
  }

}
