/*
 * Stores and looks up each name through the same Strings.normalize, so a lookup matches whatever
 * normalize folds together.
 */
package MivaTor;

import java.util.Hashtable;

/**
 * Finds columns by name, ignoring case.
 */
public class ColumnIndex {
    private final Hashtable<String, ColumnMeta> byName = new Hashtable<>();

    public ColumnIndex(ColumnMeta[] metas) {
        for (ColumnMeta meta : metas) {
            // When two names normalize alike, the later column replaces the earlier.
            byName.put(Strings.normalize(meta.getName()), meta);
        }
    }

    public boolean contains(String name) {
        return byName.containsKey(Strings.normalize(name));
    }

    /**
     * Returns null for a name with no column.
     */
    public ColumnMeta find(String name) {
        return byName.get(Strings.normalize(name));
    }
}
