/* Stand-in for the live-room audio SDK, which cannot be had here (see README): own code, written from its callers. */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoSoundLevelInfo;

public interface IZegoSoundLevelCallback {
    /** One entry for each stream this instance publishes or plays. */
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos);
}
