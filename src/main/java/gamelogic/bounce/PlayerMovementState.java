package gamelogic.bounce;

/**
 * Movement state of ActorRedBall, decided each physics step by BOUNCEStageSimulation from the
 * ball's eight probe rays.
 */
public enum PlayerMovementState {
    idle,
    touching_ground,
    touching_wall_left,
    touching_wall_right,
    touching_wall_grounleft,
    touching_wall_grounright,
    going_up,
    falling_down
}
