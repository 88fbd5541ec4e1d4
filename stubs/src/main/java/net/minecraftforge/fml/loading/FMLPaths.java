// Plain stand-in of Forge's FMLPaths (the real game supplies it): config/ under the game directory the host sets.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path gameDir = Paths.get("run");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public static void loadAbsolutePaths(Path dir) { gameDir = dir.toAbsolutePath(); }

    public Path get() { return gameDir.resolve(relative); }
}
