// Plain stand-in of Minecraft's Matrix3f (the real game supplies it): always the identity.
package net.minecraft.util.math.vector;

public final class Matrix3f {
}
