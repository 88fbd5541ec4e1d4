// Plain stand-in of Minecraft's LootContext (the real game supplies it): only its builder's parameters.
package net.minecraft.loot;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class LootContext {
    public static class Builder {
        private final Map<LootParameter<?>, Object> params = new HashMap<>();

        public <T> Builder func_216015_a(LootParameter<T> parameter, T value) {
            params.put(parameter, value);
            return this;
        }

        @Nullable
        @SuppressWarnings("unchecked")
        public <T> T func_216019_b(LootParameter<T> parameter) { return (T) params.get(parameter); }
    }
}
