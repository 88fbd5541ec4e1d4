// Plain stand-in of Minecraft's TileEntity with Forge's additions (the real game supplies it).
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class TileEntity {
    private final TileEntityType<?> type;
    @Nullable
    protected World field_145850_b;
    protected BlockPos field_174879_c = new BlockPos(0, 0, 0);
    private BlockState cachedState;

    public TileEntity(TileEntityType<?> type) { this.type = type; }

    public TileEntityType<?> func_200662_C() { return type; }

    @Nullable
    public World func_145831_w() { return field_145850_b; }

    public BlockPos func_174877_v() { return field_174879_c; }

    public void func_226984_a_(World world, BlockPos pos) {
        field_145850_b = world;
        field_174879_c = pos;
    }

    public BlockState func_195044_w() { return field_145850_b != null ? field_145850_b.func_180495_p(field_174879_c) : cachedState; }

    /**
     * Does nothing in this stub, unlike the game, where it marks the holding chunk as changed so
     * it is saved.
     */
    public void func_70296_d() {}

    public CompoundNBT func_189515_b(CompoundNBT tag) {
        ResourceLocation id = type.getRegistryName();
        if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
        tag.func_74778_a("id", id.toString());
        tag.func_74768_a("x", field_174879_c.func_177958_n());
        tag.func_74768_a("y", field_174879_c.func_177956_o());
        tag.func_74768_a("z", field_174879_c.func_177952_p());
        return tag;
    }

    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        field_174879_c = new BlockPos(tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z"));
        cachedState = state;
    }

    /** A new tile entity of the type named by the tag's "id", read from the tag, as a chunk load makes it. */
    @Nullable
    public static TileEntity func_235657_b_(BlockState state, CompoundNBT tag) {
        TileEntityType<?> type = ForgeRegistries.TILE_ENTITIES.getValue(new ResourceLocation(tag.func_74779_i("id")));
        if (type == null) return null;
        TileEntity te = type.func_200968_a();
        // A failing read propagates here, unlike the game, which catches it and returns null.
        te.func_230337_a_(state, tag);
        return te;
    }

    public CompoundNBT func_189517_E_() { return func_189515_b(new CompoundNBT()); }

    @Nullable
    public SUpdateTileEntityPacket func_189518_D_() { return null; }

    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket packet) {}

    public void handleUpdateTag(BlockState state, CompoundNBT tag) { func_230337_a_(state, tag); }

    public AxisAlignedBB getRenderBoundingBox() { return new AxisAlignedBB(field_174879_c); }
}
