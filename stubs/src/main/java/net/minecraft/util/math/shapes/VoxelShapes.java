// Plain stand-in of Minecraft's VoxelShapes (the real game supplies it).
package net.minecraft.util.math.shapes;

import net.minecraft.util.math.AxisAlignedBB;

public final class VoxelShapes {
    private static final VoxelShape FULL = new VoxelShape(new AxisAlignedBB(0, 0, 0, 1, 1, 1));
    private static final VoxelShape EMPTY = new VoxelShape(null);

    private VoxelShapes() {}

    public static VoxelShape func_197868_b() { return FULL; }

    public static VoxelShape func_197881_a(AxisAlignedBB box) {
        boolean flat = box.field_72336_d - box.field_72340_a < 1.0E-7 || box.field_72337_e - box.field_72338_b < 1.0E-7
                || box.field_72334_f - box.field_72339_c < 1.0E-7;
        return flat ? EMPTY : new VoxelShape(box);
    }
}
