package com.zego.chatroom.callback;

import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.room.ZegoUserLiveQuality;

import java.util.List;

/**
 * Listener for room, seat and stream events. Seat positions are passed as plain int indexes.
 * Stream events carry the affected ZegoChatroomUser, so one listener can tell apart several users
 * on seats.
 */
public interface ZegoChatroomCallback {

    /**
     * 麦位状态变化回调
     *
     * @param seats 麦位信息
     */
    void onSeatsUpdate(List<ZegoChatroomSeat> seats);

    /**
     * 登录事件回调
     *
     * @param event 登录事件，见 {@link com.zego.chatroom.constants.ZegoChatroomLoginEvent}
     * @param status 登录状态，见 {@link com.zego.chatroom.constants.ZegoChatroomLoginStatus}
     * @param resultCode 登录结果
     */
    void onLoginEventOccur(final int event, int status, ResultCode resultCode);

    /**
     * 自动重连停止回调
     *
     * @param reason 停止原因
     */
    void onAutoReconnectStop(final int reason);

    /**
     * 直播流状态变化回调
     *
     * @param user 直播用户信息
     * @param status 状态
     */
    void onLiveStatusUpdate(final ZegoChatroomUser user, int status);

    /**
     * 直播流 QoS 回调
     *
     * @param user 直播用户信息
     * @param qoS 直播QoS
     */
    void onLiveQualityUpdate(final ZegoChatroomUser user, ZegoUserLiveQuality qoS);

    /**
     * 直播流音量变化回调
     *
     * @param user 直播用户信息
     * @param soundLevel 音量
     */
    void onSoundLevelUpdate(ZegoChatroomUser user, float soundLevel);

    /**
     * 直播流额外信息更新回调
     *
     * @param user 直播用户信息
     * @param info 额外信息
     */
    void onLiveExtraInfoUpdate(ZegoChatroomUser user, String info);

    /**
     * 用户上麦成功回调
     *
     * @param user 直播用户信息
     * @param seatIndex 麦位序号
     */
    void onUserTakeSeat(final ZegoChatroomUser user, int seatIndex);

    /**
     * 用户下麦成功回调
     *
     * @param user 直播用户信息
     * @param seatIndex 麦位序号
     */
    void onUserLeaveSeat(final ZegoChatroomUser user, int seatIndex);

    /**
     * 用户换麦回调
     *
     * @param user 直播用户信息
     * @param fromSeatIndex 原麦位序号
     * @param toSeatIndex 新麦位序号
     */
    void onUserChangeSeat(final ZegoChatroomUser user, int fromSeatIndex, int toSeatIndex);

    /**
     * 用户被抱上麦回调
     *
     * @param fromUser 操作用户信息
     * @param toUser 被抱上麦的用户信息
     * @param toSeatIndex 麦位序号
     */
    void onUserPickUp(final ZegoChatroomUser fromUser, final ZegoChatroomUser toUser, final int toSeatIndex);

    /**
     * 用户被踢下麦回调
     *
     * @param operator 操作用户信息
     * @param fromUser 被踢下麦的用户信息
     * @param fromSeatIndex 麦位序号
     */
    void onUserKickOut(final ZegoChatroomUser operator, final ZegoChatroomUser fromUser, final int fromSeatIndex);

    /**
     * 用户被禁／解麦通知回调
     *
     * @param operator 操作用户信息
     * @param mute 是否禁麦
     * @param seatIndex 麦位序号
     */
    void onSeatMute(final ZegoChatroomUser operator, boolean mute, final int seatIndex);

    /**
     * 麦位关闭／开启通知回调
     *
     * @param operator 操作用户信息
     * @param close 是否关闭
     * @param seatIndex 麦位序号
     */
    void onSeatClose(final ZegoChatroomUser operator, boolean close, final int seatIndex);

    /**
     * Called when the audio/video engine stops. It takes no arguments, so a listener must track by
     * itself which room or user was affected.
     */
    void onAVEngineStop();
}
