package MivaTor;

/**
 * Builds the driver's errors: {0}, {1}... in the message are filled from the arguments.
 */
class ErrorHelper {

    public static CatalogException create(ErrorCategory category, String message, Object... args) {
        for (int i = 0; i < args.length; i++) {
            message = message.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return new CatalogException(category, message, null);
    }
}
