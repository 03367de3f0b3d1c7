package com.zego.chatroom.manager.log;

import android.content.Context;
import android.util.Log;

/**
 * 日志管理，决定 {@link ZLog} 输出哪些级别的日志
 */
public final class ZegoLogManager {

    private static final ZegoLogManager sInstance = new ZegoLogManager();

    /**
     * 输出的最低日志级别，取值见 {@link Log}，未开始跟踪时全部输出
     */
    private volatile int mLogLevel = Log.VERBOSE;

    private ZegoLogManager() {
    }

    public static ZegoLogManager getInstance() {
        return sInstance;
    }

    /**
     * 开始跟踪日志
     *
     * @param context  上下文环境
     * @param logLevel 输出的最低日志级别，如 {@link Log#VERBOSE}（2）
     */
    public void startTrace(Context context, int logLevel) {
        mLogLevel = logLevel;
    }

    boolean isLoggable(int priority) {
        return priority >= mLogLevel;
    }
}
