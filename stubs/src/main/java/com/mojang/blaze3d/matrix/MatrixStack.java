// Plain stand-in of Mojang's MatrixStack (the real game supplies it): a single identity entry.
package com.mojang.blaze3d.matrix;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public class MatrixStack {
    private final Entry last = new Entry();

    public Entry func_227866_c_() { return last; }

    public static final class Entry {
        private final Matrix4f matrix = new Matrix4f();
        private final Matrix3f normal = new Matrix3f();

        public Matrix4f func_227870_a_() { return matrix; }
        public Matrix3f func_227872_b_() { return normal; }
    }
}
