package com.zego.chatroom.callback;

/**
 * 内部流程完成回调
 */
public interface CompletionCallback {

    /**
     * 流程完成回调
     *
     * @param success 是否成功
     */
    void onCompletion(boolean success);
}
