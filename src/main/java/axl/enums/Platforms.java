package axl.enums;

/**
 * Platforms a project keeps its own settings for. Global holds the defaults; every other name
 * equals an Application.ApplicationType name, so the running platform finds its entry with
 * Gdx.app.getType().name().
 */
public enum Platforms {
	Global,
	Android,
	Desktop,
	HeadlessDesktop,
	Applet,
	WebGL,
	iOS
}
