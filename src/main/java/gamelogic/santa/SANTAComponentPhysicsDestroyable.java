/*
 * Fills the owner's geometry with spawned particles when it loads, then releases them on the first
 * contact. After the base physics load, onLoadComponent lays a grid over the owner's clipped
 * bounds, spaced by the spawn component's water radius. It keeps the grid points that fall inside
 * the offset geometry polygon and spawns one particle at each. notifyBeginContactBox2D only
 * records the sensor position and raises scheduledRelease. The next act call consumes that flag,
 * fades the owner out and frees particles according to mExplosionMode, in some modes with a push
 * away from a pivot.
 */
package gamelogic.santa;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.actions.ClippedColorAction;
import axl.actors.generators.sensors.BodySensor;
import axl.ball.SpawnedBallActor;
import axl.components.ComponentGeometry;
import axl.components.ComponentPhysics;
import axl.components.ComponentSpawn;
import app.editor.ObjectSelector;
import app.editor.PropertyTable;
import app.editor.SectionHeader;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;
import axl.utils.PolygonShape2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import toxi.geom.ReadonlyVec2D;
import toxi.geom.Rect;
import toxi.geom.Vec2D;

public class SANTAComponentPhysicsDestroyable extends ComponentPhysics {


    /**
     * Geometry sibling found during load; it stays null when loading fails or no geometry exists,
     * and drawComponentDebug draws only while it is set.
     */
    private transient ComponentGeometry geometry;
    /**
     * Grid points kept by the inside test, in the coordinates of getBoundsClipped; cleared and
     * rebuilt on each load where the spawn component is loaded.
     */
    public ArrayList<Vector2> point = new ArrayList<>();
    public float mOffsetArea = 0f;
    /**
     * Radius in world units, because particle distances are multiplied by BOX_TO_WORLD before the
     * comparison; at 0 the radius modes release nothing, since no distance is below it.
     */
    public float mExplosionRadius = 100;
    /**
     * Multiplier on the unit push direction, applied before the mass and distance scaling.
     */
    public float mExplosionStrength = 3;

    public SANTAEXplosionMode mExplosionMode = SANTAEXplosionMode.releaseAll;

    @Override
    public void releaseHandles() {
        super.releaseHandles();
        geometry = null;
    }

    @Override
    public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean installInOwner, ExplosionSaveable parent, _BrushItem brushItem, Savefile file) {
        // The base load runs first; when it fails nothing is spawned and its result is returned
        // unchanged.
        boolean res = super.onLoadComponent(owner, stage, installInOwner, parent, brushItem, file);

        // Reset on every load so that the first contact after loading can schedule a release
        // again.
        particlesReleased = false;

        if (res) {

            //spawn the particles inside the geometry area
            geometry = (ComponentGeometry) getOwner().mExplosionSaveable.findComponent(ComponentGeometry.class);
            // Both siblings are needed: geometry supplies the polygon, and spawn supplies the grid
            // spacing and creates the particles.
            ComponentSpawn spawn = (ComponentSpawn) getOwner().mExplosionSaveable.findComponent(ComponentSpawn.class);
            if (geometry != null && spawn != null) {
                // Until the spawn component reports itself loaded, spawning is skipped and point
                // keeps its earlier contents.
                if(spawn.mLoaded) {
                    //keep each grid point that lies inside the offset area polygon


                    PolygonShape2 polOffset = new PolygonShape2(geometry.getVertices());
                    // The polygon is offset by mOffsetArea before any test, so this value changes
                    // which grid points count as inside.
                    polOffset.offsetShape(mOffsetArea);

                    Rect area = getOwner().getBoundsClipped();
                    float minX = area.x;
                    float minY = area.y;
                    float W = getOwner().getBoundsClipped().width;
                    float H = getOwner().getBoundsClipped().height;


                    // Grid step equals the spawn component's water radius; it must be positive for
                    // the loops below to advance.
                    float spacing = spawn.config_waterRadius;


                    point.clear();

                    // Rows and columns start at the bounds corner; for example W 50, H 20 and
                    // spacing 10 give x 0,10,20,30,40 and y 0,10, which is ten candidates shifted
                    // by minX and minY.
                    for (float y = 0; y < H; y += spacing) {
                        for (float x = 0; x < W; x += spacing) {
                            float xx = x + minX;
                            float yy = y + minY;

                            ReadonlyVec2D p = new Vec2D(xx, yy);


                    /* Even-odd test: each step takes the previous and the current vertex of the polygon */
                            boolean a = false;
                            int N = polOffset.vertices.size();

                            float xp = p.getX(), yp = p.getY();

                            // j trails i, starting at the last vertex, so each pass checks one
                            // edge, including the closing edge. An edge counts when one end is
                            // strictly below yp and the other is at or above it, and its crossing
                            // lies left of xp; this keeps a shared vertex from counting twice and
                            // means vj.y never equals vi.y in the division. Square
                            // (0,0),(10,0),(10,10),(0,10) with point (5,5): only the edge at x 0
                            // counts, so one flip and the point is inside.
                            for (int i = 0, j = N - 1; i < N; j = i++) {
                                Vec2D vi = polOffset.vertices.get(i);
                                Vec2D vj = polOffset.vertices.get(j);

                                if (((vi.y < yp && vj.y >= yp) || (vj.y < yp && vi.y >= yp)) &&
                                        (vi.x + (yp - vi.y) / (vj.y - vi.y) * (vj.x - vi.x) < xp))
                                    a = !a;
                            }


                            if (a) {
                                point.add(new Vector2(xx, yy));
                            }
                        }
                    }

                    //spawn the particles at those grid points
                    for (Vector2 p : point) {
                        // Each particle is placed at its grid point plus the main component's
                        // transform x and y.
                        spawn.spawn((AnchoredActor) getOwner(), stage, p.x + getOwner().mExplosionSaveable.mComponentMain.transform.x, p.y + getOwner().mExplosionSaveable.mComponentMain.transform.y);
                    }

                }



            }
        }

        return res;
    }

    /**
     * Set by the first contact and cleared only by onLoadComponent, so later contacts are ignored
     * until the next load.
     */
    private transient boolean particlesReleased = false;

    @Override
    public void act(float delta, AnchoredActor anchoredActor, DestructibleStage stage) {
        super.act(delta, anchoredActor, stage);

        // The contact callback only raises this flag; body changes wait for this act call because
        // Box2D locks the world while it reports contacts.
        if (scheduledRelease) {
            scheduledRelease = false;

            ClippedColorAction action = new ClippedColorAction();
            action.setDuration(.2f);
            action.setEndColor(new Color(1,1,1, 0));
            getOwner().addAction(action);

            ComponentSpawn spawn = (ComponentSpawn) getOwner().mExplosionSaveable.findComponent(ComponentSpawn.class);
            //release the particles according to the explosion mode
            if (spawn != null) {

                // Without a spawn component nothing is released; otherwise every spawned particle
                // goes through the mode switch.
                for (SpawnedBallActor p : spawn.particles){


                    switch (mExplosionMode) {
                        case releaseAll: {
                            p.getBody().setActive(true);
                            p.getBody().setAwake(true);

                            break;
                        }

                        case releaseInRadiusFromPlayer: {

                            // Both player modes need the static santa actor; when it is null they
                            // release no particle.
                            if(SANTAStageSimulationGameplay0.mActorSanta!=null) {
                                Vector2 pivotPoint = SANTAStageSimulationGameplay0.mActorSanta.getBody().getPosition().cpy();
                                float distanceWorld = stage.BOX_TO_WORLD * p.getBody().getPosition().cpy().dst(pivotPoint);

                                if (distanceWorld < mExplosionRadius) {
                                    p.getBody().setActive(true);
                                    p.getBody().setAwake(true);
                                }
                            }

                            break;
                        }


                        case releaseExplodeInRadiusFromPlayer: {

                            if(SANTAStageSimulationGameplay0.mActorSanta!=null) {
                                Vector2 pivotPoint = SANTAStageSimulationGameplay0.mActorSanta.getBody().getPosition().cpy();
                                float distanceWorld = stage.BOX_TO_WORLD * p.getBody().getPosition().dst(pivotPoint);
                                if (distanceWorld < mExplosionRadius) {
                                    p.getBody().setActive(true);
                                    p.getBody().setAwake(true);

                                    //apply impulse away from the pivot
                                    Vector2 forceDir = p.getBody().getPosition().cpy().sub(pivotPoint).nor();
                                    forceDir.scl(mExplosionStrength);

                                    // The impulse is the unit direction times strength, times
                                    // mass, times distance over radius, applied at the centre of
                                    // mass. For strength 3, mass 2, distance 50 and radius 100 the
                                    // magnitude is 3, and it grows toward the rim. A particle
                                    // exactly at the pivot gets a zero direction from nor, so it
                                    // gets no push.
                                    p.getBody().applyLinearImpulse(forceDir.scl(p.getBody().getMass()).scl(distanceWorld / mExplosionRadius), p.getBody().getWorldCenter(), true);
                                }
                            }

                            break;
                        }


                        case releaseExplodeInRadiusFromThisActor: {

                            Vector2 pivotPoint = getOwner().getBody().getPosition().cpy();
                            float distanceWorld = stage.BOX_TO_WORLD * p.getBody().getPosition().dst(pivotPoint);
                            if (distanceWorld < mExplosionRadius) {
                                p.getBody().setActive(true);
                                p.getBody().setAwake(true);

                                //apply impulse away from the pivot
                                Vector2 forceDir = p.getBody().getPosition().cpy().sub(pivotPoint).nor();
                                forceDir.scl(mExplosionStrength);

                                p.getBody().applyLinearImpulse(forceDir.scl(p.getBody().getMass()).scl(distanceWorld / mExplosionRadius), p.getBody().getWorldCenter(), true);
                            }

                            break;
                        }

                        case releaseExplodeInRadiusFromContactPoint: {

                            // The pivot is the sensor body position recorded at first contact, not
                            // the contact's manifold point.
                            Vector2 pivotPoint = scheduledReleaseContactPoint;
                            float distanceWorld = stage.BOX_TO_WORLD * p.getBody().getPosition().dst(pivotPoint);
                            if (distanceWorld < mExplosionRadius) {
                                p.getBody().setActive(true);
                                p.getBody().setAwake(true);

                                //apply impulse away from the pivot
                                Vector2 forceDir = p.getBody().getPosition().cpy().sub(pivotPoint).nor();
                                forceDir.scl(mExplosionStrength);

                                p.getBody().applyLinearImpulse(forceDir.scl(p.getBody().getMass()).scl(distanceWorld / mExplosionRadius), p.getBody().getWorldCenter(), true);
                            }

                            break;
                        }
                    }

                }
            }




        }
    }

    @Override
    public void drawComponentDebug(DestructibleStage stage, ShapeRenderer renderer, Color color, float parentAlpha) {
        super.drawComponentDebug(stage, renderer, color, parentAlpha);

        //draw
        if (geometry != null) {
            // Green dots mark the kept grid points, and a cyan outline shows mExplosionRadius;
            // both are shifted by the owner's position.
            renderer.setColor(0,1,0,1);
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            for (Vector2 v : point) {
                renderer.circle(v.x+getOwner().getX(), v.y+getOwner().getY(), 1);
            }
            renderer.end();

            renderer.setColor(0,1,1,1);
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.circle(getOwner().getX(), getOwner().getY(), mExplosionRadius);
            renderer.end();

        }
    }
    /**
     * Filled with set at contact time, so it keeps the sensor position from that moment and does
     * not follow the body.
     */
    private transient Vector2 scheduledReleaseContactPoint = new Vector2();
    private transient boolean scheduledRelease = false;
    @Override
    public void notifyBeginContactBox2D(BodySensor sensor, Contact c, DestructibleStage v, Fixture other) {
        super.notifyBeginContactBox2D(sensor, c, v, other);


        if(!particlesReleased) {

            // Only the first contact after a load records the pivot and schedules the release.
            scheduledReleaseContactPoint.set(sensor.getBody().getPosition());
            scheduledRelease = true;
            particlesReleased = true;
        }
    }



    /**
     * Chooses which particles act frees: all of them; those within mExplosionRadius of the santa
     * actor, with or without an outward impulse; or those within the radius of this actor or of
     * the recorded contact position, with an outward impulse.
     */
    enum SANTAEXplosionMode{
        releaseAll,
        releaseInRadiusFromPlayer,
        releaseExplodeInRadiusFromPlayer,
        releaseExplodeInRadiusFromThisActor,
        releaseExplodeInRadiusFromContactPoint
    };


    @Override
    public void onCreateComponentUI(PropertyTable scroller, Skin skin, EditorActor selection) {
        super.onCreateComponentUI(scroller, skin, selection);


        // Each field reads and writes its public member directly; the offset takes effect on the
        // next load, and mode, radius and strength on the next release.
        scroller.row();

        new SectionHeader("Options", scroller, skin);

        new SliderField(scroller, skin, "mOffset Area", 0, 100, 1) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                mOffsetArea = value;
            }

            @Override
            public float getValue() {
                return mOffsetArea;
            }
        };

        new SectionHeader("Impulse settings", scroller, skin);


        new ObjectSelector<SANTAEXplosionMode>(scroller, skin, SANTAEXplosionMode.class, "Release mode") {
            @Override
            public void onSetValue(SANTAEXplosionMode value) {
                super.onSetValue(value);
                mExplosionMode = value;
            }

            @Override
            public SANTAEXplosionMode getValue() {
                return mExplosionMode;
            }
        };

        new SliderField(scroller, skin, "Working radius", 0, 100, 1) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                mExplosionRadius = value;
            }

            @Override
            public float getValue() {
                return mExplosionRadius;
            }
        };

        new SliderField(scroller, skin, "Strength explosion", 0, 100, 1) {
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                mExplosionStrength = value;
            }

            @Override
            public float getValue() {
                return mExplosionStrength;
            }
        };
    }


    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        Array<Class<? extends DefinitionComponent>> deps = super.checkRequirements();
        // ComponentSpawn is required because loading spawns through it and the release walks its
        // particles.
        deps.add(ComponentSpawn.class);
        return deps;
    }
}
