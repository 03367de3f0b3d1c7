/*
 * Seat state codes: 0 for empty, 1 for in use and 2 for closed. No label lookup is provided.
 */
package com.zego.chatroom.constants;

public final class ZegoChatroomSeatStatus {
    /**
     * 空麦位
     */
    public static final int Empty = 0;

    /**
     * 使用中
     */
    public static final int Used = 1;

    /**
     * 已经关闭
     */
    public static final int Closed = 2;
}
