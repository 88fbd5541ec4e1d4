// Plain stand-in of Minecraft's SoundType (the real game supplies it).
package net.minecraft.block;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class SoundType {
    public static final SoundType field_185851_d = new SoundType(1.0F, 1.0F, "block.stone.place");
    public static final SoundType field_185852_e = new SoundType(1.0F, 1.5F, "block.metal.place");

    private final float volume, pitch;
    private final SoundEvent placeSound;

    /**
     * Keeps only a place sound; the game's also takes break, step, hit, fall.
     */
    public SoundType(float volume, float pitch, String placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.placeSound = new SoundEvent(new ResourceLocation(placeSound));
    }

    public float func_185843_a() { return volume; }
    public float func_185847_b() { return pitch; }
    public SoundEvent func_185841_e() { return placeSound; }
}
