// Plain stand-in of Minecraft's Matrix4f (the real game supplies it): always the identity.
package net.minecraft.util.math.vector;

public final class Matrix4f {
}
