// Plain stand-in of Minecraft's ChunkStatus (the real game supplies it).
package net.minecraft.world.chunk;

public final class ChunkStatus {
    public static final ChunkStatus field_222617_m = new ChunkStatus();

    private ChunkStatus() {}
}
