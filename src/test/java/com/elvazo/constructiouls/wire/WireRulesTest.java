/*
 * Checks LineChooser, which takes the first slot index usable on both point lists or tests one
 * forced slot, and WireMath's hanging curve, its segment count and the shortest distance between
 * two segments in space.
 */
package com.elvazo.constructiouls.wire;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import net.minecraft.util.math.vector.Vector3d;
import org.junit.jupiter.api.Test;

class WireRulesTest {

    private static final List<String> A = Arrays.asList("a1", "a2", "a3");
    private static final List<String> B = Arrays.asList("b1", "b2", "b3");

    @Test
    void lineChooserSkipsFullPointsAndConnectedPairsAndKeepsAForcedSlot() {
        LineChooser.Side free = p -> 0;
        LineChooser.Pair none = (a, b) -> false;
        // With no counts and no connections the first slot, 0, is chosen.
        assertEquals(0, LineChooser.choose(A, B, free, free, none, -1));
        // a full point on either side, and a pair already connected, move on to the next slot
        assertEquals(1, LineChooser.choose(A, B, p -> p.equals("a1") ? LineChooser.MAX_PER_POINT : 0, free, none, -1));
        // A count of 2 on b1 already blocks slot 0, while a count of 1 on the other points does
        // not.
        assertEquals(1, LineChooser.choose(A, B, free, p -> p.equals("b1") ? 2 : 1, none, -1));
        assertEquals(2, LineChooser.choose(A, B, free, free, (a, b) -> !a.equals("a3"), -1));
        // a forced slot that is blocked or out of range gives -1, never another slot
        assertEquals(2, LineChooser.choose(A, B, free, free, none, 2));
        assertEquals(-1, LineChooser.choose(A, B, free, free, (a, b) -> a.equals("a2"), 1));
        assertEquals(-1, LineChooser.choose(A, B, free, free, none, 5));
        // slots past the shorter list are never paired
        assertEquals(-1, LineChooser.choose(A, Arrays.asList("b1"), free, free, (a, b) -> a.equals("a1"), -1));
    }

    @Test
    void curveSagsByAQuarterOfSagTimesSpanAtTheMiddle() {
        Vector3d a = new Vector3d(0, 10, 0), b = new Vector3d(8, 10, 0);
        // Span 8 and sag 0.5 drop the middle by 0.25 * 0.5 * 8 = 1, to 9; four segments give five
        // points.
        Vector3d[] pts = WireMath.curve(a, b, true, 0.5, 4);
        assertEquals(5, pts.length);
        assertEquals(9.0, pts[2].field_72448_b, 1e-9);
        // A quarter of the way along, the drop is 4 * 0.25 * 0.75 = 0.75 of the middle one, giving
        // 9.25.
        assertEquals(9.25, pts[1].field_72448_b, 1e-9);
        assertEquals(10.0, pts[4].field_72448_b, 1e-9);
        assertEquals(10.0, WireMath.curve(a, b, false, 0.5, 4)[2].field_72448_b, 1e-9);
        assertEquals(1, WireMath.renderSegments(a, b, false));
        assertEquals(12, WireMath.renderSegments(a, b, true));
        assertEquals(6, WireMath.renderSegments(a, new Vector3d(1, 10, 0), true));
    }

    @Test
    void segmentDistanceHandlesCrossingParallelAndPointSegments() {
        Vector3d o = new Vector3d(0, 0, 0), x2 = new Vector3d(2, 0, 0);
        // crossing one unit apart
        assertEquals(1.0, WireMath.segmentDistance(o, x2, new Vector3d(1, 1, -1), new Vector3d(1, 1, 1)), 1e-6);
        // parallel, overlapping and then past the end
        assertEquals(2.0, WireMath.segmentDistance(o, x2, new Vector3d(1, 2, 0), new Vector3d(3, 2, 0)), 1e-6);
        // The closest points are the end (2,0,0) and (5,4,0): a 3-4-5 triangle.
        assertEquals(5.0, WireMath.segmentDistance(o, x2, new Vector3d(5, 4, 0), new Vector3d(9, 4, 0)), 1e-6);
        // closest points clamped to the ends
        assertEquals(Math.sqrt(2), WireMath.segmentDistance(o, x2, new Vector3d(3, 1, 0), new Vector3d(3, 5, 0)), 1e-6);
        // point-like segments
        assertEquals(5.0, WireMath.segmentDistance(o, o, new Vector3d(3, 4, 0), new Vector3d(3, 4, 0)), 1e-6);
        // Point and segment swapped: (1,3,0) lies 3 above the segment on the x axis.
        assertEquals(3.0, WireMath.segmentDistance(new Vector3d(1, 3, 0), new Vector3d(1, 3, 0), o, x2), 1e-6);
        assertEquals(4.0, WireMath.segmentDistance(o, x2, new Vector3d(1, 0, 4), new Vector3d(1, 0, 4)), 1e-6);
    }
}
