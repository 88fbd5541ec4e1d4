// Plain stand-in of Minecraft's IResourceManager (the real game supplies it).
package net.minecraft.resources;

import java.io.IOException;
import java.util.Collection;
import java.util.function.Predicate;

import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
    IResource func_199002_a(ResourceLocation location) throws IOException;

    Collection<ResourceLocation> func_199003_a(String path, Predicate<String> filter);
}
