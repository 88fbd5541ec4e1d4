// Plain stand-in of Minecraft's LanguageMap (the real game supplies it): keys read from lang/en_us.json files.
package net.minecraft.util.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LanguageMap {
    private static final LanguageMap INSTANCE = new LanguageMap();
    private final Map<String, String> entries = new HashMap<>();

    public static LanguageMap func_74808_a() { return INSTANCE; }

    public String func_230503_a_(String key) { return entries.getOrDefault(key, key); }

    /** Adds every entry of one lang JSON; later files override earlier ones. */
    public void load(InputStream in) {
        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8))
                .getAsJsonObject().entrySet())
            entries.put(e.getKey(), e.getValue().getAsString());
    }
}
