package com.zego.zegoliveroom.callback;

/**
 * 推拉流事件错误码
 */
public class ZegoLiveEventCallbackConstants {

    /**
     * 拉流正在重试
     */
    public static final int Play_BeginRetry = 1;
    /**
     * 拉流重试成功
     */
    public static final int Play_RetrySuccess = 2;
    /**
     * 推流正在重试
     */
    public static final int Publish_BeginRetry = 3;
    /**
     * 推流重试成功
     */
    public static final int Publish_RetrySuccess = 4;
    /**
     * 拉流临时断开
     */
    public static final int Play_TempDisconnected = 5;
    /**
     * 推流临时断开
     */
    public static final int Publish_TempDisconnected = 6;
    /**
     * 拉流视频中断
     */
    public static final int Play_VideoBreak = 7;
}
