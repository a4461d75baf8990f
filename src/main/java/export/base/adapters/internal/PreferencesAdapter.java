package export.base.adapters.internal;

public interface PreferencesAdapter extends Adapter  {

	/**
	 * Shares the text, with a screenshot when enabled is set.
	 */
	void shareResult(String key, boolean enabled);
}
