/*
 * Exercises PFCTable over a ListTableModel: header clicks sort through the SortTableController the
 * table holds as its model, PTableCellEditor edits each cell type and writes the parsed value
 * back, and ListTableModel changes reach the table with the right event ranges. All work runs
 * inside invokeAndWait so components are touched only on the event thread. The fruit rows differ
 * in name order and quantity order, so each sort direction gives a distinct column string.
 */
package com.portal.pfc.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import com.portal.pfc.ui.datetime.DateSelector;
import com.portal.pfc.ui.plaf.PortalTableHeaderUI;
import com.portal.pfc.ui.table.ColumnIdentifier;
import com.portal.pfc.ui.table.ListTableModel;
import com.portal.pfc.ui.table.PFCTable;
import com.portal.pfc.ui.table.SortTableController;
import com.portal.pfc.ui.table.TableSortRoutines;

/** PFCTable sorting, PTableCellEditor and ListTableModel. */
public class PFCTableTest {

    /**
     * Copies into an ArrayList so the row is growable, unlike the fixed-size list Arrays.asList
     * returns.
     */
    static List<Object> row(Object... v) {
        return new ArrayList<>(Arrays.asList(v));
    }

    static ListTableModel fruit() {
        List<Object> rows = new ArrayList<>();
        rows.add(row("pear", 10));
        rows.add(row("apple", 2));
        rows.add(row("fig", 33));
        return new ListTableModel(rows, row("Name", "Qty"));
    }

    /**
     * Builds a single left click five pixels into the column's header rectangle and dispatches it
     * straight to the header, so no real mouse or visible window is needed.
     */
    static void clickHeader(PFCTable t, int col) {
        JTableHeader h = t.getTableHeader();
        int x = h.getHeaderRect(col).x + 5;
        h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, x, 5, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Reads values in view order, so the string reflects any sort; after the first quantity click
     * it is "33 10 2".
     */
    static String column(PFCTable t, int col) {
        StringBuilder b = new StringBuilder();
        for (int r = 0; r < t.getRowCount(); r++)
            b.append(t.getValueAt(r, col)).append(' ');
        return b.toString().trim();
    }

    // Job + M4 (a PortalTableHeaderUI header) + M5 (a plain Comparator).
    @Test
    public void headerClickSortsAndKeepsSelection() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PFCTable t = new PFCTable(fruit());
            // Row 1 holds apple in the unsorted data; the later check looks for apple at whatever
            // row the selection moved to.
            t.setRowSelectionInterval(1, 1); // apple
            // The first click sorts descending and the second ascending, as the asserted strings
            // show.
            clickHeader(t, 1);
            assertEquals("33 10 2", column(t, 1));
            assertEquals("apple", t.getValueAt(t.getSelectedRow(), 0));
            clickHeader(t, 1);
            assertEquals("2 10 33", column(t, 1));
            // getDataRow maps view row 0 back to model row 1, where apple sits in fruit.
            assertEquals(1, ((SortTableController) t.getModel()).getDataRow(0)); // apple's model row

            ((SortTableController) t.getModel()).setCompare(String.class, Comparator.comparing(String::length));
            clickHeader(t, 0);
            assertEquals("apple pear fig", column(t, 0));

            // After a new header UI and a fresh model, the same click sorts names in descending
            // alphabetical order, so the length comparator no longer applies.
            t.getTableHeader().setUI(new PortalTableHeaderUI());
            t.setModel(fruit(), true);
            // A positive minimum width shows the header can still size itself under the new UI.
            assertTrue(t.getTableHeader().getMinimumSize().width > 0);
            clickHeader(t, 0);
            assertEquals("pear fig apple", column(t, 0));
        });
    }

    // Job + M2: an ENUM cell shows the label of its key and writes back the chosen key.
    @Test
    public void cellEditorForEachType() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Date day = new GregorianCalendar(2024, Calendar.MARCH, 5).getTime();
            ListTableModel m = new ListTableModel(new ArrayList<>(List.of(
                    row("text", 5, new BigDecimal("1.50"), new BigDecimal("2.00"), 10, day))),
                    row("T", "I", "D", "C", "E", "Date"));
            PFCTable t = new PFCTable(m, false);
            // Column i gets an editor of type types[i], matching the header letters T, I, D, C, E
            // and Date.
            int[] types = {PTableCellEditor.TEXT, PTableCellEditor.INTEGER, PTableCellEditor.DECIMAL,
                    PTableCellEditor.CURRENCY, PTableCellEditor.ENUM, PTableCellEditor.DATE};
            for (int i = 0; i < types.length; i++)
                t.getColumnModel().getColumn(i).setCellEditor(new PTableCellEditor(types[i]));
            PTableCellEditor cur = (PTableCellEditor) t.getColumnModel().getColumn(3).getCellEditor();
            cur.setCurrencyFormat(NumberFormat.getCurrencyInstance(Locale.US));
            Hashtable<Integer, String> labels = new Hashtable<>();
            labels.put(10, "Ten");
            labels.put(20, "Twenty");
            ((PTableCellEditor) t.getColumnModel().getColumn(4).getCellEditor()).setEnumValues(labels);

            // Each typed string replaces the whole field text before stopCellEditing parses it
            // into the column's type: "42" becomes Integer 42 and "3.25" a BigDecimal.
            Object[] typed = {"new", "42", "3.25"};
            for (int i = 0; i < typed.length; i++) {
                assertTrue(t.editCellAt(0, i));
                JTextField f = (JTextField) t.getEditorComponent();
                f.selectAll();
                f.replaceSelection((String) typed[i]);
                t.getCellEditor().stopCellEditing();
            }
            assertEquals(row("new", 42, new BigDecimal("3.25")), m.getDataAt(0).subList(0, 3));

            assertTrue(t.editCellAt(0, 3));
            // With the US currency format set, the editor shows BigDecimal 2.00 as "$2.00", and
            // stopping without change stores BigDecimal 2.00 again.
            assertEquals("$2.00", ((JTextField) t.getEditorComponent()).getText());
            t.getCellEditor().stopCellEditing();
            assertEquals(new BigDecimal("2.00"), m.getValueAt(0, 3));

            assertTrue(t.editCellAt(0, 4));
            JComboBox<?> box = (JComboBox<?>) t.getEditorComponent();
            // The cell holds key 10, so the combo shows its label "Ten"; picking "Twenty" ends the
            // edit and writes back key 20.
            assertEquals("Ten", box.getSelectedItem());
            box.setSelectedItem("Twenty"); // choosing ends the edit
            assertEquals(20, m.getValueAt(0, 4));

            assertTrue(t.editCellAt(0, 5));
            assertEquals(day, ((DateSelector) t.getEditorComponent()).getDate());
            t.getCellEditor().stopCellEditing();
            assertEquals(day, m.getValueAt(0, 5));
        });
    }

    // Job + S9: rows added, one or in a batch, reach the table with the right range.
    @Test
    public void listModelRowsReachTheTable() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ListTableModel m = fruit();
            PFCTable t = new PFCTable(m);
            List<String> ranges = new ArrayList<>();
            // Records each event's first and last row to check the exact ranges addRow and
            // addRowBatch report.
            m.addTableModelListener(e -> ranges.add(e.getFirstRow() + "-" + e.getLastRow()));
            m.addRow(row("kiwi", 4));
            m.addRowBatch(List.of(row("lime", 7), row("plum", 1)));
            // kiwi lands at row 3 after the three fruit rows, and the batch of two takes rows 4
            // and 5.
            assertEquals(List.of("3-3", "4-5"), ranges);
            assertEquals(6, t.getRowCount());
            assertEquals("plum", t.getValueAt(5, 0));
            // The column class follows the data, Integer for the quantities.
            assertEquals(Integer.class, m.getColumnClass(1));
            m.removeRow(0);
            m.addColumn("Note");
            assertEquals(5, t.getRowCount());
            assertEquals("Note", t.getColumnName(2));
            // After addColumn there are three columns, so the null row reads as null in the new
            // one.
            m.addRow(null); // a null row is an empty row of every column
            assertNull(t.getValueAt(5, 2));
            // Writes through the table; with no sort active, view row 5 is model row 5.
            t.setValueAt("lemon", 5, 0);
            assertEquals("lemon", m.getValueAt(5, 0));
            m.removeAllRows();
            assertEquals(0, t.getRowCount());
        });
    }

    // A full data change with a new row count, a re-sort after a column move, an alphanumeric column that was numeric.
    @Test
    public void sortFollowsDataChangesColumnMovesAndColumnTypes() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ListTableModel m = fruit();
            PFCTable t = new PFCTable(m);
            // Adding to the data list directly sends no event, so fireTableDataChanged is what
            // makes the table see four rows, still in insertion order.
            m.getDataList().add(row("kiwi", 4));
            m.fireTableDataChanged();
            assertEquals("pear apple fig kiwi", column(t, 0));

            clickHeader(t, 1);
            // Quantity is sorted descending, then moved to view column 0; reSort with the column
            // model keeps the sort on it, giving 33 10 4 2.
            t.getColumnModel().moveColumn(1, 0);
            ((SortTableController) t.getModel()).reSort(t.getColumnModel());
            assertEquals("33 10 4 2", column(t, 0));

            ColumnIdentifier id = new ColumnIdentifier();
            // setIsAlphaNumeric after setIsNumeric makes compareData put "a10" after "a9", the
            // reverse of a plain string compare.
            id.setIsNumeric();
            id.setIsAlphaNumeric();
            assertTrue(TableSortRoutines.compareData(id, "a10", "a9") > 0);
        });
    }
}
