package game.core;

import com.badlogic.gdx.InputProcessor;

/**
 * Marks the engine's own input processors in the InputRouter, the ones ahead of the scenario
 * stages. A stage layer's scene2d input goes right after the last of them.
 */
public interface ClippedInput extends InputProcessor {
}
