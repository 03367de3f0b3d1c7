package com.zego.chatroom.manager.room;

import com.zego.chatroom.manager.entity.ResultCode;

/**
 * {@link ZegoRoomManager#joinRoom} 的结果回调
 */
public interface ZegoLoginRoomCallback {

    /**
     * 登录房间结果回调，开启自动重连时，失败在重连超时后才回调
     *
     * @param resultCode 登录结果
     */
    void onLoginRoom(ResultCode resultCode);
}
