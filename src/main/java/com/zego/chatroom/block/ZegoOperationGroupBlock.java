package com.zego.chatroom.block;

/**
 * 麦位操作组
 * <p>
 * 在 execute 中调用的麦位操作会被收集起来，作为一个整体执行
 */
public interface ZegoOperationGroupBlock {

    /**
     * 在此方法中调用需要同时执行的麦位操作
     */
    void execute();
}
