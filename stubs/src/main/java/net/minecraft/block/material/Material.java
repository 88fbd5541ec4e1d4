// Plain stand-in of Minecraft's Material (the real game supplies it).
package net.minecraft.block.material;

public final class Material {
    public static final Material field_151579_a = new Material(true);
    public static final Material field_151576_e = new Material(false);
    public static final Material field_151573_f = new Material(false);

    private final boolean replaceable;

    private Material(boolean replaceable) { this.replaceable = replaceable; }

    public boolean func_76222_j() { return replaceable; }
}
