/*
 * Carries a hand flag plus a key and value string to the server, where the object held in that
 * hand applies the setting. encode and decode must write and read the three fields in the same
 * order.
 */
package com.elvazo.constructiouls.network;

import com.elvazo.constructiouls.item.ConfigurableItem;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.Hand;
import net.minecraftforge.fml.network.NetworkEvent;

public final class SetToolSettingPacket {
    private final boolean mainHand;
    private final String key;
    private final String value;

    public SetToolSettingPacket(boolean mainHand, String key, String value) {
        this.mainHand = mainHand;
        this.key = key;
        this.value = value;
    }

    public static void encode(SetToolSettingPacket packet, PacketBuffer buf) {
        buf.writeBoolean(packet.mainHand);
        // These 32 and 128 limits must stay paired with the ones decode passes for the same
        // fields.
        buf.func_211400_a(packet.key, 32);
        buf.func_211400_a(packet.value, 128);
    }

    public static SetToolSettingPacket decode(PacketBuffer buf) {
        return new SetToolSettingPacket(buf.readBoolean(), buf.func_150789_c(32), buf.func_150789_c(128));
    }

    public static void handle(SetToolSettingPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // The work is queued to run on the main game thread; when the packet has no sending server
        // player, it does nothing.
        ctx.enqueueWork(() -> {
            ServerPlayerEntity player = ctx.getSender();
            if (player == null) {
                return;
            }
            ItemStack stack = player.func_184586_b(packet.mainHand ? Hand.MAIN_HAND : Hand.OFF_HAND);
            // Only a ConfigurableItem receives the key and value; for anything else the packet is
            // dropped silently.
            if (stack.func_77973_b() instanceof ConfigurableItem) {
                ((ConfigurableItem) stack.func_77973_b()).apply(stack, packet.key, packet.value);
            }
        });
        // Marked handled straight away, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
