// Stand-in for Forge's Configuration (host code, not the mod's): reads and writes Forge's config
// file format, "category { ... }" blocks of "# comment" lines and "B:name=true" / "I:name=10" entries.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration {
    public static final String CATEGORY_GENERAL = "general";

    private final File file;
    /** Category, then entry name, then {type, value, comment}. */
    private final Map<String, Map<String, String[]>> categories = new LinkedHashMap<>();
    private boolean changed;

    public Configuration(File file) {
        this.file = file;
        // Forge creates the missing file while loading; this stub only flags the configuration as
        // changed and writes nothing until save.
        if (!file.exists()) {
            changed = true;
            return;
        }
        try {
            Map<String, String[]> category = null;
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String line = raw.trim();
                int equals = line.indexOf('=');
                // Forge nests categories and reads list and quoted-name entries; here a "{" line
                // starts a flat category, any "}" ends it, and only one-letter-typed name=value
                // lines are kept.
                if (line.endsWith("{"))
                    category = entries(line.substring(0, line.length() - 1).trim());
                else if (line.equals("}"))
                    category = null;
                else if (category != null && !line.startsWith("#") && line.indexOf(':') == 1 && equals > 2)
                    category.put(line.substring(2, equals), new String[] {line.substring(0, 1), line.substring(equals + 1), ""});
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file's value, or the default, which is added as a new entry. */
    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        String value = get(name, category, "B", String.valueOf(defaultValue), comment + " [default: " + defaultValue + "]");
        return value.equalsIgnoreCase("true") || (!value.equalsIgnoreCase("false") && defaultValue);
    }

    /** The file's value clamped to min..max, or the default, which is added as a new entry. */
    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        String value = get(name, category, "I", String.valueOf(defaultValue),
                comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]");
        int parsed;
        try {
            parsed = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            parsed = defaultValue;
        }
        return Math.max(minValue, Math.min(maxValue, parsed));
    }

    public boolean hasChanged() {
        return changed;
    }

    public void save() {
        StringBuilder text = new StringBuilder("# Configuration file\n\n");
        for (Map.Entry<String, Map<String, String[]>> category : categories.entrySet()) {
            text.append(category.getKey()).append(" {\n\n");
            for (Map.Entry<String, String[]> entry : category.getValue().entrySet()) {
                String[] value = entry.getValue();
                text.append("    # ").append(value[2]).append('\n')
                        .append("    ").append(value[0]).append(':').append(entry.getKey()).append('=').append(value[1]).append("\n\n");
            }
            text.append("}\n\n");
        }
        try {
            if (file.getParentFile() != null)
                Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String get(String name, String category, String type, String defaultValue, String comment) {
        String[] entry = entries(category).get(name);
        if (entry == null) {
            entry = new String[] {type, defaultValue, ""};
            entries(category).put(name, entry);
            changed = true;
        }
        entry[2] = comment;
        return entry[1];
    }

    private Map<String, String[]> entries(String category) {
        return categories.computeIfAbsent(category, key -> new LinkedHashMap<>());
    }
}
