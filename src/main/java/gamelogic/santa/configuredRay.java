/*
 * Holds one configured downward ground ray for a body. solve copies the hit from a filled
 * SANTARaycastCallback, recomputes the ray's start and end from the body position and offsets, and
 * decides whether the body touches ground within maxGroundDistance. render draws whatever the last
 * solve stored. Names ending in Box2D mean physics units, while other points are in world units,
 * converted through the stage's BOX_TO_WORLD and WORLD_TO_BOX.
 */
package gamelogic.santa;

import game.core.GameApplication;
import app.editor.EDIT_MODE;
import app.editor.EditorSettings;
import game.stages.DestructibleStage;
import axl.utils.OverlayRenderer;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class configuredRay
{
    transient public Vector2 normal = new Vector2();
    /**
     * The ray-start offsets from the body are in world units and are converted with WORLD_TO_BOX.
     */
    transient public float angleToGround = 0, rayCastXOffset, rayCastYOffset;
    transient public Vector2
            startRayPointBox2D=new Vector2(),
            endRayPointBox2D=new Vector2();
    transient public boolean touchesGround =false;
    transient public Object touchesGroundObject;
    /**
     * Downward length of the ray in world units.
     */
    final transient int bottomSensorHeightWorld=10000000;
    /**
     * pointContactWithGround is in world units, and pBodyPos is in Box2D units.
     */
    private transient Vector2 pointContactWithGround=new Vector2(),
    pBodyPos=new Vector2();
       public transient Vector2 posNor=new Vector2();
    public  void solve(SANTARaycastCallback jumpRaycastCallback,DestructibleStage destructibleStage,Body santaBody,float maxGroundDistance){
        normal.set(jumpRaycastCallback.normal);
        // Vector2.angle() returns degrees counter-clockwise from the x axis, so a normal of (0,1)
        // gives 0 and a normal of (1,1) gives 45.
        angleToGround= 90- jumpRaycastCallback.normal.angle();

        pBodyPos.set(santaBody.getPosition());
        pointContactWithGround.set(jumpRaycastCallback.point).scl(destructibleStage.BOX_TO_WORLD);
         // scl works in place, so from here normal holds the callback normal times 250, while
         // angleToGround was taken before that.
         posNor.set(pointContactWithGround).add(normal.scl(250));
        startRayPointBox2D.set(pBodyPos).add(rayCastXOffset * destructibleStage.WORLD_TO_BOX,rayCastYOffset * destructibleStage.WORLD_TO_BOX);
        // The end point lies straight below the start.
        endRayPointBox2D.set(pBodyPos).add(rayCastXOffset*destructibleStage.WORLD_TO_BOX,-bottomSensorHeightWorld*destructibleStage.WORLD_TO_BOX);

        // Reset on each call, so a missing hit clears the previous result.
        touchesGround=false;
        touchesGroundObject=null;
         // Ground counts only when the callback has a fixture and the start-to-hit distance,
         // converted to world units, is below maxGroundDistance. The hit fixture's body is kept as the ground
         // object.
         if(jumpRaycastCallback.fixture!=null?!touchesGround&&Math.abs(startRayPointBox2D.dst(jumpRaycastCallback.point)) * destructibleStage.BOX_TO_WORLD <maxGroundDistance:false){touchesGround=true;touchesGroundObject=jumpRaycastCallback.fixture.getBody();}
    }
    public void render(float y, float e1, float posYground,ShapeRenderer shapeRenderer,DestructibleStage destructibleStage,SANTARaycastCallback jumpRaycastCallback,Body santaBody, float yBody){
        // Skipped in joint edit mode and when the player flag is set. It marks the ray start, the
        // contact point and a point at posYground - yBody + rayCastYOffset below the start, then
        // draws the ray, the drop to that point and the normal.
        if (EditorSettings.getEditMode() != EDIT_MODE.JOINTS && !GameApplication.instance.player) {
            shapeRenderer.setProjectionMatrix(destructibleStage.getCamera().combined);

            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(0.2f,1,0.2f, 1);
            shapeRenderer.circle(startRayPointBox2D.x * destructibleStage.BOX_TO_WORLD, startRayPointBox2D.y *destructibleStage.BOX_TO_WORLD, 2);
            shapeRenderer.circle(pointContactWithGround.x, pointContactWithGround.y, 4f);
            shapeRenderer.circle(new Vector2(startRayPointBox2D).scl(destructibleStage.BOX_TO_WORLD).x, posYground - yBody +rayCastYOffset , 2);
            shapeRenderer.end();

            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(0.1f,0.3f,0.3f,1);
            shapeRenderer.line(new Vector2(startRayPointBox2D).scl(destructibleStage.BOX_TO_WORLD) , new Vector2(endRayPointBox2D).scl(destructibleStage.BOX_TO_WORLD));// paint the ray
            shapeRenderer.setColor(0,1,1,1);
            shapeRenderer.line(new Vector2(startRayPointBox2D).scl(destructibleStage.BOX_TO_WORLD) , new Vector2(new Vector2(startRayPointBox2D).scl(destructibleStage.BOX_TO_WORLD).x,posYground -yBody +rayCastYOffset));

            shapeRenderer.setColor(0.8f,0.8f,0.1f,0.5f);
            shapeRenderer.line(pointContactWithGround , posNor);

            shapeRenderer.end();
            if (!GameApplication.instance.player && jumpRaycastCallback.fixture!=null) {
                OverlayRenderer.drawLabelBox("" +
                        "Ground callback NORMAL:\n" +
                        normal +
                        "\nangle= " + angleToGround +" (" +(int)normal.angle()+")"+
                        "\nonGround= " + touchesGround +
                        "\ngroundType= " + jumpRaycastCallback.fixture.getFilterData().categoryBits +
                        "\ngroundActorBelow= "+jumpRaycastCallback.fixture.getUserData()+"\n"
                , posNor.x, posNor.y + y);
            }
        }
    }
}
