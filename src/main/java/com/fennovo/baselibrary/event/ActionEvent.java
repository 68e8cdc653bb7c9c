/*
 * Carries an integer action code and an optional payload of type T through an event bus. The
 * network observers post these events: EVENT_SESSION_EXPIRED on code 401, EVENT_BEIKE_BUZU on one
 * specific failure, and EVENT_ERROR_CODE for every ApiException. Subscribers tell events apart by
 * comparing getAction() with the static codes below.
 */
package com.fennovo.baselibrary.event;

/**
 * @ClassName: ActionEvent
 * 事件信使
 */
public class ActionEvent<T> {
    private T mObject;
    private int mAction;
    /**
     * Each code is this base plus a distinct offset, computed during class initialization in
     * declaration order; for example, EVENT_LOGIN_SUCCESS evaluates to 100 + 3 = 103.
     */
    private static int EVENT_BASE = 100;
    public static int EVENT_MAIN_ACTIVITY_NAVIGATE_TO = EVENT_BASE + 1;
    public static int EVENT_NAVIGATE_TO_TAB = EVENT_BASE + 2;

    public static int EVENT_LOGIN_SUCCESS = EVENT_BASE + 3;
    /**
     * Posted without a payload by BaseObserver and ProgressObserver when an ApiException carries
     * code 401.
     */
    public static int EVENT_SESSION_EXPIRED = EVENT_BASE + 4;
    public static int EVENT_LOGOUT = EVENT_BASE + 5;
    /**
     * Posted for every ApiException with the Integer error code as the payload, including codes
     * that show no toast, such as 400.
     */
    public static int EVENT_ERROR_CODE = EVENT_BASE + 6;

    public static int EVENT_WECHAT_PAY_SUCCESS = EVENT_BASE + 7;
    public static int EVENT_WECHAT_PAY_FAILED = EVENT_BASE + 8;

    public static int EVENT_LOGIN_BY_WECHAT = EVENT_BASE + 9;
    public static int EVENT_SEARCH = EVENT_BASE + 10;
    public static int EVENT_USER_INFO_UPDATE = EVENT_BASE + 11;
    public static int EVENT_TIXIAN_UPDATE = EVENT_BASE + 12;
    public static int EVENT_JIFEN_UPDATE = EVENT_BASE + 13;
    public static int EVENT_RES_UPDATE = EVENT_BASE + 14;
    public static int EVENT_ADD_COURSE_INDUSTY = EVENT_BASE + 15;
    public static int EVENT_REDO = EVENT_BASE + 16;
    public static int EVENT_SHIJUAN_GO_NEXT = EVENT_BASE + 17;
    public static int EVENT_SHOW_OR_HIDE_NEXT_BTN = EVENT_BASE + 18;
    public static int EVENT_UPDATE_TEST_PAPER_COMMENT = EVENT_BASE + 19;
    public static int EVENT_ADD_TEST_PAPER_COMMENT = EVENT_BASE + 20;
    public static int EVENT_BUY_COURSE = EVENT_BASE + 21;
    public static int EVENT_TEST_CARD_GOTO_POSITION = EVENT_BASE + 22;
    public static int EVENT_BUY_QUESTION = EVENT_BASE + 23;
    public static int EVENT_START_TIMER = EVENT_BASE + 24;
    public static int EVENT_UPDATE_PAPER_LIST = EVENT_BASE + 25;
    public static int EVENT_FINISH_PAPER_FROM_TEST_CARD = EVENT_BASE + 26;
    public static int EVENT_CODE_SEARCH = EVENT_BASE + 27;
    public static int EVENT_BUY_CODE_SEARCH = EVENT_BASE + 28;

    public static int EVENT_SEND_BOTTLE_SUCCESS = EVENT_BASE + 29;
    public static int EVENT_SEND_GIFT_SUCCESS = EVENT_BASE + 30;
    public static int EVENT_SELECT_FRIENDS = EVENT_BASE + 31;
    public static int EVENT_WHO_CAN_READ = EVENT_BASE + 32;
    public static int EVENT_SEND_DYNAMIC_SUCCESS = EVENT_BASE + 33;
    public static int EVENT_DELETE_DYNAMIC = EVENT_BASE + 34;
    public static int EVENT_UPDATE_SYSTEM_INFO = EVENT_BASE + 35;
    public static int EVENT_CHARGE_SUCCESS = EVENT_BASE + 36;
    public static int EVENT_MESSAGE_UNREAD_UPDATE = EVENT_BASE + 37;
    public static int EVENT_SEND_JUBAO_SUCCESS = EVENT_BASE + 38;
    /**
     * Posted without a payload when an ApiException has code 0 and the one specific message the
     * observers compare against.
     */
    public static int EVENT_BEIKE_BUZU = EVENT_BASE + 39;
    public static int EVENT_LIAOTIAN_GIFT = EVENT_BASE + 40;
    public static int EVENT_DELETE_FRIENDS = EVENT_BASE + 41;
    public static int EVENT_SET_REMARK = EVENT_BASE + 42;
    public static int EVENT_SEND_GIFT_SUCCESS_FROM_CHAT = EVENT_BASE + 43;
    public static int EVENT_UPDATE_HOME_BOTTLE = EVENT_BASE + 44;



    /**
     * Leaves the payload null, so subscribers handling payload-less actions must not read
     * getObject().
     */
    public ActionEvent(int action) {
        mAction = action;
    }

    /**
     * Payload comes first and the action second, the reverse of how the observers read them back.
     */
    public ActionEvent(T o, int action){
        mObject = o;
        mAction = action;
    }

    public int getAction() {
        return mAction;
    }

    public void setAction(int action){
        mAction = action;
    }

    public T getObject(){
        return mObject;
    }

    public void setObject(T object){
        mObject = object;
    }
}
