/*
 * Builds the ResultCode objects that the state-sync manager hands to its callbacks, each pairing a
 * numeric code with a fixed English message. Codes come from the manager's own errors, from state
 * generators and from SDK reply callbacks. createSetStateResultCode first looks for an exact code.
 * If there is none, it falls back on a test of the code's decimal text, and anything else gets a
 * generic message.
 */
package com.zego.chatroom.manager.state;

import com.zego.chatroom.manager.entity.ResultCode;

/**
 * 状态同步管理器错误码
 *
 *
 */
public final class ZegoStateSyncErrorHelper {

    /**
     * Sent when a task for the same state type is still pending. The new request does not run,
     * and the pending one goes on.
     */
    static final int kZegoStateSyncErrorDuplicate = 1;

    /**
     * 获取不存在的状态
     */
    public static final int kZegoStateSyncErrorNoStateType = 2;

    /**
     * 当本地保存的 seq 是初始状态 seq（0）时更新失败，会返回本错误码
     */
    public static final int kZegoStateSyncErrorInitStateFailed = 3;

    /**
     * 非法状态
     */
    public static final int kZegoStateSyncErrorIllegalState = 4;


    /**
     * Compared with the decimal text of a code, not with its numeric value, and only in the
     * default branch.
     */
    private static final String NETWORK_ERROR_PREFIX = "512";


    /**
     * 操作没有生效
     */
    public static final int ERROR_CODE_HAS_NO_EFFECT = 1000;

    /**
     * 其他错误
     */
    public static final int ERROR_CODE_OTHER = 1001;

    /**
     * 非法操作
     */
    public static final int ERROR_CODE_ILLEGAL_OPERATION = 1003;


    private static final String ERROR_MSG_PREFIX = "operation error ";

    /**
     * 非法状态
     */
    private static final String ERROR_ILLEGAL_OPERATION = ERROR_MSG_PREFIX + "illegal state";

    /**
     * 其他错误
     */
    private static final String ERROR_OTHER = ERROR_MSG_PREFIX + "other";

    /**
     * 非法操作
     */
    private static final String ERROR_ILLEGAL = ERROR_MSG_PREFIX + "illegal operation";

    /**
     * 操作没有生效
     */
    private static final String HAS_NO_EFFECT = "operation has no effect";

    private static final String SUCCESS = "success";

    private static final String DUPLICATE = "update state task duplication";

    private static final String ADD_ALREADY_EXIST = "add state already exist error";

    private static final String GET_NO_EXIST = "get state no exist error";

    private static final String UPDATE_SEQ_ERROR = "update state seq error";

    private static final String NETWORK_ERROR = "network error, please retry";

    /**
     * The manager reports this code itself when setState or syncStates is called while not logged
     * in to a room.
     */
    static final int NOT_LOGIN_ROOM_ERROR = 10000105;

    /**
     * The manager compares SDK send errors against this code to decide whether to retry after a
     * seq conflict instead of failing.
     */
    static final int UPDATE_SEQ_ERROR_INT = 52001009;

    private static final String NOT_LOGIN_ROOM = "not logged in room error";

    private static final String UNDEFINED_ERROR = "undefined error";

    /**
     * 创建状态同步管理器结果码
     *
     * @param setStateResultCode 结果码
     * @return 状态同步结果码
     */
    public static ResultCode createSetStateResultCode(int setStateResultCode) {
        String msg;
        // Exact matches are tried first. Example: 52001009 gets UPDATE_SEQ_ERROR, 5121 falls to
        // default and gets NETWORK_ERROR because its text starts with 512, and 6000 gets
        // UNDEFINED_ERROR.
        switch (setStateResultCode) {
            case 0:
                msg = SUCCESS;
                break;
            case kZegoStateSyncErrorDuplicate:
                msg = DUPLICATE;
                break;
            case kZegoStateSyncErrorNoStateType:
                msg = GET_NO_EXIST;
                break;
            case kZegoStateSyncErrorInitStateFailed:
                msg = ADD_ALREADY_EXIST;
                break;
            case kZegoStateSyncErrorIllegalState:
                msg = ERROR_ILLEGAL_OPERATION;
                break;
            case ERROR_CODE_HAS_NO_EFFECT:
                msg = HAS_NO_EFFECT;
                break;
            case ERROR_CODE_OTHER:
                msg = ERROR_OTHER;
                break;
            case ERROR_CODE_ILLEGAL_OPERATION:
                msg = ERROR_ILLEGAL;
                break;
            case NOT_LOGIN_ROOM_ERROR:
                msg = NOT_LOGIN_ROOM;
                break;
            case UPDATE_SEQ_ERROR_INT:
                msg = UPDATE_SEQ_ERROR;
                break;
            default:
                // A negative code's text starts with a minus sign, so it never matches the prefix
                // and always ends as undefined.
                if (String.valueOf(setStateResultCode).startsWith(NETWORK_ERROR_PREFIX)) {
                    msg = NETWORK_ERROR;
                } else {
                    msg = UNDEFINED_ERROR;
                }
                break;
        }
        // The code passed in is kept even when it is undefined, so callers can still tell such
        // codes apart.
        return new ResultCode(setStateResultCode, msg);
    }
}
