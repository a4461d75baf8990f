/*
 * Holds public frame-rate, timing, mesh and triangulation counters with no logic, so callers set
 * every field directly.
 */
package app.editor;

 public final  class FpsCounter{
public int frames = 0;
	public int fps = 0;
	public long startTime = 0;
	public long lastTime = 0;
	public long timestamp;
	public long totalTime;
	public int meshCount;
	public long deserializeTime;
	public int triangulationCount;
	public long triangulationTime;
	

	
}
