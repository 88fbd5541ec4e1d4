// Plain stand-in of Minecraft's ServerPlayerEntity (the real game supplies it).
package net.minecraft.entity.player;

import net.minecraft.world.World;

public class ServerPlayerEntity extends PlayerEntity {
    public ServerPlayerEntity(World world) { super(world); }
}
