// Plain stand-in of Minecraft's IReloadableResourceManager (the real game supplies it).
package net.minecraft.resources;

public interface IReloadableResourceManager extends IResourceManager {
    void func_219534_a(IFutureReloadListener listener);
}
