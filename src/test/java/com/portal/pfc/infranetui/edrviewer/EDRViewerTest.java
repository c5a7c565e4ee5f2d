/*
 * Builds an EDRViewer from an EDR XML document and a field-mapping XML, then checks the tree table
 * it shows. The table has two columns, a root row for the flds element, and one row per field
 * named through the map by its id. Fields inside a b element appear as children of that block, and
 * an id missing from the map keeps the id as its name. Other tests check that values are
 * read-only, that the fm element yields the map's name and poid, and that malformed XML fails with
 * EDRViewerException.
 */
package com.portal.pfc.infranetui.edrviewer;

import static org.junit.Assert.*;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.portal.pfc.util.Pair;

public class EDRViewerTest {
    /**
     * Holds a map reference in fm, a plain field, a block with an encoded field and a date field,
     * and an id (99) that the map lacks.
     */
    static final String EDR = "<?xml version=\"1.0\"?>\n"
        + "<edr><fm name=\"ALL_RATE\" poid=\"0.0.0.1 /config/edr_field_mapping 1234 0\"/>\n"
        + "<flds><f id=\"1\">010</f>\n"
        + "  <b id=\"2\"><f id=\"3\" enc=\"base64\">SGVsbG8gV29ybGQ=</f><f id=\"4\">20050101</f></b>\n"
        + "  <f id=\"99\">x</f></flds></edr>";
    /**
     * Maps ids 1 to 4 to names; the rows below expect the full name in the first column and the
     * text after the last dot as the tree label.
     */
    static final String MAP = "<?xml version=\"1.0\"?>\n<edr_field_mapping>\n"
        + "  <field id=\"1\" name=\"DETAIL.RECORD_TYPE\"/><field id=\"2\" name=\"DETAIL.ASS_GSMW_EXT\"/>\n"
        + "  <field id=\"3\" name=\"DETAIL.ASS_GSMW_EXT.CELL_ID\"/><field id=\"4\" name=\"START_DATE\"/>\n"
        + "</edr_field_mapping>";

    @Test
    public void showsEDRAsTreeTableNamedThroughFieldMap() throws Exception {
        // Construction and every table call run on the event thread; the checked exception is
        // wrapped because the lambda cannot throw it.
        SwingUtilities.invokeAndWait(() -> {
            EDRViewer v;
            try { v = new EDRViewer(EDR, MAP); } catch (EDRViewerException e) { throw new AssertionError(e); }
            JTree tree = v.mTreeTable.getTree();
            assertEquals(2, v.mTreeTable.getColumnCount());
            assertEquals("Field Name", v.mTreeTable.getColumnName(0));
            assertEquals("Value", v.mTreeTable.getColumnName(1));
            assertEquals("flds", v.mTreeTable.getValueAt(0, 0));   // the root has no id
            // Expanding the block at row 2 gives its two fields rows 3 and 4 and moves field 99 to
            // row 5.
            tree.expandRow(2);
            String[][] rows = {{"RECORD_TYPE", "DETAIL.RECORD_TYPE", "010"},
                {"ASS_GSMW_EXT", "DETAIL.ASS_GSMW_EXT", ""},
                {"CELL_ID", "DETAIL.ASS_GSMW_EXT.CELL_ID", "Hello World"},
                {"START_DATE", "START_DATE", "20050101"},   // a name without a dot labels the node
                {"99", "99", "x"}};
            // One root row plus five field rows.
            assertEquals(rows.length + 1, v.mTreeTable.getRowCount());
            for (int i = 0; i < rows.length; i++) {
                // Row i + 1 because row 0 is the root.
                assertEquals(rows[i][0], tree.getPathForRow(i + 1).getLastPathComponent().toString());
                assertEquals(rows[i][1], v.mTreeTable.getValueAt(i + 1, 0));
                assertEquals(rows[i][2], v.mTreeTable.getValueAt(i + 1, 1));
            }
        });
    }

    @Test
    public void valueCellsAreNotEditable() throws Exception {
        EDRViewer v = new EDRViewer(EDR, MAP);
        // Starting an edit on a value cell must be refused.
        SwingUtilities.invokeAndWait(() -> assertFalse(v.mTreeTable.editCellAt(1, 1)));
    }

    @Test
    public void getFieldMapInfoReadsFm() throws Exception {
        Pair p = EDRFieldMap.getFieldMapInfo(EDR);
        assertEquals("ALL_RATE", p.getPrimary());
        assertEquals("0.0.0.1 /config/edr_field_mapping 1234 0", p.getSecondary());
    }

    @Test(expected = EDRViewerException.class)
    public void malformedDocumentGivesEDRViewerException() throws Exception {
        // The f element is not closed before flds ends, so parsing fails.
        new EDRViewer("<edr><flds><f id=\"1\">010</flds></edr>", MAP);
    }
}
