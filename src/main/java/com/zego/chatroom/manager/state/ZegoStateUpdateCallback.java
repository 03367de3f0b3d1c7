/*
 * Listener that receives a type's new state each time a newer seq for that type is cached.
 */
package com.zego.chatroom.manager.state;

import android.support.annotation.UiThread;

/**
 * 状态同步管理器 状态更新变化 回调
 * <p>
 *
 */
public interface ZegoStateUpdateCallback {
    @UiThread
    void onStateUpdate(String stateType, String state);

}
