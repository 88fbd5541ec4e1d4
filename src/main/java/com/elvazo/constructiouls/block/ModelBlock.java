/*
 * A block that shows a configured model chosen per placement, with the model id and rotation read
 * from its ModelBlockEntity. The selection shape is built from the entry's block bounds, turned by
 * the entity's rotation, clamped to the cell and padded so thin parts stay hittable. The drop is
 * an item stack rebuilt from the kind and the stored model id. When the block is replaced by a
 * different block on the server, its wires are removed through WireManager.
 */
package com.elvazo.constructiouls.block;

import com.elvazo.constructiouls.config.ModelConfigs;
import com.elvazo.constructiouls.item.PlaceableItem;
import com.elvazo.constructiouls.wire.WireManager;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.loot.LootParameters;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

/** One class serves every model of a kind; the placed model id lives in the
 *  block entity. The selection shape is a tight AABB computed from the entry's
 *  rotated block bounds. */
public class ModelBlock extends Block {
    /**
     * Used both to look up the config entry for the stored model id and to build the dropped
     * stack.
     */
    private final ModelConfigs.Kind kind;

    public ModelBlock(ModelConfigs.Kind kind) {
        super(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_200948_a(2.0f, 6.0f)
                .func_200947_a(SoundType.field_185852_e).func_226896_b_());
        this.kind = kind;
    }

    public ModelConfigs.Kind getKind() {
        return kind;
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return new ModelBlockEntity();
    }

    @Override
    public BlockRenderType func_149645_b(BlockState state) {
        // ENTITYBLOCK_ANIMATED keeps the block out of the baked chunk mesh, so what is drawn comes
        // from the block entity's renderer.
        return BlockRenderType.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext ctx) {
        TileEntity te = world.func_175625_s(pos);
        // Without a ModelBlockEntity, or with no entry or bounds, the fallback shape is used
        // instead of a computed one.
        if (!(te instanceof ModelBlockEntity)) return VoxelShapes.func_197868_b();
        ModelBlockEntity tile = (ModelBlockEntity) te;
        ModelConfigs.Entry entry = ModelConfigs.get(kind, tile.getModel());
        if (entry == null || entry.blockBounds == null) return VoxelShapes.func_197868_b();

        // Footprint from the four xz corners of the block bounds, rotated.
        // Keep a small interaction target along each axis.
        double minX = 1, maxX = 0, minZ = 1, maxZ = 0;
        // Bounds are laid out as min x, y, z in b[0..2] and max x, y, z in b[3..5]; only x and z
        // are rotated, because rotation is about the vertical axis.
        double[] b = entry.blockBounds;
        for (double[] x : new double[][]{{b[0], b[2]}, {b[0], b[5]}, {b[3], b[2]}, {b[3], b[5]}}) {
            // Example at 90°: bounds x 0.25..0.75, z 0..0.5 map the corners to x 0.5..1.0, z
            // 0.25..0.75, turning the footprint a quarter turn around the centre.
            double[] c = tile.rotate(x[0], 0, x[1]);
            minX = Math.min(minX, c[0]);
            maxX = Math.max(maxX, c[0]);
            minZ = Math.min(minZ, c[2]);
            maxZ = Math.max(maxZ, c[2]);
        }
        final double pad = 1.0 / 32.0;          // small 3D blockout so parts stay hittable
        // Rotated corners can leave the cell (a full square at 45° reaches about 1.207), so every
        // edge is clamped to 0..1.
        minX = clamp(minX);
        maxX = clamp(maxX);
        minZ = clamp(minZ);
        maxZ = clamp(maxZ);
        double y0 = clamp(b[1]);
        double y1 = clamp(b[4]);
        // A panel with minX = maxX = 0.5 becomes 0.46875..0.53125; at an edge the clamp cuts one
        // side, so the width can stay below 2 * pad.
        if ((maxX - minX) < (2 * pad)) {
            minX = Math.max(0, minX - pad);
            maxX = Math.min(1, maxX + pad);
        }
        if ((maxZ - minZ) < (2 * pad)) {
            minZ = Math.max(0, minZ - pad);
            maxZ = Math.min(1, maxZ + pad);
        }
        if ((y1 - y0) < (2 * pad)) {
            // A flat entry only grows upward from y0 and stops at 1.
            y1 = Math.min(1, y0 + (2 * pad));
        }
        return VoxelShapes.func_197881_a(new AxisAlignedBB(minX, y0, minZ, maxX, y1, maxZ));
    }

    private static double clamp(double v) {
        return Math.max(0, Math.min(1, v));
    }

    @Override
    public List<ItemStack> func_220076_a(BlockState state, LootContext.Builder builder) {
        TileEntity te = builder.func_216019_b(LootParameters.field_216288_h);
        // If the loot context has no ModelBlockEntity, the stack is built with an empty model id.
        String model = te instanceof ModelBlockEntity ? ((ModelBlockEntity) te).getModel() : "";
        return Collections.singletonList(PlaceableItem.stackFor(kind, model));
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean moving) {
        // This runs only when the block itself changes, not on a state change of the same block,
        // and only on the server. Wires are cleared before super runs, because super can remove
        // the block entity.
        if (!state.func_203425_a(newState.func_177230_c()) && !world.field_72995_K) {
            TileEntity te = world.func_175625_s(pos);
            if (te instanceof ModelBlockEntity) {
                WireManager.removeAll((ModelBlockEntity) te);
            }
        }
        super.func_196243_a(state, world, pos, newState, moving);
    }
}
