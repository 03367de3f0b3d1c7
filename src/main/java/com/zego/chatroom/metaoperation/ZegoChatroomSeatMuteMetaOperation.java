/*
 * Builds a seat operation that mutes or unmutes the seat at a given index; the static factory sets
 * the Mute type, the flag and the index, and isValid checks the type and index.
 */
package com.zego.chatroom.metaoperation;

import com.zego.chatroom.metaoperation.constants.ZegoChatroomSeatMetaOperationType;

/**
 * 向 CustomCommand 中写入 静麦位 的 SeatMetaOperation
 *
 */
public class ZegoChatroomSeatMuteMetaOperation extends ZegoChatroomSeatMetaOperation{
    private ZegoChatroomSeatMuteMetaOperation() {
        super();
    }

    /**
     * True asks to mute the seat and false to unmute it; isValid ignores this flag.
     */
    public boolean isMute;

    /**
     * 构造 麦位静麦操作
     *
     * @param isMute     是否静麦
     * @param targetIndex 麦位 index
     * @return {@link ZegoChatroomSeatMuteMetaOperation}
     */
    public static ZegoChatroomSeatMuteMetaOperation operationForTargetIndex(boolean isMute, int targetIndex) {
        ZegoChatroomSeatMuteMetaOperation operation = new ZegoChatroomSeatMuteMetaOperation();
        operation.mType = ZegoChatroomSeatMetaOperationType.Mute;
        operation.isMute = isMute;
        operation.mIndex = targetIndex;
        return operation;
    }

    @Override
    public boolean isValid() {
        // Fails if the type was changed from Mute or the index is negative, so index -1 returns
        // false.
        boolean isInvalid = this.mType != ZegoChatroomSeatMetaOperationType.Mute
                || this.mIndex < 0;
        return !isInvalid;
    }


    @Override
    public String toString() {
        return "ZegoChatroomSeatMuteMetaOperation{" +
                "isMute=" + isMute +
                ", mType=" + mType +
                ", mIndex=" + mIndex +
                '}';
    }
}
