package app.editor;

import java.math.BigDecimal;
import java.math.RoundingMode;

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
		return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}
}
