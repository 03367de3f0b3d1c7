/*
 * Reports the outcome of one set-state request as a ResultCode, success or error.
 */
package com.zego.chatroom.manager.state;

import android.support.annotation.UiThread;

import com.zego.chatroom.manager.entity.ResultCode;

/**
 * 状态同步管理器结果回调公共接口
 *
 *
 */
public interface ZegoSetStateCallback {
    @UiThread
    void onSetState(ResultCode resultCode);
}
