/*
 * Creates the single network channel, which accepts a peer only when its protocol string equals
 * "1" on both sides. When init runs, it registers SetToolSettingPacket on that channel as message
 * id 0.
 */
package com.elvazo.constructiouls.network;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public final class ModNetwork {
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("constructiouls", "main"),
            () -> PROTOCOL,
            version -> PROTOCOL.equals(version),
            version -> PROTOCOL.equals(version));

    private ModNetwork() {
    }

    public static void init() {
        CHANNEL.registerMessage(0, SetToolSettingPacket.class, SetToolSettingPacket::encode, SetToolSettingPacket::decode, SetToolSettingPacket::handle);
    }
}
