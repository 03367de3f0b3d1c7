package com.zego.chatroom.manager.room;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;

/**
 * {@link ZegoRoomManager} 的回调接口
 */

public interface ZegoRoomManagerCallback {
    /**
     * 登陆状态改变回调
     *
     * @param event     登陆事件 可取值见 {@link ZegoRoomLoginEvent}
     * @param status    房间状态 可取值见 {@link ZegoRoomLoginStatus}
     * @param resultCode 登录DISCONNECT时的原因，{status}==
     *                  {@link ZegoRoomLoginStatus#LOGOUT}&&{event}=={@link ZegoRoomLoginEvent#DISCONNECT}
     */
    void onLoginEventOccur( int event, int status, ResultCode resultCode);


    /**
     * 有用户加入房间回调
     *
     * @param user 用户
     */
    void onLiveUserJoin(ZegoUser user);

    /**
     * 有用户离开房间回调
     *
     * @param user 用户
     */
    void onLiveUserLeave(ZegoUser user);

    /**
     * 房间重连中断回调
     *
     * @param reasonCode 房间重连中断原因 参见 {@link ZegoRoomReconnectStopReason}
     */
    void onAutoReconnectStop(int reasonCode);

    /**
     * 自定义信令接收回调
     *
     * @param fromUser 自定义信令发送端
     * @param content  自定义信息内容
     */
    void onRecvCustomCommand(final ZegoUser fromUser, final String content);

}
