package com.zego.chatroom.callback;

import com.zego.chatroom.manager.entity.ResultCode;

/**
 * 麦位操作结果回调，在主线程调用
 */
public interface ZegoSeatUpdateCallback {

    /**
     * 麦位操作结果回调
     *
     * @param resultCode 操作结果，操作没有改变麦位时也为成功
     */
    void onCompletion(ResultCode resultCode);
}
