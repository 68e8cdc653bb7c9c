/*
 * Clears the saved login state on logout by writing an empty string over each of five keys in the
 * default MMKV store, rather than removing the keys.
 */
package com.bellenor.piaolian.util;

import com.fennovo.baselibrary.base.AppDefs;
import com.tencent.mmkv.MMKV;

public class CommonUtil {

    public static void clearUserDataWhenLogout() {
        MMKV.defaultMMKV().encode(AppDefs.MMKV_TOKEN, "");
        MMKV.defaultMMKV().encode(AppDefs.MMKV_MOBILE, "");
        MMKV.defaultMMKV().encode(AppDefs.MMKV_PASS, "");
        MMKV.defaultMMKV().encode(AppDefs.MMKV_UNIQUE, "");
        MMKV.defaultMMKV().encode(AppDefs.MMKV_LOGIN_TYPE, "");
    }
}
