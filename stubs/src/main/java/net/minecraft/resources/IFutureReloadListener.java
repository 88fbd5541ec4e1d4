// Plain stand-in of Minecraft's IFutureReloadListener (the real game supplies it): reloads at once, on one thread.
package net.minecraft.resources;

public interface IFutureReloadListener {
    void func_215226_a(IResourceManager manager);
}
