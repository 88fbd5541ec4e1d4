/*
 * Checks the OBJ and MTL readers on small inline texts: how face indices resolve, how helper
 * objects become attachment points outside the bounds, which line an error names, and which
 * diffuse map each material keeps. A null stream is an IOException for the OBJ reader but empty
 * data for the MTL reader.
 */
package com.elvazo.constructiouls.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class ModelDataTest {

    static InputStream in(String text) { return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)); }

    @Test
    void objResolvesNegativeAndNormalOnlyIndices() throws IOException {
        ObjModelData obj = ObjModelData.read(in("mtllib my lib.mtl\nv 0 0 0\nv 1 0 0\nv 0 1 0\nvt 0.5\nvn 0 0 1\n"
                + "usemtl m\nf -3//-1 -2//1 -1/1/1\nf 1 2\n"));
        ObjModelData.Face f = obj.getVisibleFacesByMaterial().get("m").get(0);
        // With three vertices read, -3, -2 and -1 count back to 0, 1 and 2, so indices come out
        // zero-based.
        assertArrayEquals(new int[]{0, 1, 2}, f.v);
        // Only the third corner names a texture coordinate; an absent one is stored as -1.
        assertArrayEquals(new int[]{-1, -1, 0}, f.vt);
        // There is one normal, so -1 from the end and 1 from the start both give 0.
        assertArrayEquals(new int[]{0, 0, 0}, f.vn);
        assertArrayEquals(new float[]{0.5f, 0f}, obj.getUvs().get(0));
        assertEquals("my lib.mtl", obj.getMaterialLibrary());
        assertEquals(1, obj.getVisibleFacesByMaterial().get("m").size());
        assertEquals(Collections.singleton("default"), obj.getMeshes().keySet());
    }

    @Test
    void helperMeshesBecomeAttachmentPointsOutsideTheBounds() throws IOException {
        ObjModelData obj = ObjModelData.read(in("v 0 0 0\nv 1 0 0\nv 0 2 0\nv 4 4 4\nv 5 4 4\nv 4 7 4\n"
                + "o body\nf 1 2 3\no Wire_Attachment_1\nf 4 5 6\nf 4 6 5\no empty\n"));
        assertEquals(Collections.singleton("Wire_Attachment_1"), obj.getHiddenHelperMeshes());
        ObjModelData.Vec3 p = obj.getAttachmentPoints().get("wire_attachment_1");
        // The point is the mean of vertices 4, 5 and 6: x (4+5+4)/3 = 13/3, y (4+4+7)/3 = 5, z 4.
        assertArrayEquals(new double[]{13 / 3.0, 5, 4}, new double[]{p.x, p.y, p.z}, 1e-9);
        // Minimum x, y, z then maximum, from the body alone; the helper's vertices are left out.
        assertArrayEquals(new double[]{0, 0, 0, 1, 2, 0}, obj.getBounds());
        assertEquals(Arrays.asList(""), Arrays.asList(obj.getVisibleFacesByMaterial().keySet().toArray()));
        assertTrue(ObjModelData.isHelperName("WIRE_END") && !ObjModelData.isHelperName("wire_middle"));
    }

    @Test
    void objErrorsNameTheLine() {
        IOException e = assertThrows(IOException.class, () -> ObjModelData.read(in("v 0 0 0\n# c\n\nf 1 1 0\n")));
        assertTrue(e.getMessage().contains("line 4: f 1 1 0"), e.getMessage());
        assertTrue(assertThrows(IOException.class, () -> ObjModelData.read(in("v 0 0 0\nf 1 1 2\n"))).getMessage().contains("line 2"));
        assertTrue(assertThrows(IOException.class, () -> ObjModelData.read(in("v 0 zero 0\n"))).getMessage().contains("line 1"));
        assertThrows(IOException.class, () -> ObjModelData.read(null));
    }

    @Test
    void mtlKeepsTheLastFileOfEachNamedMaterial() throws IOException {
        MtlData mtl = MtlData.read(in("newmtl a\nmap_Kd -o 1 1 tex/a.png\nnewmtl\nmap_Kd lost.png\n"
                + "newmtl b\nmap_Kd first.png\nmap_Kd second.png\n"));
        // The -o option and its two numbers are passed over, and the path that follows them is
        // kept.
        assertEquals("tex/a.png", mtl.getDiffuseMap("a"));
        assertEquals("second.png", mtl.getDiffuseMap("b"));
        assertNull(mtl.getDiffuseMap(""));
        assertNull(MtlData.read(null).getDiffuseMap("a"));
    }
}
