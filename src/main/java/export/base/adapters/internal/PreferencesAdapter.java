package export.base.adapters.internal;

public interface PreferencesAdapter extends Adapter  {

	/**
	 * Each key holds a single on or off value.
	 */
	void setPreference(String key, boolean enabled);
}
