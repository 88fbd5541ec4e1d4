// Plain stand-in of Minecraft's NetworkManager (the real game supplies it).
package net.minecraft.network;

public class NetworkManager {
}
