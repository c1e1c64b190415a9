package MivaTor;

/**
 * A table loader that adds a column for each custom field the API lists.
 */
public interface ColumnSupplier {

    void addCustomField(ElementReader value) throws CatalogException;
}
