/*
 * Collects shared constants: codes for the main screen's five tabs, a request code and a list
 * size, then two groups of string keys, the mmkv_ group and the arg_ group. Callers use the fields
 * by name, so the string value is what must match between the side that writes a key and the side
 * that reads it.
 */
package com.fennovo.baselibrary.base;

public class AppDefs {
  /**
   * The five tab codes run consecutively from 1 through 5, and none of them equals
   * REQUEST_CODE_SELECT_DATE (1234).
   */
  public static final int MAIN_ACTIVITY_NAVIGATE_TO_TAB_1 = 1;
  public static final int MAIN_ACTIVITY_NAVIGATE_TO_TAB_2 = 2;
  public static final int MAIN_ACTIVITY_NAVIGATE_TO_TAB_3 = 3;
  public static final int MAIN_ACTIVITY_NAVIGATE_TO_TAB_4 = 4;
  public static final int MAIN_ACTIVITY_NAVIGATE_TO_TAB_5 = 5;

  public static final int REQUEST_CODE_SELECT_DATE = 1234;

  public static final int LIST_SIZE = 10;

  public static String MMKV_CITY = "mmkv_city";
  public static String MMKV_CITY_LAT = "mmkv_city_lat";
  public static String MMKV_CITY_LNG = "mmkv_city_lng";
  /**
   * Key text is compared case-sensitively, so the uppercase parts here and in mmkv_OPENID must
   * stay exactly as written.
   */
  public static String MMKV_FIRST_ENTER = "mmkv_FIRST_ENTER";
  public static String MMKV_TOKEN = "mmkv_token";
  public static String MMKV_UNIQUE = "mmkv_unique";
  public static String MMKV_OPENID = "mmkv_OPENID";
  public static String MMKV_LOGIN_TYPE = "mmkv_login_type";
  public static String MMKV_MOBILE = "mmkv_mobile";
  public static String MMKV_PASS = "mmkv_pass";
  public static String MMKV_PROTOCOL = "mmkv_protocol";
  public static String MMKV_USER_TYPE = "mmkv_user_type";
  public static String MMKV_HOME_FILTER_SEX = "mmkv_home_filter_sex";
  /**
   * The field names spell FITST while the string values spell first; code refers to the field
   * name, and the value is the key text.
   */
  public static String MMKV_FITST_TIME_OPEN_PINGZI = "mmkv_first_time_open_pingzi";
  public static String MMKV_FITST_TIME_LIAOTIAN = "mmkv_first_time_liaotian";


  public static String ARG_DATA = "arg_data";
  public static String ARG_DATA_1 = "arg_data_1";
  public static String ARG_DATA_2 = "arg_data_2";
  public static String ARG_DOWNLOAD = "arg_download";
  public static String ARG_CONTENT = "arg_content";
  public static String ARG_TITLE = "arg_title";
  public static String ARG_GENDER ="arg_gender";
  public static String ARG_URL = "arg_url";
  /**
   * Both SELECT_LIST fields hold values ending in select_type_N, not select_list_N.
   */
  public static String ARG_SELECT_LIST_1 = "arg_select_type_1";
  public static String ARG_SELECT_LIST_2 = "arg_select_type_2";
  public static String ARG_POSITION = "arg_position";
  public static String ARG_ID = "arg_id";
  public static String ARG_REMARK_ID = "arg_remark_id";
  public static String ARG_TYPE = "arg_type";
  public static String ARG_IS_THIRD_PART_LOGIN = "arg_is_third_part_login";


  public static String ARG_IS_MINE = "arg_is_mine";
  public static String ARG_LIST = "arg_list";
}
