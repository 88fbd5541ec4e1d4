// Plain stand-in of Minecraft's IResourceManagerReloadListener (the real game supplies it).
package net.minecraft.resources;

@FunctionalInterface
public interface IResourceManagerReloadListener extends IFutureReloadListener {
    @Override
    default void func_215226_a(IResourceManager manager) { func_195410_a(manager); }

    void func_195410_a(IResourceManager manager);
}
