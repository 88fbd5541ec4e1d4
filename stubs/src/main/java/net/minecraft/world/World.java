// Plain stand-in of Minecraft's World (the real game supplies it): a flat world (stone below y = 64, air above) whose
// block states and tile entities are kept per 16x16 chunk. A server world hands its block and tile entity updates to
// the client world paired with it, as the game's network does.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.ChunkStatus;
import net.minecraft.world.chunk.IChunk;

public class World implements IBlockReader {
    public static final RegistryKey<World> field_234918_g_ = new RegistryKey<>(new ResourceLocation("overworld"));

    public final boolean field_72995_K;
    private final RegistryKey<World> dimension;
    private final Map<Long, Chunk> chunks = new HashMap<>();
    /** The client world that receives this server world's updates; null on the client. */
    @Nullable
    public World client;
    public final List<PlayerEntity> players = new ArrayList<>();
    /** Sounds played, for the host to show. */
    public final List<SoundEvent> sounds = new ArrayList<>();

    public World(boolean isRemote, RegistryKey<World> dimension) {
        this.field_72995_K = isRemote;
        this.dimension = dimension;
    }

    public RegistryKey<World> func_234923_W_() { return dimension; }

    private static long key(int cx, int cz) { return (long) cx << 32 | (cz & 0xFFFFFFFFL); }

    @Nullable
    private Chunk chunkAt(BlockPos pos, boolean create) {
        long k = key(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
        return create ? chunks.computeIfAbsent(k, x -> new Chunk()) : chunks.get(k);
    }

    /** Never loads: a chunk nothing was ever set in is not there. */
    @Nullable
    public IChunk func_217353_a(int cx, int cz, ChunkStatus status, boolean load) { return chunks.get(key(cx, cz)); }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        Chunk c = chunkAt(pos, false);
        BlockState s = c == null ? null : c.blockStates.get(pos);
        return s != null ? s : (pos.func_177956_o() < 64 ? Blocks.field_150348_b : Blocks.field_150350_a).func_176223_P();
    }

    @Override
    @Nullable
    public TileEntity func_175625_s(BlockPos pos) {
        Chunk c = chunkAt(pos, false);
        return c == null ? null : c.func_177434_r().get(pos);
    }

    /** Every tile entity of this world, for the host's save. */
    public List<TileEntity> loadedTiles() {
        List<TileEntity> out = new ArrayList<>();
        for (Chunk c : chunks.values()) out.addAll(c.func_177434_r().values());
        return out;
    }

    public void func_175690_a(BlockPos pos, TileEntity te) {
        te.func_226984_a_(this, pos);
        chunkAt(pos, true).func_177434_r().put(pos, te);
    }

    public void func_175713_t(BlockPos pos) {
        Chunk c = chunkAt(pos, false);
        if (c != null) c.func_177434_r().remove(pos);
    }

    /** Flag 2 sends the change to the client. */
    public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
        BlockState old = func_180495_p(pos);
        if (old == state) return false;
        chunkAt(pos, true).blockStates.put(pos, state);
        if (!field_72995_K) old.func_177230_c().func_196243_a(old, this, pos, state, false);
        else if (old.hasTileEntity()) func_175713_t(pos);
        if (state.hasTileEntity() && func_175625_s(pos) == null) {
            TileEntity te = state.func_177230_c().createTileEntity(state, this);
            if (te != null) func_175690_a(pos, te);
        }
        if ((flags & 2) != 0) func_184138_a(pos, old, state, flags);
        return true;
    }

    /** On the server: the client world takes the block, and its tile entity the server tile's update packet. */
    public void func_184138_a(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (field_72995_K || client == null) return;
        client.func_180501_a(pos, func_180495_p(pos), 0);
        TileEntity te = func_175625_s(pos);
        TileEntity clientTe = client.func_175625_s(pos);
        SUpdateTileEntityPacket packet = te == null ? null : te.func_189518_D_();
        if (packet != null && clientTe != null) clientTe.onDataPacket(null, packet);
    }

    /** True when no player stands in the block's shape at pos. */
    public boolean func_226663_a_(BlockState state, BlockPos pos, ISelectionContext ctx) {
        VoxelShape shape = state.func_177230_c().func_220053_a(state, this, pos, ctx);
        if (shape.func_197766_b()) return true;
        AxisAlignedBB box = shape.func_197752_a().func_186670_a(pos);
        for (PlayerEntity p : players) if (p.func_174813_aQ().func_72326_a(box)) return false;
        return true;
    }

    public void func_184133_a(@Nullable PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category,
                              float volume, float pitch) {
        sounds.add(sound);
    }
}
