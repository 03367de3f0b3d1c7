package com.zego.chatroom.metaoperation;

import com.zego.chatroom.metaoperation.constants.ZegoChatroomSeatMetaOperationType;

/**
 * 麦位元操作，每个麦位业务操作由若干元操作组成
 *
 */
public abstract class ZegoChatroomSeatMetaOperation {

    /**
     * 元操作类型，见 {@link ZegoChatroomSeatMetaOperationType}
     */
    public int mType = ZegoChatroomSeatMetaOperationType.None;

    /**
     * 操作的麦位 index
     */
    public int mIndex;

    /**
     * 操作本身是否有效，不考虑当前麦位
     */
    public abstract boolean isValid();
}
