// Plain stand-in of Minecraft's BlockState (the real game supplies it).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockState {
    private final Block block;

    BlockState(Block block) { this.block = block; }

    public Block func_177230_c() { return block; }
    public boolean func_203425_a(Block other) { return block == other; }
    public SoundType func_215695_r() { return block.properties.sound; }
    public Material func_185904_a() { return block.properties.material; }
    /**
     * Always true here; the game lets the block decide.
     */
    public boolean func_196955_c(World world, BlockPos pos) { return true; }
    public boolean hasTileEntity() { return block.hasTileEntity(this); }

    @Override
    public String toString() { return "Block{" + block.getRegistryName() + "}"; }
}
