/*
 * Draws a model block from its configured OBJ model, then draws each wire this block owns toward
 * another model block. The render call draws the block mesh first, then takes each owned
 * connection, moves the far endpoint into this block's coordinates and passes both endpoints to
 * the wire drawer. That drawer builds a frame from the wire mesh's own endpoints and maps every
 * vertex onto each curve segment. Both drawers split polygons into fans and emit each triangle as
 * a quad whose last corner repeats, sharing the texture, normal and vertex helpers.
 */
package com.elvazo.constructiouls.client;

import com.elvazo.constructiouls.block.ModelBlockEntity;
import com.elvazo.constructiouls.config.ModelConfigs;
import com.elvazo.constructiouls.model.ObjModelData;
import com.elvazo.constructiouls.wire.WireMath;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.MissingTextureSprite;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;

/**
 * Draws every {@link ModelBlockEntity} from its model, plus the wires owned by that block.
 * Uses regular textured vertices with fan triangulation.
 */
public class ModelBlockRenderer extends TileEntityRenderer<ModelBlockEntity> {

    public ModelBlockRenderer(TileEntityRendererDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void func_225616_a_(ModelBlockEntity te, float partialTicks, MatrixStack ms,
                               IRenderTypeBuffer buffers, int light, int overlay) {
        // A missing entry or mesh skips only the block body; its wires are still drawn.
        ModelConfigs.Entry e = te.getEntry();
        if (e != null && e.obj != null) {
            drawBlockModel(te, e, ms, buffers, light);
        }
        for (ModelBlockEntity.Connection c : te.getConnections()) {
            // Only the owning end draws a connection, so a wire shared by two blocks is drawn
            // once. A missing world skips every wire.
            if (!c.owner || te.func_145831_w() == null) continue;
            TileEntity other = te.func_145831_w().func_175625_s(c.target);
            // Skips the wire while the target position holds no model block, for example when it
            // is unloaded or removed.
            if (!(other instanceof ModelBlockEntity)) continue;
            Vector3d a = te.getLocalPoints().get(c.point);
            Vector3d b = ((ModelBlockEntity) other).getLocalPoints().get(c.targetPoint);
            ModelConfigs.Entry w = ModelConfigs.get(ModelConfigs.Kind.WIRE, c.wire);
            // Any missing attachment point, unknown wire config or wire without a mesh drops just
            // this connection.
            if (a == null || b == null || w == null || w.obj == null) continue;
            // Shifts b by the target's position minus this block's position, so both endpoints are
            // in this block's local space. With this block at (10,64,10) and the target at
            // (12,64,9), b moves by (2,0,-1).
            b = b.func_72441_c(c.target.func_177958_n() - te.func_174877_v().func_177958_n(),
                    c.target.func_177956_o() - te.func_174877_v().func_177956_o(),
                    c.target.func_177952_p() - te.func_174877_v().func_177952_p());
            // A negative per-connection sag amount means "use the wire config's default".
            drawWire(w, a, b, c.sag, c.sagAmount >= 0 ? c.sagAmount : w.sagAmount, ms, buffers, light);
        }
    }

    /** Render regardless of the block's bounds. */
    @Override public boolean func_188185_a(ModelBlockEntity te) { return true; }

    /**
     * Materials with no texture in the entry still draw, using the missing-texture sprite.
     */
    private static ResourceLocation textureOrMissing(ModelConfigs.Entry e, String material) {
        ResourceLocation t = e.textureFor(material);
        return t != null ? t : MissingTextureSprite.func_195675_b();
    }

    /** Block models: positions yawed around Y by the block's rotation, normals rotated with them. */
    private static void drawBlockModel(ModelBlockEntity te, ModelConfigs.Entry e, MatrixStack ms,
                                       IRenderTypeBuffer buffers, int light) {
        ObjModelData obj = e.obj;
        Matrix4f pose = ms.func_227866_c_().func_227870_a_();
        Matrix3f nrm = ms.func_227866_c_().func_227872_b_();
        // Yaws about the block centre (0.5, 0.5) in x/z. At 90 degrees, c=0 and s=1, so a point
        // with dx=0.5, dz=0 lands at x=0.5, z=1.0.
        double rad = Math.toRadians(te.getRotation());
        double c = Math.cos(rad), s = Math.sin(rad);
        for (Map.Entry<String, List<ObjModelData.Face>> group : obj.getVisibleFacesByMaterial().entrySet()) {
            IVertexBuilder vb = buffers.getBuffer(RenderType.func_228640_c_(
                    textureOrMissing(e, group.getKey())));
            for (ObjModelData.Face f : group.getValue()) {
                int n = f.v.length;
                // Fan triangulation: a quad (n=4) gives corner sets {0,1,2,2} and {0,2,3,3}. A
                // triangle gives one set, and faces with fewer than three vertices emit nothing.
                for (int i = 1; i < n - 1; i++) {
                    int[] idx = {0, i, i + 1, i + 1};  // quad corners: fan triangle + repeated vertex
                    // Fallback normal for corners that have no normal index in the OBJ face.
                    double[] flat = flatNormal(obj, f, 0, i, i + 1);
                    for (int k : idx) {
                        ObjModelData.Vec3 p = obj.getVertices().get(f.v[k]);
                        double[] bp = e.toBlock(p.x, p.y, p.z);
                        double dx = bp[0] - 0.5, dz = bp[2] - 0.5;
                        float x = (float) (0.5 + dx * c - dz * s);
                        float y = (float) bp[1];
                        float z = (float) (0.5 + dx * s + dz * c);
                        double nx = flat[0], ny = flat[1], nz = flat[2];
                        if (f.vn[k] >= 0) {
                            ObjModelData.Vec3 vn = obj.getNormals().get(f.vn[k]);
                            nx = vn.x; ny = vn.y; nz = vn.z;
                        }
                        // The normal gets the same yaw as the position. Y is unchanged because the
                        // rotation is about the vertical axis.
                        float rnx = (float) (nx * c - nz * s);
                        float rnz = (float) (nx * s + nz * c);
                        float[] uv = uv(obj, f, k, e.flipV);
                        vertex(vb, pose, nrm, x, y, z, uv[0], uv[1], rnx, (float) ny, rnz, light);
                    }
                }
            }
        }
    }

    /** Wires: build the local frame along the endpoint line and bend the mesh along the curve. */
    private static void drawWire(ModelConfigs.Entry w, Vector3d a, Vector3d b, boolean sag, double sagAmount,
                                 MatrixStack ms, IRenderTypeBuffer buffers, int light) {
        ObjModelData obj = w.obj;
        double[] bounds = obj.getBounds();
        // A mesh without bounds, such as one with no vertices, draws no wire.
        if (bounds == null) return;
        // mesh-local endpoints: the named attachment points if present, else the x extremes of the bounds
        ObjModelData.Vec3 sp = obj.getAttachmentPoints().get("wire_start");
        ObjModelData.Vec3 ep = obj.getAttachmentPoints().get("wire_end");
        // Bounds are read as min x,y,z at indices 0 to 2 and max x,y,z at 3 to 5. The fallback
        // ends sit at min x and max x, centred in y and z.
        double[] S = sp != null ? new double[]{sp.x, sp.y, sp.z}
                : new double[]{bounds[0], (bounds[1] + bounds[4]) / 2, (bounds[2] + bounds[5]) / 2};
        double[] E = ep != null ? new double[]{ep.x, ep.y, ep.z}
                : new double[]{bounds[3], (bounds[1] + bounds[4]) / 2, (bounds[2] + bounds[5]) / 2};
        // updir: the mesh up axis projected perpendicular to the line
        double[] u = {E[0] - S[0], E[1] - S[1], E[2] - S[2]};
        double lm = Math.sqrt(u[0]*u[0] + u[1]*u[1] + u[2]*u[2]);
        // Coincident start and end points leave no length axis, so the wire is skipped rather than
        // divided by zero.
        if (lm < 1e-6) return;
        for (int i = 0; i < 3; i++) u[i] /= lm;
        double dotUY = u[1];
        // Mesh Y minus its component along u. For S=(0,0,0) and E=(2,0,0): lm=2, u=(1,0,0),
        // mu=(0,1,0), and sideDir=(0,0,1).
        double[] mu = new double[]{ -dotUY*u[0], 1 - dotUY*u[1], -dotUY*u[2] };
        double ml = Math.sqrt(mu[0]*mu[0] + mu[1]*mu[1] + mu[2]*mu[2]);
        // When the mesh axis is vertical, Y has nothing left after projection, so mesh X is used
        // as the up reference instead.
        if (ml < 1e-6) {
            mu = new double[]{ 1 - u[0]*u[0], -u[0]*u[1], -u[0]*u[2] };
            ml = Math.sqrt(mu[0]*mu[0] + mu[1]*mu[1] + mu[2]*mu[2]);
        }
        for (int i = 0; i < 3; i++) mu[i] /= ml;
        double[] sideDir = cross(u, mu);
        int n = WireMath.renderSegments(a, b, sag);
        // The loop reads pts[seg + 1] up to pts[n], so the curve must supply n+1 points.
        Vector3d[] pts = WireMath.curve(a, b, sag, sagAmount, n);
        Matrix4f pose = ms.func_227866_c_().func_227870_a_();
        Matrix3f nrm = ms.func_227866_c_().func_227872_b_();
        // The whole wire mesh is drawn once per curve segment. Its length is stretched to the
        // segment, while its cross-section keeps mesh units.
        for (int seg = 0; seg < n; seg++) {
            Vector3d p0 = pts[seg], p1 = pts[seg + 1];
            Vector3d dv = p1.func_178788_d(p0);
            // Zero-length segments are skipped because normalizing them would fail.
            if (dv.func_189985_c() < 1e-10) continue;
            Vector3d d = dv.func_72432_b();
            // world frame: world-up projected perpendicular to direction, side = dir x widthUp
            Vector3d up = new Vector3d(0, 1, 0);
            Vector3d wu = up.func_178788_d(d.func_186678_a(d.func_72430_b(up)));
            // For a vertical segment, world up is parallel to it, so world X gives the up
            // reference.
            if (wu.func_189985_c() < 1e-6) {
                Vector3d x = new Vector3d(1, 0, 0);
                wu = x.func_178788_d(d.func_186678_a(d.func_72430_b(x)));
            }
            wu = wu.func_72432_b();
            Vector3d ws = d.func_72431_c(wu);  // side axis
            for (Map.Entry<String, List<ObjModelData.Face>> group : obj.getVisibleFacesByMaterial().entrySet()) {
                IVertexBuilder vb = buffers.getBuffer(RenderType.func_228640_c_(textureOrMissing(w, group.getKey())));
                for (ObjModelData.Face f : group.getValue()) {
                    int cnt = f.v.length;
                    for (int i = 1; i < cnt - 1; i++) {
                        int[] idx = {0, i, i + 1, i + 1};
                        double[] flat = flatNormal(obj, f, 0, i, i + 1);
                        for (int k : idx) {
                            ObjModelData.Vec3 p = obj.getVertices().get(f.v[k]);
                            /* Decompose into meshLen (along S->E), meshUp (along mu), meshSide (along sideDir). */
                            double rx = p.x - S[0], ry = p.y - S[1], rz = p.z - S[2];
                            double along = rx*u[0] + ry*u[1] + rz*u[2];
                            // t runs from 0 at S to 1 at E. With the example frame above, vertex
                            // (1,0.1,0.05) gives t=0.5, offU=0.1 and offS=0.05, so it is placed
                            // halfway along the segment, 0.1 along wu and 0.05 along ws.
                            double t = along / lm;
                            double ox = rx - along*u[0], oy = ry - along*u[1], oz = rz - along*u[2];
                            double offU = ox*mu[0] + oy*mu[1] + oz*mu[2];
                            double offS = ox*sideDir[0] + oy*sideDir[1] + oz*sideDir[2];
                            Vector3d pos = p0.func_178787_e(dv.func_186678_a(t))
                                    .func_178787_e(wu.func_186678_a(offU))
                                    .func_178787_e(ws.func_186678_a(offS));
                            double nx = flat[0], ny = flat[1], nz = flat[2];
                            if (f.vn[k] >= 0) {
                                ObjModelData.Vec3 vn = obj.getNormals().get(f.vn[k]);
                                nx = vn.x; ny = vn.y; nz = vn.z;
                            }
                            // The normal is split into mesh length, up and side parts, then
                            // rebuilt from the segment's d, wu and ws, so lighting follows the
                            // bend.
                            double nu = nx*u[0] + ny*u[1] + nz*u[2];
                            double nm = nx*mu[0] + ny*mu[1] + nz*mu[2];
                            double ns = nx*sideDir[0] + ny*sideDir[1] + nz*sideDir[2];
                            Vector3d wn = d.func_186678_a(nu).func_178787_e(wu.func_186678_a(nm))
                                    .func_178787_e(ws.func_186678_a(ns));
                            float[] uv = uv(obj, f, k, w.flipV);
                            vertex(vb, pose, nrm, (float) pos.field_72450_a, (float) pos.field_72448_b,
                                    (float) pos.field_72449_c, uv[0], uv[1], (float) wn.field_72450_a,
                                    (float) wn.field_72448_b, (float) wn.field_72449_c, light);
                        }
                    }
                }
            }
        }
    }

    private static double[] cross(double[] a, double[] b) {
        return new double[]{ a[1]*b[2] - a[2]*b[1], a[2]*b[0] - a[0]*b[2], a[0]*b[1] - a[1]*b[0] };
    }

    private static float[] uv(ObjModelData obj, ObjModelData.Face f, int k, boolean flipV) {
        // A corner with no texture index maps to (0,0).
        if (f.vt[k] < 0) return new float[]{0, 0};
        float[] t = obj.getUvs().get(f.vt[k]);
        // flipV mirrors v, so 0.25 becomes 0.75.
        return new float[]{ t[0], flipV ? 1 - t[1] : t[1] };
    }

    private static double[] flatNormal(ObjModelData obj, ObjModelData.Face f, int a, int b, int c) {
        ObjModelData.Vec3 A = obj.getVertices().get(f.v[a]);
        ObjModelData.Vec3 B = obj.getVertices().get(f.v[b]);
        ObjModelData.Vec3 C = obj.getVertices().get(f.v[c]);
        double ux = B.x - A.x, uy = B.y - A.y, uz = B.z - A.z;
        double vx = C.x - A.x, vy = C.y - A.y, vz = C.z - A.z;
        // Cross product (B-A) x (C-A), so the normal faces the side from which the corners run
        // counter-clockwise.
        double nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
        double l = Math.sqrt(nx * nx + ny * ny + nz * nz);
        // A degenerate triangle, with collinear or repeated corners, gets straight up as its
        // normal rather than NaN.
        if (l < 1e-12) return new double[]{0, 1, 0};
        return new double[]{ nx / l, ny / l, nz / l };
    }

    private static void vertex(IVertexBuilder vb, Matrix4f pose, Matrix3f nrm,
                               float x, float y, float z, float u, float v,
                               float nx, float ny, float nz, int light) {
        // Opaque white colour, so the texture shows unchanged, with the no-overlay value and the
        // packed light passed in.
        vb.func_227888_a_(pose, x, y, z).func_225586_a_(255, 255, 255, 255).func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_).func_227886_a_(light)
                .func_227887_a_(nrm, nx, ny, nz).func_181675_d();
    }
}
