/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoliveroom.entity;

public class ZegoStreamQuality {
    /** The publisher's audio bitrate, in bps. */
    public int audioBitrate;
}
