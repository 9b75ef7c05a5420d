// Stand-in for Bukkit's YAML configuration: the admin's values over the jar's.
package org.bukkit.configuration.file;

import java.util.*;

public class FileConfiguration {
    private final Map<String, Object> values = new HashMap<>();

    public FileConfiguration(Object defaults, Object admin) {
        put("", defaults);
        put("", admin);
    }

    private void put(String path, Object value) {
        if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((key, child) -> put(path + key + ".", child));
        } else if (value != null) {
            values.put(path.substring(0, path.length() - 1), value);
        }
    }

    public FileConfiguration options() { return this; }

    // Defaults are read through, and nothing is saved.
    public FileConfiguration copyDefaults(boolean copy) { return this; }
    public String getString(String path) { return Objects.toString(values.get(path), null); }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }
    public int getInt(String path) { return (int) getDouble(path); }
    /**
     * A non-numeric value throws ClassCastException here; Bukkit returns the default instead.
     */
    public double getDouble(String path) { return ((Number) values.getOrDefault(path, 0)).doubleValue(); }
}
