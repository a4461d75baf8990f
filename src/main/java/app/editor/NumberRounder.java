package app.editor;

/**
 * Rounds values shown and typed in the property fields.
 */
public final class NumberRounder {

	private NumberRounder() {
	}

	/**
	 * Rounds half up to the given number of decimals: round(1.23456f, 3) gives 1.235.
	 */
	public static float round(float value, int decimals) {
		if (Float.isNaN(value) || Float.isInfinite(value)) {
			return value;
		}
		return new java.math.BigDecimal(Float.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).floatValue();
	}
}
