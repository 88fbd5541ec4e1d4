/*
 * Holds per-placement data for a ModelBlock: the model id, a rotation kept in 0..360, and a list
 * of wire Connections. Points are turned into block-local and then world coordinates through
 * rotate and the kind's config entry. Each setter and each connection change that takes effect
 * calls sync, which marks the entity changed and, on the server, sends a block update. Clients
 * then receive the full saved tag through the update packet. The render box widens to cover owned
 * wires, so a wire ending far away is still drawn.
 */
package com.elvazo.constructiouls.block;

import com.elvazo.constructiouls.config.ModelConfigs;
import com.elvazo.constructiouls.registry.ModTileEntities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

/** Stores the placed model id, rotation, and the wire connections attached
 *  to its connection points. */
public class ModelBlockEntity extends TileEntity {
    /** One wire end. A negative sagAmount means no explicit amount was set. */
    public static final class Connection {
        /**
         * Name of this block's anchor that the wire leaves from.
         */
        public final String point;
        /**
         * World position of the block at the far end, with targetPoint naming the anchor there.
         */
        public final BlockPos target;
        public final String targetPoint;
        public final String wire;
        public final boolean sag;
        public final double sagAmount;
        /**
         * Only connections with this flag widen the render box; which end sets it is left to the
         * caller.
         */
        public final boolean owner;

        public Connection(String point, BlockPos target, String targetPoint,
                          String wire, boolean sag, boolean owner) {
            // -1.0 is the "no explicit amount" marker described above.
            this(point, target, targetPoint, wire, sag, -1.0, owner);
        }

        public Connection(String point, BlockPos target, String targetPoint,
                          String wire, boolean sag, double sagAmount, boolean owner) {
            this.point = point;
            this.target = target;
            this.targetPoint = targetPoint;
            this.wire = wire;
            this.sag = sag;
            this.sagAmount = sagAmount;
            this.owner = owner;
        }

        /**
         * Identity is point, target and targetPoint only; wire, sag and owner are ignored, so a
         * second link between the same anchors with a different wire counts as a duplicate.
         */
        public boolean matches(Connection other) {
            return point.equals(other.point)
                    && target.equals(other.target)
                    && targetPoint.equals(other.targetPoint);
        }
    }

    /**
     * An empty string means no model; getEntry still looks it up and may return null.
     */
    private String model = "";
    private float rotation = 0;
    private final List<Connection> connections = new ArrayList<>();

    public ModelBlockEntity() {
        super(ModTileEntities.MODEL_BLOCK.get());
    }

    public String getModel() {
        return model;
    }

    public float getRotation() {
        return rotation;
    }

    public void setModel(String model) {
        // Null is stored as "" so the NBT write never receives null.
        this.model = model == null ? "" : model;
        sync();
    }

    public void setRotation(float rotation) {
        // Java's % keeps the sign, so -90 gives -90 and then 270; 450 gives 90, and 360 gives 0.
        float r = rotation % 360f;
        if (r < 0) {
            r += 360f;
        }
        this.rotation = r;
        sync();
    }

    public ModelConfigs.Entry getEntry() {
        // Returns null when the current state's block is not a ModelBlock, since the kind comes
        // from the block; callers must handle null.
        if (!(func_195044_w().func_177230_c() instanceof ModelBlock)) {
            return null;
        }
        return ModelConfigs.get(((ModelBlock) func_195044_w().func_177230_c()).getKind(), model);
    }

    /** Rotate a block-space point by this block's rotation, around the center. */
    public double[] rotate(double x, double y, double z) {
        // Rotates around the vertical axis through (0.5, 0.5) in x and z, and y passes through
        // unchanged. Example at 90°: (1, y, 0.5) maps to (0.5, y, 1.0).
        double a = Math.toRadians(rotation);
        double cos = Math.cos(a);
        double sin = Math.sin(a);
        double dx = x - 0.5;
        double dz = z - 0.5;
        return new double[]{0.5 + dx * cos - dz * sin, y, 0.5 + dx * sin + dz * cos};
    }

    /** Rotated, block-local anchor offsets of this model. */
    public Map<String, Vector3d> getLocalPoints() {
        // LinkedHashMap keeps the anchor order from the entry; with no entry the map is empty.
        Map<String, Vector3d> out = new LinkedHashMap<>();
        ModelConfigs.Entry entry = getEntry();
        if (entry == null) {
            return out;
        }
        for (Map.Entry<String, double[]> anchor : entry.getBlockPoints().entrySet()) {
            double[] r = rotate(anchor.getValue()[0], anchor.getValue()[1], anchor.getValue()[2]);
            out.put(anchor.getKey(), new Vector3d(r[0], r[1], r[2]));
        }
        return out;
    }

    /** Rotated anchor positions offset to this block's world position. */
    public Map<String, Vector3d> getWorldPoints() {
        Map<String, Vector3d> out = new LinkedHashMap<>();
        for (Map.Entry<String, Vector3d> anchor : getLocalPoints().entrySet()) {
            // Adds the block's integer x, y, z to each local offset.
            out.put(anchor.getKey(), anchor.getValue().func_72441_c(field_174879_c.func_177958_n(),
                    field_174879_c.func_177956_o(), field_174879_c.func_177952_p()));
        }
        return out;
    }

    public List<Connection> getConnections() {
        // This returns the live list, so changes made through it skip both the duplicate check and
        // sync.
        return connections;
    }

    /**
     * Counts how many wires leave the named anchor.
     */
    public int degree(String point) {
        int n = 0;
        for (Connection conn : connections) {
            if (conn.point.equals(point)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Same test as hasConnection, but on loose fields, without building a Connection.
     */
    public boolean isConnected(String point, BlockPos target, String targetPoint) {
        for (Connection conn : connections) {
            if (conn.point.equals(point) && conn.target.equals(target)
                    && conn.targetPoint.equals(targetPoint)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasConnection(Connection query) {
        for (Connection conn : connections) {
            if (conn.matches(query)) {
                return true;
            }
        }
        return false;
    }

    public void addConnection(Connection connection) {
        // Nothing is added or synced when a matching connection already exists.
        if (!hasConnection(connection)) {
            connections.add(connection);
            sync();
        }
    }

    public boolean removeConnection(Connection query) {
        // Removes every matching entry, and syncs only if at least one was removed.
        boolean removed = connections.removeIf(conn -> conn.matches(query));
        if (removed) {
            sync();
        }
        return removed;
    }

    private void sync() {
        func_70296_d();
        // The block update is sent only on the server. Flag 3 notifies neighbours and sends the
        // change to clients, which then receive func_189518_D_'s packet.
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            BlockState state = func_195044_w();
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        super.func_189515_b(tag);
        // Saves the model id, rotation and each connection under the keys that func_230337_a_
        // reads back.
        tag.func_74778_a("Model", model);
        tag.func_74776_a("Rotation", rotation);
        ListNBT list = new ListNBT();
        for (Connection conn : connections) {
            CompoundNBT connTag = new CompoundNBT();
            connTag.func_74778_a("Point", conn.point);
            // The target position is packed into one long and unpacked with BlockPos.func_218283_e
            // when read.
            connTag.func_74772_a("Target", conn.target.func_218275_a());
            connTag.func_74778_a("TargetPoint", conn.targetPoint);
            connTag.func_74778_a("Wire", conn.wire);
            connTag.func_74757_a("Sag", conn.sag);
            connTag.func_74780_a("SagAmount", conn.sagAmount);
            connTag.func_74757_a("Owner", conn.owner);
            list.add(connTag);
        }
        tag.func_218657_a("Wires", list);
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        super.func_230337_a_(state, tag);
        model = tag.func_74779_i("Model");
        rotation = tag.func_74760_g("Rotation");
        // Clearing first makes a reload replace the list rather than append, so a repeated update
        // tag does not duplicate wires.
        connections.clear();
        // 10 is the NBT type id for compound tags, so entries of any other type are skipped.
        ListNBT list = tag.func_150295_c("Wires", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT connTag = list.func_150305_b(i);
            connections.add(new Connection(connTag.func_74779_i("Point"),
                    BlockPos.func_218283_e(connTag.func_74763_f("Target")),
                    connTag.func_74779_i("TargetPoint"),
                    connTag.func_74779_i("Wire"),
                    connTag.func_74767_n("Sag"),
                    connTag.func_74764_b("SagAmount") ? connTag.func_74769_h("SagAmount") : -1.0,
                    connTag.func_74767_n("Owner")));
        }
    }

    @Override
    public CompoundNBT func_189517_E_() {
        // The update tag is the full save data, so clients get the model, rotation and wires.
        return func_189515_b(new CompoundNBT());
    }

    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket packet) {
        // Applies the packet's tag through handleUpdateTag, which by default goes through the same
        // read path as loading from disk.
        handleUpdateTag(func_195044_w(), packet.func_148857_g());
    }

    /** Cover both the model and the wires it owns (wires can reach far away). */
    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // With no entry or bounds, the box is the block cell grown by 1 on every side.
        AxisAlignedBB box = new AxisAlignedBB(field_174879_c).func_186662_g(1.0);
        ModelConfigs.Entry entry = getEntry();
        if (entry != null && entry.blockBounds != null) {
            double[] b = entry.blockBounds;
            // r is the largest horizontal distance of the bounds from the centre, times 1.5 (more
            // than √2, so any rotation fits), plus 0.5. For bounds 0..1 it is 0.5 * 1.5 + 0.5 =
            // 1.25, so the box spans the centre ±1.25. Vertically it runs from b[1] - 0.5 to b[4]
            // + 0.5.
            double r = Math.max(Math.max(Math.abs(b[0] - 0.5), Math.abs(b[3] - 0.5)),
                    Math.max(Math.abs(b[2] - 0.5), Math.abs(b[5] - 0.5))) * 1.5 + 0.5;
            box = new AxisAlignedBB(field_174879_c.func_177958_n() + 0.5 - r,
                    field_174879_c.func_177956_o() + b[1] - 0.5, field_174879_c.func_177952_p() + 0.5 - r,
                    field_174879_c.func_177958_n() + 0.5 + r, field_174879_c.func_177956_o() + b[4] + 0.5,
                    field_174879_c.func_177952_p() + 0.5 + r);
        }
        for (Connection conn : connections) {
            // Only owned ends extend the box, to the target cell grown by 1, so a long wire is
            // culled only when neither end area is in view.
            if (conn.owner) {
                box = box.func_111270_a(new AxisAlignedBB(conn.target).func_186662_g(1.0));
            }
        }
        return box;
    }
}
