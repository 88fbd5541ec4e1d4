// Plain stand-in of Minecraft's ISelectionContext (the real game supplies it).
package net.minecraft.util.math.shapes;

public interface ISelectionContext {
    static ISelectionContext func_216377_a() { return new ISelectionContext() { }; }
}
