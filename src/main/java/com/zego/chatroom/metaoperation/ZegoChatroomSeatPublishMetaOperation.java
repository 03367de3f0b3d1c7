/*
 * Builds a seat operation that puts a user onto the seat at a given index; the static factory
 * fills the type, user and index, and isValid requires all three to be usable.
 */
package com.zego.chatroom.metaoperation;

import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.metaoperation.constants.ZegoChatroomSeatMetaOperationType;

/**
 * 向 CustomCommand 中写入 上麦 的 SeatMetaOperation
 *
 */
public final class ZegoChatroomSeatPublishMetaOperation extends ZegoChatroomSeatMetaOperation {

    public ZegoChatroomUser mUser;

    /**
     * 构造 用户上麦操作
     *
     * @param user        上麦用户
     * @param targetIndex 上麦 目的 座位 index
     * @return {@link ZegoChatroomSeatPublishMetaOperation}
     */
    public static ZegoChatroomSeatPublishMetaOperation operationForUser(ZegoChatroomUser user, int targetIndex) {
        ZegoChatroomSeatPublishMetaOperation operation = new ZegoChatroomSeatPublishMetaOperation();
        operation.mType = ZegoChatroomSeatMetaOperationType.Publish;
        operation.mUser = user;
        operation.mIndex = targetIndex;
        return operation;
    }

    @Override
    public boolean isValid() {
        // The null test comes before mUser.isValid(), so a missing user returns false instead of
        // throwing; an index of -1 fails here even with a valid user, unlike the blank operation.
        boolean isInvalid = this.mType != ZegoChatroomSeatMetaOperationType.Publish
                || this.mUser == null
                || !this.mUser.isValid()
                || this.mIndex < 0;
        return !isInvalid;
    }


    @Override
    public String toString() {
        return "ZegoChatroomSeatPublishMetaOperation{" +
                "mUser=" + mUser +
                ", mType=" + mType +
                ", mIndex=" + mIndex +
                '}';
    }
}
