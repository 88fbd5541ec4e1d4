// Plain stand-in of Minecraft's PlayerEntity with what it takes from Entity and LivingEntity (the real game supplies
// it): position, rotation, sneaking, held stacks and the status messages the host shows.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class PlayerEntity {
    public final World field_70170_p;
    public double x, y, z;
    public float field_70177_z;
    public float field_70125_A;
    private boolean sneaking;
    public final PlayerAbilities field_71075_bZ = new PlayerAbilities();
    private final Map<Hand, ItemStack> held = new EnumMap<>(Hand.class);
    public final List<ITextComponent> messages = new ArrayList<>();

    public PlayerEntity(World world) { this.field_70170_p = world; }

    public void func_70107_b(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ItemStack func_184586_b(Hand hand) { return held.getOrDefault(hand, ItemStack.field_190927_a); }
    public void func_184611_a(Hand hand, ItemStack stack) { held.put(hand, stack); }

    public boolean func_226563_dT_() { return sneaking; }
    public void func_226284_e_(boolean sneaking) { this.sneaking = sneaking; }

    /**
     * Only records the message, ignoring actionBar; the game sends it to chat or, when actionBar
     * is set, above the hotbar.
     */
    public void func_146105_b(ITextComponent message, boolean actionBar) { messages.add(message); }

    /**
     * Ignores partialTicks, with none of the game's interpolation between ticks; the eye heights
     * 1.27 and 1.62 match.
     */
    public Vector3d func_174824_e(float partialTicks) { return new Vector3d(x, y + (sneaking ? 1.27F : 1.62F), z); }

    public Vector3d func_70040_Z() {
        float p = field_70125_A * 0.017453292F;
        float w = -field_70177_z * 0.017453292F;
        float cp = MathHelper.func_76134_b(p);
        return new Vector3d(MathHelper.func_76126_a(w) * cp, -MathHelper.func_76126_a(p), MathHelper.func_76134_b(w) * cp);
    }

    public AxisAlignedBB func_174813_aQ() { return new AxisAlignedBB(x - 0.3, y, z - 0.3, x + 0.3, y + (sneaking ? 1.5 : 1.8), z + 0.3); }
}
