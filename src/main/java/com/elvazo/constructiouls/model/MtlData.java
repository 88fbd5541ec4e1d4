/*
 * Reads the diffuse texture name of each material from MTL text into a map that getDiffuseMap
 * queries; a null stream, like empty(), gives an object with no entries.
 */
package com.elvazo.constructiouls.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class MtlData {
    private final Map<String, String> diffuseMaps;

    private MtlData(Map<String, String> maps) {
        this.diffuseMaps = maps;
    }

    public static MtlData empty() {
        return new MtlData(new HashMap<>());
    }

    public static MtlData read(InputStream in) throws IOException {
        Map<String, String> maps = new HashMap<>();
        if (in == null) {
            return new MtlData(maps);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            String current = null;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // A newmtl line sets the material that later map_Kd lines belong to; a bare newmtl
                // clears it, so map_Kd lines are ignored until the next named material.
                if (line.startsWith("newmtl")) {
                    current = line.length() > 6 ? line.substring(6).trim() : null;
                } else if (line.startsWith("map_Kd") && current != null) {
                    // Only the last whitespace-separated token is kept, so options before the file
                    // name are dropped and a name with spaces keeps only its final word; a
                    // repeated map_Kd replaces the earlier one.
                    String[] parts = line.split("\\s+");
                    if (parts.length >= 2) {
                        maps.put(current, parts[parts.length - 1]);
                    }
                }
            }
        }
        return new MtlData(maps);
    }

    /**
     * Returns null for a material that had no map_Kd line.
     */
    public String getDiffuseMap(String material) {
        return diffuseMaps.get(material);
    }
}
