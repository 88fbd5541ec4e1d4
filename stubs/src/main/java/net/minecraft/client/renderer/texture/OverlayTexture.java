// Plain stand-in of Minecraft's OverlayTexture (the real game supplies it).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int field_229196_a_ = 655360;

    private OverlayTexture() {}
}
