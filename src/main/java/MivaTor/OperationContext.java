package MivaTor;

/**
 * The error of a failed API operation; it tells whether the surrounding work must be rolled back.
 */
public class OperationContext extends CatalogException {

    private boolean rollbackOnly = true;

    public OperationContext(String message, Throwable cause) {
        super(ErrorCategory.METADATA, message, cause);
    }

    public void setRollbackOnly(boolean rollbackOnly) {
        this.rollbackOnly = rollbackOnly;
    }

    public boolean isRollbackOnly() {
        return rollbackOnly;
    }
}
