package game.core;

import com.badlogic.gdx.InputAdapter;

/**
 * The processor ClippedApplication.initGame puts ahead of the scenario stages. It handles no
 * event itself, so every event goes on to the stages; it marks where the engine's processors end
 * (see ClippedInput).
 */
public class FallbackInputProcessor extends InputAdapter implements ClippedInput {
}
