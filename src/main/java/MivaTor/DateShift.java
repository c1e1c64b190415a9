package MivaTor;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.Temporal;

/**
 * A date or date-time filter value that can be moved by whole days; it keeps the form it was written in.
 */
public class DateShift {

	private final Temporal value;
	private int shift = 0;

	private DateShift(Temporal value) {
		this.value = value;
	}

	/**
	 * Reads yyyy-MM-dd, or a date and time in ISO form (a space may stand for the T).
	 * The two flags are kept by the callers for the form of the text; the API takes the form the value
	 * was written in, so they change nothing here.
	 */
	public static DateShift parse(String value, boolean withTime, boolean utc) throws CatalogException {
		String text = value == null ? "" : value.trim().replace(' ', 'T');
		try {
			if (text.length() == 10) {
				return new DateShift(LocalDate.parse(text));
			}
			try {
				return new DateShift(LocalDateTime.parse(text));
			} catch (DateTimeParseException e) {
				return new DateShift(OffsetDateTime.parse(text));
			}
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
		return value.plus(shift, ChronoUnit.DAYS).toString();
	}
}
