package MivaTor;

import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the columns of a table that has no script: its fixed columns, then one column per custom field
 * that the API lists at columnsPath.
 */
public abstract class AbstractTableLoader implements ColumnSchemaSource, ColumnSupplier {

    protected RequestContext connectionInfo;
    protected RequestContext activityLogger;
    protected RequestContext parameterReader;
    protected String tableName;
    /** The URL of the table's custom fields. */
    protected String columnsPath;
    /** The API's base URL. */
    protected String basePath;
    protected List<ColumnDefinition> columns = new ItemList<>();

    public void configure(RequestContext config) throws CatalogException {
        connectionInfo = config;
        basePath = config.getBaseUrl();
    }

    public void setupColumns(RequestContext config) throws CatalogException {
        parameterReader = config;
        activityLogger = config;
        columns.clear();
    }

    /**
     * Sets tableName and columnsPath.
     */
    public abstract void loadTableInfo() throws CatalogException;

    /**
     * Loads the columns.
     *
     * @throws OperationContext When the API can't list the custom fields.
     */
    public void execute() throws CatalogException {
        loadTableInfo();
        addStandardColumns();
        Object answer = ApiRequest.get(columnsPath);
        JSONArray fields = answer instanceof JSONObject ? ((JSONObject) answer).optJSONArray("value") : null;
        for (int i = 0; fields != null && i < fields.length(); i++) {
            ElementReader field = new ElementReader();
            ApiRequest.read(fields.get(i), "", field);
            addCustomField(field);
        }
    }
}
