package app.editor;

import java.math.BigDecimal;

/**
 * Text of a float with a fixed number of decimals, for labels: format(0.5f, 2) gives "0.50".
 */
public final class FloatFormat {

	private FloatFormat() {
	}

	public static String format(float value, int decimals) {
		if (Float.isNaN(value) || Float.isInfinite(value)) {
			return Float.toString(value);
		}
		return new BigDecimal(Float.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
