// Plain stand-in of Minecraft's INBT (the real game supplies it).
package net.minecraft.nbt;

public interface INBT {
    INBT func_74737_b();
}
