/*
 * Repeating main-thread callback built on a Handler: mTick calls back and reposts itself every
 * mPeriodMs while mRunning holds. Begin restarts the cycle, and StopTimer clears both the flag and
 * any pending post.
 */
package com.galrodex.dodsdk.api;

import android.os.Handler;
import android.os.Looper;

import com.galrodex.dodsdk.callback.DodOnlineCallBack;

/**
 * Calls back on the main thread every period until stopped.
 */
public class DodOnlineTimer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mPeriodMs;
    private DodOnlineCallBack mCallBack;
    /**
     * Volatile, so a stop from another thread is seen by the next tick.
     */
    private volatile boolean mRunning;

    private final Runnable mTick = new Runnable() {
        public void run() {
            // Covers a tick that was already dequeued when the timer was stopped.
            if (!mRunning) {
                return;
            }
            mCallBack.onUpdate();
            // The callback may have stopped the timer itself.
            if (mRunning) {
                mHandler.postDelayed(this, mPeriodMs);
            }
        }
    };

    public DodOnlineTimer(int periodMs) {
        mPeriodMs = periodMs;
    }

    /**
     * Starts the calls: the first at once when now is true, else after one period.
     */
    public void Begin(DodOnlineCallBack callBack, boolean now) {
        // Stopping first keeps a second Begin from leaving two tick chains running.
        StopTimer();
        mCallBack = callBack;
        mRunning = true;
        if (now) {
            mHandler.post(mTick);
        } else {
            mHandler.postDelayed(mTick, mPeriodMs);
        }
    }

    public void StopTimer() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }
}
