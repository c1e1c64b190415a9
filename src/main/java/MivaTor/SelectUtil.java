package MivaTor;

/**
 * Reads the flags of a SELECT.
 */
public class SelectUtil {

    /** The * of the SELECT stands for the columns of the #TEMP table it fills. */
    public static final int WILDCARD = 1;

    public static boolean isWildcard(int flags) {
        return (flags & WILDCARD) != 0;
    }
}
