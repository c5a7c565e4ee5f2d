package com.portal.pfc.infranet.datadict;

import com.portal.pcm.EBufException;
import com.portal.pcm.fields.FldObjDesc;

import java.util.Enumeration;

/**
 * This Class represents the database. It is a mirror of the
 * DD object that is stored in the database.
 */
public class DDDatabase extends DDClass {

private long fDatabaseNumber = 0; // the database number
public DDDatabase(DataDictionary dd) throws EBufException {
  super(dd,dd.getFListForClass("/*"));
  fDatabaseNumber = dd.getDatabaseNumber();
}
/**
 * Returns the Formatted Database Number
 * that consists of 4 numbers separated by ".".
 * @return a String 
 */
public String getName() throws EBufException {
  long dbno= this.fDatabaseNumber;
  String result = String.valueOf(dbno>>48)
                + "."
                + String.valueOf(dbno>>32&0xFFFF)
                + "."
                + String.valueOf(dbno>>16&0xFFFF)
                + "."
                + String.valueOf(dbno&0xFFFF) +" ";
    return result;
}
public String toString() {
	Enumeration fields = fFlist.getFields();
	// Expects the first field of the FList to be a FldObjDesc; anything else throws
	// ClassCastException.
	FldObjDesc objdesc = (FldObjDesc)fields.nextElement();
	return objdesc.toString();
	}
}
