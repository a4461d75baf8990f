package axl.enums;

/**
 * How a terrain brush combines with the layer: DIFFERENCE cuts the shape out, UNION adds it.
 */
public enum CUT_MODE {
	DIFFERENCE,
	UNION;

	/**
	 * The following mode, wrapping from the last back to the first.
	 */
	public CUT_MODE next() {
		return values()[(ordinal() + 1) % values().length];
	}
}
