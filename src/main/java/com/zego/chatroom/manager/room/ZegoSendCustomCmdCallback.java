package com.zego.chatroom.manager.room;

import com.zego.chatroom.manager.entity.ResultCode;

/**
 * {@link ZegoRoomManager#sendCustomCommand} 的结果回调
 */
public interface ZegoSendCustomCmdCallback {

    /**
     * 发送自定义信令结果回调
     *
     * @param resultCode 发送结果
     */
    void onSendCustomCmd(ResultCode resultCode);
}
