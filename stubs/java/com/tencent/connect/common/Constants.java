package com.tencent.connect.common;

/**
 * Stand-in for the QQ SDK's constants (com.tencent.connect.common.Constants).
 */
public class Constants {

    /**
     * Request code of the sign-in result.
     */
    public static final int REQUEST_LOGIN = 11101;
}
