package MivaTor;

import java.util.HashSet;

/**
 * Name helpers of the table loaders.
 */
public class Strings {

    public static boolean equalsIgnoreCase(String a, String b) {
        return Texts.sameName(a, b);
    }

    /**
     * The key under which a name is compared: lower case.
     */
    public static String normalize(String name) {
        return name == null ? null : name.toLowerCase();
    }

    /**
     * Returns the name, or the name with the separator and a number appended, so that it is not in used.
     *
     * @param used     Normalized names already taken.
     * @param name     The wanted name.
     * @param register When true, the returned name is added to used.
     * @param sep      Separator between the name and the number.
     */
    public static String uniqueName(HashSet<String> used, String name, boolean register, String sep) {
        String candidate = name;
        for (int i = 1; used.contains(normalize(candidate)); i++) {
            candidate = name + sep + i;
        }
        if (register) {
            used.add(normalize(candidate));
        }
        return candidate;
    }
}
