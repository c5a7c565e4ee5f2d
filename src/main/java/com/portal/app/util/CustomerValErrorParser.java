package com.portal.app.util;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldDescr;
import com.portal.pcm.fields.FldField;
import com.portal.pcm.fields.FldFieldName;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Reads the error FList of a refused customer update (EBufException.getOpcodeFList()):
 * one PIN_FLD_FIELD element per field that failed, with its PIN_FLD_FIELD_NAME and the
 * message in PIN_FLD_DESCR.
 */
public class CustomerValErrorParser {
    private FList mErrorFList;

    public CustomerValErrorParser(FList errorFList) {
        mErrorFList = errorFList;
    }

    /** The failed fields, in element order. */
    public CustomerValErrorData[] getErrorDataAsArray() {
        ArrayList list = new ArrayList();
        try {
            SparseArray fields = mErrorFList.get(FldField.getInst());
            for (Enumeration e = fields.getValueEnumerator(); e.hasMoreElements();) {
                FList field = (FList) e.nextElement();
                list.add(new CustomerValErrorData(field.get(FldDescr.getInst()),
                        field.get(FldFieldName.getInst())));
            }
        } catch (EBufException e) {
            // no PIN_FLD_FIELD array, or an element without its message or field name, ends the list
        }
        return (CustomerValErrorData[]) list.toArray(new CustomerValErrorData[list.size()]);
    }
}
