/*
 * Acquires a partial wake lock as soon as it is built, which keeps the CPU running while the
 * screen may turn off. stop and release both let the lock go.
 */
package com.evbedex.workout;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the device awake while a workout plays: a wake lock held from its creation until
 * stop() or release().
 */
public class WorkoutTracker {

    private final PowerManager.WakeLock wakeLock;

    public WorkoutTracker(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "workout:play");
        wakeLock.acquire();
    }

    public void stop() {
        // The isHeld check makes a second stop or release do nothing instead of releasing twice.
        if (wakeLock.isHeld()) wakeLock.release();
    }

    public void release() {
        stop();
    }
}
