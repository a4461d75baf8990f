package app.editor;

/**
 * Editor-wide counters of what happened in this run (clicks on the scene, reloads, saves).
 * Not to be confused with axl.actors.mesh.EditorContext.
 */
public final class EditorContext {

	private static final EditorContext instance = new EditorContext();

	public final Statistics stats = new Statistics();

	/**
	 * Counters only; they start at zero for each run.
	 */
	public static final class Statistics {
		public int touchDownCount;
		public int reloadCount;
		/** saves whose text matched the file already on disk */
		public int sameCount;
		/** saves that changed the file on disk */
		public int changedCount;
		public int createdScenes;
	}

	private EditorContext() {
	}

	public static EditorContext getInstance() {
		return instance;
	}
}
