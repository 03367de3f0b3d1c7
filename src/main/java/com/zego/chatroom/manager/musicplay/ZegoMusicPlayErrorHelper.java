/*
 * Turns a MediaPlayer reason code into a ResultCode, with a message for the known failure codes -1
 * to -5, a message for 0, and a generic message for any other value. The reason itself becomes the
 * result code unchanged, so only a reason of 0 gives a result whose isSuccess is true.
 */
package com.zego.chatroom.manager.musicplay;

import com.zego.chatroom.manager.entity.ResultCode;

/**
 * brief ZegoMusicPlayErrorHelper
 * MediaPlayer错误处理
 */
public final class ZegoMusicPlayErrorHelper {

    /** 文件格式不支持 */
    private static final int PLAY_ERROR_FILE = -1;

    /** 路径不存在 */
    private static final int PLAY_ERROR_PATH = -2;

    /** 文件无法解码 */
    private static final int PLAY_ERROR_CODEC = -3;

    /** 文件中没有可播放的音视频流 */
    private static final int PLAY_ERROR_NO_SUPPORT_STREAM = -4;

    /** 文件解析过程中出现错误 */
    private static final int PLAY_ERROR_DEMUX = -5;

    /**
     * 通过MediaPlayer错误原因创建ResultCode
     *
     * @param mediaPlayerReason MediaPlayer播放的结果原因
     * @return ResultCode 对应的结果
     */
    static ResultCode createResultCodeByMediaPlayerReason(int mediaPlayerReason) {
        String msg;
        switch (mediaPlayerReason) {
            case PLAY_ERROR_FILE:
                msg = "文件格式不支持";
                break;
            case PLAY_ERROR_PATH:
                msg = "路径不存在";
                break;
            case PLAY_ERROR_CODEC:
                msg = "文件无法解码";
                break;
            case PLAY_ERROR_NO_SUPPORT_STREAM:
                msg = "文件中没有可播放的音视频流";
                break;
            case PLAY_ERROR_DEMUX:
                msg = "文件解析过程中出现错误";
                break;
            // Zero is the one reason that maps to a successful ResultCode.
            case 0:
                msg = "播放成功";
                break;
            // Any other value, positive or below -5, falls through here; for example -7 gives
            // ResultCode(-7, "undefined error"), which is not a success.
            default:
                msg = "undefined error";
                break;
        }

        return new ResultCode(mediaPlayerReason, msg);
    }
}
