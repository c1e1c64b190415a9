package MivaTor;

/**
 * Wraps an error under the message of an ErrorDetail.
 */
public class ErrorWrapper {

	public static CatalogException wrap(Exception e, ErrorDetail detail) {
		ErrorCategory category = e instanceof CatalogException ? ((CatalogException) e).getCategory() : ErrorCategory.SQL;
		return new CatalogException(category, detail.message, e);
	}
}
