/*
 * Gives the owner actor a Box2D body whose fixtures come from a geometry component or from a shape
 * type alone. Loading resolves the geometry, fills in missing definitions and converts the saved
 * position from parent space to box units. It then creates and registers the body, builds its
 * fixtures and applies body flags, material and collision filter through applyToBody. Editor
 * widgets write straight into the body and material definitions and mostly call applyToBody so the
 * live body follows. Dragging moves the body, a dependency change rebuilds the fixtures, and act
 * re-applies damping and kinematic spin each frame while the simulation runs.
 */
package axl.components;

import aurelienribon.ewjordan.Clipper;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.box2d.BodyDefBuilder;
import axl.box2d.FixtureDefClipped;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import app.editor.ShapeTypeClipped;
import axl.editor.terrain.TerrainCell;
import app.editor.ComponentSelector;
import app.editor.ObjectSelector;
import app.editor.ColliderPropertyWidget;
import app.editor.SliderField;
import app.editor.PropertyTable;
import app.editor.EditorFixtureWidget;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionBodyPhysics;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.CheckBoxSetting;
import game.stages.StageEditor;
import game.stages.DestructibleStage;
import axl.utils.FixtureFactory;
import axl.utils.PolygonShape2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class ComponentPhysics extends DefinitionComponent {

    /**
     * Created in onLoadComponent and transient, so it is not saved; releaseHandles only sets the
     * reference to null.
     */
    public transient Body bodyInstance;
    /**
     * Fixtures created by this component, kept so onDependencyChanged can destroy exactly these
     * before rebuilding them.
     */
    public transient Array<Fixture> bodyFixtures;
    /**
     * applyToBody uses its d, f and r as each fixture's density, friction and restitution.
     */
    public DefinitionMaterialPhysics mDefinitionMaterialPhysics = new DefinitionMaterialPhysics(0.1f, 0.01f, 0.1f);
    public DefinitionBodyPhysics mDefinitionBodyPhysics = new DefinitionBodyPhysics();
    /**
     * Resolved during load from geometryUUID when one is set, and not re-resolved when the UUID
     * changes in the editor.
     */
    public transient ComponentGeometry componentGeometry = null;
    /**
     * Saved link to the chosen geometry component; null or empty means the first ComponentGeometry
     * on the actor is used.
     */
    public String geometryUUID = null;


    @Override
    public void releaseHandles() {
        super.releaseHandles();
        bodyInstance = null;
        componentGeometry = null;
        bodyFixtures = null;
    }




    @Override
    public void act(float delta, AnchoredActor owner, DestructibleStage stage) {
        super.act(delta, owner, stage);

        // Nothing is synced while the simulation is off, before a body exists, or while the owner
        // is not on a stage.
        if (stage != null && stage.box2dworld.simulationEnabled && bodyInstance != null) {
            if (owner.getStage() != null) {

                //sync values with simulated objects
                if (bodyInstance.getType() != BodyDef.BodyType.StaticBody) {
                    // A kinematic body's non-zero angular velocity is set again every frame; zero
                    // leaves the body's current spin alone.
                    if (bodyInstance.getType() == BodyDef.BodyType.KinematicBody) {
                        if (mDefinitionBodyPhysics.mBodyDef.angularVelocity != 0f) {
                            bodyInstance.setAngularVelocity(mDefinitionBodyPhysics.mBodyDef.angularVelocity);
                        }
                    }
                    // Damping is written every frame, so slider edits reach a running simulation
                    // without a reload.
                    bodyInstance.setLinearDamping(mDefinitionBodyPhysics.mBodyDef.linearDamping);
                    bodyInstance.setAngularDamping(mDefinitionBodyPhysics.mBodyDef.angularDamping);
                }


            }
        }
    }

    @Override
    public void dragActorFromEditor(float deltaX, float deltaY, ExplosionSaveable def) {
        super.dragActorFromEditor(deltaX, deltaY, def);

        // The body is placed from the saved position rather than from the actor. For example,
        // transform (50, 20) under an unrotated parent at stage (100, 0) gives stage (150, 20),
        // which is box (1.5, 0.2) at WORLD_TO_BOX 0.01.
        if (bodyInstance != null) {
            final float x = def.mComponentMain.transform.x;
            final float y = def.mComponentMain.transform.y;
            Vector2 wcoord = new Vector2(x, y);
            if (getOwner().getParent() != null) {
                wcoord = getOwner().getParent().localToStageCoordinates(new Vector2(x, y));
            }

            // The scale comes from the editor's current view, and the body's angle is kept.
            bodyInstance.setTransform(wcoord.x * StageEditor.instance.getCurrentView().WORLD_TO_BOX, wcoord.y * StageEditor.instance.getCurrentView().WORLD_TO_BOX, bodyInstance.getAngle());
        }
    }

    @Override
    public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
        boolean loaded = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);

        if (!loaded) {
            return false;
        }

        ProjectManager.isProjectReady();
        // Whatever component matches the UUID is cast, so the UUID must belong to a
        // ComponentGeometry.
        if (geometryUUID != null && geometryUUID.length() != 0) {
            componentGeometry = (ComponentGeometry) owner.mExplosionSaveable.findComponentByUUID(geometryUUID);
        } else {
            componentGeometry = (ComponentGeometry) owner.mExplosionSaveable.findComponent(ComponentGeometry.class);
        }

        // Null definitions get the same defaults as the field initializers, so later code can
        // dereference them without checks.
        if (mDefinitionMaterialPhysics == null) {
            mDefinitionMaterialPhysics = new DefinitionMaterialPhysics(0.1f, 0.01f, 0.1f);
        }

        if (mDefinitionBodyPhysics == null) {
            mDefinitionBodyPhysics = new DefinitionBodyPhysics();
        }

        // The list is reused across reloads and cleared, so it holds only the fixtures created in
        // this load.
        if (bodyFixtures == null) {
            bodyFixtures = new Array<Fixture>();
        }
        bodyFixtures.clear();

        Vector2 wcoord = new Vector2(owner.mExplosionSaveable.mComponentMain.transform.x, owner.mExplosionSaveable.mComponentMain.transform.y);
        // The saved position is in parent space, so the owner must have a parent here;
        // dragActorFromEditor checks this, but load does not.
        wcoord = owner.getParent().localToStageCoordinates(wcoord);
        float boxX = stage.convertToBox(wcoord.x);
        float boxY = stage.convertToBox(wcoord.y);

        if (componentGeometry != null) {

            BodyDef bodyDef = BodyDefBuilder.buildBodyDef(mDefinitionBodyPhysics, boxX, boxY, saveable, stage, savefile);

            // buildBodyDef may return null; no body is then created, and the check at the end
            // fails the load.
            if (bodyDef != null) {
                bodyInstance = stage.box2dworld.createBody(bodyDef);
                // User data points back at the owner actor, so code that holds only the body can
                // find its actor.
                bodyInstance.setUserData(getOwner());
                getOwner().setBody(bodyInstance);
                // Fixtures are built before applyToBody so that material, sensor flag and filter
                // are applied to them as well.
                onCalculateFixtures(stage);
                applyToBody();
            }
        } else {
            BodyDef bodyDef = BodyDefBuilder.buildBodyDef(mDefinitionBodyPhysics, boxX, boxY, owner.mExplosionSaveable, stage, savefile);
            if (bodyDef != null) {
                bodyInstance = stage.box2dworld.createBody(bodyDef);
                {
                    bodyInstance.setUserData(getOwner());

                    // Without geometry, only circle creates a fixture, and it is added to
                    // bodyFixtures. Other shape types leave the body with no fixtures.
                    switch (mDefinitionBodyPhysics.mBodyDef.mShapeType) {
                        case circle:
                            Fixture f = FixtureFactory.createFixture(bodyInstance, this.mDefinitionBodyPhysics,
                                    this.mDefinitionMaterialPhysics.createFixtureDef(mDefinitionBodyPhysics, stage),
                                    null,
                                    mDefinitionBodyPhysics.mBodyDef.mShapeType, stage.WORLD_TO_BOX);
                            bodyFixtures.add(f);
                            break;
                    }

                    getOwner().setBody(bodyInstance);
                    applyToBody();
                }
            }
        }

        // Covers a null body definition in either branch; the error is recorded and the load
        // reports failure.
        if (bodyInstance == null) {
            addError(stage, "body instance is null");
            return false;
        }

        return true;
    }


    /**
     * Adds fixtures to bodyInstance and records them in bodyFixtures. With usable geometry,
     * circle, edge and chain types go to FixtureFactory, and every other type is split into convex
     * pieces. Without geometry or vertices, only the shape type is passed to FixtureFactory.
     * bodyInstance must already exist.
     */
    void onCalculateFixtures(DestructibleStage stage) {
        {

            if (componentGeometry != null && componentGeometry.getVertices() != null) {
                // Vertices are a flat x,y array. A geometry with a path uses its spline-or-pure
                // vertices instead of the outline.
                float[] geometryVertices = componentGeometry.getVerticesOutline();

                if (componentGeometry.mDefinitionPath != null) {
                    geometryVertices = componentGeometry.getVerticesSplineOrPure();
                }

                try {
                    switch (mDefinitionBodyPhysics.mBodyDef.mShapeType) {
                        case circle:
                        case edge:
                        case chain:
                        // The factory gets a copy of the vertices, so nothing it does to them
                        // reaches the geometry's array.
                        case chainLoop: {

                            Fixture f = FixtureFactory.createFixture(bodyInstance, this.mDefinitionBodyPhysics,
                                    this.mDefinitionMaterialPhysics.createFixtureDef(mDefinitionBodyPhysics, stage),
                                    geometryVertices.clone(),
                                    mDefinitionBodyPhysics.mBodyDef.mShapeType, stage.WORLD_TO_BOX);
                            bodyFixtures.add(f);

                        }
                        break;
                        default: {
                            final FixtureDefClipped mFixtureDef = mDefinitionMaterialPhysics.createFixtureDef(mDefinitionBodyPhysics, stage);
                            final float worldX = stage.WORLD_TO_BOX;
                            // The same factor scales both axes.
                            final float worldY = stage.WORLD_TO_BOX;


                            ArrayList<Vector2> arrayVectors = new ArrayList<Vector2>();
                            // Pairs become box-unit points. For example, [100, 50, 200, 50] at
                            // 0.01 gives (1, 0.5) and (2, 0.5).
                            for (int x = 0; x < geometryVertices.length; x += 2) {
                                arrayVectors.add(new Vector2(geometryVertices[x] * worldX + 0, geometryVertices[x + 1] * worldY + 0));
                            }
                            Vector2[] input = arrayVectors.toArray(new Vector2[]{});


                            // split the outline into convex polygons, one fixture each
                            for (Vector2[] poly : Clipper.polygonize(Clipper.Polygonizer.EWJORDAN, input)) {
                                PolygonShape2 polygon = new PolygonShape2(TerrainCell.toFloatArray(poly));
                                final double area = polygon.getArea();

                                // Pieces with an area of 0.007 square box units or less are
                                // skipped, and the negated test also skips a NaN area.
                                float markAreaAsTooSmall = 0.007f;

                                if (!(area > markAreaAsTooSmall)) {
                                    continue;
                                }

                                PolygonShape shape = new PolygonShape();
                                shape.set(poly);
                                // One fixture definition is shared by every piece; only its shape
                                // changes on each pass.
                                mFixtureDef.shape = shape;

                                Fixture fixture = bodyInstance.createFixture(mFixtureDef);
                                if (bodyFixtures != null) {
                                    bodyFixtures.add(fixture);
                                }
                                if (ClippedApplication.pureMode) {
                                    System.out.println("creating fixture = convex #" + poly + " done:" + fixture);
                                }

                                // Box2D copies the shape into the fixture, so the native shape can
                                // be freed after each piece.
                                shape.dispose();
                            }
                        }
                        break;
                    }
                } catch (Exception e) {
                    if (ProjectManager.isProjectReady()) {
                        e.printStackTrace();
                    }
                    System.out.println("eception !!!" + e.getMessage());
                }


            } else {

                // No usable geometry, so the factory gets null vertices and works from the shape
                // type and body definition alone.
                Fixture f = FixtureFactory.createFixture(bodyInstance, this.mDefinitionBodyPhysics,
                        this.mDefinitionMaterialPhysics.createFixtureDef(mDefinitionBodyPhysics, stage),
                        null,
                        mDefinitionBodyPhysics.mBodyDef.mShapeType, stage.WORLD_TO_BOX);

                bodyFixtures.add(f);

            }

        }
    }

    @Override
    public void onDependencyChanged() {
        super.onDependencyChanged();

        // A null list means load never ran, so nothing is rebuilt. The geometry resolved at load
        // is reused, and the body itself is kept.
        if (bodyFixtures != null) {
            for (Fixture f : bodyFixtures) {

                if (f != null) {
                    // If load made no body, the list was cleared and stays empty, so bodyInstance
                    // is never touched here.
                    bodyInstance.destroyFixture(f);
                }
            }
            bodyFixtures.clear();

            onCalculateFixtures(getOwner().getStage());
        }
    }


    /**
     * Each widget reads its value through getValue and writes it into the definitions through
     * onSetValue, and most then call applyToBody. Which sliders appear is decided once, from the
     * shape type and body type at build time, so a change shows new sliders only when the panel is
     * built again.
     */
    @Override
    public void onCreateComponentUI(final PropertyTable table, final Skin skin, final EditorActor owner) {
        {

            new ComponentSelector(getOwner().mExplosionSaveable, ComponentGeometry.class, table, skin, "Geometry component") {
                @Override
                public void onSetValue(DefinitionComponent component) {
                    super.onSetValue(component);
                    // Only the saved UUID changes; componentGeometry is resolved again at the next
                    // load.
                    geometryUUID = "" + component.getUUID();
                }

                @Override
                public String getValue() {
                    return geometryUUID;
                }
            };

            new ObjectSelector(table, skin, ShapeTypeClipped.class, "Shape Type") {
                @Override
                public Object getValue() {
                    return mDefinitionBodyPhysics.mBodyDef.mShapeType;
                }

                @Override
                public void onSetValue(Object object) {
                    ShapeTypeClipped type = (ShapeTypeClipped) object;
                    super.onSetValue(type);
                    mDefinitionBodyPhysics.mBodyDef.mShapeType = type;
                    ComponentPhysics.this.setComponentIsDirty();
                    // applyToBody updates flags and fixture properties only, so existing fixtures
                    // keep their old shape.
                    applyToBody();
                }
            };
            // The radius slider exists only when the shape is a circle at build time.
            if (mDefinitionBodyPhysics.mBodyDef.mShapeType == ShapeTypeClipped.circle) {
                new SliderField(table, skin, "Radius", 0f, 300f, 1f) {
                    @Override
                    public float getValue() {
                        return mDefinitionBodyPhysics.mBodyDef.radius;
                    }

                    @Override
                    public void onSetValue(float value) {
                        super.onSetValue(value);
                        // The radius is only stored here; applyToBody does not use it.
                        mDefinitionBodyPhysics.mBodyDef.radius = value;
                    }
                };
            }

            new ObjectSelector(table, skin, BodyDef.BodyType.class, "Type") {
                @Override
                public Object getValue() {
                    return mDefinitionBodyPhysics.mBodyDef.type;
                }

                @Override
                public void onSetValue(Object object) {
                    BodyDef.BodyType type = (BodyDef.BodyType) object;
                    super.onSetValue(type);
                    mDefinitionBodyPhysics.mBodyDef.type = type;
                    ComponentPhysics.this.setComponentIsDirty();
                    applyToBody();
                    // the world's list of moving bodies, whose actors follow them, is built anew
                    getOwner().getStage().box2dworld.bodiesDirty = true;
                }
            };








                        new ColliderPropertyWidget(table, skin, "Collider") {
                            @Override
                            public void onSetValue(int value) {
                                super.onSetValue(value);
                                // applyToBody turns this index into each fixture's category bits
                                // and mask bits.
                                mDefinitionBodyPhysics.mColliderIndex = value;
                                applyToBody();
                            }

                            @Override
                            public int getValue() {
                                return mDefinitionBodyPhysics.mColliderIndex;
                            }


                        };



            new CheckBoxSetting(table, skin, "Sensor") {

                @Override
                public void onSetValue(boolean value) {
                    super.onSetValue(value);
                    mDefinitionBodyPhysics.isSensor = value;
                    applyToBody();
                }

                @Override
                public boolean getValue() {
                    return mDefinitionBodyPhysics.isSensor;
                }
            };


            new CheckBoxSetting(table, skin, "Fixed rotation") {

                @Override
                public void onSetValue(boolean value) {
                    super.onSetValue(value);
                    mDefinitionBodyPhysics.mBodyDef.fixedRotation = value;
                    applyToBody();
                }

                @Override
                public boolean getValue() {
                    return mDefinitionBodyPhysics.mBodyDef.fixedRotation;
                }
            };

            new CheckBoxSetting(table, skin, "isBullet ?") {

                @Override
                public void onSetValue(boolean value) {
                    super.onSetValue(value);
                    mDefinitionBodyPhysics.mBodyDef.bullet = value;
                    applyToBody();
                }

                @Override
                public boolean getValue() {
                    return mDefinitionBodyPhysics.mBodyDef.bullet;
                }
            };
            new CheckBoxSetting(table, skin, "Active") {

                @Override
                public void onSetValue(boolean value) {
                    super.onSetValue(value);
                    mDefinitionBodyPhysics.mBodyDef.active = value;
                    applyToBody();
                }

                @Override
                public boolean getValue() {
                    return mDefinitionBodyPhysics.mBodyDef.active;
                }
            };
            new CheckBoxSetting(table, skin, "AllowSleep") {

                @Override
                public void onSetValue(boolean value) {
                    super.onSetValue(value);
                    mDefinitionBodyPhysics.mBodyDef.allowSleep = value;
                    applyToBody();
                }

                @Override
                public boolean getValue() {
                    return mDefinitionBodyPhysics.mBodyDef.allowSleep;
                }
            };
            new CheckBoxSetting(table, skin, "Awake") {

                @Override
                public void onSetValue(boolean value) {
                    super.onSetValue(value);
                    mDefinitionBodyPhysics.mBodyDef.awake = value;
                    applyToBody();
                }

                @Override
                public boolean getValue() {
                    return mDefinitionBodyPhysics.mBodyDef.awake;
                }
            };


            // Static bodies get no velocity, damping or gravity sliders.
            if (mDefinitionBodyPhysics.mBodyDef.type != BodyDef.BodyType.StaticBody) {
                new SliderField(table, skin, "Angular Velocity", -10f, 10f, 0.01f) {


                    @Override
                    public void onSetValue(float value) {
                        super.onSetValue(value);
                        // applyToBody does not set angular velocity; act re-applies it to
                        // kinematic bodies while the simulation runs, when it is non-zero.
                        mDefinitionBodyPhysics.mBodyDef.angularVelocity = value;
                        applyToBody();
                    }

                    @Override
                    public float getValue() {
                        return mDefinitionBodyPhysics.mBodyDef.angularVelocity;
                    }
                };

                new SliderField(table, skin, "Angular Damping", 0f, 2f, 0.01f) {


                    @Override
                    public void onSetValue(float value) {
                        super.onSetValue(value);
                        // applyToBody does not write damping; act pushes it to non-static bodies
                        // on each simulated frame.
                        mDefinitionBodyPhysics.mBodyDef.angularDamping = value;
                        applyToBody();
                    }

                    @Override
                    public float getValue() {
                        return mDefinitionBodyPhysics.mBodyDef.angularDamping;
                    }
                };
                new SliderField(table, skin, "Linear Damping", 0f, 2f, 0.01f) {


                    @Override
                    public void onSetValue(float value) {
                        super.onSetValue(value);
                        mDefinitionBodyPhysics.mBodyDef.linearDamping = value;
                        applyToBody();
                    }

                    @Override
                    public float getValue() {
                        return mDefinitionBodyPhysics.mBodyDef.linearDamping;
                    }
                };

                new SliderField(table, skin, "Gravity scale", -3f, 3f, 0.01f) {

                    @Override
                    public void onSetValue(float value) {
                        super.onSetValue(value);
                        mDefinitionBodyPhysics.mBodyDef.gravityScale = value;
                        applyToBody();
                    }

                    @Override
                    public float getValue() {
                        return mDefinitionBodyPhysics.mBodyDef.gravityScale;
                    }
                };

            }
        }
        // The fixture widget gets bodyInstance as it is now, which is null if load failed.
        table.add(new EditorFixtureWidget(bodyInstance, skin, mDefinitionMaterialPhysics)).colspan(3);
    }


    @Override
    public String toString() {
        return super.toString() + ":" + mDefinitionBodyPhysics.mBodyDef.type + ", :";
    }

    @Override
    public Array<Class<? extends DefinitionComponent>> checkRequirements() {
        // An empty list, unlike the null returned by other components.
        return new Array<Class<? extends DefinitionComponent>>();
    }

    /**
     * Pushes body flags, then density, friction, restitution, sensor flag and collision filter
     * onto every fixture on the body, not only those in bodyFixtures. Nothing happens when there
     * is no body. Angular velocity, damping, radius and shape type are not written here.
     */
    protected void applyToBody() {
        if (bodyInstance != null) {
            bodyInstance.setType(mDefinitionBodyPhysics.mBodyDef.type);
            bodyInstance.setFixedRotation(mDefinitionBodyPhysics.mBodyDef.fixedRotation);
            bodyInstance.setBullet(mDefinitionBodyPhysics.mBodyDef.bullet);
            bodyInstance.setActive(mDefinitionBodyPhysics.mBodyDef.active);
            bodyInstance.setSleepingAllowed(mDefinitionBodyPhysics.mBodyDef.allowSleep);
            bodyInstance.setAwake(mDefinitionBodyPhysics.mBodyDef.awake);
            bodyInstance.setGravityScale(mDefinitionBodyPhysics.mBodyDef.gravityScale);
            for (int i = 0; i < bodyInstance.getFixtureList().size; i++) {
                bodyInstance.getFixtureList().get(i).setDensity(mDefinitionMaterialPhysics.d);
                bodyInstance.getFixtureList().get(i).setFriction(mDefinitionMaterialPhysics.f);
                bodyInstance.getFixtureList().get(i).setRestitution(mDefinitionMaterialPhysics.r);
                bodyInstance.getFixtureList().get(i).setSensor(mDefinitionBodyPhysics.isSensor);
                // The filter is copied out, changed and set back, since Box2D applies filter
                // changes only through setFilterData.
                Filter filter = bodyInstance.getFixtureList().get(i).getFilterData();
                filter.categoryBits = DefinitionMaterialPhysics.getCategoryBit(mDefinitionBodyPhysics.mColliderIndex);
                filter.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(mDefinitionBodyPhysics.mColliderIndex);
                bodyInstance.getFixtureList().get(i).setFilterData(filter);
            }
        }
    }

}
