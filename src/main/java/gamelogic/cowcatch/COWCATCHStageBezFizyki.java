/*
 * A stage where a touch that no actor handles starts a jump for the player actor. The player is
 * found by tag when the save file is applied, and each act call raises it at speed v0 until droga
 * units remain to climb. With h = 200 and t0 = 0.2, v0 = 1000 units per second. Nothing in this
 * class clears jump, so one load allows only one rise.
 */
package gamelogic.cowcatch;

import axl.actors.ExplosionActor;
import game.core.GameApplication;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderBatch;
import game.render.RenderContext;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.viewport.Viewport;

public class COWCATCHStageBezFizyki extends DestructibleStage {


    private ExplosionActor unicorn;
    private float vY = 0;

    public transient float t0 = 0.2f;
    public transient float t1 = 0;
    public transient float t2 = 0;
    /**
     * Total rise height; droga is reset to it on each save-file apply.
     */
    public transient float h  = 200f;

    public transient float droga = 0;
    transient float v0 = 0;



    private float aYup = -10f;
    private float aYdown  = 50f;
    public transient float wsp = 0;
    private boolean jump = false;
    private boolean spadek = false;
    public COWCATCHStageBezFizyki (Savefile nfile, DefinitionScenarioStageOptions soptions) {
        super(nfile, soptions);
    }

    public COWCATCHStageBezFizyki (Savefile nfile, Viewport r, GameApplication m, RenderContext r2, ShapeRenderer r3,
                                   DefinitionScenarioStageOptions soptions) {
        super(nfile, r, m, r2, r3, soptions);

    }





    @Override
    public void applyFromSaveFile(Savefile savefile) {
        super.applyFromSaveFile(savefile);
        // The act loop dereferences this actor once a jump starts, so the player tag must exist in
        // the scene.
        unicorn = (ExplosionActor)getRoot().findActorByTag(COWCATCH.TAGS.player.toString());
        droga = h;


    }

    @Override
    public void onLoadEndScenario(DefinitionScenario definitionScenario) {
        super.onLoadEndScenario(definitionScenario);

    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean r = super.touchDown(screenX, screenY, pointer, button);
        // Only touches that super did not consume start a jump; returning true marks every touch
        // as handled.
        if (!r) {
            if (!jump) {
                v0 = h / t0;
                jump = true;
            }
        }
        return true;
}
    @Override
    public void act(float deltaTime, SpriteBatch sb, RenderContext renderContext, ShapeRenderer sr, BitmapFont scribe, RenderBatch renderBatch) {
        super.act(deltaTime, sb, renderContext, sr, scribe, renderBatch);

        // After a jump the player rises at v0 units per second of frame time until it has
        // climbed droga units.
        if (jump && droga > 0) {
            // Capping the step at droga makes the climb end exactly at h. At deltaTime 0.016 each
            // step is 16 units, so the last partial step comes on frame 13.
            float krok = Math.min(v0 * deltaTime, droga);
            droga -= krok;
            float ww = unicorn.getY() + krok;
            unicorn.setY(ww);
        }

            // Prints every frame, whether or not a jump is running.
            System.out.println("DY " + v0 + ":" + wsp + ":::" + aYup * t1*t1 / 2f);
        }

    }
