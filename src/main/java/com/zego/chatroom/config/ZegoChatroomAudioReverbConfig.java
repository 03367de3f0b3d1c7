/*
 * Holds four reverb settings (room size, reverberance, damping and dry/wet ratio) as public
 * floats, offers four preset factories, and converts a config into the audio library's
 * ZegoAudioReverbParam. A new config built with the empty constructor has all four values at 0.0f
 * until the caller sets them or uses a preset.
 */
package com.zego.chatroom.config;

import com.zego.zegoavkit2.audioprocessing.ZegoAudioReverbParam;

public class ZegoChatroomAudioReverbConfig {

    /**
     * 房间大小
     */
    public float mRoomSize;

    /**
     * 混响程度
     */
    public float mReverberance;

    /**
     * 阻尼
     */
    public float mDamping;

    /**
     * 干湿比
     */
    public float mDryWetRatio;

    /**
     * 默认配置
     */
    public ZegoChatroomAudioReverbConfig() {
    }

    /**
     * 房间模式
     *
     * @return 配置对象
     */
    public static ZegoChatroomAudioReverbConfig configWithModeRoom() {
        // Each preset sets reverberance 0.03 and damping 0.25; the presets differ only in room
        // size and dry/wet ratio. This one pairs the smallest room size, 0.6, with the largest
        // ratio, 2.5.
        ZegoChatroomAudioReverbConfig config = new ZegoChatroomAudioReverbConfig();
        config.mRoomSize = 0.6f;
        config.mReverberance = 0.03f;
        config.mDamping = 0.25f;
        config.mDryWetRatio = 2.5f;
        return config;
    }

    /**
     * 大房间模式
     *
     * @return 配置对象
     */
    public static ZegoChatroomAudioReverbConfig configWithModeLargeRoom() {
        ZegoChatroomAudioReverbConfig config = new ZegoChatroomAudioReverbConfig();
        config.mRoomSize = 0.65f;
        config.mReverberance = 0.03f;
        config.mDamping = 0.25f;
        config.mDryWetRatio = 0.94f;
        return config;
    }

    /**
     * 演奏厅模式
     *
     * @return 配置对象
     */
    public static ZegoChatroomAudioReverbConfig configWithModeConcertHall() {
        ZegoChatroomAudioReverbConfig config = new ZegoChatroomAudioReverbConfig();
        config.mRoomSize = 0.8f;
        config.mReverberance = 0.03f;
        config.mDamping = 0.25f;
        config.mDryWetRatio = 1.1f;
        return config;
    }

    /**
     * 山谷模式
     *
     * @return 配置对象
     */
    public static ZegoChatroomAudioReverbConfig configWithModeValley() {
        ZegoChatroomAudioReverbConfig config = new ZegoChatroomAudioReverbConfig();
        config.mRoomSize = 0.85f;
        config.mReverberance = 0.03f;
        config.mDamping = 0.25f;
        config.mDryWetRatio = 0.92f;
        return config;
    }

    /**
     * Copies the four floats one by one into a newly created param, so changing this config
     * afterwards does not alter a param that was already built.
     */
    public ZegoAudioReverbParam convertToAudioReverbParam() {
        ZegoAudioReverbParam param = new ZegoAudioReverbParam();
        param.roomSize = this.mRoomSize;
        param.reverberance = this.mReverberance;
        param.damping = this.mDamping;
        param.dryWetRatio = this.mDryWetRatio;
        return param;
    }
}
