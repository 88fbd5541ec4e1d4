// Plain stand-in of Minecraft's LootParameter (the real game supplies it).
package net.minecraft.loot;

public class LootParameter<T> {
}
