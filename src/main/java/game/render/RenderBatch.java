package game.render;

import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;

/**
 * The Box2D debug renderer that draws a stage's physics world (bodies, joints, contacts and
 * velocities) over the scene.
 */
public class RenderBatch extends Box2DDebugRenderer {
}
