// Plain stand-in of Minecraft's BlockRenderType (the real game supplies it).
package net.minecraft.block;

public enum BlockRenderType {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
