/*
 * Checks JTreeTable, a table whose first column renders a tree whose visible rows are the table's
 * rows. build creates a root with children "b" and "a", each with children of its own, and shows
 * it in a frame so row bounds and header rectangles are real. Mouse presses are dispatched
 * straight to the table, and the expand handles are reached through the tree's row bounds. Sorting
 * from a header click lands on events queued later, so flush runs between the steps that click a
 * header and those that check the order.
 */
package com.portal.pfc.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

public class JTreeTableTest {
    private JFrame frame;
    private JTreeTable tt;

    private static DefaultTreeTableNode node(String name, String value) {
        return new DefaultTreeTableNode(new Object[] {name, value});
    }

    private void build() throws Exception {
        // Children are added out of name order ("b" before "a", "b2" before "b1"), so sorting has
        // a visible effect.
        DefaultTreeTableNode root = node("root", ""), b = node("b", "2"), a = node("a", "1");
        b.add(node("b2", "x"));
        b.add(node("b1", "y"));
        a.add(node("a1", "z"));
        root.add(b);
        root.add(a);
        SwingUtilities.invokeAndWait(() -> {
            tt = new JTreeTable(root, false, new ArrayList(Arrays.asList("Name", "Value")));
            frame = new JFrame();
            frame.add(new JScrollPane(tt));
            frame.setSize(300, 250);
            frame.setVisible(true);
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> { if (frame != null) frame.dispose(); });
    }

    private static void press(Component c, int x, int y) {
        // A press and then a release at the same point make one left click; the press carries the
        // button-down mask.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** clicks the expand handle of the node shown on the given row */
    private void clickHandle(int row) {
        Rectangle r = tt.getTree().getRowBounds(row);
        // The handle sits one right-child indent left of the row's start, at the row's vertical
        // middle.
        press(tt, r.x - ((BasicTreeUI) tt.getTree().getUI()).getRightChildIndent(), r.y + r.height / 2);
    }

    private void clickHeader(int col) {
        Rectangle r = tt.getTableHeader().getHeaderRect(col);
        // Only a MOUSE_CLICKED event is sent, 5 pixels inside the header cell.
        tt.getTableHeader().dispatchEvent(new MouseEvent(tt.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
    }

    private List<Object> column0() {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < tt.getRowCount(); i++) l.add(tt.getValueAt(i, 0));
        return l;
    }

    private Object selectedNode() {
        TreePath p = tt.getTree().getSelectionPath();
        // The selected node's name via toString, or null when nothing is selected.
        return p == null ? null : p.getLastPathComponent().toString();
    }

    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> {}); // let the adapter's delayed events run
    }

    @Test
    public void showsExpandsCollapsesSortsAndKeepsSelection() throws Exception {
        build();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(TreeTableModel.class, tt.getColumnClass(0));
            assertEquals("Value", tt.getColumnName(1));
            // The root is row 0 and shows its two children; their own children are hidden at
            // first.
            assertEquals(Arrays.asList("root", "b", "a"), column0());
            clickHandle(1);   // expand "b"
            assertEquals(Arrays.asList("root", "b", "b2", "b1", "a"), column0());
            // Row 3 is "b1", whose value is "y".
            assertEquals("y", tt.getValueAt(3, 1));
            clickHandle(1);   // collapse "b"
            assertEquals(Arrays.asList("root", "b", "a"), column0());
            clickHandle(1);
            Rectangle cell = tt.getCellRect(4, 1, true);
            // After "b" is expanded again, row 4 is "a"; pressing its value column selects that
            // node in the tree as well.
            press(tt, cell.x + 5, cell.y + 5);
            assertEquals("a", selectedNode());
            tt.getTree().collapseRow(1);   // "a" moves from row 4 to row 2 and stays selected
            assertEquals(2, tt.getSelectedRow());
            assertEquals("a", selectedNode());
            tt.getTree().expandRow(1);
            // The check comes after flush, outside this block, because the sort is applied by a
            // later event.
            clickHeader(0);   // first click: ascending
        });
        flush();
        SwingUtilities.invokeAndWait(() -> {
            // Ascending puts "a" before "b" and "b1" before "b2" on every level, with the root
            // kept first; the selected node "a" moves to row 1.
            assertEquals(Arrays.asList("root", "a", "b", "b1", "b2"), column0());
            assertEquals("a", selectedNode());
            assertEquals(1, tt.getSelectedRow());
            clickHeader(0);   // second click: descending
        });
        flush();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Arrays.asList("root", "b", "b2", "b1", "a"), column0());
            // Descending restores b, b2, b1, a, and the selection follows "a" back to row 4.
            assertEquals(4, tt.getSelectedRow());
        });
    }

    @Test
    public void cellEditTellsTreeTableDataListeners() throws Exception {
        build();
        List<TreeTableDataEvent> events = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            tt.addTreeTableDataListener(events::add);
            // Row 1 is "b", so its value "2" is the one edited.
            assertTrue(tt.editCellAt(1, 1));
            ((JTextField) tt.getEditorComponent()).setText("new");
            tt.getCellEditor().stopCellEditing();
            assertEquals("new", tt.getValueAt(1, 1));
            // Committing the edit fires exactly one event, holding both the old and the new value.
            assertEquals(1, events.size());
            assertEquals("2", events.get(0).getPreviousValue());
            assertEquals("new", events.get(0).getModifiedValue());
        });
    }

    @Test
    public void alphaNumericComparatorOrdersLongDigitRuns() {
        AlphaNumericTreeTableNodeComparator c = new AlphaNumericTreeTableNodeComparator();
        c.setColumn(1);
        c.setAscending(true);
        List<DefaultTreeTableNode> rows = new ArrayList<>(Arrays.asList(node("x", "SN 40800000000002"),
                node("y", "SN 9"), node("z", "SN 40800000000001")));
        // Digit runs compare by numeric value: 9 sorts before both long serials, which differ only
        // in their final digit.
        rows.sort(c);
        assertEquals(Arrays.asList("y", "z", "x"), Arrays.asList(rows.get(0).toString(), rows.get(1).toString(), rows.get(2).toString()));
    }
}
