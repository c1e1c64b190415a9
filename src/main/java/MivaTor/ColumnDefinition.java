package MivaTor;

import java.util.Hashtable;
import java.util.Map;

/**
 * A column of a table: its name and its properties, under the attribute names of the table scripts
 * (key, xs:type, other:internalname, other:filterable, other:filtername, description...).
 */
public class ColumnDefinition implements ColumnMeta {

    private final String name;
    private final Hashtable<String, String> properties = new Hashtable<>();

    public ColumnDefinition(String name) {
        this.name = name;
    }

    public ColumnDefinition(boolean key, String name, String type, String internalName, boolean filterable, String filterName, String description) {
        this(name);
        setProperty("key", key + "");
        setProperty("xs:type", type);
        setProperty("other:internalname", internalName);
        setProperty("other:filterable", filterable + "");
        setProperty("other:filtername", filterName);
        setProperty("description", description);
    }

    public ColumnDefinition(String name, String type, String internalName, boolean filterable, String filterName, String description) {
        this(false, name, type, internalName, filterable, filterName, description);
    }

    /**
     * A column that holds a part of the record as a whole, found at the aggregate path.
     */
    public ColumnDefinition(String name, String type, String internalName, String aggregate, String description) {
        this(false, name, type, internalName, false, "", description);
        setProperty("other:aggregate", aggregate);
    }

    private void setProperty(String key, String value) {
        if (!Texts.isBlank(value)) {
            properties.put(key, value);
        }
    }

    public void setType(String type) {
        setProperty("xs:type", type);
    }

    public void setDescription(String description) {
        setProperty("description", description);
    }

    public void setTableValues(String tableValues) {
        setProperty("other:tablevalues", tableValues);
    }

    public void setQueryable(boolean queryable) {
        setProperty("other:queryable", queryable + "");
    }

    /**
     * Adds the given properties to the column's own.
     */
    public void setProperties(Hashtable props) {
        for (Object entry : props.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            setProperty((String) e.getKey(), (String) e.getValue());
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getProperty(String key) {
        return properties.get(key);
    }

    @Override
    public int getType() {
        return SqlTypeNames.toSqlType(getProperty("xs:type"));
    }

    @Override
    public int getPrecision() {
        return Texts.toInt(getProperty("columnsize"), 0);
    }

    /**
     * @return true for a key column.
     */
    public boolean isKey() {
        return Texts.toBoolean(getProperty("key"), false);
    }

    /**
     * @return The column that this one references, if any.
     */
    public String getReference() {
        return getProperty("reference");
    }
}
