// Plain stand-in of Forge's NetworkRegistry (the real game supplies it).
package net.minecraftforge.fml.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public final class NetworkRegistry {
    /** The player this client is connected as on the server; set by the host. */
    @Nullable
    public static ServerPlayerEntity serverPlayer;

    private NetworkRegistry() {}

    /** Both sides run the same mod here, so the handshake is each side accepting the channel's own version. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        if (!clientAccepted.test(version.get()) || !serverAccepted.test(version.get()))
            throw new IllegalStateException("Channel " + name + " rejects its own version " + version.get());
        return new SimpleChannel();
    }
}
