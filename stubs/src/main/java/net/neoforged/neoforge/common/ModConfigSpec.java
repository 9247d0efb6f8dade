// Stand-in for NeoForge (the host, not served here): only what clientaudit calls. The file is read
// and written with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class ModConfigSpec {

    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /**
     * Reads the values from a TOML file. A missing file or value takes the default; a value that
     * fails its check is corrected. The file is written back with the values and their comments.
     */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .preserveInsertionOrder().sync().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                value.current = raw == null ? value.defaultValue : value.correct.apply(raw);
                config.set(value.path, value.current);
                config.setComment(value.path, value.comment);
            }
            config.save();
        }
    }

    public static class Builder {

        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            // Popping with nothing pushed throws IndexOutOfBoundsException in this stub, where
            // NeoForge throws IllegalArgumentException.
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(name, defaultValue,
                    raw -> defaultValue.getClass().isInstance(raw) ? raw : defaultValue));
        }

        /** An out-of-range value is corrected to the nearest bound. */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(name, defaultValue,
                    raw -> raw instanceof Number n ? (int) Math.max(min, Math.min(max, n.longValue())) : defaultValue));
        }

        /** Entries that fail the element check are dropped; what is left may be empty. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                                                                      Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(name, defaultValue,
                    raw -> raw instanceof List<?> list ? list.stream().filter(elementValidator).toList() : defaultValue));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }

        private <V extends ConfigValue<?>> V add(V value) {
            value.path = String.join(".", path) + (path.isEmpty() ? "" : ".") + value.path;
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {

        String path;
        String comment;
        private final Object defaultValue;
        private final Function<Object, Object> correct;
        private Object current;

        ConfigValue(String name, Object defaultValue, Function<Object, Object> correct) {
            this.path = name;
            this.defaultValue = defaultValue;
            this.correct = correct;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            if (current == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            return (T) current;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String name, Object defaultValue, Function<Object, Object> correct) { super(name, defaultValue, correct); }
    }
}
