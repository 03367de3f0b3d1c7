/*
 * Logging front end in which each level method goes through log. log asks ZegoLogManager whether
 * the priority passes the current minimum and then writes with Log.println.
 */
package com.zego.chatroom.manager.log;

import android.util.Log;

/**
 * 日志工具，只有传入参数时才按 {@link String#format} 格式化
 */
public final class ZLog {

    private ZLog() {
    }

    public static void v(String tag, String msg, Object... args) {
        log(Log.VERBOSE, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        log(Log.DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        log(Log.INFO, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        log(Log.WARN, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        log(Log.ERROR, tag, msg, args);
    }

    private static void log(int priority, String tag, String msg, Object... args) {
        if (!ZegoLogManager.getInstance().isLoggable(priority)) {
            return;
        }
        // Formats only when arguments are given, so ZLog.i(tag, "100%") prints unchanged, while
        // any call with arguments treats msg as a format string.
        Log.println(priority, tag, args.length == 0 ? msg : String.format(msg, args));
    }
}
