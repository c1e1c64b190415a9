package MivaTor;

/**
 * Builds an error that carries a driver error code.
 */
public class ErrorFactory {

	public static CatalogException create(int code, ErrorCategory category, String message, Object... args) {
		return ErrorHelper.create(category, message, args);
	}
}
