package com.zego.chatroom.manager.room;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;

/**
 * {@link ZegoRoomManager}中的Live Status相关的回调接口
 */

public interface ZegoRoomManagerLiveStatusCallback {
    /**
     * 直播状态改变回调
     *
     * @param zegoUser    用户信息
     * @param liveStatus  用户的直播状态 可取值见{@link ZegoUserLiveStatus}
     * @param resultCode 状态为{@link ZegoUserLiveStatus#WAIT_CONNECT}时，此errorCode为错误原因
     */
    void onLiveStatusChange(ZegoUser zegoUser, int liveStatus, ResultCode resultCode);

    /**
     * 用户首帧回调
     */
    void onUserGetFirstFrame(ZegoUser zegoUser);

    /**
     * 用户声音变化回调
     *
     * @param zegoUser   用户信息
     * @param soundLevel 用户声音大小
     */
    void onGetSoundLevel(ZegoUser zegoUser, float soundLevel);

    /**
     * Reports a change in a user's extra info. The interface puts no format on extraInfo;
     * implementers get the string exactly as this callback delivers it.
     */
    void onExtraInfoUpdate(ZegoUser zegoUser, String extraInfo);

    /**
     * 直播质量更新
     *
     * @param zegoUser    用户信息
     * @param liveQuality 更新的直播质量数据
     */
    void onLiveQualityUpdate(ZegoUser zegoUser, ZegoUserLiveQuality liveQuality);

}
