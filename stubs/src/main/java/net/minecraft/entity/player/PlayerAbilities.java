// Plain stand-in of Minecraft's PlayerAbilities (the real game supplies it).
package net.minecraft.entity.player;

public class PlayerAbilities {
    public boolean field_75098_d;
}
