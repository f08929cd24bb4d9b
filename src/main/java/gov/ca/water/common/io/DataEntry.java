package gov.ca.water.common.io;

/**
 * Static helpers to clean and compare entered string values.
 *
 */
public class DataEntry {
	/**
	 * Class Constructor - static members only.
	 */
	private DataEntry() {

	}
	/**
	 * Trims the specified value.
	 * @param value
	 * @return the trimmed value, or null if the value is null or blank.
	 */
	public static String cleanString(String value) {
		String result = value == null ? null : value.trim();
		// Both empty and whitespace-only values become null, so callers only test for null.
		// Example: "  a " gives "a", and "   " gives null.
		return result == null || result.isEmpty() ? null : result;
	}//  End of cleanString
	/**
	 * Compares two strings, case sensitive. Two nulls are equal.
	 * @param value1
	 * @param value2
	 * @return true if both values are equal.
	 */
	public static boolean isEq(String value1, String value2) {
		return isEq(value1, value2, false);
	}//  End of isEq
	/**
	 * Compares two strings. Two nulls are equal.
	 * @param value1
	 * @param value2
	 * @param ignoreCase true to ignore the case of the values.
	 * @return true if both values are equal.
	 */
	public static boolean isEq(String value1, String value2, boolean ignoreCase) {
		// If either side is null, the values are equal only when both are null; this also keeps
		// equals from being called on null.
		if (value1 == null || value2 == null)
			return value1 == value2;
		return ignoreCase ? value1.equalsIgnoreCase(value2) : value1.equals(value2);
	}//  End of isEq
}
