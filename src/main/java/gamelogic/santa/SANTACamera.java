/*
 * Eases the stage's orthographic camera toward a point ahead of an actor and sets its zoom from
 * santa's distance to the zoom geometry. act returns false and leaves the camera alone when the
 * camera is disabled, in strict project mode, or when santa is in a dead, success or tutorial stop
 * state. Otherwise it moves, zooms and updates the camera and returns true. percentToGround is
 * static, so other code reads the value from the latest call.
 */
package gamelogic.santa;

import axl.actors.EditorActor;
import game.core.GameApplication;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class SANTACamera {
    public static float percentToGround;

    public static float heightZoomFromGround= 1500f;
    private  float timeToTargetX=0.08f;// time to reach the aimed point in X in seconds
    private  float timeToTargetY=0.07f;// time to reach the aimed point in Y in seconds
   float TIMETOZOOM =0.5f;
    public boolean enabled =false;

    public boolean act(float delta, final EditorActor pActor) {
        if(!enabled){return  false;}

        if(GameApplication.strictProject){

            return false;
        }
        SANTAStageSimulationGameplay0 ss= (SANTAStageSimulationGameplay0) pActor.getStage();
        // mActorSanta is dereferenced here, so it must be set whenever the camera is enabled.
        if(SANTAStageSimulationGameplay0 .mActorSanta.mSantaState== SANTAMoveState.STOP_DEAD){
                return false;
        }
        if(SANTAStageSimulationGameplay0 .mActorSanta.mSantaState== SANTAMoveState.STOP_SUCCESS){
            return false;
        }
        if(SANTAStageSimulationGameplay0 .mActorSanta.mSantaState== SANTAMoveState.STOP_TUTORIAL){
            return false;
        }

        OrthographicCamera camera = (OrthographicCamera) ss.getCamera();
        Vector3 pos = camera.position;


        // The actor's origin in stage coordinates, shifted by 0.3 times its body velocity
        // converted to world units.
        Vector2 tmp = pActor.localToStageCoordinates(new Vector2(0, 0));

        // aim ahead of the actor along its velocity
        tmp.add(pActor.getBody().getLinearVelocity().cpy().scl(0.3f).
                scl(pActor.getStage().BOX_TO_WORLD));

        // These values replace the field values on every call, so these are the rates in effect.
        timeToTargetX=0.2f;
        timeToTargetY=0.3f;
        // The speed needed to close the gap within the target time, for example a 60-unit gap
        // divided by 0.2 gives 300 units per second.
        float tmx0 = (tmp.x - pos.x) / timeToTargetX;
        float tmy0 = (tmp.y - pos.y) / timeToTargetY;
        // abs makes the value non-negative, so the clamp limits it to the range 0 to 1. For
        // example, a distance of 750 gives 750 / 1500 = 0.5.
        percentToGround =Math.abs(SANTAStageSimulationGameplay0 .mActorSanta.mCurrentDistanceToZoomGeometry)/heightZoomFromGround;
        percentToGround= MathUtils.clamp(percentToGround,-1,1);

        // Distance 0 gives zoom 3.5, ratio 0.5 gives 3.5 − 1.2 = 2.3, and the zoom bottoms out at
        // 1.1 from about ratio 0.996 upward.
        float targetzoom=(3.5f-percentToGround*2.4f);
        targetzoom=MathUtils.clamp(targetzoom,1.1f,3.5f);
        float mzt = (targetzoom - camera.zoom) / TIMETOZOOM;


        // Movement is scaled by percentToGround, so at distance 0 the camera stops following and
        // only the zoom changes.
        pos.x += tmx0 * delta*percentToGround;
        pos.y += tmy0 * delta*percentToGround;
        camera.zoom +=mzt*delta;
        camera.zoom=MathUtils.clamp(camera.zoom,1.1f,3.5f);

        camera.update();

        return true;
    }
}
