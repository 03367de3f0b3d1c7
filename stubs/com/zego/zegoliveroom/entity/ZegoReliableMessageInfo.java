/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoliveroom.entity;

public class ZegoReliableMessageInfo {
    public String type;
    public long latestSeq;
}
