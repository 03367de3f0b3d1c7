/*
 * Turns the cached current state, which is null when none is cached, into the state to send.
 */
package com.zego.chatroom.manager.state;

import android.support.annotation.Nullable;

public interface StateGenerator {
    String operation(@Nullable String state) throws StateGeneratorException;
}
