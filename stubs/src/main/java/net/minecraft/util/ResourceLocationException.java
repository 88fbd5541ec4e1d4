// Plain stand-in of Minecraft's ResourceLocationException (the real game supplies it).
package net.minecraft.util;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
