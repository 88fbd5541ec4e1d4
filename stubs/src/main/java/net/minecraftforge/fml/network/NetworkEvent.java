// Plain stand-in of Forge's NetworkEvent (the real game supplies it): only its Context.
package net.minecraftforge.fml.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;

public class NetworkEvent {
    public static class Context {
        @Nullable
        private final ServerPlayerEntity sender;
        private boolean handled;

        public Context(@Nullable ServerPlayerEntity sender) { this.sender = sender; }

        /** The host runs packets on its one main thread, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) { return CompletableFuture.runAsync(work, Runnable::run); }

        @Nullable
        public ServerPlayerEntity getSender() { return sender; }

        public void setPacketHandled(boolean handled) { this.handled = handled; }
    }
}
