/*
 * Holds one pending set-state request for ZegoStateSyncManager, with its state generator and
 * completion callback. Cancelling marks the task and drops both references, so later send or sync
 * replies skip it.
 */
package com.zego.chatroom.manager.state;

import android.support.annotation.NonNull;

class SetStateTask {
    StateGenerator mStateGenerator;
    ZegoSetStateCallback mSetStateCallback;
    private boolean mCancelled;

    SetStateTask(@NonNull StateGenerator stateGenerator, ZegoSetStateCallback completionBlock) {
        this.mCancelled = false;
        this.mStateGenerator = stateGenerator;
        this.mSetStateCallback = completionBlock;
    }

    /**
     * Because both fields become null, every user of a task checks isCancelled before touching
     * them.
     */
    final void cancel() {
        this.mCancelled = true;
        this.mStateGenerator = null;
        this.mSetStateCallback = null;
    }

    final boolean isCancelled() {
        return this.mCancelled;
    }
}
