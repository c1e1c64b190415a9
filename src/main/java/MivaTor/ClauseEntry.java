package MivaTor;

/**
 * A part of a query that the table can't evaluate, and that is left to the caller.
 */
public class ClauseEntry {

	private final String name;
	private final ClauseType type;

	public ClauseEntry(String name, ClauseType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public ClauseType getType() {
		return type;
	}
}
