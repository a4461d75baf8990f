package game.core;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;

/**
 * The application's input multiplexer: the editor's and engine's processors first, then the
 * scenario stages and what the stages add (scene2d stages, gesture detectors).
 */
public class InputRouter extends InputMultiplexer {

	/**
	 * Same as addProcessor.
	 */
	public void add(InputProcessor processor) {
		addProcessor(processor);
	}

	/**
	 * Same as addProcessor.
	 */
	public void addInputProcessor(InputProcessor processor) {
		addProcessor(processor);
	}

	/**
	 * The processors in the order they receive events.
	 */
	public Array<InputProcessor> getProcessorList() {
		return getProcessors();
	}

	public int getMultiplexerCount() {
		return size();
	}

	/**
	 * The index right after the last ClippedInput, 0 when there is none: where a stage layer's
	 * input goes so it comes after the engine's processors and ahead of the scenario stages.
	 */
	public int zIndex() {
		int index = 0;
		Array<InputProcessor> processors = getProcessors();
		for (int i = 0; i < processors.size; i++) {
			if (processors.get(i) instanceof ClippedInput) {
				index = i + 1;
			}
		}
		return index;
	}

	/**
	 * Same as zIndex.
	 */
	public int getStageZindex() {
		return zIndex();
	}
}
