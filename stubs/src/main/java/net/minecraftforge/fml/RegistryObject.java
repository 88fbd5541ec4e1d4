// Plain stand-in of Forge's RegistryObject (the real game supplies it).
package net.minecraftforge.fml;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;

/**
 * RegistryObject holds only what set gives it, unchecked, while Forge's fills itself from its
 * registry.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private T value;

    public RegistryObject(ResourceLocation name) { this.name = name; }

    public ResourceLocation getId() { return name; }

    public void set(Object value) {
        @SuppressWarnings("unchecked") T t = (T) value;
        this.value = t;
    }

    @Override
    public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + name); }
}
