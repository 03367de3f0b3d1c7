/*
 * Classifies a seat from the user's point of view. The Empty and Closed values here differ from
 * those in ZegoChatroomSeatStatus.
 */
package com.zego.chatroom.constants;

public class ZegoChatroomSeatBusinessCase {
    // 异常，既没在房间，也没连接
    public static final int Error = 0;

    // 房间内，但是麦位未关闭，也未上麦，空麦位，可以直接上麦
    public static final int Empty = 1;

    // 房间内，麦位已经关闭，用户可以申请开麦
    public static final int Closed = 2;

    // 房间内，用户已经上麦
    public static final int OnMic = 3;
}
