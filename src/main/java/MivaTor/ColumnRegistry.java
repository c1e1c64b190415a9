package MivaTor;

import java.util.Vector;

/**
 * A #TEMP table: its columns and its rows of raw values.
 */
public class ColumnRegistry {
    private final ColumnMeta[] metas;
    private final Vector<Vector> rows = new Vector<>();

    public ColumnRegistry(ColumnMeta[] metas) {
        this.metas = metas;
    }

    public int columnCount() {
        return metas.length;
    }

    /**
     * @return The position of the column, ignoring case, or -1.
     */
    public int indexOf(String name) {
        for (int i = 0; i < metas.length; i++) {
            if (Texts.sameName(metas[i].getName(), name)) {
                return i;
            }
        }
        return -1;
    }

    public void addRow(Vector row) {
        rows.add(row);
    }

    public Vector<Vector> getRows() {
        return rows;
    }

    public ColumnMeta[] getMetas() {
        return metas;
    }
}
