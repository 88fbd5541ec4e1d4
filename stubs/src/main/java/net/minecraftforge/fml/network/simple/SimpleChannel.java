// Plain stand-in of Forge's SimpleChannel (the real game supplies it): a message sent to the server is encoded,
// decoded and handled at once, with the host's server player as its sender.
package net.minecraftforge.fml.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkRegistry;

public class SimpleChannel {
    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();

    private static final class Codec<M> {
        final BiConsumer<M, PacketBuffer> encoder;
        final Function<PacketBuffer, M> decoder;
        final BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        Codec(BiConsumer<M, PacketBuffer> encoder, Function<PacketBuffer, M> decoder,
              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
        }
    }

    /**
     * The index is ignored here, though Forge writes it as the message's discriminator; this stub
     * looks up the codec only by the message's exact class.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, PacketBuffer> encoder,
                                    Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        codecs.put(type, new Codec<>(encoder, decoder, handler));
    }

    public <M> void sendToServer(M message) {
        @SuppressWarnings("unchecked") Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass());
        PacketBuffer buf = new PacketBuffer(Unpooled.buffer());
        codec.encoder.accept(message, buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(NetworkRegistry.serverPlayer);
        // Decodes and handles the message at once on the calling thread, with no network, whereas
        // Forge sends the bytes to be decoded and handled on the server.
        codec.handler.accept(codec.decoder.apply(buf), () -> ctx);
    }
}
