package com.elvazo.constructiouls.wire;

import net.minecraft.util.math.vector.Vector3d;

/**
 * Stateless wire geometry: parabolic sag curve and distance between segments.
 *
 * <p>Pure static math over {@link Vector3d}; holds no state.</p>
 */
public final class WireMath {

    private WireMath() {}

    /**
     * Point list of the wire curve with a parabolic sag.
     * The deepest point lies {@code sagAmount * span / 4} below the chord;
     * without {@code sag} the curve is straight.
     *
     * @param n number of segments (curve has {@code n + 1} points)
     */
    public static Vector3d[] curve(Vector3d a, Vector3d b, boolean sag, double sagAmount, int n) {
        Vector3d dir = b.func_178788_d(a);
        // depth of the deepest point (t = 0.5), where 4*t*(1-t) reaches 1
        double depth = sag ? sagAmount * dir.func_72433_c() / 4.0D : 0.0D;
        Vector3d[] pts = new Vector3d[n + 1];
        for (int i = 0; i <= n; i++) {
            // n must be at least 1; with 0, t is 0/0.
            double t = (double) i / n;
            // straight line + sag term
            pts[i] = a.func_178787_e(dir.func_186678_a(t))
                      .func_72441_c(0, -depth * 4.0D * t * (1.0D - t), 0);
        }
        return pts;
    }

    /** Segment count for drawing: 1 when straight, else 1.5 per block clamped to 6..64. */
    public static int renderSegments(Vector3d a, Vector3d b, boolean sag) {
        if (!sag) return 1;
        // E.g. 10 blocks gives 15 segments. Up to 4 blocks clamps to 6, and beyond about 42.7
        // clamps to 64.
        int n = (int) Math.ceil(a.func_72438_d(b) * 1.5D);
        return Math.max(6, Math.min(64, n));
    }

    /** Distance between two segments [a0,a1] and [b0,b1] (closest points clamped to the segments). */
    public static double segmentDistance(Vector3d a0, Vector3d a1, Vector3d b0, Vector3d b1) {
        Vector3d u = a1.func_178788_d(a0);
        Vector3d v = b1.func_178788_d(b0);
        Vector3d w = a0.func_178788_d(b0);
        double aa = u.func_72430_b(u);
        double bb = v.func_72430_b(v);
        double cc = u.func_72430_b(v);
        double ee = v.func_72430_b(w);
        double denom = aa * bb - cc * cc;
        double s, t;
        final double TINY = 1e-9D;
        // Both segments are points, so this is plain point distance.
        if (aa <= TINY && bb <= TINY) {
            return w.func_72433_c();
        }
        if (aa <= TINY) {
            s = 0;
            t = clamp01(ee / bb);
        } else {
            double c = u.func_72430_b(w);
            if (bb <= TINY) {
                t = 0;
                s = clamp01(-c / aa);
            } else {
                // For near-parallel segments, denom is about 0. Starting at s = 0 lets the t clamp
                // below pick the nearest ends.
                s = denom > TINY ? clamp01((cc * ee - c * bb) / denom) : 0;
                t = (cc * s + ee) / bb;
                // If t leaves [0,1], it is pinned to that end of v and s is recomputed against it.
                if (t < 0) {
                    t = 0;
                    s = clamp01(-c / aa);
                } else if (t > 1) {
                    t = 1;
                    s = clamp01((cc - c) / aa);
                }
            }
        }
        Vector3d pa = a0.func_178787_e(u.func_186678_a(s));
        Vector3d pb = b0.func_178787_e(v.func_186678_a(t));
        return pa.func_178788_d(pb).func_72433_c();
    }

    private static double clamp01(double x) { return x < 0 ? 0 : (x > 1 ? 1 : x); }
}
