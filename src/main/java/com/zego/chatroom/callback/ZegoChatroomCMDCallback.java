package com.zego.chatroom.callback;

import com.zego.chatroom.entity.ZegoChatroomUser;

/**
 * 自定义消息接收回调
 */
public interface ZegoChatroomCMDCallback {

    /**
     * 收到自定义消息回调
     *
     * @param content  消息内容
     * @param fromUser 发送方用户信息
     */
    void onRecvCustomCommand(String content, ZegoChatroomUser fromUser);
}
