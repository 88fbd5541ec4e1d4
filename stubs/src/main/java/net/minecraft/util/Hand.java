// Plain stand-in of Minecraft's Hand (the real game supplies it).
package net.minecraft.util;

public enum Hand {
    MAIN_HAND, OFF_HAND
}
