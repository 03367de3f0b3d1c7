/*
 * Wraps integer error codes in ResultCode objects with a readable message and keeps the code
 * itself unchanged; one method handles chatroom codes and the other handles IM codes.
 */
package com.zego.chatroom.utils;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.zegoavkit2.error.ZegoError;

/**
 *
 * describe 将不同错误转换为错误码
 * <p>
 *
 */
public class ZegoChatroomErrorHelper {

    public static final int kZegoChatroomErrorLoginParamInvalid = 1;
    public static final int kZegoChatroomIMErrorParamInvalid = -69906;

    /**
     * 转换变造后的错误码为资源错误码
     *
     * @param errorCode 错误码
     * @return 资源错误码
     */
    public static ResultCode createResultCodeByChatroomReason(int errorCode) {
        String msg;
        // Code 1 gives the login message, 0 gives success, and any other value, such as -5, falls
        // to undefined error.
        switch (errorCode) {
            case kZegoChatroomErrorLoginParamInvalid:
                msg = "login param invalid";
                break;
            case 0:
                msg = "success";
                break;
            default:
                msg = "undefined error";
                break;
        }
        return new ResultCode(errorCode, msg);
    }

    /**
     * 将 IM 错误转换为资源错误码
     *
     * @param errorCode 错误码
     * @return 资源错误码
     */
    public static ResultCode createResultCodeByIMErrorCode(int errorCode) {
        String msg;
        // The not-logged-in check runs first, so a code it matches gets that message even if the
        // switch would also match it.
        if (ZegoError.isNotLoginError(errorCode)) {
            msg = "未登录就发送IM消息";
        } else {
            switch (errorCode) {
                case kZegoChatroomIMErrorParamInvalid:
                    msg = "msg param invalid";
                    break;
                default:
                    msg = "undefined error";
                    break;
            }
        }
        return new ResultCode(errorCode, msg);
    }
}
