// Plain stand-in of Minecraft's Chunk (the real game supplies it): the block states and tile entities of one 16x16 column.
package net.minecraft.world.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class Chunk implements IChunk {
    public final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    private final Map<BlockPos, TileEntity> tiles = new HashMap<>();

    public Map<BlockPos, TileEntity> func_177434_r() { return tiles; }
}
