/*
 * Parses OBJ text into shared vertex, texture-coordinate and normal lists plus named meshes of
 * faces, then the constructor sorts those meshes. Meshes whose names pass isHelperName are hidden,
 * and each becomes an attachment point at the average of its distinct vertices. Faces of every
 * other mesh are grouped by material. Face corners are stored as zero-based list indices, with -1
 * for a missing UV or normal, and getBounds covers visible faces only.
 */
package com.elvazo.constructiouls.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ObjModelData {
    public static final class Vec3 {
        public final double x;
        public final double y;
        public final double z;

        public Vec3(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public String toString() {
            return "Vec3(" + x + ", " + y + ", " + z + ")";
        }
    }

    /**
     * One polygon whose three arrays are parallel, one entry per corner; material is the usemtl
     * name in effect when the face was read, or null before any usemtl.
     */
    public static final class Face {
        public final int[] v;
        public final int[] vt;
        public final int[] vn;
        public final String material;

        Face(int[] v, int[] vt, int[] vn, String material) {
            this.v = v;
            this.vt = vt;
            this.vn = vn;
            this.material = material;
        }
    }

    public static final class Mesh {
        private final String name;
        private final List<Face> faces = new ArrayList<>();

        Mesh(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<Face> getFaces() {
            return faces;
        }
    }

    private final List<Vec3> vertices;
    /**
     * Each entry is {u, v}, with v set to 0 when the vt line gives only one number.
     */
    private final List<float[]> uvs;
    private final List<Vec3> normals;
    private final Map<String, Mesh> meshes;
    private final String materialLibrary;
    private final Map<String, Vec3> attachmentPoints;
    private final Set<String> hiddenHelperMeshes;
    private final Map<String, List<Face>> visibleFacesByMaterial;

    /**
     * vertices is assigned before the loop because center reads it. Mesh order, and so the order
     * of the derived maps, follows first appearance in the file. Example: a mesh named Wire_Start
     * is added to hidden as Wire_Start, its centre is keyed wire_start, and none of its faces
     * reach byMat.
     */
    private ObjModelData(List<Vec3> vertices, List<float[]> uvs, List<Vec3> normals, Map<String, Mesh> meshes, String materialLibrary) {
        this.vertices = vertices;
        this.uvs = uvs;
        this.normals = normals;
        this.meshes = meshes;
        this.materialLibrary = materialLibrary;
        Map<String, Vec3> points = new LinkedHashMap<>();
        Set<String> hidden = new LinkedHashSet<>();
        Map<String, List<Face>> byMat = new LinkedHashMap<>();
        for (Mesh mesh : meshes.values()) {
            if (isHelperName(mesh.name)) {
                hidden.add(mesh.name);
                Vec3 c = center(mesh);
                if (c != null) {
                    points.put(mesh.name.toLowerCase(Locale.ROOT), c);
                }
            } else {
                for (Face f : mesh.faces) {
                    // Faces with no material are grouped under the empty string rather than a null
                    // key.
                    String m = f.material == null ? "" : f.material;
                    byMat.computeIfAbsent(m, k -> new ArrayList<>()).add(f);
                }
            }
        }
        this.attachmentPoints = Collections.unmodifiableMap(points);
        this.hiddenHelperMeshes = Collections.unmodifiableSet(hidden);
        this.visibleFacesByMaterial = Collections.unmodifiableMap(byMat);
    }

    /**
     * A null stream is reported as an IOException instead of giving an empty model, unlike
     * MtlData.read.
     */
    public static ObjModelData read(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("OBJ resource stream is null");
        }
        List<Vec3> vertices = new ArrayList<>();
        List<float[]> uvs = new ArrayList<>();
        List<Vec3> normals = new ArrayList<>();
        Map<String, Mesh> meshes = new LinkedHashMap<>();
        // Faces seen before any o or g line go into this mesh; meshes still empty at the end are
        // dropped, so default only survives if it received faces.
        Mesh current = new Mesh("default");
        meshes.put("default", current);
        String material = null;
        String mtllib = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            int lineNumber = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+");
                // Any RuntimeException from a line, such as a missing token, a bad number or an
                // index resolve rejects, is rethrown as an IOException naming the one-based line
                // number and the trimmed text.
                try {
                    // Keywords without a case here, such as s, are skipped.
                    switch (parts[0]) {
                        case "v" -> vertices.add(new Vec3(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3])));
                        case "vt" -> uvs.add(new float[] {Float.parseFloat(parts[1]), parts.length > 2 ? Float.parseFloat(parts[2]) : 0f});
                        case "vn" -> normals.add(new Vec3(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3])));
                        // o and g are handled alike: naming an existing mesh switches back to it
                        // so its faces keep accumulating, and a line with no name leaves the
                        // current mesh unchanged; the active material carries across these
                        // switches.
                        case "o", "g" -> {
                            if (parts.length >= 2) {
                                Mesh m = meshes.get(parts[1]);
                                if (m == null) {
                                    m = new Mesh(parts[1]);
                                    meshes.put(parts[1], m);
                                }
                                current = m;
                            }
                        }
                        // usemtl with no name resets the material to null for the faces that
                        // follow.
                        case "usemtl" -> material = parts.length >= 2 ? parts[1] : null;
                        case "mtllib" -> {
                            if (parts.length >= 2) {
                                // Taking the rest of the line from the first name token keeps
                                // spaces, so mtllib my lib.mtl gives my lib.mtl; a later mtllib
                                // line replaces an earlier one.
                                mtllib = line.substring(line.indexOf(parts[1]));
                            }
                        }
                        case "f" -> {
                            int count = parts.length - 1;
                            // Faces with fewer than three corners are dropped silently; this break
                            // leaves only the switch case.
                            if (count < 3) {
                                break;
                            }
                            int[] v = new int[count];
                            int[] vt = new int[count];
                            int[] vn = new int[count];
                            for (int i = 0; i < count; i++) {
                                // The -1 limit keeps empty fields, so 3//5 splits into 3, empty
                                // and 5, giving a vt of -1 and a resolved vn. Indices resolve
                                // against the counts read so far, so a face can refer only to
                                // earlier v, vt and vn lines.
                                String[] t = parts[i + 1].split("/", -1);
                                v[i] = resolve(t[0], vertices.size());
                                vt[i] = t.length > 1 && !t[1].isEmpty() ? resolve(t[1], uvs.size()) : -1;
                                vn[i] = t.length > 2 && !t[2].isEmpty() ? resolve(t[2], normals.size()) : -1;
                            }
                            current.faces.add(new Face(v, vt, vn, material));
                        }
                    }
                } catch (RuntimeException ex) {
                    throw new IOException("Invalid OBJ syntax at line " + lineNumber + ": " + line, ex);
                }
            }
        }
        Map<String, Mesh> result = new LinkedHashMap<>();
        for (Mesh mesh : meshes.values()) {
            if (!mesh.faces.isEmpty()) {
                result.put(mesh.name, mesh);
            }
        }
        return new ObjModelData(vertices, uvs, normals, result, mtllib);
    }

    /**
     * Converts an OBJ reference to a zero-based index: positive values count from 1, negative ones
     * back from the end. With size 10, 1 gives 0 and -1 gives 9, while 0 and 11 both give 10 and
     * are rejected.
     */
    private static int resolve(String token, int size) {
        int i = Integer.parseInt(token);
        int index = i > 0 ? i - 1 : size + i;
        if (index < 0 || index >= size) {
            throw new IllegalArgumentException("index out of range: " + token);
        }
        return index;
    }

    public static boolean isHelperName(String name) {
        // Matching ignores case because the name is lowered with Locale.ROOT, so WIRE_END counts.
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.startsWith("wire_attachment_")
                || lower.equals("wire_start")
                || lower.equals("wire_center")
                || lower.equals("wire_end");
    }

    /**
     * Each vertex index is counted once, so a quad split into two triangles averages its 4 corners
     * rather than 6 entries; null comes back only when the mesh holds no indices.
     */
    private Vec3 center(Mesh mesh) {
        Set<Integer> unique = new LinkedHashSet<>();
        for (Face f : mesh.faces) {
            for (int i : f.v) {
                unique.add(i);
            }
        }
        if (unique.isEmpty()) {
            return null;
        }
        double x = 0;
        double y = 0;
        double z = 0;
        for (int i : unique) {
            Vec3 v = vertices.get(i);
            x += v.x;
            y += v.y;
            z += v.z;
        }
        return new Vec3(x / unique.size(), y / unique.size(), z / unique.size());
    }

    /**
     * Returns {minX, minY, minZ, maxX, maxY, maxZ} over visible faces only, so helper meshes never
     * widen it; it returns null when there are no visible faces, which keeps the starting
     * ±Double.MAX_VALUE values from leaking out.
     */
    public double[] getBounds() {
        double[] bounds = new double[] {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        boolean any = false;
        for (List<Face> faces : visibleFacesByMaterial.values()) {
            for (Face f : faces) {
                for (int i : f.v) {
                    Vec3 v = vertices.get(i);
                    bounds[0] = Math.min(bounds[0], v.x);
                    bounds[1] = Math.min(bounds[1], v.y);
                    bounds[2] = Math.min(bounds[2], v.z);
                    bounds[3] = Math.max(bounds[3], v.x);
                    bounds[4] = Math.max(bounds[4], v.y);
                    bounds[5] = Math.max(bounds[5], v.z);
                    any = true;
                }
            }
        }
        return any ? bounds : null;
    }

    /**
     * These getters return the stored lists and maps themselves; only the three maps built in the
     * constructor are wrapped as unmodifiable.
     */
    public List<Vec3> getVertices() { return vertices; }
    public List<float[]> getUvs() { return uvs; }
    public List<Vec3> getNormals() { return normals; }
    public Map<String, Vec3> getAttachmentPoints() { return attachmentPoints; }
    public Set<String> getHiddenHelperMeshes() { return hiddenHelperMeshes; }
    public Map<String, Mesh> getMeshes() { return meshes; }
    public String getMaterialLibrary() { return materialLibrary; }
    public Map<String, List<Face>> getVisibleFacesByMaterial() { return visibleFacesByMaterial; }
}
