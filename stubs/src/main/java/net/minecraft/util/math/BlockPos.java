// Plain stand-in of Minecraft's BlockPos (the real game supplies it), packed to a long as vanilla does.
package net.minecraft.util.math;

import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Vector3i;

public class BlockPos extends Vector3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public long func_218275_a() {
        return ((long) func_177958_n() & 0x3FFFFFFL) << 38 | ((long) func_177952_p() & 0x3FFFFFFL) << 12
                | ((long) func_177956_o() & 0xFFFL);
    }

    public static BlockPos func_218283_e(long l) {
        return new BlockPos((int) (l >> 38), (int) (l << 52 >> 52), (int) (l << 26 >> 38));
    }

    public BlockPos func_177972_a(Direction d) {
        return new BlockPos(func_177958_n() + d.x, func_177956_o() + d.y, func_177952_p() + d.z);
    }
}
