package com.elvazo.constructiouls.wire;

import com.elvazo.constructiouls.block.ModelBlockEntity;
import com.elvazo.constructiouls.block.ModelBlockEntity.Connection;
import com.elvazo.constructiouls.config.ModelConfigs;
import com.elvazo.constructiouls.config.ModelConfigs.Entry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.ChunkStatus;
import net.minecraft.world.chunk.IChunk;

/**
 * Builds wires as paired {@link Connection} records, optionally sagging, and finds the wire
 * nearest to a look segment.
 */
public final class WireManager {

    private WireManager() {}

    /** Maximum wire length. */
    public static final double MAX_LENGTH = 48.0D;

    /** Result of a wire search. */
    public static final class Found {
        public final ModelBlockEntity owner;
        public final Connection connection;
        public final double distance;

        Found(ModelBlockEntity o, Connection c, double d) {
            owner = o;
            connection = c;
            distance = d;
        }
    }

    /** Connects two points with a wire; the record on {@code a} is the owner side. */
    public static void connect(ModelBlockEntity a, String pointA, ModelBlockEntity b, String pointB,
                               String wireKey, boolean sag, double sagAmount) {
        // Each end stores a mirrored record, but only a's has owner=true, so every wire is
        // hit-tested once.
        a.addConnection(new Connection(pointA, b.func_174877_v(), pointB, wireKey, sag, sagAmount, true));
        b.addConnection(new Connection(pointB, a.func_174877_v(), pointA, wireKey, sag, sagAmount, false));
    }

    /** Removes a connection on both sides. */
    public static void remove(ModelBlockEntity te, Connection c) {
        // The local record goes first. If there is no level or no tile at the target, the
        // partner's record remains.
        te.removeConnection(c);
        World level = te.func_145831_w();
        if (level == null) return;
        TileEntity other = level.func_175625_s(c.target);
        if (other instanceof ModelBlockEntity) {
            ((ModelBlockEntity) other).removeConnection(new Connection(
                    c.targetPoint, te.func_174877_v(), c.point, c.wire, c.sag, !c.owner));
        }
    }

    /** Removes all connections of a tile and returns how many there were. */
    public static int removeAll(ModelBlockEntity te) {
        // This iterates a copy because remove() mutates the tile's list. The count is the records
        // on this tile.
        List<Connection> copy = new ArrayList<>(te.getConnections());
        for (Connection c : copy) remove(te, c);
        return copy.size();
    }

    /**
     * Finds the owner-side wire nearest to the look segment [{@code from}, {@code to}].
     * Returns the owner-side instance of the wire, or null.
     */
    public static Found findNearest(World level, Vector3d from, Vector3d to, double maxDist) {
        // Range covers the look length plus one full wire whose owner lies beyond it. E.g. a look
        // length of 8 gives ceil(56/16)+1 = 5, so 11×11 chunks are scanned.
        int range = (int) Math.ceil((from.func_72438_d(to) + MAX_LENGTH) / 16.0D) + 1;
        int cx = (int) Math.floor(from.field_72450_a) >> 4;
        int cz = (int) Math.floor(from.field_72449_c) >> 4;
        Found best = null;
        for (int dx = -range; dx <= range; dx++) {
            for (int dz = -range; dz <= range; dz++) {
                // false means chunks are never loaded here. Anything that is not a full Chunk is
                // skipped.
                IChunk ic = level.func_217353_a(cx + dx, cz + dz, ChunkStatus.field_222617_m, false);
                if (!(ic instanceof Chunk)) continue;
                // The map is copied so the scan tolerates tile-entity changes.
                for (TileEntity te : new ArrayList<>(((Chunk) ic).func_177434_r().values())) {
                    if (!(te instanceof ModelBlockEntity)) continue;
                    ModelBlockEntity a = (ModelBlockEntity) te;
                    for (Connection c : a.getConnections()) {
                        if (!c.owner) continue; // one test per wire (owner side)
                        double d = distanceToWire(level, a, c, from, to);
                        // A -1 marks an unresolvable wire and is ignored. On ties, the first wire
                        // found is kept.
                        if (d >= 0 && d <= maxDist && (best == null || d < best.distance)) {
                            best = new Found(a, c, d);
                        }
                    }
                }
            }
        }
        return best;
    }

    /** Minimum distance of the segment to the curved wire, -1 if the counterpart or a point is missing. */
    private static double distanceToWire(World level, ModelBlockEntity a, Connection c,
                                         Vector3d from, Vector3d to) {
        TileEntity other = level.func_175625_s(c.target);
        if (!(other instanceof ModelBlockEntity)) return -1;
        Vector3d pa = a.getWorldPoints().get(c.point);
        Vector3d pb = ((ModelBlockEntity) other).getWorldPoints().get(c.targetPoint);
        if (pa == null || pb == null) return -1;
        Entry w = ModelConfigs.get(ModelConfigs.Kind.WIRE, c.wire);
        // A non-negative per-wire value wins. Otherwise the config value is used, or 0.35 for an
        // unknown wire key.
        double sagAmount = c.sagAmount >= 0 ? c.sagAmount : (w == null ? 0.35 : w.sagAmount);
        // The fixed 16 segments here differ from renderSegments, so the hit curve can deviate
        // slightly from the drawn wire.
        Vector3d[] pts = WireMath.curve(pa, pb, c.sag, sagAmount, 16);
        double best = Double.MAX_VALUE;
        for (int i = 0; i < pts.length - 1; i++) {
            best = Math.min(best, WireMath.segmentDistance(from, to, pts[i], pts[i + 1]));
        }
        return best;
    }

    /** The tile's position. */
    public static BlockPos posOf(ModelBlockEntity te) {
        return te.func_174877_v();
    }
}
