package game.core;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;

import java.util.function.Predicate;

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
	 * Hands an event to the processors registered when it came, in order, until one handles it,
	 * passing over any that an earlier one unregistered: a stage that a scenario switch unloaded
	 * and disposed while handling the event gets none of it.
	 */
	private boolean dispatch(Predicate<InputProcessor> event) {
		for (InputProcessor processor : new Array<InputProcessor>(getProcessors())) {
			if (getProcessors().contains(processor, true) && event.test(processor)) {
				return true;
			}
		}
		return false;
	}

	@Override public boolean keyDown(int keycode) { return dispatch(p -> p.keyDown(keycode)); }
	@Override public boolean keyUp(int keycode) { return dispatch(p -> p.keyUp(keycode)); }
	@Override public boolean keyTyped(char character) { return dispatch(p -> p.keyTyped(character)); }
	@Override public boolean touchDown(int x, int y, int pointer, int button) { return dispatch(p -> p.touchDown(x, y, pointer, button)); }
	@Override public boolean touchUp(int x, int y, int pointer, int button) { return dispatch(p -> p.touchUp(x, y, pointer, button)); }
	@Override public boolean touchDragged(int x, int y, int pointer) { return dispatch(p -> p.touchDragged(x, y, pointer)); }
	@Override public boolean mouseMoved(int x, int y) { return dispatch(p -> p.mouseMoved(x, y)); }
	@Override public boolean scrolled(float amountX, float amountY) { return dispatch(p -> p.scrolled(amountX, amountY)); }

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
