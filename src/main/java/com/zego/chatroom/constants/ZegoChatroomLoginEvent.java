/*
 * Gives the integer event codes passed as the event argument of
 * ZegoChatroomCallback.onLoginEventOccur, plus a lookup that turns a code into a short English
 * label.
 */
package com.zego.chatroom.constants;

public final class ZegoChatroomLoginEvent {

    /**
     *  开始登录
     */
    public static final int LOGIN = 0;

    /**
     *  登录成功回调
     */
    public static final int LOGIN_SUCCESS = 1;

    /**
     *  登录失败回调
     */
    public static final int LOGIN_FAILED = 2;

    public static final int LOGOUT = 3;

    public static final int TEMP_BROKE = 4;

    public static final int RECONNECT = 5;

    public static final int DISCONNECT = 6;

    public static final int KICK_OUT = 7;

    /**
     * The two seat-fetch codes, 8 and 9, are valid events, but the label lookup below has no case
     * for them.
     */
    public static final int GET_SEATS_SUCCESS = 8;

    public static final int GET_SEATS_FAILED = 9;

    /**
     * Returns a fixed label for codes 0 through 7. Any other code, including GET_SEATS_SUCCESS (8)
     * and GET_SEATS_FAILED (9), falls through to "undefined".
     */
    public static String getLoginEventString(int event) {
        switch (event) {
            case LOGIN: {
                return "login";
            }
            case LOGIN_SUCCESS: {
                return "login success";
            }
            case LOGIN_FAILED: {
                return "login failed";
            }
            case LOGOUT: {
                return "logout";
            }
            case TEMP_BROKE: {
                return "temp broken";
            }
            case RECONNECT: {
                return "reconnect";
            }
            case DISCONNECT: {
                return "disconnect";
            }
            case KICK_OUT: {
                return "kick out";
            }
        }

        return "undefined";
    }
}
