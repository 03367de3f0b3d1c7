package com.zego.chatroom.callback;

import com.zego.chatroom.manager.entity.ResultCode;

/**
 * 发送自定义消息结果回调
 */
public interface ZegoChatroomSendCustomCmdCallback {

    /**
     * 发送自定义消息结果回调
     *
     * @param resultCode 发送结果
     */
    void onSendCustomCmd(ResultCode resultCode);
}
