// Plain stand-in of Minecraft's ListNBT (the real game supplies it).
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Takes mixed element types; the game's list refuses them.
 */
public class ListNBT extends ArrayList<INBT> implements INBT {
    int type() { return isEmpty() ? 0 : CompoundNBT.typeOf(get(0)); }

    public CompoundNBT func_150305_b(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundNBT ? (CompoundNBT) get(i) : new CompoundNBT();
    }

    @Override
    public ListNBT func_74737_b() {
        ListNBT copy = new ListNBT();
        for (INBT t : this) copy.add(t.func_74737_b());
        return copy;
    }
}
