// Plain stand-in of Minecraft's CompoundNBT (the real game supplies it): a map of plain Java values,
// with vanilla's answers for missing or mistyped keys.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundNBT implements INBT {
    private final Map<String, Object> map = new LinkedHashMap<>();

    /** The tag type ids the code asks for: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound. */
    static int typeOf(Object v) {
        return v instanceof Byte ? 1 : v instanceof Integer ? 3 : v instanceof Long ? 4 : v instanceof Float ? 5
                : v instanceof Double ? 6 : v instanceof String ? 8 : v instanceof ListNBT ? 9 : 10;
    }

    /**
     * Needs an exact type; the game's number getters convert any stored number, so an int read as
     * a long gives it, not 0.
     */
    private <T> T get(String key, Class<T> type, T missing) {
        Object v = map.get(key);
        return type.isInstance(v) ? type.cast(v) : missing;
    }

    public boolean func_74764_b(String key) { return map.containsKey(key); }
    /**
     * No case for 99, which the game takes as any number type.
     */
    public boolean func_150297_b(String key, int type) { return map.containsKey(key) && typeOf(map.get(key)) == type; }
    public void func_82580_o(String key) { map.remove(key); }

    public INBT func_218657_a(String key, INBT value) {
        Object old = map.put(key, value);
        return old instanceof INBT ? (INBT) old : null;
    }

    public void func_74778_a(String key, String v) { map.put(key, v); }
    public void func_74757_a(String key, boolean v) { map.put(key, (byte) (v ? 1 : 0)); }
    public void func_74768_a(String key, int v) { map.put(key, v); }
    public void func_74772_a(String key, long v) { map.put(key, v); }
    public void func_74776_a(String key, float v) { map.put(key, v); }
    public void func_74780_a(String key, double v) { map.put(key, v); }

    public String func_74779_i(String key) { return get(key, String.class, ""); }
    public boolean func_74767_n(String key) { return get(key, Byte.class, (byte) 0) != 0; }
    public int func_74762_e(String key) { return get(key, Integer.class, 0); }
    public long func_74763_f(String key) { return get(key, Long.class, 0L); }
    public float func_74760_g(String key) { return get(key, Float.class, 0f); }
    public double func_74769_h(String key) { return get(key, Double.class, 0d); }

    public ListNBT func_150295_c(String key, int type) {
        ListNBT list = get(key, ListNBT.class, null);
        return list != null && (list.isEmpty() || list.type() == type) ? list : new ListNBT();
    }

    @Override
    public CompoundNBT func_74737_b() {
        CompoundNBT copy = new CompoundNBT();
        map.forEach((k, v) -> copy.map.put(k, v instanceof INBT ? ((INBT) v).func_74737_b() : v));
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Writes numbers bare; the game adds type suffixes such as b and L.
        map.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':')
                .append(v instanceof String ? "\"" + v + "\"" : v));
        return sb.append('}').toString();
    }
}
