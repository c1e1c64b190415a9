package MivaTor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

/**
 * A table of the API: its properties, the filters pushed down to it and the request built from them.
 */
public abstract class AbstractTable {

	/** Filters, keyed by the name the API takes them under. */
	protected Hashtable<String, FilterEntry> conditions = new Hashtable<>();
	/** The table's properties: other:select, other:selectsingle... */
	protected Properties properties = new Properties();
	/** The query the table is read for. */
	protected Record query = new Record();
	/** The clauses that the table can't evaluate. */
	protected ItemList<ClauseEntry> logger = new ItemList<>();
	private String request;

	public void reset() throws CatalogException {
		conditions.clear();
		logger.clear();
		request = null;
	}

	/**
	 * @return The request that reads the table with its filters.
	 */
	public abstract String buildQuery() throws CatalogException;

	/**
	 * Collects the filters of the given record.
	 *
	 * @return true when the table can evaluate them all.
	 */
	public boolean collectFilters(Record record, ArrayList<FilterEntry> results, boolean materialize) throws CatalogException {
		for (FilterEntry entry : conditions.values()) {
			if (entry.getRecord() == null || entry.getRecord() == record) {
				results.add(entry);
			}
		}
		return true;
	}

	/**
	 * Adds a filter on a column.
	 *
	 * @return true when the rows must still be checked against the filter.
	 */
	public abstract boolean applyFilter(Operator op, FilterArg arg1, FilterArg arg2, boolean negate, Record parentRec) throws CatalogException;

	/**
	 * Builds the request.
	 */
	public void buildRequest() throws CatalogException {
		request = buildQuery();
	}

	/**
	 * @return The request built by buildRequest().
	 */
	public String getRequest() {
		return request;
	}
}
