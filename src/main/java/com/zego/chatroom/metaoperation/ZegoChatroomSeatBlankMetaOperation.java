/*
 * Builds a seat operation that blanks a seat for a given user through its static factory; isValid
 * then accepts it only when the type is Blank and the index suits the user.
 */
package com.zego.chatroom.metaoperation;

import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.metaoperation.constants.ZegoChatroomSeatMetaOperationType;

/**
 * 向 CustomCommand 中写入 空位 的 SeatMetaOperation
 *
 */
public final class ZegoChatroomSeatBlankMetaOperation extends ZegoChatroomSeatMetaOperation {

    /**
     * Private, so instances come only from operationForUser, which fills in every field.
     */
    private ZegoChatroomSeatBlankMetaOperation() {
        super();
    }

    public ZegoChatroomUser mUser;

    /**
     * 构造 用户下麦操作
     *
     * @param user 下麦用户
     * @param targetIndex 下麦 目的 座位 index
     * @return {@link ZegoChatroomSeatBlankMetaOperation}
     */
    public static ZegoChatroomSeatBlankMetaOperation operationForUser(ZegoChatroomUser user, int targetIndex) {
        ZegoChatroomSeatBlankMetaOperation operation = new ZegoChatroomSeatBlankMetaOperation();
        operation.mType = ZegoChatroomSeatMetaOperationType.Blank;
        operation.mUser = user;
        operation.mIndex = targetIndex;
        return operation;
    }

    @Override
    public boolean isValid() {
        // 有效用户时 index 可为 -1
        boolean isInvalid = this.mType != ZegoChatroomSeatMetaOperationType.Blank
                || (this.mUser != null && this.mUser.isValid() ? this.mIndex < -1 : this.mIndex < 0);
        return !isInvalid;
    }

    @Override
    public String toString() {
        return "ZegoChatroomSeatBlankMetaOperation{" +
                "mUser=" + mUser +
                ", mType=" + mType +
                ", mIndex=" + mIndex +
                '}';
    }
}
