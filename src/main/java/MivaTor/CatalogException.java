/*
 * The driver's exception carries an ErrorCategory with its message and cause, and getCategory
 * returns it.
 */
package MivaTor;

/**
 * The error the driver raises.
 */
public class CatalogException extends Exception {

	private final ErrorCategory category;

	public CatalogException(ErrorCategory category, String message, Throwable cause) {
		super(message, cause);
		this.category = category;
	}

	public ErrorCategory getCategory() {
		return category;
	}
}
