// Plain stand-in of Minecraft's IChunk (the real game supplies it).
package net.minecraft.world.chunk;

public interface IChunk {
}
