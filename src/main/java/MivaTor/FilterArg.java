package MivaTor;

/**
 * One side of a filter: a column or a value.
 */
public class FilterArg {

	public ColumnMeta meta;
	public String value;

	public FilterArg(ColumnMeta meta, String value) {
		this.meta = meta;
		this.value = value;
	}
}
