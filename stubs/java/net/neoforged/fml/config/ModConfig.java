// Stand-in for FML's ModConfig: a registered config spec with its type and file; loads the file's values.
package net.neoforged.fml.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() { return type; }
    public ModConfigSpec getSpec() { return spec; }
    public String getModId() { return container.getModId(); }
    public String getFileName() { return fileName; }

    /** Loads the spec: defaults, overridden by {@code dir/fileName} when dir holds that file. */
    public void load(Path dir) {
        Path file = dir == null ? null : dir.resolve(fileName);
        Map<String, Object> values = new HashMap<>();
        // A missing file just leaves the defaults; FML instead writes the defaults out to a new
        // file.
        if (file != null && Files.isRegularFile(file)) {
            try {
                values = readToml(Files.readAllLines(file));
            } catch (IOException e) {
                throw new RuntimeException("Cannot read config " + file, e);
            }
        }
        spec.load(values);
    }

    public void unload() { spec.unload(); }

    /** Reads the TOML subset config files use: [section.path], key = true/number/"text"/["a", "b"]. */
    static Map<String, Object> readToml(List<String> lines) {
        Map<String, Object> out = new HashMap<>();
        String section = "";
        for (String raw : lines) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                section = line.substring(1, line.indexOf(']')).strip() + ".";
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            out.put(section + line.substring(0, eq).strip(), value(line.substring(eq + 1).strip()));
        }
        return out;
    }

    private static Object value(String v) {
        if (v.startsWith("\"")) return v.substring(1, v.lastIndexOf('"'));
        if (v.startsWith("[")) {
            List<Object> list = new ArrayList<>();
            for (String part : v.substring(1, v.lastIndexOf(']')).split(","))
                if (!part.isBlank()) list.add(value(part.strip()));
            return list;
        }
        if (v.equals("true") || v.equals("false")) return Boolean.parseBoolean(v);
        int hash = v.indexOf('#');
        if (hash > 0) v = v.substring(0, hash).strip();
        return v.matches("-?\\d+") ? (Object) Long.parseLong(v) : (Object) Double.parseDouble(v);
    }
}
