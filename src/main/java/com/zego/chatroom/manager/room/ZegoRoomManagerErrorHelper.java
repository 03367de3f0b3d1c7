package com.zego.chatroom.manager.room;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.zegoavkit2.error.ZegoError;

/**
 *
 * describe 将 SDK 的房间、流和信令错误转换为错误码
 * <p>
 *
 */
public final class ZegoRoomManagerErrorHelper {

    /**
     * Codes whose decimal text starts with this are network errors, as in ZegoStateSyncErrorHelper.
     */
    private static final String NETWORK_ERROR_PREFIX = "512";

    /**
     * 登录房间错误码，也用于重连超时后的断开
     *
     * @param errorCode SDK 错误码
     * @return 资源错误码
     */
    public static ResultCode createResultCodeByLoginErrorCode(int errorCode) {
        return createResultCode(errorCode, "login room failed");
    }

    /**
     * 房间暂时中断原因
     *
     * @param reason SDK 中断原因
     * @return 资源错误码
     */
    public static ResultCode createResultCodeByRoomTempBrokenReason(int reason) {
        return createResultCode(reason, "room temp broken");
    }

    /**
     * 被踢出房间原因
     *
     * @param reason SDK 踢出原因
     * @return 资源错误码
     */
    public static ResultCode createResultCodeByKickOutReason(int reason) {
        return createResultCode(reason, "kick out by server");
    }

    /**
     * 推拉流状态码
     *
     * @param stateCode SDK 推拉流状态码
     * @return 资源错误码
     */
    public static ResultCode createResultCodeByLiveStateCode(int stateCode) {
        return createResultCode(stateCode, "live stream failed");
    }

    /**
     * 发送自定义信令错误码
     *
     * @param errorCode SDK 错误码
     * @return 资源错误码
     */
    public static ResultCode createResultCodeBySendCmdErrorCode(int errorCode) {
        return createResultCode(errorCode, "send custom command failed");
    }

    /**
     * 0, not-logged-in and network codes get their own message; every other code gets
     * {@code otherMsg}. The ResultCode always keeps the original number.
     */
    private static ResultCode createResultCode(int errorCode, String otherMsg) {
        String msg;
        if (errorCode == 0) {
            msg = "success";
        } else if (ZegoError.isNotLoginError(errorCode)) {
            msg = "not logged in room error";
        } else if (String.valueOf(errorCode).startsWith(NETWORK_ERROR_PREFIX)) {
            msg = "network error, please retry";
        } else {
            msg = otherMsg;
        }
        return new ResultCode(errorCode, msg);
    }
}
