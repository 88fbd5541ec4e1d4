// Plain stand-in of Minecraft's MissingTextureSprite (the real game supplies it).
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public final class MissingTextureSprite {
    private static final ResourceLocation LOCATION = new ResourceLocation("missingno");

    private MissingTextureSprite() {}

    public static ResourceLocation func_195675_b() { return LOCATION; }
}
