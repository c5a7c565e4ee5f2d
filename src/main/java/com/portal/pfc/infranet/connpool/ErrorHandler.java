/*
 * Shared connection-pool error constants: seven integer codes and three message texts, with no
 * behaviour of their own; callers compare against or report these values.
 */
package com.portal.pfc.infranet.connpool;

/**
 *  Error Handler
 */
public final class ErrorHandler {
    /* Error codes */
    public static final int CONNECT_TIMED_OUT = 1;
    /**
     * Codes are distinct and run from 1 to 7, so none of them is 0.
     */
    public static final int CONNECTION_COULD_NOT_BE_ESTABLISHED = 2;
    public static final int OPCODE_FAILED_DUE_TO_CONNECTION_ERR = 3;
    public static final int WAIT_ERROR = 4;
    public static final int CONNECTION_NO_LOGIN_INFO = 5;
    public static final int CONNECT_PARSE_ERROR = 6;
    public static final int CREATE_ERROR = 7;

    /* Error Strings */
    public static final String ERRSTR_CONNECT_TIMEOUT = "Request for connection timed out.";
    public static final String ERRSTR_NO_LOGIN_INFO = "No Login Params provided";
    public static final String ERRSTR_CONNECTION_PARSE_ERROR = "Connection URL cannot be parsed";
}
