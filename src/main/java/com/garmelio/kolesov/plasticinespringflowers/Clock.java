/*
 * A static wrapper around the current wall-clock time; the private constructor prevents instances.
 */
package com.garmelio.kolesov.plasticinespringflowers;

/**
 * Wall-clock time for the promo schedule.
 */
final class Clock {

    private Clock() {
    }

    /** Epoch milliseconds, the time base of AlarmManager.RTC. */
    static long now() {
        return System.currentTimeMillis();
    }
}
