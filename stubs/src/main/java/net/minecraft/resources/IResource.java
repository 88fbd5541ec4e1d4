// Plain stand-in of Minecraft's IResource (the real game supplies it).
package net.minecraft.resources;

import java.io.Closeable;
import java.io.InputStream;

public interface IResource extends Closeable {
    InputStream func_199027_b();
}
