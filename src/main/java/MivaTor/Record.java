package MivaTor;

/**
 * A record of a query: the root of the query's filters, or a row of literal values.
 */
public class Record {

	private final ValueCell cell;

	public Record() {
		this(null);
	}

	public Record(ValueCell cell) {
		this.cell = cell;
	}

	/**
	 * @return The record's literal value.
	 */
	public ValueCell getCell() {
		return cell;
	}

	/**
	 * @return The root record of the query; a query of one table is its own root.
	 */
	public Record getRootRecord() {
		return this;
	}
}
