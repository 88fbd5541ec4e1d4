package com.elvazo.constructiouls.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvazo.constructiouls.Constructiouls;
import com.elvazo.constructiouls.model.MtlData;
import com.elvazo.constructiouls.model.ObjModelData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.IResource;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Loads data-driven OBJ-model definitions. Configs are grouped by kind
 * (pole / isolator / wire) and are read from the mod's own assets, from
 * the {@code constructiouls} config directory and from
 * {@code config/<kind>/<name>.json} in any resource pack namespace.
 * JSON fields:
 * <pre>
 * "model":           the .obj (accepts "constructiouls:pole/assets/mypole.obj", just "pole/assets/...", or "file:..." for the config directory)
 * "offset":          [x,y,z] added to all coords after scale, block-local (default {0.5,0,0.5}, feet/centre-X/edge-Z)
 * "scale":           uniform model-unit -> block multiplier (default 1.0)
 * "flip_v":          flip the V texture coordinate (default true)
 * "attachments":     ordered list of conductor point names (priority order, optional)
 * "sag_amount":      catenary droop for this model (default 0.35)
 * "lateral_offset":  true = alternate side-to-side clearance along the path (default false)
 * "lateral_amount":  side shift in blocks (default 0.15)
 * "texture":         fallback PNG when the MTL has no map_Kd (default: none)
 * </pre>
 * A config loaded later replaces an earlier one with the same name.
 * <p>
 * Coordinate conversion is: block = offset + obj * scale. {@code offset} is in blocks
 * (default 0.5,0,0.5 = feet on the bottom face, Y=0 at ground). Per-fitting point
 * order is set with "attachments" (unlisted points are appended by numeric suffix).
 */
public final class ModelConfigs
{
    private ModelConfigs()
    {
    }

    public enum Kind
    {
        POLE("pole"), ISOLATOR("isolator"), WIRE("wire");
        public final String dir;

        Kind(String dir)
        {
            this.dir = dir;
        }

        static Kind byDir(String d)
        {
            for (Kind k : values())
            {
                if (k.dir.equals(d)) return k;
            }
            // Null for an unknown directory name.
            return null;
        }
    }

    /**
     * Resolves a texture reference (as written in a .mtl "map_Kd" or a
     * JSON "texture") into a full .png path under {@code textures/}: a bare
     * name uses {@code defaultNs}, a prefixed name its own namespace.
     */
    public static ResourceLocation texturePath(String raw, String defaultNs)
    {
        String s = raw.trim().replace('\\', '/');
        String ns = defaultNs;
        int colon = s.indexOf(':');
        if (colon >= 0)
        {
            ns = s.substring(0, colon);
            s = s.substring(colon + 1);
        }
        // Strips any mix of leading "./" and "/" repeatedly, so "././/a" becomes "a".
        while (s.startsWith("./") || s.startsWith("/"))
            s = s.startsWith("./") ? s.substring(2) : s.substring(1);
        if (!s.startsWith("textures/")) s = "textures/" + s;
        if (!s.endsWith(".png")) s = s + ".png";
        // Lower-cased so mixed-case names from MTL files still form a valid location. Example:
        // "Foo\Bar" with namespace constructiouls gives constructiouls:textures/foo/bar.png.
        return new ResourceLocation(ns.toLowerCase(Locale.ROOT), s.toLowerCase(Locale.ROOT));
    }

    private static final Pattern RES_PATTERN = Pattern
            .compile("^config/(pole|isolator|wire)/([a-z0-9_.-]+)\\.json$");
    private static final Pattern NAME_PATTERN = Pattern.compile("[a-z0-9_.-]{1,64}");

    /**
     * Replaced as a whole by load() and reload(), never changed in place, so readers see either
     * the old complete map or the new one. Every Kind key is always present.
     */
    private static volatile Map<Kind, Map<String, Entry>> entries = empty();

    private static Map<Kind, Map<String, Entry>> empty()
    {
        Map<Kind, Map<String, Entry>> map = new EnumMap<>(Kind.class);
        for (Kind k : Kind.values()) map.put(k, new LinkedHashMap<>());
        return map;
    }

    /** names are JSON filenames, restricted to 1-64 characters of [a-z0-9_.-] */
    public static boolean isValidName(String s)
    {
        return s != null && NAME_PATTERN.matcher(s).matches();
    }

    /**
     * Maps a location to /assets/<namespace>/<path> inside the mod jar. Returns null when the
     * resource is absent.
     */
    private static final Opener CLASSPATH = loc -> ModelConfigs.class.getResourceAsStream(
            "/assets/" + loc.func_110624_b() + "/" + loc.func_110623_a());

    /** loads the built-in and config-directory configs without a resource manager */
    public static synchronized void load()
    {
        Map<Kind, Map<String, Entry>> newMap = empty();
        loadBase(newMap);
        // Published only after every config is in the new map. Readers of the old map are
        // unaffected while it is being filled.
        entries = newMap;
        logCounts();
    }

    /**
     * Full (re)load: built-in and config-directory configs, then every
     * config found through the resource manager.
     */
    public static synchronized void reload(IResourceManager rm)
    {
        Map<Kind, Map<String, Entry>> newMap = empty();
        loadBase(newMap);
        // Model and MTL paths of pack configs are opened through the resource manager, including
        // the "file" namespace.
        Opener from = loc -> rm.func_199002_a(loc).func_199027_b();
        // enumerate every config json the pack registry sees
        try
        {
            for (ResourceLocation rl : rm.func_199003_a("config", n -> n.endsWith(".json")))
            {
                // The pattern accepts only config/<kind>/<name>.json exactly one level deep with a
                // lower-case name. Other JSONs under "config" are skipped. The kind group is
                // limited to the three directories, so byDir cannot return null here.
                Matcher m = RES_PATTERN.matcher(rl.func_110623_a());
                if (!m.matches()) continue;
                Kind kind = Kind.byDir(m.group(1));
                // Each file has its own try, so one unreadable or malformed JSON is logged and the
                // remaining packs are still read.
                try (IResource r = rm.func_199002_a(rl); InputStream in = r.func_199027_b())
                {
                    // Same-name configs replace earlier ones. Because the map is a LinkedHashMap,
                    // the replaced name keeps its original position in names() and all().
                    put(newMap, kind, m.group(2), parse(in), from);
                } catch (IOException | RuntimeException e)
                {
                    Constructiouls.LOGGER.error("Failed to read config {}", rl, e);
                }
            }
        } catch (RuntimeException e)
        {
            Constructiouls.LOGGER.error("Failed to scan resource packs for configs", e);
        }
        // Swapped in even if the scan failed, so the built-in and directory configs survive a bad
        // resource pack.
        entries = newMap;
        logCounts();
    }

    /** built-in configs, then user JSONs from the config directory (later ones override earlier ones) */
    private static void loadBase(Map<Kind, Map<String, Entry>> newMap)
    {
        // the mod's own configs, read from the jar's assets/
        String[][] builtIn = {{"pole", "pole_1"}, {"pole", "pole_2"}, {"isolator", "isolator_1"}, {"wire", "wire_1"}};
        for (String[] b : builtIn)
        {
            String path = "/assets/constructiouls/config/" + b[0] + "/" + b[1] + ".json";
            try (InputStream in = ModelConfigs.class.getResourceAsStream(path))
            {
                // A built-in JSON absent from the jar is skipped without a log.
                if (in != null) put(newMap, Kind.byDir(b[0]), b[1], parse(in), CLASSPATH);
            } catch (IOException | RuntimeException e)
            {
                Constructiouls.LOGGER.error("Failed to read built-in config {}", path, e);
            }
        }
        Path root = FMLPaths.CONFIGDIR.get().resolve("constructiouls");
        for (Kind kind : Kind.values())
        {
            Path dir = root.resolve(kind.dir);
            if (!Files.isDirectory(dir)) continue;
            try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json"))
            {
                for (Path f : files)
                {
                    String fn = f.getFileName().toString();
                    // The name is the file name minus ".json". Upper-case names are later rejected
                    // by put().
                    String name = fn.substring(0, fn.length() - ".json".length());
                    // the "file" namespace resolves relative to this directory, anything else from the classpath
                    Opener from = loc -> "file".equals(loc.func_110624_b())
                            ? Files.newInputStream(dir.resolve(loc.func_110623_a()))
                            : CLASSPATH.open(loc);
                    try (InputStream in = Files.newInputStream(f))
                    {
                        put(newMap, kind, name, parse(in), from);
                    } catch (IOException | RuntimeException e)
                    {
                        Constructiouls.LOGGER.error("Failed to read config {}", f, e);
                    }
                }
            } catch (IOException e)
            {
                Constructiouls.LOGGER.error("Failed to list config dir {}", dir, e);
            }
        }
    }

    private interface Opener
    {
        InputStream open(ResourceLocation location) throws IOException;
    }

    private static JsonObject parse(InputStream in)
    {
        // A JSON that is not an object throws a RuntimeException, which the callers catch and log.
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void put(Map<Kind, Map<String, Entry>> newMap, Kind kind, String name,
                            JsonObject json, Opener from)
    {
        // Checked before any model is opened, so invalid names cost no I/O.
        if (!isValidName(name))
        {
            Constructiouls.LOGGER.warn("Skipping config with invalid name '{}' (use [a-z0-9_.-])", name);
            return;
        }
        ResourceLocation modelRl = null;
        ObjModelData obj = null;
        MtlData mtl = MtlData.empty();
        if (json.has("model"))
        {
            String m = json.get("model").getAsString();
            // Without a namespace the mod's own is used. Example: "pole/assets/mypole.obj" becomes
            // constructiouls:pole/assets/mypole.obj.
            modelRl = m.startsWith("file:")
                    ? new ResourceLocation("file", m.substring(5))
                    : new ResourceLocation(m.contains(":") ? m : "constructiouls:" + m);
            try (InputStream in = from.open(modelRl))
            {
                obj = ObjModelData.read(in);
            } catch (IOException | RuntimeException e)
            {
                Constructiouls.LOGGER.error("Could not read OBJ '{}' for {} '{}': {}",
                        modelRl, kind.dir, name, e.toString());
            }
            // An unreadable OBJ leaves obj null, but the entry is still stored. An unreadable MTL
            // only warns and keeps the empty MtlData.
            if (obj != null && obj.getMaterialLibrary() != null)
            {
                String path = modelRl.func_110623_a();
                // The MTL is looked up beside the OBJ, with the same namespace and opener.
                // Example: mtllib "mypole.mtl" for pole/assets/mypole.obj gives
                // pole/assets/mypole.mtl.
                String dir = path.contains("/") ? path.substring(0, path.lastIndexOf('/') + 1) : "";
                String lib = obj.getMaterialLibrary().replace('\\', '/');
                String mtlRl = modelRl.func_110624_b() + ":" + dir + lib;
                try (InputStream in = from.open(new ResourceLocation(mtlRl)))
                {
                    mtl = MtlData.read(in);
                } catch (IOException | RuntimeException e)
                {
                    Constructiouls.LOGGER.warn("Could not read MTL '{}' for '{}': {}", mtlRl, name, e.toString());
                }
            }
        }
        else
        {
            Constructiouls.LOGGER.warn("Config {} '{}' has no \"model\" key", kind.dir, name);
        }
        // Placeholder location so modelLocation is never null, even without a "model" key.
        if (modelRl == null) modelRl = new ResourceLocation("constructiouls", "missing.obj");
        newMap.get(kind).put(name, new Entry(kind, name, json, obj, modelRl, mtl));
    }

    private static void logCounts()
    {
        for (Kind k : Kind.values())
            Constructiouls.LOGGER.info("Loaded {} {} model(s): {}", entries.get(k).size(), k.dir,
                    entries.get(k).keySet());
    }

    public static List<Entry> all(Kind kind)
    {
        // Returns a copy of the current snapshot, so callers cannot change the registry.
        return new ArrayList<>(entries.get(kind).values());
    }

    public static List<String> names(Kind kind)
    {
        return new ArrayList<>(entries.get(kind).keySet());
    }

    public static Entry get(Kind kind, String name)
    {
        // A null or unknown name gives null.
        return name == null ? null : entries.get(kind).get(name);
    }

    /** one parsed model-config JSON */
    public static final class Entry
    {
        public final Kind kind;
        public final String name;
        public final JsonObject json;
        public final ObjModelData obj;          //bounds, named markers, material library
        public final ResourceLocation modelLocation;
        public final MtlData mtl;               //empty when the model has no MTL
        public final ResourceLocation fallbackTexture; //when the MTL has no map_Kd
        public final double[] offset;           //[3] model units -> block, additive (default {0.5, 0, 0.5}: feet/centre-X/edge-Z)
        public final double scale;
        public final boolean flipV;             //flip the V texture coordinate (default true)
        public final double sagAmount;
        public final boolean lateral;
        public final double lateralAmount;
        private final Map<String, double[]> blockPoints; //named markers, in block coordinates
        public final double[] blockBounds;      //minX,minY,minZ,maxX,maxY,maxZ; null without model bounds

        Entry(Kind kind, String name, JsonObject json, ObjModelData obj, ResourceLocation modelLocation, MtlData mtl)
        {
            this.kind = kind;
            this.name = name;
            this.json = json;
            this.obj = obj;
            this.modelLocation = modelLocation;
            this.mtl = mtl;
            this.offset = new double[]{0.5, 0, 0.5};
            if (json.has("offset") && json.get("offset").isJsonArray())
            {
                JsonArray a = json.getAsJsonArray("offset");
                // An offset with fewer than three elements is ignored as a whole. Extra elements
                // are ignored. Wrong value types throw, and the config is skipped by the caller.
                if (a.size() >= 3) for (int i = 0; i < 3; i++) this.offset[i] = a.get(i).getAsDouble();
            }
            this.scale = json.has("scale") ? json.get("scale").getAsDouble() : 1.0D;
            this.flipV = !json.has("flip_v") || json.get("flip_v").getAsBoolean();
            this.sagAmount = json.has("sag_amount") ? json.get("sag_amount").getAsDouble() : 0.35D;
            this.lateral = json.has("lateral_offset") && json.get("lateral_offset").getAsBoolean();
            this.lateralAmount = json.has("lateral_amount") ? json.get("lateral_amount").getAsDouble() : 0.15D;
            this.fallbackTexture = json.has("texture")
                    ? texturePath(json.get("texture").getAsString(), "constructiouls")
                    : null;
            Map<String, double[]> pts = new LinkedHashMap<>();
            double[] bounds = null;
            // Wire configs never get block points or bounds, even when their OBJ has markers.
            if (obj != null && kind != Kind.WIRE)
            {
                for (Map.Entry<String, ObjModelData.Vec3> e : obj.getAttachmentPoints().entrySet())
                    pts.put(e.getKey(), toBlock(e.getValue().x, e.getValue().y, e.getValue().z));
                double[] b = obj.getBounds();
                if (b != null)
                {
                    // Min and max are taken after conversion because a negative scale swaps the
                    // ends. Example: scale -1, offset 0.5, x from 0 to 2 gives -1.5 to 0.5.
                    double[] lo = toBlock(b[0], b[1], b[2]);
                    double[] hi = toBlock(b[3], b[4], b[5]);
                    bounds = new double[]{
                            Math.min(lo[0], hi[0]), Math.min(lo[1], hi[1]), Math.min(lo[2], hi[2]),
                            Math.max(lo[0], hi[0]), Math.max(lo[1], hi[1]), Math.max(lo[2], hi[2])};
                }
            }
            this.blockPoints = Collections.unmodifiableMap(pts);
            this.blockBounds = bounds;
        }

        public double[] toBlock(double x, double y, double z)
        {
            // Example: (1, 2, 0) with scale 0.5 and the default offset gives (1.0, 1.0, 0.5).
            return new double[]{x * scale + offset[0], y * scale + offset[1], z * scale + offset[2]};
        }

        /**
         * attachment names in order: the explicit "attachments" list first,
         * then the remaining points by trailing number ascending, then by name
         * (so 1/2/3/10 sort 1,2,3,10 without padding; points without a number go last)
         */
        public List<String> orderedPointNames()
        {
            List<String> out = new ArrayList<>();
            if (json.has("attachments") && json.get("attachments").isJsonArray())
            {
                for (JsonElement e : json.getAsJsonArray("attachments"))
                {
                    // Listed names are lower-cased before lookup. Unknown names and repeats are
                    // dropped.
                    String n = e.getAsString().toLowerCase(Locale.ROOT);
                    if (blockPoints.containsKey(n) && !out.contains(n)) out.add(n);
                }
            }
            List<String> rest = new ArrayList<>();
            for (String n : blockPoints.keySet()) if (!out.contains(n)) rest.add(n);
            Collections.sort(rest, (a, b) -> {
                int na = trailingNumber(a);
                int nb = trailingNumber(b);
                // Ties on the number fall back to name order, so "a1" comes before "b1".
                return na != nb ? Integer.compare(na, nb) : a.compareTo(b);
            });
            out.addAll(rest);
            return out;
        }

        private static int trailingNumber(String n)
        {
            int i = n.length();
            while (i > 0 && Character.isDigit(n.charAt(i - 1))) i--;
            try
            {
                // A name with no trailing digits, or digits too large for an int, gets MAX_VALUE
                // and sorts last. Example: "wire10" gives 10.
                return i < n.length() ? Integer.parseInt(n.substring(i)) : Integer.MAX_VALUE;
            } catch (NumberFormatException e)
            {
                return Integer.MAX_VALUE;
            }
        }

        public Map<String, double[]> getBlockPoints()
        {
            return blockPoints;
        }

        /** the model's resolved texture for a group: MTL map_Kd, else the fallback */
        public ResourceLocation textureFor(String material)
        {
            String raw = mtl != null && material != null && !material.isEmpty()
                    ? mtl.getDiffuseMap(material) : null;
            // Returns the fallback when there is no MTL entry, the material is empty, or the map
            // starts with "#". The fallback itself may be null.
            if (raw == null || raw.startsWith("#")) return fallbackTexture;
            // Bare MTL texture names use the model's namespace. The JSON "texture" always defaults
            // to constructiouls.
            return texturePath(raw, modelLocation.func_110624_b());
        }
    }
}
