package com.portal.app.util;

/** One field that failed the validation of a customer update, and why. */
public class CustomerValErrorData {
    private String mErrorMessage;
    private String mFieldData;

    public CustomerValErrorData(String errorMessage, String fieldData) {
        mErrorMessage = errorMessage;
        mFieldData = fieldData;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getFieldData() {
        return mFieldData;
    }
}
