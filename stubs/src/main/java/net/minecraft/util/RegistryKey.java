// Plain stand-in of Minecraft's RegistryKey (the real game supplies it).
package net.minecraft.util;

public final class RegistryKey<T> {
    private final ResourceLocation location;

    public RegistryKey(ResourceLocation location) { this.location = location; }

    public ResourceLocation func_240901_a_() { return location; }
}
