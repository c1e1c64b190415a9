package MivaTor;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;

/**
 * A date or date-time filter value that can be moved by whole days; it keeps the form it was written in.
 */
public class DateShift {

	private final String text;
	private int shift = 0;

	private DateShift(String text) {
		this.text = text;
	}

	/**
	 * Reads yyyy-MM-dd, or a date and time in ISO form (a space may stand for the T).
	 * The two flags are kept by the callers for the form of the text; the API takes the form the value
	 * was written in, so they change nothing here.
	 */
	public static DateShift parse(String value, boolean withTime, boolean utc) throws CatalogException {
		DateShift date = new DateShift(value == null ? "" : value.trim().replace(' ', 'T'));
		try {
			date.toString();
			return date;
		} catch (DateTimeParseException e) {
			throw ErrorHelper.create(ErrorCategory.SQL, "[{0}] is not a date.", value);
		}
	}

	public void shift(int days) {
		shift += days;
	}

	/**
	 * @return The number of days the value was moved by.
	 */
	public int getShift() {
		return shift;
	}

	@Override
	public String toString() {
		if (text.length() == 10) {
			return LocalDate.parse(text).plusDays(shift).toString();
		}
		try {
			return LocalDateTime.parse(text).plusDays(shift).toString();
		} catch (DateTimeParseException e) {
			return OffsetDateTime.parse(text).plusDays(shift).toString();
		}
	}
}
