// Plain stand-in of Minecraft's AbstractBlock (the real game supplies it).
package net.minecraft.block;

import java.util.Collections;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class AbstractBlock extends ForgeRegistryEntry<Block> {
    protected final Properties properties;

    public AbstractBlock(Properties properties) { this.properties = properties; }

    public BlockRenderType func_149645_b(BlockState state) { return BlockRenderType.MODEL; }

    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext ctx) {
        return VoxelShapes.func_197868_b();
    }

    /** Vanilla reads a loot table; the stand-in's plain blocks drop nothing. */
    public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) { return Collections.emptyList(); }

    /** Forge's default: the old tile entity goes unless the same block with a tile entity stays. */
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean moving) {
        if (state.hasTileEntity() && (!state.func_203425_a(newState.func_177230_c()) || !newState.hasTileEntity()))
            world.func_175713_t(pos);
    }

    public static class Properties {
        final Material material;
        SoundType sound = SoundType.field_185851_d;

        private Properties(Material material) { this.material = material; }

        public static Properties func_200945_a(Material material) { return new Properties(material); }
        /**
         * Both values are dropped here; the game's properties keep them.
         */
        public Properties func_200948_a(float hardness, float resistance) { return this; }
        /**
         * Does nothing here; in the game it stops the block occluding neighbouring faces.
         */
        public Properties func_226896_b_() { return this; }

        public Properties func_200947_a(SoundType sound) {
            this.sound = sound;
            return this;
        }
    }
}
