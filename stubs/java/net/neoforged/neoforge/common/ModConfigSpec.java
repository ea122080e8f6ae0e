// Stand-in for NeoForge's ModConfigSpec: typed config values built by a Builder, loaded from defaults
// plus optional file values (out-of-range or malformed values fall back to the default).
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    public boolean isLoaded() { return loaded; }

    public List<ConfigValue<?>> getValues() { return values; }

    /** Loads every value: the entry under its dotted path when present and valid, else its default. */
    public void load(Map<String, Object> fileValues) {
        // Entries that are missing or invalid fall back to the default only in memory here.
        // NeoForge corrects such entries in the loaded config and saves the file.
        for (ConfigValue<?> v : values) v.load(fileValues.get(v.getPath()));
        loaded = true;
    }

    public void unload() { loaded = false; }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... lines) { comment = lines; return this; }

        /**
         * A comment given just before push is dropped here. NeoForge attaches it to the section
         * being pushed.
         */
        public Builder push(String section) {
            path.add(section);
            comment = new String[0];
            return this;
        }

        public Builder pop() { path.remove(path.size() - 1); return this; }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = new String[0];
            return value;
        }

        private String path(String key) { return path.isEmpty() ? key : String.join(".", path) + "." + key; }

        public BooleanValue define(String key, boolean def) {
            return add(new BooleanValue(this, path(key), def));
        }

        public <T> ConfigValue<T> define(String key, T def) {
            return define(key, def, o -> o != null && def.getClass().isInstance(o));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String key, T def, Predicate<Object> validator) {
            return add(new ConfigValue<T>(this, path(key), def, validator, o -> (T) o));
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            return add(new IntValue(this, path(key), def, min, max));
        }

        public DoubleValue defineInRange(String key, double def, double min, double max) {
            return add(new DoubleValue(this, path(key), def, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String key, E def) {
            return add(new EnumValue<>(this, path(key), def));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> def,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            // newElement is ignored here. NeoForge uses it to make new elements when a list is
            // edited in its configuration screen.
            return defineList(key, def, elementValidator, false);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String key, List<? extends T> def,
                Supplier<T> newElement, Predicate<Object> elementValidator) {
            return defineList(key, def, elementValidator, true);
        }

        @SuppressWarnings("unchecked")
        private <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> def,
                Predicate<Object> elementValidator, boolean allowEmpty) {
            Predicate<Object> valid = o -> o instanceof List<?> l && (allowEmpty || !l.isEmpty())
                    && l.stream().allMatch(elementValidator);
            return add(new ConfigValue<>(this, path(key), def, valid, o -> Collections.unmodifiableList((List<? extends T>) o)));
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T def;
        private final String[] comment;
        private final Predicate<Object> validator;
        private final java.util.function.Function<Object, T> convert;
        private T value;
        private boolean loaded;

        ConfigValue(Builder b, String path, T def, Predicate<Object> validator, java.util.function.Function<Object, T> convert) {
            this.path = path;
            this.def = def;
            this.comment = b.comment;
            this.validator = validator;
            this.convert = convert;
        }

        void load(Object raw) {
            value = raw != null && validator.test(raw) ? convert.apply(raw) : def;
            loaded = true;
        }

        public T get() {
            if (!loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        public void set(T v) {
            if (!validator.test(v)) throw new IllegalArgumentException("Invalid value for " + path + ": " + v);
            value = v;
            loaded = true;
        }

        public T getDefault() { return def; }
        public String getPath() { return path; }
        public String[] getComment() { return comment; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder b, String path, boolean def) {
            super(b, path, def, o -> o instanceof Boolean, o -> (Boolean) o);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder b, String path, int def, int min, int max) {
            super(b, path, def, o -> o instanceof Number n && n.doubleValue() == n.longValue()
                    && n.longValue() >= min && n.longValue() <= max, o -> ((Number) o).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder b, String path, double def, double min, double max) {
            super(b, path, def, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    o -> ((Number) o).doubleValue());
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(Builder b, String path, E def) {
            super(b, path, def, o -> parse(def, o) != null, o -> parse(def, o));
        }

        private static <E extends Enum<E>> E parse(E def, Object o) {
            for (E e : def.getDeclaringClass().getEnumConstants())
                if (e == o || o instanceof String s && e.name().equalsIgnoreCase(s)) return e;
            return null;
        }
    }
}
