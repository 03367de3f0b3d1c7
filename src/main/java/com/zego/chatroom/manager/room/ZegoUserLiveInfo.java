/*
 * Holds one user's stream state: the stream ID fixed at construction, a status that starts as
 * CONNECTING and can be changed only inside this package, and public sound level, extra info and
 * quality fields.
 */
package com.zego.chatroom.manager.room;

/**
 * 用户的直播流信息
 */
public final class ZegoUserLiveInfo {

    /**
     * 流 ID
     */
    final String mStreamID;

    /**
     * 直播状态，可取值见 {@link ZegoUserLiveStatus}
     */
    int mStatus = ZegoUserLiveStatus.CONNECTING;

    /**
     * 声音大小
     */
    public float mSoundLevel;

    /**
     * 流的额外信息
     */
    public String mExtraInfo;

    /**
     * 流质量，收到第一次质量回调前为 null
     */
    public ZegoUserLiveQuality mLiveQuality;

    ZegoUserLiveInfo(String streamID) {
        mStreamID = streamID;
    }

    /**
     * Gives callers outside the package read-only access to the status.
     */
    public int getStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        return "ZegoUserLiveInfo{" +
                "mStreamID='" + mStreamID + '\'' +
                ", mStatus=" + mStatus +
                ", mSoundLevel=" + mSoundLevel +
                ", mExtraInfo='" + mExtraInfo + '\'' +
                ", mLiveQuality=" + mLiveQuality +
                '}';
    }
}
