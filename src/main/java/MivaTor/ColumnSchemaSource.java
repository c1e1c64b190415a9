package MivaTor;

/**
 * A table loader that knows the fixed columns of its tables.
 */
public interface ColumnSchemaSource {

    void addStandardColumns() throws CatalogException;
}
