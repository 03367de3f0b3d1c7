/*
 * Builds a seat operation that opens or closes the seat at a given index; the static factory sets
 * the Close type, the flag and the index, and isValid checks the type and index before use.
 */
package com.zego.chatroom.metaoperation;

import com.zego.chatroom.metaoperation.constants.ZegoChatroomSeatMetaOperationType;

/**
 * 向 CustomCommand 中写入 关闭麦位 的 SeatMetaOperation
 *
 */
public final class ZegoChatroomSeatCloseMetaOperation extends ZegoChatroomSeatMetaOperation {

    private ZegoChatroomSeatCloseMetaOperation() {
        super();
    }

    /**
     * True asks for the seat to be closed and false for it to be opened; isValid does not look at
     * this flag, so either value passes.
     */
    public boolean isClose;

    /**
     * 构造 麦位开闭操作
     *
     * @param isClose     是否关闭麦位
     * @param targetIndex 麦位 index
     * @return {@link ZegoChatroomSeatCloseMetaOperation}
     */
    public static ZegoChatroomSeatCloseMetaOperation operationForTargetIndex(boolean isClose, int targetIndex) {
        ZegoChatroomSeatCloseMetaOperation operation = new ZegoChatroomSeatCloseMetaOperation();
        operation.mType = ZegoChatroomSeatMetaOperationType.Close;
        operation.isClose = isClose;
        operation.mIndex = targetIndex;
        return operation;
    }

    @Override
    public boolean isValid() {
        // Only index 0 and up is accepted; unlike the blank operation, -1 is never allowed.
        boolean isInvalid = this.mType != ZegoChatroomSeatMetaOperationType.Close
                || this.mIndex < 0;
        return !isInvalid;
    }


    @Override
    public String toString() {
        return "ZegoChatroomSeatCloseMetaOperation{" +
                "isClose=" + isClose +
                ", mType=" + mType +
                ", mIndex=" + mIndex +
                '}';
    }
}
