package com.portal.pfc.ui.table;

import com.portal.pfc.ui.PFCImage;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Multi-line ColumnRenderer used to display a column heading
 * with arrows about vertical axis indicating ascending / descending
 * sort order. The renderer is "sort table aware", whose behavior is
 * set up by the SortTableController.
 */
public class SortColumnRenderer extends JPanel implements TableCellRenderer
{
    /**
     * Shared by all renderers and measured once, from whichever header font was in place on the
     * first construction.
     */
    private static FontMetrics sFm = null;
    private boolean mSortingColumn = false;
    private ColumnIdentifier mColumnId = null;
    /**
     * Static, so every renderer instance shares it; it holds the lines of the value last passed to
     * createMultiLineValues.
     */
    private static ArrayList mLineArray = new ArrayList();
    private static final String NEW_LINE = "\n";

    private static Icon sAscendingSortIcon = null;
    private static int sAscendingIconWidth = 0;
    private static Icon sDescendingSortIcon = null;
    private static int sDescendingIconWidth = 0;
    private static Icon sInvisibleSortIcon = null;
    private static int sInvisibleIconWidth = 0;
    private static Border sBorder = null;
    private static Font sHeaderFont = null;

    /**
     * Construct a new SortColumnRenderer
     */
    public SortColumnRenderer()
    {
	try
	{
	    // Icons, border and font are static and loaded only by the first constructor that finds
	    // them null; later instances reuse them.
	    if (sAscendingSortIcon == null)
	    {
		sAscendingSortIcon = new ImageIcon(PFCImage.getImage(getClass(),
			"/com/portal/pfc/ui/images/Ascending_Active.gif"));
		sAscendingIconWidth = sAscendingSortIcon.getIconWidth();
	    }
	    if (sDescendingSortIcon == null)
	    {
		sDescendingSortIcon = new ImageIcon(PFCImage.getImage(getClass(),
			"/com/portal/pfc/ui/images/Descending_Active.gif"));
		sDescendingIconWidth = sDescendingSortIcon.getIconWidth();
	    }
	    if (sInvisibleSortIcon == null)
	    {
		sInvisibleSortIcon = new ImageIcon(PFCImage.getImage(getClass(),
			"/com/portal/pfc/ui/images/InvisibleSortIcon.gif"));
		sInvisibleIconWidth = sInvisibleSortIcon.getIconWidth();
	    }
	    if (sBorder == null)
	    {
		sBorder = UIManager.getBorder("TableHeader.cellBorder");
	    }
	    if (sHeaderFont == null)
	    {
		sHeaderFont = UIManager.getFont("TableHeader.font");
	    }
	}
	catch (Exception e)
	{
	    // On any failure the border and font fall back as below; icons loaded before the failure
	    // stay set.
	    System.err.println("Error loading Portal Look and Feel "+
			"SortColumnRenderer defaults from UIDefaults, will "+
			"use System defaults");
	    
	    sBorder = BorderFactory.createRaisedBevelBorder();
	    sHeaderFont = UIManager.getFont("TextField.font");
	}

	// Measured after the fallback so the metrics match whichever font ended up in sHeaderFont.
	if (sFm == null)
	    sFm = getFontMetrics(sHeaderFont);

	// One label per heading line, stacked top to bottom.
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	setBorder(sBorder);
    }
    
    /**
     * Construct a SortColumnRenderer
     * 
     * @param columnId the ColumnIdentifier class uniquely representing the column
     * @see	com.portal.pfc.ui.table.ColumnIdentifier
     */
    public SortColumnRenderer(ColumnIdentifier columnId)
    {
	this();
	mColumnId = columnId;
    }
    
    /**
     * Sets the tool tip text of this header.
     * @param text		the new text
     */   
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);
    }    

    /**
     * Sets the boolean state this column is used to sort.
     * @param state		the new state
     */   
    public void setSortingColumn(boolean state)
    {
	mSortingColumn = state;
    }
    
    /**
     * This method configures the multi-line column header cell
     * renderer, and relies on the ColumnIdentifier instance
     * to determine the sort direction of this column.
     *
     * @param table		the JTable that the renderer is part of
     * @param value		the object value to display
     * @param isSelected	true if the cell is selected, false otherwise
     * @param isFocused		true if the cell has focus, false otherwise
     * @param row		the row of the cell to render
     * @param column		the column of the cell to render
     * @return		Component this customized JComponent 
     */
    public Component getTableCellRendererComponent(JTable table,
				    Object value,
				    boolean isSelected,
				    boolean isFocused,
				    int row,
				    int column)
    {
	// This panel is returned for every call, so the previous labels must go; otherwise each
	// repaint would append another set.
	removeAll();
	invalidate();

	// A null heading renders as an empty bordered panel.
	if (value == null)
	    return this;

	JTableHeader header = table.getTableHeader();

	createMultiLineValues(value);
	int size = mLineArray.size();
	// Glue above the labels pushes them to the bottom when the header is taller than the text.
	add(Box.createVerticalGlue());
	
	boolean lastRow = false;
	for (int i = 0; i < size; i++)
	{
	    lastRow = false;
	    Object thisRow = mLineArray.get(i);
	    JLabel label = new JLabel();

	    // Only the last line gets the direction arrow and the 3-pixel bottom padding.
	    if (i == size - 1)
		lastRow = true;

	    setLabelAttributes(label, header, lastRow);
	    setValue(table, label, thisRow, column, lastRow);
	    add(label);
	}

	return this;
    }

    /**
     * Sets the label attributes as defined by the header look and feel
     * @param label		the Label
     * @param header		the TableHeader to get foreground and background
     *                               from
     * @param lastRow		true if this is for the last row
     *                               false otherwise
     */
    private void setLabelAttributes(JLabel label, JTableHeader header, boolean lastRow)
    {
	label.setOpaque(false);
	label.setVerticalTextPosition(JLabel.BOTTOM);
	// Text is placed left of the icon, so the arrow sits to the right of the heading.
	label.setHorizontalTextPosition(JLabel.LEFT);
	label.setAlignmentX(JLabel.CENTER_ALIGNMENT);
	label.setFont(sHeaderFont);

	if (lastRow)
	    label.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));

	if (header != null)
	{
	    label.setForeground(header.getForeground());
	    label.setBackground(header.getBackground());
	}

    }

    /**
     * Sets the label value and icon if needed
     * @param table		the JTable that the renderer is part of
     * @param label		the Label
     * @param value		the Object value to display
     * @param column		the column of the cell to render
     * @param lastRow		true if this is for the last row
     */
    private void setValue(JTable table,
		     JLabel label,
		     Object value,
		     int column,
		     boolean lastRow)
    {
	label.setText(value.toString());
	setSortIcon(table, label, value, column, lastRow);
    }

    /**
     * Splits the value into lines separated by new lines
     * and stores the trimmed lines in an array list.
     * @param value	the Object value to split
     */
    private void createMultiLineValues(Object value)
    {
	int lineNum = 0;
	mLineArray.clear();
	
	// Splits on newline only; StringTokenizer drops empty lines, and each line is trimmed.
	// Example: "Total\n\n  Amount" gives "Total" and "Amount".
	StringTokenizer st = new StringTokenizer(value.toString(), NEW_LINE);
	while (st.hasMoreElements())
	{
	    String token = st.nextToken().trim();
	    mLineArray.add(lineNum++, token);
	}
    }

    /**
     * Sets the sort icon on the label: the direction arrow on the last row,
     * an invisible placeholder icon on the other rows.
     * @param table	the JTable that the renderer is part of
     * @param label	the Label
     * @param value	the Object value to display
     * @param column	the column of the cell to render
     * @param lastRow	true if we're on the last row, false otherwise
     */
    private void setSortIcon(JTable table,
			  JLabel label,
			  Object value,
			  int column,
			  boolean lastRow)
    {
	int iconWidth = 0, gap = 0;

	// If any icon failed to load, labels get no icon and keep the default gap.
	if (sInvisibleSortIcon == null ||
	    sAscendingSortIcon == null ||
	    sDescendingSortIcon == null)
	{
	    return;
	}

	if (mSortingColumn)
	{
	    // Lines above the last get the invisible icon, so with the gap below their text is pushed
	    // left the same way as the arrow line.
	    if (!lastRow && mLineArray.size() > 0)
	    {
		label.setIcon(sInvisibleSortIcon);
		iconWidth = sInvisibleIconWidth;
	    }
	    else if (mColumnId.isAscending())
	    {
		label.setIcon(sAscendingSortIcon);
		iconWidth = sAscendingIconWidth;
	    }
	    else
	    {
		label.setIcon(sDescendingSortIcon);
		iconWidth = sDescendingIconWidth;
	    }
	    gap = getIconGap(table, value, iconWidth, column);
	}
	else // is not the column being used for sorting
	{
	    label.setIcon(null);
	    gap = 0;
	}

	// A column narrower than text plus icon gives a negative gap, which is clamped to zero.
	if (gap < 0)
	    label.setIconTextGap(0);
	else
	    label.setIconTextGap(gap);

    }

    /**
     * Computes the gap between text and icon, used to place
     * the icon at the right side of the column.
     * @param table		the JTable that the renderer is part of
     * @param value		the Object value to display
     * @param iconWidth		the width in pixels of the arrow icon
     * @param column		the column index
     * @return		int the offset
     */
    private int getIconGap(JTable table,
			   Object value,
			   int iconWidth,
			   int column)
    {
	int strWidth = sFm.stringWidth(value.toString());
	int width =
	table.getColumnModel().getColumn(column).getWidth();

	// Gap that puts the icon at the right edge, with 5 pixels spare. Example: column 100, text 40,
	// icon 10 gives 100 - 55 = 45.
	return width - (strWidth + iconWidth + 5);
    }
}
