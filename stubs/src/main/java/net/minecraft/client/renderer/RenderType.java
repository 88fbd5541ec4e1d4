// Plain stand-in of Minecraft's RenderType (the real game supplies it): one per texture.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class RenderType {
    private static final Map<ResourceLocation, RenderType> CUTOUT_NO_CULL = new HashMap<>();
    private final ResourceLocation texture;

    private RenderType(ResourceLocation texture) { this.texture = texture; }

    public static RenderType func_228640_c_(ResourceLocation texture) {
        return CUTOUT_NO_CULL.computeIfAbsent(texture, RenderType::new);
    }

    @Override
    public String toString() { return "entity_cutout_no_cull(" + texture + ")"; }
}
