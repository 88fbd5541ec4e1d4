// Plain stand-in of Minecraft's SoundCategory (the real game supplies it).
package net.minecraft.util;

public enum SoundCategory {
    MASTER, BLOCKS, PLAYERS
}
