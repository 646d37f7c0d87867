/*
 * Pairs surface bytes with a duration; both are set once at construction.
 */
package com.dorsafen.nxg.quickmarkview;

class TimelineEntry {
    final byte[] surface;
    final int duration;

    TimelineEntry(byte[] surface, int duration) {
        this.surface = surface;
        this.duration = duration;
    }
}
