package gamelogic.cartoon.v1;

/**
 * Movement state of CARTOONActorPlayerJump, decided each physics step from its probe rays.
 */
public enum CARTOONPlayerState {
    idle,
    touching_ground,
    touching_wall_left,
    touching_wall_right,
    touching_wall_grounleft,
    touching_wall_grounright,
    going_up,
    falling_down,
    dying,
    died
}
