package axl.utils;

import com.badlogic.gdx.utils.ObjectMap;

/*****************************************************************************************
 * This class records timestamps for labelled steps so that elapsed times can be measured
 ****************************************************************************************/
public final class Profiler {
	private static long startNanos;
	private static String label;
	static boolean running = false;
	static ObjectMap<String, Long> marks = new ObjectMap<String, Long>();

	public static void start(String label2) {
		startNanos = System.nanoTime();
		running = true;
		label = label2;
	}

	/**
	 * Only the running flag is cleared; startNanos and the label stay as they were.
	 */
	public static void stop() {
		running = false;
	}

	public static void mark(String string) { //mark some event corresponding to a label
		// A repeated label replaces its earlier timestamp, so only the latest mark for a label is
		// kept.
		if(!marks.containsKey(string)) {
			marks.put(string, System.nanoTime());			
		} else {
			marks.remove(string);
			marks.put(string, System.nanoTime());
		}
	}

	/**
	 * An unmarked label is stored with a zero timestamp, so the result is then the raw
	 * System.nanoTime() value and later calls see that zero entry.
	 */
	public static long elapsedSince(String string) {
		if(!marks.containsKey(string))
			marks.put(string, (long) 0);
		return System.nanoTime() - marks.get(string);
	}
}
