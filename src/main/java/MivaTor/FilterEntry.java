package MivaTor;

/**
 * A filter on a column: the column, the operator and the value.
 */
public class FilterEntry {

	private final Record record;
	private final ColumnMeta meta;
	private final String name;
	private final Operator operator;
	private final String value;

	public FilterEntry(String name, String value, Operator operator, ColumnMeta meta) {
		this(null, false, meta, null, name, null, operator, value, ConfigParser.Kind.UNKNOWN, null, ColumnFlag.Unknown, ColumnFlag.Unknown, null);
	}

	/**
	 * A filter of the given record. The arguments that are null at every call are not kept.
	 */
	public FilterEntry(Record record, boolean negate, ColumnMeta meta, Object unused4, String name, Object unused6, Operator operator,
			String value, ConfigParser.Kind kind, Object unused10, ColumnFlag leftFlag, ColumnFlag rightFlag, Object unused13) {
		this.record = record;
		this.meta = meta;
		this.name = name;
		this.operator = operator;
		this.value = value;
	}

	public Record getRecord() {
		return record;
	}

	public ColumnMeta getMeta() {
		return meta;
	}

	public String getName() {
		return name;
	}

	public Operator getOperator() {
		return operator;
	}

	public String getValue() {
		return value;
	}
}
