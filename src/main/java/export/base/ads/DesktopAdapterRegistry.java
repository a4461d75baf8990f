package export.base.ads;

import game.core.ClippedApplication;

import export.base.adapters.api.AdapterMarker;

/**
 * {@code DesktopAdapterRegistry} — the adapter set of the desktop editor and
 * player: the Null, Empty and Logging adapters the registry sets by default,
 * plus the local account and the web multiplayer adapter.
 */
public final class DesktopAdapterRegistry extends AdapterRegistry {

	public DesktopAdapterRegistry() {
		accountAdapter = new LocalAccountAdapter();
		adapterList.add(accountAdapter);
		multiplayerAdapter = new WebMultiplayerAdapter();
		adapterList.add(multiplayerAdapter);
	}

	/**
	 * The desktop keeps no install date: like AdsHost with no date stored, it answers the current
	 * time, so the install age is 0 days.
	 */
	@Override
	public Long getTimestamp() {
		return System.currentTimeMillis();
	}

	/**
	 * Builds the desktop adapter set, hands it to the application and runs the
	 * registry's start calls. Call it after constructing the application and
	 * before starting it on its backend: the desktop adapters need nothing from
	 * the backend in onAfterInitialize. The project is handed on later by
	 * ClippedApplication.loadProject through setProject.
	 *
	 * @param launcher the desktop start, passed to the adapters as their parent
	 * @param inEditor true for the editor, false for the player
	 */
	public static DesktopAdapterRegistry install(ClippedApplication app, AdapterMarker launcher, boolean inEditor) {
		DesktopAdapterRegistry registry = new DesktopAdapterRegistry();
		app.setExportAdapter(registry);
		// Only the editor emulates a Facebook login (a dialog on its stage); the player has
		// neither Facebook nor that stage, so it stays logged out.
		app.facebookDisabled = !inEditor;
		registry.onCreateInitialize();
		registry.onAfterInitializeGdx(launcher, app, inEditor);
		return registry;
	}
}
