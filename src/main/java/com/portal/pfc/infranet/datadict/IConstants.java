/*
 * Shared constants for the data dictionary panels. They cover layout gaps, background colors for
 * editable, read-only and missing fields, element IDs and sizes, and the integer codes of field
 * types. PKG_NAME and CLS_NAME hold text naming DDClassField.
 */
package com.portal.pfc.infranet.datadict;

import java.awt.Color;

public interface IConstants{
	// Constants for DDField panels
	public static final boolean kNewObject = true;
	public static final boolean kEditable = true;
	public static final int kFirstElementID = 0;
	public static final int kElementID = 1;
	public static final int kNumberDDFields = 2000;
	public static final int kHGap = 10;
	public static final int kVGap = 2;
	public static final int kStringLength = 1992;
	public static final Color kEditableColor = Color.white;
	/**
	 * Each component is 0.9 (about 230 of 255), so this gray is lighter than Color.lightGray used
	 * for kNonExistent.
	 */
	public static final Color kNotEditableColor = new Color(0.9f, 0.9f, 0.9f);
	public static final Color kNonExistent = Color.lightGray;
	public static final Color kMagentaColor = new Color(1.0f, 0.9f, 1.0f);
	// Field types (PIN_FLDT_*), indexed as in the field type arrays
	public static final int PIN_FLDT_UNUSED = 0;
	public static final int PIN_FLDT_INT = 1;
	public static final int PIN_FLDT_UINT = 2;
	public static final int PIN_FLDT_ENUM = 3;
	public static final int PIN_FLDT_NUM = 4;
	public static final int PIN_FLDT_STR = 5;
	public static final int PIN_FLDT_BUF = 6;
	public static final int PIN_FLDT_POID = 7;
	public static final int PIN_FLDT_TSTAMP = 8;
	public static final int PIN_FLDT_ARRAY = 9;
	public static final int PIN_FLDT_SUBSTRUCT = 10;
	public static final int PIN_FLDT_OBJ = 11;
	public static final int PIN_FLDT_BINSTR = 12;
	public static final int PIN_FLDT_ERR = 13;
	public static final int PIN_FLDT_DECIMAL = 14;
	public static final int PIN_FLDT_TIME = 15;
	public static final int PIN_FLDT_TEXTBUF = 16;
	/**
	 * Comes right after PIN_FLDT_TEXTBUF, so it differs from every type code listed above.
	 */
	public static final int FIELD_NOT_FOUND_TYPE = 17;
	public static final int FIELD_NUM = -1;
	public static final String PKG_NAME = "; class=com.portal.pfc.infranet.datadict.DDClassField";
	public static final String CLS_NAME = "DDClassField";
}
