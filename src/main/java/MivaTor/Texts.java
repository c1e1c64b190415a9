package MivaTor;

import java.util.regex.Pattern;

/**
 * Text helpers shared by the driver: emptiness, name comparison, boolean parsing and splitting.
 *
 */
public class Texts {

	/**
	 * @return true when the text is null or empty.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Compares two names, ignoring case.
	 */
	public static boolean sameName(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * Reads "true" or "false", ignoring case; any other text gives the default.
	 */
	public static boolean toBoolean(String s, boolean def) {
		if (isBlank(s)) {
			return def;
		}
		s = s.trim();
		if (s.equalsIgnoreCase("true")) {
			return true;
		}
		if (s.equalsIgnoreCase("false")) {
			return false;
		}
		return def;
	}

	/**
	 * Reads a whole number; text that isn't one gives the default.
	 */
	public static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * @return The text with every occurrence of find replaced, or null for null text.
	 */
	public static String replace(String s, String find, String replacement) {
		return s == null ? null : s.replace(find, replacement);
	}

	/**
	 * Splits the text at each separator and trims the parts.
	 * @return The parts, or null for null text.
	 */
	public static String[] split(String s, String sep) {
		if (s == null) {
			return null;
		}
		String[] parts = s.split(Pattern.quote(sep), -1);
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	/**
	 * @return The text, or the default when it is blank: a column whose other:filters names no
	 *         operator takes the default operator.
	 */
	public static String orDefault(String s, String def) {
		return isBlank(s) ? def : s;
	}

	/**
	 * @return The message of the exception, or its class name when it has none.
	 */
	public static String messageOf(Exception e) {
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}
}
