package MivaTor;

/**
 * The kind of failure a CatalogException reports.
 */
public enum ErrorCategory {
	METADATA, SQL, STMT
}
