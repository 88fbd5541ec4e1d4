/*
 * Tests ModelConfigs on its own, with no files involved. texturePath is checked with each kind of
 * texture reference, and Entry is built straight from JSON, OBJ and MTL text read from memory. The
 * entry helper names every entry "t" and places its OBJ at pack:m/t.obj, so textures without a
 * namespace in the MTL resolve to "pack". The helper builder writes one named triangle at a given
 * x with relative face indices, so several of them can be joined into one OBJ without renumbering.
 */
package com.elvazo.constructiouls.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.elvazo.constructiouls.model.MtlData;
import com.elvazo.constructiouls.model.ObjModelData;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.util.ResourceLocation;
import org.junit.jupiter.api.Test;

class ModelConfigsTest {

    private static ModelConfigs.Entry entry(ModelConfigs.Kind kind, String json, String obj, String mtl) throws IOException {
        return new ModelConfigs.Entry(kind, "t", new JsonParser().parse(json).getAsJsonObject(),
                ObjModelData.read(new ByteArrayInputStream(obj.getBytes(StandardCharsets.UTF_8))),
                new ResourceLocation("pack", "m/t.obj"), MtlData.read(new ByteArrayInputStream(mtl.getBytes(StandardCharsets.UTF_8))));
    }

    private static String helper(String name, int x) {
        // The face indices -3, -2 and -1 point at the three vertices just written, whatever came
        // before them.
        return "o " + name + "\nv " + x + " 1 0\nv " + x + " 1 1\nv " + x + " 2 0\nf -3 -2 -1\n";
    }

    @Test
    void texturePathAcceptsEveryReferenceForm() {
        // The reference is trimmed, lowercased and has its backslashes turned into slashes, and
        // the textures/ prefix and .png suffix are added. The given default namespace is used when
        // the reference has none.
        assertEquals(new ResourceLocation("constructiouls", "textures/foo/bar.png"), ModelConfigs.texturePath(" Foo\\Bar ", "constructiouls"));
        // An explicit namespace is lowercased and wins over the default. A path that already has
        // the prefix and suffix is not given them twice.
        assertEquals(new ResourceLocation("mod", "textures/x.png"), ModelConfigs.texturePath("Mod:textures/x.png", "other"));
        // "." segments and empty segments are dropped, which leaves just "a".
        assertEquals(new ResourceLocation("ns", "textures/a.png"), ModelConfigs.texturePath("././/a", "ns"));
    }

    @Test
    void pointsAreOrderedByTheListThenByNumber() throws IOException {
        // The attachments list is matched without regard to case. "nope" matches no point and the
        // second wire_attachment_3 adds nothing new.
        ModelConfigs.Entry e = entry(ModelConfigs.Kind.POLE, "{\"attachments\":[\"WIRE_ATTACHMENT_3\",\"nope\",\"wire_attachment_3\"]}",
                helper("wire_attachment_10", 0) + helper("wire_attachment_x", 1) + helper("wire_attachment_2", 2)
                        + helper("wire_attachment_3", 3) + helper("wire_attachment_1", 4), "");
        // Listed points come first. The rest follow by their number, so 1, 2 and 10 stay in
        // numeric and not text order, and a name with no number comes last.
        assertEquals(Arrays.asList("wire_attachment_3", "wire_attachment_1", "wire_attachment_2", "wire_attachment_10",
                "wire_attachment_x"), e.orderedPointNames());
        // The triangle at x 4 has its centre at (4, 4/3, 1/3). As a block point it moves by 0.5 in
        // x and z and keeps its y.
        assertArrayEquals(new double[]{4.5, 4.0 / 3, 1.0 / 3 + 0.5}, e.getBlockPoints().get("wire_attachment_1"), 1e-9);
        // A wire entry gets no block bounds.
        assertNull(entry(ModelConfigs.Kind.WIRE, "{}", helper("wire_start", 0), "").blockBounds);
    }

    @Test
    void negativeScaleSwapsTheBoundsEnds() throws IOException {
        ModelConfigs.Entry e = entry(ModelConfigs.Kind.POLE, "{\"scale\":-1,\"offset\":[0.5,1,0.5]}",
                "v 0 0 0\nv 2 0 0\nv 0 3 1\nf 1 2 3\n", "");
        // The vertices span x 0..2, y 0..3 and z 0..1. Scale -1 maps them to -2..0, -3..0 and
        // -1..0, and the offset then gives -1.5..0.5, -2..1 and -0.5..0.5. Each min and max is
        // taken after scaling, so the ends swap.
        assertArrayEquals(new double[]{-1.5, -2, -0.5, 0.5, 1, 0.5}, e.blockBounds, 1e-9);
    }

    @Test
    void texturesComeFromTheMtlElseTheFallback() throws IOException {
        String obj = "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n";
        String mtl = "newmtl a\nmap_Kd Skin\nnewmtl b\nmap_Kd #ref\n";
        ModelConfigs.Entry withFallback = entry(ModelConfigs.Kind.POLE, "{\"texture\":\"blank\"}", obj, mtl);
        // Material a has a plain texture name, which takes the OBJ's namespace "pack".
        assertEquals(new ResourceLocation("pack", "textures/skin.png"), withFallback.textureFor("a"));
        // Material b's map_Kd starts with "#" and does not become a path, so the texture from the
        // JSON is used. The empty material name gets that same texture.
        assertEquals(new ResourceLocation("constructiouls", "textures/blank.png"), withFallback.textureFor("b"));
        assertEquals(new ResourceLocation("constructiouls", "textures/blank.png"), withFallback.textureFor(""));
        // With no texture in the JSON, a material the MTL lacks gives null.
        assertNull(entry(ModelConfigs.Kind.POLE, "{}", obj, mtl).textureFor("c"));
    }
}
