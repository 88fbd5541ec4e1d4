package com.elvazo.constructiouls.wire;

import java.util.List;

/**
 * Wire-slot selection between two attachment points.
 *
 * <p>A connection runs slot i at A to slot i at B. A point may carry at most
 * {@link #MAX_PER_POINT} wires, and two points are never connected twice.</p>
 */
public final class LineChooser {

    private LineChooser() {}

    /** Two lines per anchor. */
    public static final int MAX_PER_POINT = 2;

    /** Degree oracle: how many wires a point already has. */
    public interface Side { int degree(String point); }

    /** Tells whether two points are already connected by a wire. */
    public interface Pair { boolean connected(String a, String b); }

    /** Picks index i with free slots at ordered[i] on both sides, or -1 if none exists.
     * {@code forcedSlot >= 0} restricts the choice to that slot index instead of scanning. */
    public static int choose(List<String> orderedA, List<String> orderedB,
                             Side sideA, Side sideB, Pair pair, int forcedSlot) {
        // Slots beyond the shorter list are never paired, so an empty list on either side gives
        // -1.
        int n = Math.min(orderedA.size(), orderedB.size());
        // The scan is ascending, so the lowest usable index wins.
        for (int i = 0; i < n; i++) {
            // A forced slot that is out of range or blocked gives -1. It never falls back to
            // scanning.
            if (forcedSlot >= 0 && i != forcedSlot) continue;
            String a = orderedA.get(i);
            String b = orderedB.get(i);
            if (sideA.degree(a) >= MAX_PER_POINT) continue;
            if (sideB.degree(b) >= MAX_PER_POINT) continue;
            if (pair.connected(a, b)) continue;
            return i;
        }
        return -1;
    }
}
