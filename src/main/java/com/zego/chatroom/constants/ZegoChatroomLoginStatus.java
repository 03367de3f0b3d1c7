/*
 * Gives the integer status codes for the status argument of onLoginEventOccur, plus a lookup that
 * turns a status into a label.
 */
package com.zego.chatroom.constants;

public final class ZegoChatroomLoginStatus {
    /**
     * 未连接
     */
    public static final int LOGOUT = 0;

    /**
     * 已经开始登陆
     */
    public static final int START_LOGIN = 1;

    /**
     * 已经连接
     */
    public static final int LOGIN = 2;

    /**
     * 临时断开
     */
    public static final int TEMP_BROKE = 3;

    /**
     * GET_SEAT has no case in the lookup below, so status 4 is labelled "undefined".
     */
    public static final int GET_SEAT = 4;

    /**
     * Only codes 0 to 3 have a label; every other value yields "undefined".
     */
    public static String getLoginStatusString(int status) {
        switch (status) {
            case LOGOUT: {
                return "logout";
            }
            case START_LOGIN: {
                return "start login";
            }
            case LOGIN: {
                return "login";
            }
            case TEMP_BROKE: {
                return "temp broken";
            }
        }

        return "undefined";
    }
}
