// Plain stand-in of Forge's ForgeRegistryEntry (the real game supplies it).
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public abstract class ForgeRegistryEntry<V> {
    private ResourceLocation registryName;

    public final V setRegistryName(ResourceLocation name) {
        registryName = name;
        @SuppressWarnings("unchecked") V self = (V) this;
        return self;
    }

    @Nullable
    public final ResourceLocation getRegistryName() { return registryName; }
}
