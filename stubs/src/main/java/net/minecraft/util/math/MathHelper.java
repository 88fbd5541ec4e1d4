// Plain stand-in of Minecraft's MathHelper (the real game supplies it): the float sine table vanilla uses.
package net.minecraft.util.math;

public final class MathHelper {
    private static final float[] SIN_TABLE = new float[65536];

    static {
        for (int i = 0; i < SIN_TABLE.length; i++) SIN_TABLE[i] = (float) Math.sin(i * Math.PI * 2 / 65536);
    }

    private MathHelper() {}

    public static float func_76126_a(float v) { return SIN_TABLE[(int) (v * 10430.378F) & 65535]; }
    public static float func_76134_b(float v) { return SIN_TABLE[(int) (v * 10430.378F + 16384.0F) & 65535]; }
}
