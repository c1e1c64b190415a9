package MivaTor;

/**
 * The message that replaces a wrapped error's own.
 */
public class ErrorDetail {

	final String message;

	public ErrorDetail(String message) {
		this.message = message;
	}
}
