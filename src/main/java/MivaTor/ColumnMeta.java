package MivaTor;

/**
 * What the query engine reads of a column.
 */
public interface ColumnMeta {

	String getName();

	/**
	 * @return The column's java.sql.Types code.
	 */
	int getType();

	int getPrecision();

	String getProperty(String key);
}
