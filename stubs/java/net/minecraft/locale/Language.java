// Stand-in for Minecraft 1.21.1's Language: the strings of every assets/<ns>/lang/en_us.json found
// on the class path (directories and jars); an unknown key reads as itself.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

/**
 * Always English and built once from the class path, whereas Minecraft's client language follows
 * the chosen language and resource packs.
 */
public class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    private Language() {
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                if (url.getProtocol().equals("file")) {
                    File[] namespaces = new File(url.toURI()).listFiles();
                    for (File ns : namespaces == null ? new File[0] : namespaces) {
                        File lang = new File(ns, "lang/en_us.json");
                        if (lang.isFile()) try (InputStream in = lang.toURI().toURL().openStream()) { read(in); }
                    }
                } else if (url.openConnection() instanceof JarURLConnection jc) {
                    JarFile jar = jc.getJarFile();
                    for (var entry : Collections.list(jar.entries()))
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json"))
                            try (InputStream in = jar.getInputStream(entry)) { read(in); }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read language files", e);
        }
    }

    /**
     * Stores each value as written, whereas Minecraft's loader rewrites %d and %f style
     * placeholders to %s.
     */
    private void read(InputStream in) {
        JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                .entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
    }

    public String getOrDefault(String key) { return strings.getOrDefault(key, key); }
}
