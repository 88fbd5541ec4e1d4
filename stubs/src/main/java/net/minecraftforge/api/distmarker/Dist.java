// Plain stand-in of Forge's Dist (the real game supplies it).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
