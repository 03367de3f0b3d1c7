package com.zego.chatroom.manager.state;

import android.support.annotation.UiThread;

import com.zego.chatroom.manager.entity.ResultCode;

/**
 * 状态同步管理器 全量同步结果 回调
 */
public interface ZegoSyncStateCallback {
    /**
     * Success only when every asked type was found on the server.
     */
    @UiThread
    void onSyncState(ResultCode resultCode);
}
