package game.core;

import app.editor.ClippedFileType;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * What the last export wrote, grouped by file type. Each line is "left####right", e.g.
 * "atlas####RGBA8888.0.Linear.Linear.ClampToEdge.ClampToEdge.atlas (2 pages)".
 */
public final class BuildSummaries {

	private static final ObjectMap<ClippedFileType, Array<String>> summaries = new ObjectMap<ClippedFileType, Array<String>>();

	public static ObjectMap.Entries<ClippedFileType, Array<String>> entries() {
		return summaries.entries();
	}

	public static void clear() {
		summaries.clear();
	}

	public static void add(ClippedFileType type, String left, String right) {
		if (!summaries.containsKey(type)) {
			summaries.put(type, new Array<String>());
		}
		summaries.get(type).add(left + "####" + right);
	}

	/**
	 * All lines as text, one "type | left | right" per line.
	 */
	public static String asText() {
		StringBuilder text = new StringBuilder();
		for (ObjectMap.Entry<ClippedFileType, Array<String>> entry : summaries.entries()) {
			for (String line : entry.value) {
				String[] parts = line.split("####", -1);
				text.append(entry.key).append(" | ").append(parts[0]).append(" | ").append(parts[1]).append('\n');
			}
		}
		return text.toString();
	}

}
