/*
 * A stage that builds the two player actors by their tag and turns arrow keys into flags on the
 * project logic. It supports tap-to-move for the simple player and drives the jump player's custom
 * step after each physics step. In debug mode it draws the jump player's rays and probe circle.
 */
package gamelogic.cartoon.v1;

import axl.actors.AnchoredActor;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.RenderContext;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.Viewport;

public class CARTOONStageSim extends DestructibleStage {
    /**
     * Set by requestActor. A later actor with the same tag replaces the earlier one.
     */
    public CARTOONActorPlayer player;
    public CARTOONActorPlayerJump player_jump;
    /**
     * Last touch point in stage coordinates, which CARTOONActorPlayer.act uses as its stop target.
     */
    public Vector2 pos=new Vector2();

    public CARTOONStageSim(Savefile file, DefinitionScenarioStageOptions options) {
        super(file, options);
    }

    public CARTOONStageSim(Savefile file, Viewport viewport, GameApplication app, RenderContext renderContext, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions options) {
        super(file, viewport, app, renderContext, shapeRenderer, options);
    }

    @Override
    public void applyFromSaveFile(Savefile file) {
        super.applyFromSaveFile(file);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!isEnabled()) return false;
        boolean handled=super.touchDown(screenX, screenY, pointer, button);

        // Runs only if no actor took the touch, and only outside debug mode or while left Control
        // is held.
        if (!handled && (!ClippedApplication.debugMode || (Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT))) && player!=null) { //Easy touch movement
            float speed = player.requiredDefinition.speedActor;
            if (speed>0) {
                Vector2 v = Pools.obtain(Vector2.class);
                v.set(screenX, screenY);
                pos = screenToStageCoordinates(v);
                // Example: a touch at (100, 50) with the player at (40, 50) gives dir (60, 0),
                // normalised to (1, 0). With the default speed of 2, the velocity becomes (2, 0).
                Vector2 dir = new Vector2(pos.x - player.getX(), pos.y - player.getY());
                player.getBody().setLinearVelocity(dir.nor().scl(speed));
                handled = true;
            }
        }

        return handled;
    }

    @Override
    public void actStep(float step, float frameDelta) {
        if (isEnabled()) {
            // The custom step runs after the base step and only when the jump player has a body.
            super.actStep(step, frameDelta);
            if (player_jump != null && player_jump.getBody() != null)
            {
                player_jump.actStepCustom(step, frameDelta);
            }
        }
    }

    @Override
    public boolean keyUp(int keyCode) {
        CARTOON_A logic=(CARTOON_A) ProjectManager.project.getLogic();
        // Key releases clear flags whether or not the base stage handles the key.
        if (keyCode==Input.Keys.UP) logic.touchingUp=false;
        if (keyCode==Input.Keys.LEFT) logic.touchingLeft=false;
        if (keyCode==Input.Keys.RIGHT) logic.touchingRight=false;
        return super.keyUp(keyCode);
    }

    @Override
    public boolean keyDown(int keyCode) {
        boolean res=super.keyDown(keyCode);
        if (!res) {
            CARTOON_A logic = (CARTOON_A) ProjectManager.project.getLogic();
            // A press sets flags only if the base stage did not handle it. DOWN clears the jump
            // flag, and any unhandled key is reported as handled.
            if (keyCode==Input.Keys.UP) logic.touchingUp=true;
            else if (keyCode==Input.Keys.DOWN) logic.touchingUp=false;
            if (keyCode==Input.Keys.RIGHT) logic.touchingRight = true;
            else if (keyCode==Input.Keys.LEFT) logic.touchingLeft = true;
            res=true;
        }
        return res;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch polygonSpriteBatch) {
        super.draw(spriteBatch, polygonSpriteBatch);
        if (player_jump!=null && player_jump.getBody()!=null && player_jump!=null && ClippedApplication.debugMode)
        {
            // The body position is in Box2D units and is scaled to stage units for drawing. The
            // circle radius promien0 is already in stage units.
            Vector2 pos1=new Vector2(player_jump.pos);
            pos1.scl(BOX_TO_WORLD);
            if (getEditor().getCurrentView()==this)
            {
                StageEditor editor = getEditor();
                getRenderContext();
                editor.drawEditorOverlay(spriteBatch, mShapeRenderer);
            }
            mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            mShapeRenderer.setColor(0, 1, 0, 1);
            for (int i=0;i<player_jump.sizecall;i++)
            {
                // dst is empty until the first step, so indices beyond its size are skipped.
                if (i<player_jump.dst.size)
                {
                    Vector2 pos2 = new Vector2(player_jump.dst.get(i));
                    pos2.scl(BOX_TO_WORLD);
                    mShapeRenderer.line(pos1.x, pos1.y, pos2.x, pos2.y);
                }
            }
            mShapeRenderer.setColor(1, 0, 0, 1);
            mShapeRenderer.circle(pos1.x, pos1.y, player_jump.promien0);
            mShapeRenderer.end();
        }
    }


    @Override
    public AnchoredActor requestActor(float x, float y, ExplosionSaveable saveableDef) {
        AnchoredActor res=null;
        // Tags are compared case-insensitively. Any other tag goes to the base stage.
        if (saveableDef.actorTAG.equalsIgnoreCase(CARTOON_A.TAGS.PLAYER.toString())) {
            player = new CARTOONActorPlayer(x, y, saveableDef, this);
            res = player;
        } else if (saveableDef.actorTAG.equalsIgnoreCase(CARTOON_A.TAGS.PLAYER_JUMP.toString())) {
            player_jump = new CARTOONActorPlayerJump(x, y, saveableDef, this);
            res = player_jump;
        } else res=super.requestActor(x, y, saveableDef);
        return res;
    }
}
