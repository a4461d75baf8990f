/*
 * Builds a ragdoll of Box2D bodies from the bones of a Spine skeleton and keeps the two in step
 * each frame. On scene load, bones whose names contain "tail", "arm" or "noga" each become a chain
 * of tapered dynamic bodies, linked by limited revolute joints and hung off this actor's own body.
 * In act, mode picks the direction of the sync: in AnimToPhysics the bones set the body
 * transforms, and in physicsToAnim the bodies set the bone positions and rotations. setGamePlay,
 * setDragonState and setDragonAnim switch body types, animations and the stage actors' positions,
 * and in dragonFightInAir the stage's dragonHolder is moved along a random Catmull-Rom path. onHit
 * counts hits down and, once the count passes zero, removes the holder joint on a later frame and
 * plays the death animations.
 */
package gamelogic.catchthedragon;

import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.actors.actions.ClippedActionTimeModifierTween;
import axl.actors.actions.ClippedMoveToAction;
import axl.actors.actions.SequenceAction2;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeometry;
import axl.components.ComponentSpawn;
import axl.components.ComponentSpine;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.EditorSettings;
import axl.editor.io.DefinitionJoint;
import axl.editor.io.DefinitionMaterialPhysics;
import axl.editor.io.ExplosionSaveable;
import axl.editor.terrain.TerrainCell;
import game.render.ClippedBatchStatus;
import app.spine.SpineAnimation;
import game.stages.DestructibleStage;
import game.stages.EditorLabel;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;

 /**
  * Setup happens in onLoadCompleteSceneFile, not in the constructor. Until it has built the body
  * lists, act returns early, so the two must run in that order.
  */
 public class DragonActor extends ExplosionActor
{


    private static final String SETUP_BOSS = "setup_boss";
    private static final String SETUP_DUZY = "setup_duzy";
    private static final String SETUP_MALY = "setup_maly";
    private static final String SETUP_NORMALNY = "setup_normalny";
    /**
     * This animation is played on track 0 when physicsToAnim is entered and when setDragonAnim
     * cycles back to setup. dragonListener.end also matches it, case-insensitively, to clear
     * is_transformingPhysics.
     */
    private String SETUP_NAME=SETUP_BOSS;

    public transient int hitPoints = 8;

    /**
     * Each onHit lowers this by one. isKilled reports true once it reaches 0, but the onHit
     * teardown only starts below 0.
     */
    public transient int hitpointsLeft=8;

    /**
     * Found by the DRAGON_FIRE tag on a gameplay stage. At load its Spine component is shrunk to
     * near-zero scale and given dragonFireListener.
     */
    transient   ExplosionActor HeadFire;
    transient  ExplosionActor Minion;

    /**
     * Null until onLoadCompleteSceneFile reads the "DragonDef" property. act returns at once while
     * this is null.
     */
    public  transient DragonDefinition requiredDefinition;

    transient ComponentSpawn spawnHeadFire;


    /**
     * Created on the stage at load and removed again in releaseHandlesActor. Everything in act
     * past the weapons step depends on it being non-null.
     */
    public  transient SpineAnimation spineDragonAnimation;


    /**
     * Taken from this actor's own ComponentSpine. setHeadState plays the head animations on it.
     */
    transient   ComponentSpine spineHead;
    transient   ComponentSpine spineHeadFire;

    /**
     * The actor tagged PATH_FLY. Its position is stored in posPath, and its geometry vertices
     * (path_fly_p) hold the flight path as offsets from that position.
     */
    private transient EditorActor path_fly;
    private transient ComponentGeometry path_fly_p;

    /**
     * Holds every body of all three chains. It is used only to total their mass.
     */
    public Array<Body> dragonBodies;
    /**
     * The per-group lists let act reapply each group's own angular damping on every frame.
     */
    public Array<Body> dragonBodides_tail;
    private Array<Body> dragonBodides_arm;
    private Array<Body> dragonBodides_noga;

    public transient float totalMassAutoCalculated=0;

    /**
     * Bodies in creation order. Creation runs from the last matching bone back to the first, so
     * index 0 belongs to the last matching bone in skeleton order and the final entry belongs to
     * the first. Each joint loop and each switch of body type uses these lists.
     */
    private Array<Body> bodiesCreatedReversed=new Array<>();
    private Array<Body> bodiesCreatedReversed_reka=new Array<>();
    private Array<Body> bodiesCreatedReversed_noga=new Array<>();


    /**
     * The defaults match the state right after load: bodies drive the bones, no animation has been
     * chosen yet and the gameplay is in its intro.
     */
    transient   dragonState mode=dragonState.physicsToAnim;
    transient   animState modeAnim=animState.setup;
    transient   gameplayMode modePlay=gameplayMode.intro_begin_game;
    transient animHeadState modeAnimHead =animHeadState.idle_1;

    /**
     * The phases driven by setGamePlay. Only dragonFightInAir changes what act does each frame.
     */
    enum gameplayMode
    {
        intro_begin_game,
        dragonGoEat,
        dragonFightInAir,
        dragonFightRope
    }


    /**
     * This picks which side owns the pose. AnimToPhysics makes the bones set the body transforms,
     * and physicsToAnim makes the bodies set the bones.
     */
    enum dragonState
    {
        physicsToAnim,
        AnimToPhysics
    }

    /**
     * The cycle that setDragonAnim steps through. These names are states only; the Spine animation
     * played for each state is chosen in setDragonAnim.
     */
    enum animState
    {
        setup,
        siedzi,
        skrzydla,
        oddychanie_z_czarnym,
        oddychanie_z_czerwonym;

        // wraps around to the first state after the last one
        public final animState getNext()
        {
            // For example, siedzi (ordinal 1) gives skrzydla, and oddychanie_z_czerwonym (ordinal
            // 4, the last) gives setup.
            return ordinal() < values().length - 1 ? values()[ordinal() + 1] : values()[0];
        }
    }

    /**
     * setHeadState uses each constant's name as the Spine animation name on the head.
     */
    enum animHeadState
    {
        hit,
        idle_1,
        idle_2,
        idle_3,
        zianie_ogniem;

    }


    public DragonActor(float x, float y, ExplosionSaveable data, DestructibleStage stage)
    {
        super(x, y, data, stage);


    }

    /**
     * True from the eighth hit on with the default 8 points, because the test is at zero or below.
     */
    public boolean isKilled(){
        return hitpointsLeft<=0;
    }

    @Override
    public void releaseHandlesActor()
    {

        super.releaseHandlesActor();
        // Nulling the field after removal makes a second release skip the removal.
        if (spineDragonAnimation != null) {
            GameApplication.instance.worldManager.removeAnimation(spineDragonAnimation);
            spineDragonAnimation = null;
        }
    }


        /**
         * Builds the weapons, the skeleton and the three body chains in that order, then links the
         * stage lookups. Each early return leaves later fields null; act checks for that and does
         * nothing.
         */
        @Override
        public void onLoadCompleteSceneFile(DestructibleStage stage)
        {
            super.onLoadCompleteSceneFile(stage);

            // The map is keyed by weapon type, so a second load replaces the two entries. The list
            // is then rebuilt from the map's values.
            weapons.clear();

            weaponsIndexed.put(
                    DragonParametry.dragon_weapons.weapon_bullet_singleShot,
                    new DragonWeapon(DragonParametry.dragon_weapons.weapon_bullet_singleShot, DragonParametry.dragon_ammo.fireball)
            );

            weaponsIndexed.put(DragonParametry.dragon_weapons.weapon_bullet_walledShot,
                    new DragonWeaponWall(DragonParametry.dragon_weapons.weapon_bullet_walledShot, DragonParametry.dragon_ammo.iceball)
            );

           weapons=weaponsIndexed.values().toArray();

            // The stored definition is swapped for the result of services.copy, and all later
            // reads go through that returned object.
            requiredDefinition = (DragonDefinition)mExplosionSaveable.initializeProperty("DragonDef", DragonDefinition.class);
            requiredDefinition = ClippedApplication.instance.services.copy(requiredDefinition);

            // With no own body or no skeleton name, nothing else is built. The body lists stay
            // null, so act stops after its null checks.
            if (getBody() == null || requiredDefinition.skeletonName==null) return;
            spineDragonAnimation =
                    GameApplication.instance.worldManager.createAnimationOnStage(requiredDefinition.skeletonName, false,
                            getStage());


            if (spineDragonAnimation != null)
            {
                Animation selectedAnimation = spineDragonAnimation.skeleton.getData().findAnimation(requiredDefinition.animationName);
                // Here the named animation only decides whether the tracks are cleared and the
                // scale is reset to 1. It is not played.
                if (selectedAnimation != null)
                {
                    spineDragonAnimation.animationState.clearTracks();
                    spineDragonAnimation.setAbsoluteScale(1f, 1f);
                }
                // The skeleton is reset to its setup pose and its world transform updated, so the
                // bone world positions read below come from the setup pose.
                spineDragonAnimation.skeleton.setSlotsToSetupPose();
                spineDragonAnimation.skeleton.setBonesToSetupPose();
                spineDragonAnimation.skeleton.updateWorldTransform();


                // A one-second crossfade is used between any two animations that have no mix of
                // their own.
                spineDragonAnimation.animationState.getData().setDefaultMix(1f);
                spineDragonAnimation.animationState.addListener(dragonListener);

                Array<Bone> bones = spineDragonAnimation.skeleton.getBones();
                Array<Bone> filteredBones = new Array<Bone>();

            Array<Bone> filteredBones_arm = new Array<Bone>();
            Array<Bone> filteredBones_noga = new Array<Bone>();


            dragonBodies = new Array<Body>();
                dragonBodides_tail = new Array<Body>();
            dragonBodides_arm = new Array<Body>();
            dragonBodides_noga = new Array<Body>();

                // Bones are sorted by substring. A bone whose name holds two of the keys lands in
                // both lists and gets a body in each chain.
                for (Bone bone : bones)
                {
                    if (bone.getData().getName().contains("tail"))
                    {
                        filteredBones.add(bone);
                    }



                    if (bone.getData().getName().contains("arm"))
                    {
                        filteredBones_arm.add(bone);
                    }

                    if (bone.getData().getName().contains("noga"))
                    {
                        filteredBones_noga.add(bone);
                    }
                }

                // With no tail bones, the arm and noga chains, the path lookup and the initial
                // act(0) are all skipped. The lists are already empty but non-null, so act runs
                // without bodies.
                if (filteredBones.size == 0) return;


                // This is the density step per body. For example, min 1, max 5 and 4 bones give
                // 1.0, so the factors are 1, 2, 3 and 4.
                float incrementSize = (requiredDefinition.max - requiredDefinition.min) / filteredBones.size;
                int index = filteredBones.size - 1;
                int dabWtylnyID = 0;
                Vector2 resetPos = null;

                //stworz ogon
                while (index >= 0)
                {
                    Bone bone = filteredBones.get(index);

                    BodyDef def = new BodyDef();
                    Vector2 pos = new Vector2(bone.getWorldX(), bone.getWorldY());
                    Vector2 physicPos = new Vector2(pos).scl(stage.WORLD_TO_BOX);
                    def.awake = true;
                    def.type = BodyDef.BodyType.DynamicBody;
                    PolygonShape shape = new PolygonShape();


                    float boxLen;
                    // The first body uses the bone's own length. Each later body spans the gap
                    // back to the previous body's position, so the chain has no gaps or overlaps.
                    if (resetPos != null)
                    {
                        boxLen = physicPos.dst(resetPos);
                    } else
                    {
                        boxLen = bone.getData().getLength() * stage.WORLD_TO_BOX;
                    }

                    resetPos = physicPos.cpy();

                    // The fixture is a trapezoid: its top edge sits at the body origin and its
                    // bottom edge boxLen below it. Each half-width scales with the body's place in
                    // the chain. With 4 bones and heightPhysic 1, the first body tapers from 0.25
                    // to 0, and the fourth from 1.0 to 0.75.
                    float maxWidth = requiredDefinition.heightPhysic;
                    float bottomPercent = ((float)dabWtylnyID / (float)filteredBones.size);
                    float topPercent = ((float)(dabWtylnyID + 1) / (float)filteredBones.size);

                    shape.set(new float[]{
                                    -topPercent * maxWidth + 0, 0,
                                    +topPercent * maxWidth + 0, 0,
                                    +bottomPercent * maxWidth + 0, -boxLen,
                                    -bottomPercent * maxWidth + 0, -boxLen


                            }
                    );

                    def.position.set(physicPos);
                    Body body = stage.box2dworld.createBody(def);
                    // The bone is stored on the body so act can cast it back for syncing in either
                    // direction.
                    body.setUserData(bone);

                    // The fixture starts at density 1, which is then scaled by the factor and 0.1.
                    // For example, min 1, step 1 and index 2 give (1+2)*1*0.1 = 0.3.
                    Fixture f1 = body.createFixture(shape, 1f);
                    // With sleeping turned off, bodies driven only by joints keep being simulated.
                    f1.getBody().setSleepingAllowed(false);
                    f1.setDensity((requiredDefinition.min + incrementSize * (float)dabWtylnyID) * f1.getDensity() * 0.1f);

                    Filter filterData = new Filter();
                    // The category comes from the project's collision table at colliderTailIndex.
                    // The mask comes from the same row of the material matrix.
                    filterData.categoryBits = ProjectManager.getProject().mCollisionSourceTable.get(this.requiredDefinition.colliderTailIndex).shortValue();
                    filterData.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(this.requiredDefinition.colliderTailIndex);
                    f1.setFilterData(filterData);

                    // Box2D copies the shape into the fixture, so the native shape can be freed at
                    // this point.
                    shape.dispose();
                    // Needed because setDensity alone does not update the body's mass.
                    body.resetMassData();
                    body.setAngularDamping(requiredDefinition.angularDamping);
                    bodiesCreatedReversed.add(body);
                    dragonBodies.add(body);
                    dragonBodides_tail.add(body);
                    --index;
                    ++dabWtylnyID;
                }

                // Each body is joined to the one created before it, with the anchor at the earlier
                // body's origin, which is its bone's world position. Linked pieces do not collide
                // with each other, and their relative angle is held between lowerAngle and
                // upperAngle, given in degrees.
                for (int i = 1; i < bodiesCreatedReversed.size; ++i)
                {
                    RevoluteJointDef jd = new RevoluteJointDef();

                    jd.bodyB = bodiesCreatedReversed.get(i - 1);
                    jd.bodyA = bodiesCreatedReversed.get(i);
                    jd.localAnchorA.set(jd.bodyA.getLocalPoint(jd.bodyB.getPosition()));
                    jd.localAnchorB.set(jd.bodyB.getLocalPoint(jd.bodyB.getPosition()));
                    jd.collideConnected = false;
                    jd.enableLimit = true;

                    jd.lowerAngle = requiredDefinition.lowerAngle * MathUtils.degreesToRadians;
                    jd.upperAngle = requiredDefinition.upperAngle * MathUtils.degreesToRadians;

                    stage.box2dworld.world.createJoint(jd);
                }

                {
                    // The last body created, which belongs to the first tail bone, is pinned to
                    // this actor's body using the separate tail angle limits. This makes the
                    // actor's body the root of the chain.
                    RevoluteJointDef jd = new RevoluteJointDef();
                    jd.bodyB = bodiesCreatedReversed.get(bodiesCreatedReversed.size - 1);
                    jd.bodyA = getBody();
                    jd.localAnchorA.set(jd.bodyA.getLocalPoint(jd.bodyB.getPosition()));
                    jd.localAnchorB.set(jd.bodyB.getLocalPoint(jd.bodyB.getPosition()));
                    jd.collideConnected = false;
                    jd.enableLimit = true;

                    jd.lowerAngle = requiredDefinition.lowerAngleTail * MathUtils.degreesToRadians;
                    jd.upperAngle = requiredDefinition.upperAngleTail * MathUtils.degreesToRadians;

                    stage.box2dworld.world.createJoint(jd);
                }

                //stworz rękę

                {

                    if (filteredBones_arm.size > 0)
                    {
                        // The arm chain is built like the tail, with three differences: its pieces
                        // are a third as wide, its base density is 0.1 times the factor with no
                        // extra 0.1, and it uses its own damping and collider index.
                        float incrementSize1 = (requiredDefinition.max - requiredDefinition.min) / filteredBones_arm.size;
                        index = filteredBones_arm.size - 1;
                        int dabWtylnyID1 = 0;
                        resetPos = null;

                        while (index >= 0)
                        {
                            Bone bone = filteredBones_arm.get(index);

                            BodyDef def = new BodyDef();
                            Vector2 pos = new Vector2(bone.getWorldX(), bone.getWorldY());
                            Vector2 physicPos = new Vector2(pos).scl(stage.WORLD_TO_BOX);
                            def.awake = true;
                            def.type = BodyDef.BodyType.DynamicBody;
                            PolygonShape shape = new PolygonShape();


                            float boxLen;
                            if (resetPos != null)
                            {
                                boxLen = physicPos.dst(resetPos);
                            } else
                            {
                                boxLen = bone.getData().getLength() * stage.WORLD_TO_BOX;
                            }

                            resetPos = physicPos.cpy();
                            float maxWidth = requiredDefinition.heightPhysic / 3;
                            float bottomPercent = ((float)dabWtylnyID1 / (float)filteredBones_arm.size);
                            float topPercent = ((float)(dabWtylnyID1 + 1) / (float)filteredBones_arm.size);

                            shape.set(new float[]{
                                            -topPercent * maxWidth + 0, 0,
                                            +topPercent * maxWidth + 0, 0,
                                            +bottomPercent * maxWidth + 0, -boxLen,
                                            -bottomPercent * maxWidth + 0, -boxLen

                                    }
                            );

                            def.position.set(physicPos);
                            Body body = stage.box2dworld.createBody(def);
                            body.setUserData(bone);

                            Fixture f1 = body.createFixture(shape, 0.1f);
                            f1.getBody().setSleepingAllowed(false);
                            f1.setDensity(f1.getDensity() * (requiredDefinition.min + incrementSize1 * (float)dabWtylnyID1));
                            body.setAngularDamping(requiredDefinition.angularDamping_reka);
                            body.resetMassData();

                            Filter filterData = new Filter();
                            filterData.categoryBits = ProjectManager.getProject().mCollisionSourceTable.get(this.requiredDefinition.colliderArmIndex).shortValue();
                            filterData.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(this.requiredDefinition.colliderArmIndex);
                            f1.setFilterData(filterData);


                            shape.dispose();
                            bodiesCreatedReversed_reka.add(body);
                            dragonBodies.add(body);
                            dragonBodides_arm.add(body);

                            --index;
                            ++dabWtylnyID1;
                        }


                        for (int i = 1; i < bodiesCreatedReversed_reka.size; ++i)
                        {
                            RevoluteJointDef jd = new RevoluteJointDef();

                            jd.bodyB = bodiesCreatedReversed_reka.get(i - 1);
                            jd.bodyA = bodiesCreatedReversed_reka.get(i);
                            jd.localAnchorA.set(jd.bodyA.getLocalPoint(jd.bodyB.getPosition()));
                            jd.localAnchorB.set(jd.bodyB.getLocalPoint(jd.bodyB.getPosition()));
                            jd.collideConnected = false;
                            jd.enableLimit = true;

                            jd.lowerAngle = requiredDefinition.lowerAngle * MathUtils.degreesToRadians;
                            jd.upperAngle = requiredDefinition.upperAngle * MathUtils.degreesToRadians;


                            stage.box2dworld.world.createJoint(jd);
                        }


                        {
                            RevoluteJointDef jd = new RevoluteJointDef();
                            jd.bodyB = bodiesCreatedReversed_reka.get(bodiesCreatedReversed_reka.size - 1);
                            // The arm hangs off the second-to-last tail body, so at least two tail
                            // bodies must exist.
                            jd.bodyA = bodiesCreatedReversed.get(bodiesCreatedReversed.size - 2);
                            jd.localAnchorA.set(jd.bodyA.getLocalPoint(jd.bodyB.getPosition()));
                            jd.localAnchorB.set(jd.bodyB.getLocalPoint(jd.bodyB.getPosition()));
                            jd.collideConnected = false;
                            jd.enableLimit = true;

                            jd.lowerAngle = requiredDefinition.lowerAngleTail * MathUtils.degreesToRadians;
                            jd.upperAngle = requiredDefinition.upperAngleTail * MathUtils.degreesToRadians;

                            stage.box2dworld.world.createJoint(jd);
                        }

                    }
                }


            //stworz nogę
            {
                if (filteredBones_noga.size > 0)
                {
                    // The noga chain repeats the arm construction with its own damping. It uses
                    // the same collider index as the arm chain.
                    float incrementSize1 = (requiredDefinition.max - requiredDefinition.min) / filteredBones_noga.size;
                    index = filteredBones_noga.size - 1;
                    int dabWtylnyID1 = 0;
                    resetPos = null;

                    while (index >= 0)
                    {
                        Bone bone = filteredBones_noga.get(index);

                        BodyDef def = new BodyDef();
                        Vector2 pos = new Vector2(bone.getWorldX(), bone.getWorldY());
                        Vector2 physicPos = new Vector2(pos).scl(stage.WORLD_TO_BOX);
                        def.awake = true;
                        def.type = BodyDef.BodyType.DynamicBody;
                        PolygonShape shape = new PolygonShape();


                        float boxLen;
                        if (resetPos != null)
                        {
                            boxLen = physicPos.dst(resetPos);
                        } else
                        {
                            boxLen = bone.getData().getLength() * stage.WORLD_TO_BOX;
                        }

                        resetPos = physicPos.cpy();

                        float maxWidth = requiredDefinition.heightPhysic / 3;
                        float bottomPercent = ((float)dabWtylnyID1 / (float)filteredBones_noga.size);
                        float topPercent = ((float)(dabWtylnyID1 + 1) / (float)filteredBones_noga.size);

                        shape.set(new float[]{
                                        -topPercent * maxWidth + 0, 0,
                                        +topPercent * maxWidth + 0, 0,
                                        +bottomPercent * maxWidth + 0, -boxLen,
                                        -bottomPercent * maxWidth + 0, -boxLen

                                }
                        );

                        def.position.set(physicPos);
                        Body body = stage.box2dworld.createBody(def);
                        body.setUserData(bone);

                        Fixture f1 = body.createFixture(shape, 0.1f);
                        f1.getBody().setSleepingAllowed(false);
                        f1.setDensity(f1.getDensity() * (requiredDefinition.min + incrementSize1 * (float)dabWtylnyID1));
                        body.setAngularDamping(requiredDefinition.angularDamping_noga);
                        body.resetMassData();

                        Filter filterData = new Filter();
                        filterData.categoryBits = ProjectManager.getProject().mCollisionSourceTable.get(this.requiredDefinition.colliderArmIndex).shortValue();
                        filterData.maskBits = DefinitionMaterialPhysics.getMaskBitFromMatrix(this.requiredDefinition.colliderArmIndex);
                        f1.setFilterData(filterData);


                        shape.dispose();
                        bodiesCreatedReversed_noga.add(body);
                        dragonBodies.add(body);
                        dragonBodides_noga.add(body);

                        --index;
                        ++dabWtylnyID1;
                    }


                    for (int i = 1; i < bodiesCreatedReversed_noga.size; ++i)
                    {
                        RevoluteJointDef jd = new RevoluteJointDef();

                        jd.bodyB = bodiesCreatedReversed_noga.get(i - 1);
                        jd.bodyA = bodiesCreatedReversed_noga.get(i);
                        jd.localAnchorA.set(jd.bodyA.getLocalPoint(jd.bodyB.getPosition()));
                        jd.localAnchorB.set(jd.bodyB.getLocalPoint(jd.bodyB.getPosition()));
                        jd.collideConnected = false;
                        jd.enableLimit = true;

                        jd.lowerAngle = requiredDefinition.lowerAngle * MathUtils.degreesToRadians;
                        jd.upperAngle = requiredDefinition.upperAngle * MathUtils.degreesToRadians;


                        stage.box2dworld.world.createJoint(jd);
                    }


                    {
                        RevoluteJointDef jd = new RevoluteJointDef();
                        jd.bodyB = bodiesCreatedReversed_noga.get(bodiesCreatedReversed_noga.size - 1);
                        // The noga chain hangs off the fourth-from-last tail body, so at least
                        // four tail bodies must exist.
                        jd.bodyA = bodiesCreatedReversed.get(bodiesCreatedReversed.size - 4);
                        jd.localAnchorA.set(jd.bodyA.getLocalPoint(jd.bodyB.getPosition()));
                        jd.localAnchorB.set(jd.bodyB.getLocalPoint(jd.bodyB.getPosition()));
                        jd.collideConnected = false;
                        jd.enableLimit = true;

                        jd.lowerAngle = requiredDefinition.lowerAngleTail * MathUtils.degreesToRadians;
                        jd.upperAngle = requiredDefinition.upperAngleTail * MathUtils.degreesToRadians;

                        stage.box2dworld.world.createJoint(jd);
                    }

                }
            }




            // The total is reset before summing so that a repeated load does not add onto an old
            // total.
            totalMassAutoCalculated=0;
                for (Body body : dragonBodies) {
                    totalMassAutoCalculated+=body.getMass();
                }



            // posPath keeps the path actor's position at load. randomPathFly and the flight step
            // in act both treat the path vertices as offsets from it.
            path_fly=stage.getRoot().findActorByTag(LogicCatchTheDragon.TAGS.PATH_FLY.toString());
            if (path_fly!=null){

                posPath.x=path_fly.getX();
                posPath.y=path_fly.getY();

                path_fly_p=(ComponentGeometry) path_fly.mExplosionSaveable.findComponent(ComponentGeometry.class);
            }


            if (getStage() instanceof DragonStageGameplay) {

                DragonStageGameplay stage1=(DragonStageGameplay)getStage();

                // posSheep is taken from the stage's foot actor when that actor exists.
                if (stage1.foot!=null){
                    posSheep.x=stage1.foot.getX();
                    posSheep.y=stage1.foot.getY();
                }

                spineHead=  (ComponentSpine)mExplosionSaveable.findComponent(ComponentSpine.class);
                // Because modeAnimHead starts as idle_1, this call starts no animation unless the
                // head state was changed earlier.
                setHeadState(animHeadState.idle_1);
                HeadFire=(ExplosionActor) stage.getRoot().findActorByTag(LogicCatchTheDragon.TAGS.DRAGON_FIRE.toString());

                if (HeadFire!=null){
                     spineHeadFire= (ComponentSpine)HeadFire.mExplosionSaveable.findComponent(ComponentSpine.class);
                    if (spineHeadFire !=null){
                        // The fire's root scale is saved in skalaOgnia and then shrunk to nearly
                        // zero, which hides the fire until zianieOgniem restores the saved scale.
                        skalaOgnia=spineHeadFire.anim.rootBone.getScaleX();
                        spineHeadFire.anim.setUniformScale(0.00001f);
                        spineHeadFire.anim.animationState.addListener(dragonFireListener);
                    }
                    spawnHeadFire=(ComponentSpawn)HeadFire.mExplosionSaveable.findComponent(ComponentSpawn.class);
                }
                czasDoZiania=requiredDefinition.poczatekZiania;
           }


            // Running one zero-delta frame syncs the bones and bodies right away. The skeleton
            // still advances by the last frame time, because act updates it with the graphics
            // delta.
            act(0);



        }
    }



    /**
     * Set when physicsToAnim is entered, and cleared when an animation named SETUP_NAME ends on
     * the skeleton.
     */
    protected boolean is_transformingPhysics=false;






        /**
         * Each frame runs in this order: reapply damping and total the mass, handle debug keys,
         * run the actor and its weapons, advance the skeleton, sync bones and bodies in the
         * direction mode picks, refresh the bone transforms, and in dragonFightInAir move the
         * holder along the path.
         */
        @Override
        public void act(float delta)
        {

            // The mass is reset before the null checks, so it reads 0 until setup is done.
            totalMassAutoCalculated=0;


            if (requiredDefinition==null) return;

            if (dragonBodides_tail==null) return;
            if (dragonBodides_arm==null) return;
            if (dragonBodides_noga==null) return;

            // Damping is set again every frame, so changes to the definition's damping values take
            // effect while running.
            for (Body body : dragonBodides_tail) { body.setAngularDamping(requiredDefinition.angularDamping); }
            for (Body body : dragonBodides_noga) { body.setAngularDamping(requiredDefinition.angularDamping_noga); }
            for (Body body : dragonBodides_arm) { body.setAngularDamping(requiredDefinition.angularDamping_reka); }


                for (Body body : dragonBodies) {  totalMassAutoCalculated+=body.getMass(); }



            // These debug hotkeys are skipped in pureMode. Ctrl+1 sets the rope gameplay and then
            // flips mode. Ctrl+2 steps the animation cycle. Ctrl+3 cycles dragonGoEat,
            // dragonFightInAir, dragonFightRope, and any other mode goes to dragonGoEat.
            if (!ClippedApplication.pureMode)
            {
                if (Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) || Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT))
                {
                    if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_1))
                    {
                        // If the gameplay mode actually changes, setGamePlay has already switched
                        // to physicsToAnim, and the toggle below then flips it to AnimToPhysics.
                        // When the mode was already rope, only the toggle runs.
                        setGamePlay(gameplayMode.dragonFightRope);
                        if ( mode==dragonState.AnimToPhysics){
                            setDragonState(dragonState.physicsToAnim);
                        }
                        else {
                            setDragonState(dragonState.AnimToPhysics);
                        }
                    }

                    if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_2))
                    {
                        setDragonAnim(modeAnim);

                    }

                    if (Gdx.input.isKeyJustPressed(Input.Keys.NUM_3))
                    {

                       if ( modePlay==gameplayMode.dragonGoEat){
                           setGamePlay(gameplayMode.dragonFightInAir);
                       }
                         else if ( modePlay==gameplayMode.dragonFightInAir){
                            setGamePlay(gameplayMode.dragonFightRope);
                       }
                       else{
                           setGamePlay(gameplayMode.dragonGoEat);
                       }
                    }
                }
            }

            super.act(delta);




            if (spineDragonAnimation != null)
            {




                // Weapons get the stage only as a DragonStageGameplay, so they do nothing on other
                // stages.
                if (getStage() instanceof DragonStageGameplay) {
                   for (DragonWeapon weapon : weapons) {
                        weapon.act(delta,(DragonStageGameplay)getStage(),this);
                    }

                }


                // This is the stage position of the actor's local origin. It places the skeleton,
                // and in physicsToAnim the bone positions are offset against it.
                Vector2 Stagecoord = Pools.obtain(Vector2.class);
                Stagecoord.set(0, 0);
                Stagecoord = localToStageCoordinates(Stagecoord);
                spineDragonAnimation.timeScale = 1;
                Pools.free(Stagecoord);
                spineDragonAnimation.setPosition(Stagecoord.x, Stagecoord.y);
                // The update uses the graphics frame time, not the delta parameter.
                spineDragonAnimation.update(Gdx.graphics.getDeltaTime());

                switch (mode)
                {
                    // Bones drive the bodies here. Each bone's world position is scaled into Box2D
                    // units, and its angle is the parent rotation plus its own rotation minus 270
                    // degrees. For example, a parent at 90 and a bone at 180 give 0 radians.
                    case AnimToPhysics:

                        for (Body body : bodiesCreatedReversed)
                        {
                            Bone bone = (Bone)body.getUserData();

                            float boneX = bone.getWorldX() * getStage().WORLD_TO_BOX;
                            float boneY = bone.getWorldY() * getStage().WORLD_TO_BOX;

                            float boneAngle = bone.getRotation();
                            boneAngle = bone.getParent().getRotation() + boneAngle - 270;

                            body.setTransform(boneX, boneY, boneAngle * MathUtils.degreesToRadians);
                        }

                        for (Body body : bodiesCreatedReversed_reka)
                        {
                            Bone bone = (Bone)body.getUserData();

                            float boneX = bone.getWorldX() * getStage().WORLD_TO_BOX;
                            float boneY = bone.getWorldY() * getStage().WORLD_TO_BOX;

                            float boneAngle = bone.getRotation();
                            boneAngle = bone.getParent().getRotation() + boneAngle - 270;

                            body.setTransform(boneX, boneY, boneAngle * MathUtils.degreesToRadians);
                        }

                        for (Body body : bodiesCreatedReversed_noga)
                        {
                            Bone bone = (Bone)body.getUserData();

                            float boneX = bone.getWorldX() * getStage().WORLD_TO_BOX;
                            float boneY = bone.getWorldY() * getStage().WORLD_TO_BOX;

                            float boneAngle = bone.getRotation();
                            boneAngle = bone.getParent().getRotation() + boneAngle - 270;

                            body.setTransform(boneX, boneY, boneAngle * MathUtils.degreesToRadians);
                        }


                        break;

                    // Bodies drive the bones here, the reverse of the branch above. The body
                    // position is scaled back to stage units and offset from the actor's origin,
                    // and the bone rotation is the body angle plus 270 degrees, so a body at 0 rad
                    // gives a bone at 270.
                    case physicsToAnim:

                        for (Body body : bodiesCreatedReversed)
                        {
                            Bone bone = (Bone)body.getUserData();
                            Vector2 stagePos = body.getPosition().cpy().scl(getStage().BOX_TO_WORLD);
                            bone.setPosition(stagePos.x - Stagecoord.x, stagePos.y - Stagecoord.y);
                            float angle = body.getAngle() * MathUtils.radiansToDegrees;
                            angle += 270;
                            bone.setRotation(angle);
                        }

                    for (Body body : bodiesCreatedReversed_reka)
                    {
                        Bone bone = (Bone)body.getUserData();
                        Vector2 stagePos = body.getPosition().cpy().scl(getStage().BOX_TO_WORLD);
                        bone.setPosition(stagePos.x - Stagecoord.x, stagePos.y - Stagecoord.y);
                        float angle = body.getAngle() * MathUtils.radiansToDegrees;
                        angle += 270;
                        bone.setRotation(angle);
                    }

                    for (Body body : bodiesCreatedReversed_noga)
                    {
                        Bone bone = (Bone)body.getUserData();
                        Vector2 stagePos = body.getPosition().cpy().scl(getStage().BOX_TO_WORLD);
                        bone.setPosition(stagePos.x - Stagecoord.x, stagePos.y - Stagecoord.y);
                        float angle = body.getAngle() * MathUtils.radiansToDegrees;
                        angle += 270;
                        bone.setRotation(angle);
                    }





                        // The root bone's rotation is cleared so that only the body-driven bones
                        // carry rotation.
                        spineDragonAnimation.skeleton.getRootBone().setRotation(0);
                        break;

                }

                // This runs after either branch, so the bone world positions used for drawing and
                // for the next AnimToPhysics pass reflect the changes just made.
                spineDragonAnimation.skeleton.updateWorldTransform();


                if ( modePlay==gameplayMode.dragonFightInAir) {
                    // This step assumes a gameplay stage. It exits when the holder is missing or
                    // off-stage, or when no path or spline has been built.
                    DragonStageGameplay stage=(   DragonStageGameplay )getStage();
                    if (  stage.dragonHolder==null  ) return;
                    if ( stage.dragonHolder.getStage()==null) return;
                    if (path_fly==null || myCatmull==null) return;



                    // Without constant speed the spline parameter grows linearly. With it, the
                    // step is divided by the length of the curve's derivative, which keeps the
                    // speed in world units roughly steady. For example, speed 150, delta 0.02 and
                    // a derivative length of 600 advance current by 0.005.
                    if (constantSpeed == false)
                        current += speed * delta / (500f);
                    else {
                        myCatmull.derivativeAt(out, current);
                        current += speed * delta / out.len();
                    }

                    // At the end of the path a new random path is built and current restarts at 0.
                    // When there is no geometry, randomPathFly returns without building one, so
                    // the old spline is reused and the overshoot is kept: 1.03 becomes 0.03.
                    if (current >= 1) {
                        randomPathFly();
                        if (path_fly_p != null) {
                            current = 0;
                        } else {
                            current -= 1;
                        }
                    }

                    myCatmull.valueAt(out, current);
                    Vector2 derivative = new Vector2();
                    myCatmull.derivativeAt(derivative, current);


                    // The spline value is an offset from the path actor. The holder's actor and
                    // body are both moved there, with the body in Box2D units and at angle 0.
                    stage.dragonHolder.setPosition(out.x + path_fly.getX(), out.y+path_fly.getY());

                    Vector2 tmp = Pools.obtain(Vector2.class);
                    tmp.set(out.x + path_fly.getX(), out.y+path_fly.getY());
                    tmp.scl( stage.dragonHolder.getStage().WORLD_TO_BOX);
                    stage.dragonHolder.getBody().setTransform(tmp.x, tmp.y, 0);
                    Pools.free(tmp);
                }


            }
        }







        /**
         * Filled from weaponsIndexed during load, and act steps through this list on every frame.
         */
        Array<DragonWeapon> weapons=new Array<>();
           ObjectMap<DragonParametry.dragon_weapons,DragonWeapon> weaponsIndexed=new ObjectMap<>();

        /**
         * Of these callbacks, only end does anything: it clears the physics-transform flag.
         */
        AnimationState.AnimationStateListener dragonListener = new AnimationState.AnimationStateAdapter()
        {
            @Override
            public void start(AnimationState.TrackEntry entry)
            {
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event)
            {
            }

            // The end of SETUP_NAME on a track, matched case-insensitively, clears
            // is_transformingPhysics.
            @Override
            public void end(AnimationState.TrackEntry entry)
            {
                if (entry.getAnimation().getName().equalsIgnoreCase(SETUP_NAME))
                {
                    is_transformingPhysics = false;
                }
            }

            @Override
            public void complete(AnimationState.TrackEntry entry)
            {
            }
        };

        /**
         * Attached at load to the tagged fire actor's Spine state. Ending any animation whose name
         * contains "ogien_koniec" sends the head back to idle_1, which closes the sequence that
         * zianieOgniem queues.
         */
        AnimationState.AnimationStateListener dragonFireListener = new AnimationState.AnimationStateAdapter()
        {
            @Override
            public void start(AnimationState.TrackEntry entry)
            {
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event)
            {
            }

            @Override
            public void end(AnimationState.TrackEntry entry)
            {
                if (entry.getAnimation().getName().indexOf("ogien_koniec") >= 0)
                {
                    setHeadState(animHeadState.idle_1);
                }
            }

            @Override
            public void complete(AnimationState.TrackEntry entry)
            {
            }
        };

        @Override
        public void actSensorable(float delta, DestructibleStage stage)
        {
            super.actSensorable(delta, stage);



        }

        /**
         * Draws only in debug mode with a skeleton present. It draws the bone debug lines and,
         * when labels are on, adds one label per bone with its name and rounded world coordinates,
         * plus a label with the three current modes and their Ctrl hotkeys.
         */
        @Override
        public void drawEditorOutline(ShapeRenderer shapeRenderer, DestructibleStage stage)
        {
            if (spineDragonAnimation != null && ClippedApplication.debugMode )
            {
                super.drawEditorOutline(shapeRenderer, stage);

                ClippedBatchStatus.switchBatchType();

                GameApplication.instance.skeletonRendererDebug.getShapeRenderer().setProjectionMatrix(stage.getViewport().getCamera().combined.cpy());
                GameApplication.instance.skeletonRendererDebug.setRegionAttachments(false);
                GameApplication.instance.skeletonRendererDebug.setBones(true);
                GameApplication.instance.skeletonRendererDebug.setBoundingBoxes(false);
                GameApplication.instance.skeletonRendererDebug.setMeshTriangles(false);
                GameApplication.instance.skeletonRendererDebug.draw(spineDragonAnimation.skeleton);

                // The batch type returned by this second switch is the one put back at the end.
                ClippedBatchStatus.BatchType previousBatch = ClippedBatchStatus.switchBatchType();



                Array<Bone> boness =  spineDragonAnimation.skeleton.getBones();
                if (EditorSettings.showLabels) {
                    for (Bone ball : boness)
                    {

                        float x=ball.getWorldX();
                        float y=ball.getWorldY();

                        shapeRenderer.setColor(1, 1, 1, 1);
                        Vector2 rozdzaj = stage.stageToScreenCoordinates(new Vector2(x, y));
                        String fff="[GRAY]boned\n[CYAN]" + ball.getData().getName()+ "\n[GRAY]["+(int)(x)+","+(int)(y)+"]";
                        StageEditor.labels.add(new EditorLabel(fff, rozdzaj.x, rozdzaj.y)
                        );
                    }


                    String fff="[WHITE][Ctrl+1] physicsMode => "+mode+ "\n[Ctrl+2] AnimeMode => "+modeAnim+"\n[Ctrl+3] gameplayMode => "+modePlay;
                    Vector2 rozdzaj = stage.stageToScreenCoordinates(new Vector2( -400, +100));
                    StageEditor.labels.add(new EditorLabel(fff, rozdzaj.x, rozdzaj.y)
                     );

                }

                ClippedBatchStatus.restoreBatchType(previousBatch);

            }
        }

        /**
         * The skeleton is drawn with the shared polygon batch before the base actor draws. Nothing
         * is drawn at all when no skeleton was created.
         */
        @Override
        public void draw(float delta, ShapeRenderer shapeRenderer)
        {
            if (spineDragonAnimation != null)
            {

                PolygonSpriteBatch batch = ClippedBatchStatus.getPolygonBatch();
                spineDragonAnimation.renderWithBatch(batch, GameApplication.instance.skeletonRenderer);
                super.draw(delta, shapeRenderer);


            }
        }



   /**
    * Does nothing if the state is unchanged. Otherwise it assumes a gameplay stage. In every list,
    * the body at index 0 keeps whatever type it already has.
    */
   public void setDragonState(dragonState state){
            if (mode!=state ) {

                mode=state;

                DragonStageGameplay stage12=(DragonStageGameplay) getStage();
                switch (mode){
                    // Entering physicsToAnim turns the stage's dragon, fire and holder bodies back
                    // on and makes the chain bodies dynamic so joints and gravity move them.
                    case physicsToAnim:

                        if (stage12.dragon!=null)
                        stage12.dragon.getBody().setActive(true);

                        if (stage12.dragonFire!=null)
                            stage12.dragonFire.getBody().setActive(true);
                        if (stage12.dragonHolder!=null)
                            stage12.dragonHolder.getBody().setActive(true);


                        for (int i = 1; i < bodiesCreatedReversed.size; ++i)
                        {
                            Body body = bodiesCreatedReversed.get(i);
                            body.setType(BodyDef.BodyType.DynamicBody);

                        }

                        for (int i = 1; i < bodiesCreatedReversed_reka.size; ++i)
                        {
                            Body body = bodiesCreatedReversed_reka.get(i);
                            body.setType(BodyDef.BodyType.DynamicBody);
                        }

                        for (int i = 1; i < bodiesCreatedReversed_noga.size; ++i)
                        {
                            Body body = bodiesCreatedReversed_noga.get(i);
                            body.setType(BodyDef.BodyType.DynamicBody);
                        }
                        // Both calls use track 0, so skrzydla_normalny replaces SETUP_NAME as the
                        // current animation. It plays five times faster.
                        spineDragonAnimation.animationState.setAnimation(0, SETUP_NAME, true);
                        spineDragonAnimation.animationState.setAnimation(0, "skrzydla_normalny", true);
                        spineDragonAnimation.animationState.setTimeScale(5);
                        modeAnim= animState.skrzydla;
                        is_transformingPhysics=true;

                        break;
                    // Entering AnimToPhysics turns the stage's dragon, fire and holder bodies off
                    // and makes the chain bodies kinematic. act then places them by setTransform
                    // from the bones, and gravity does not pull them.
                    case AnimToPhysics:

                        if (stage12.dragon!=null)
                            stage12.dragon.getBody().setActive(false);

                        if (stage12.dragonFire!=null)
                            stage12.dragonFire.getBody().setActive(false);
                        if (stage12.dragonHolder!=null)
                            stage12.dragonHolder.getBody().setActive(false);


                        for (int i = 1; i < bodiesCreatedReversed.size; ++i)
                        {
                            Body body = bodiesCreatedReversed.get(i);
                                body.setType(BodyDef.BodyType.KinematicBody);

                        }

                        for (int i = 1; i < bodiesCreatedReversed_reka.size; ++i)
                        {
                            Body body = bodiesCreatedReversed_reka.get(i);
                            body.setType(BodyDef.BodyType.KinematicBody);
                        }

                        for (int i = 1; i < bodiesCreatedReversed_noga.size; ++i)
                        {
                            Body body = bodiesCreatedReversed_noga.get(i);
                            body.setType(BodyDef.BodyType.KinematicBody);
                        }

                        spineDragonAnimation.animationState.setAnimation(0, "siedzi", true);
                        spineDragonAnimation.animationState.setTimeScale(1);
                        modeAnim=animState.siedzi;
                        break;
                }






            }
   }

   /**
    * The next animation depends on the current modeAnim and mode, not on the value passed in. Only
    * one of the two branches runs, because neither changes mode.
    */
   public void setDragonAnim(animState state){

            if (mode==dragonState.AnimToPhysics ) {

                // In AnimToPhysics, each call steps one place along the cycle. The Spine
                // animations played are siedzi, skrzydla_normalny, faza_lotu, faza_lotu again, and
                // then SETUP_NAME on the return to setup.
                switch (modeAnim){
                    case setup:
                    modeAnim=animState.setup.getNext();
                        spineDragonAnimation.animationState.setAnimation(0, "siedzi", true);
                        break;
                    case siedzi:
                        modeAnim=animState.siedzi.getNext();
                        spineDragonAnimation.animationState.setAnimation(0, "skrzydla_normalny", true);
                        break;
                    case skrzydla:
                        modeAnim=animState.skrzydla.getNext();
                        spineDragonAnimation.animationState.setAnimation(0, "faza_lotu", true);
                        break;

                    case oddychanie_z_czarnym:
                        modeAnim=animState.oddychanie_z_czarnym.getNext();
                        spineDragonAnimation.animationState.setAnimation(0,"faza_lotu", true);
                        break;
                    case oddychanie_z_czerwonym:
                        modeAnim=animState.oddychanie_z_czerwonym.getNext();
                        spineDragonAnimation.animationState.setAnimation(0, SETUP_NAME, true);
                        break;
                }
            }

       if (mode==dragonState.physicsToAnim ) {


           // In physicsToAnim, calls alternate between setup and skrzydla. Any other state falls
           // back to setup.
           switch (modeAnim){
               case setup:
                   spineDragonAnimation.animationState.setAnimation(0, "skrzydla_normalny", true);
                   modeAnim= animState.skrzydla;

                   break;
               case skrzydla:
                   spineDragonAnimation.animationState.setAnimation(0, SETUP_NAME, true);
                   modeAnim= animState.setup;

                   break;
               default:
                   spineDragonAnimation.animationState.setAnimation(0, SETUP_NAME, true);
                   modeAnim= animState.setup;
                   break;
           }


       }

   }







    transient Vector2 posSheep=new Vector2(0,0);


    /**
     * The absolute points of the latest path. Index 1 is the holder's position when the path was
     * built.
     */
    private Array<Vector2> punktySciezki = new Array<Vector2>();
    /**
     * Null until randomPathFly first builds it. The flight step in act returns while it is null.
     */
    private transient CatmullRomSpline<Vector2> myCatmull;
    /**
     * The count of control points written to the path. The geometry must have at least 2*punkty
     * floats, which is 10 for the default of 5.
     */
    transient int punkty=5;
    transient  float speed=150;
    transient float current=0;
    transient  Vector2 out=new Vector2();
    transient  boolean constantSpeed=true;
    public transient Vector2 posPath=new Vector2(0,0);

    public transient float czasDoZiania= 10;


    /**
     * Builds a path in offsets from posPath. Point 0 is this actor, point 1 is the holder, and the
     * rest are random points with x from -400 to 1500 and y from -200 to 1500. It writes them into
     * the path geometry, rebuilds the spline and resets current.
     */
    public void randomPathFly(){

        if (path_fly_p==null) return;
        // The array is sized to the existing geometry. Any vertex past punkty stays 0, which
        // places it at the path actor's origin.
        float []path=new float[path_fly_p.getVertices().length];
        DragonStageGameplay stage12=(DragonStageGameplay) getStage();

        path[0]= getX()- posPath.x;
        path[1]=  getY()-posPath.y;

        path[2]=stage12.dragonHolder.getX()-posPath.x;
        path[3]=stage12.dragonHolder.getY()-posPath.y;


        punktySciezki.clear();
        punktySciezki.add(new Vector2(getX(),getY()));
        punktySciezki.add(new Vector2(stage12.dragonHolder.getX(),stage12.dragonHolder.getY()));


        for (int i = 2; i < punkty; i++)
        {
            float a= MathUtils.random(-400f,1500f);
            float b =MathUtils.random(-200f,1500f);
            path[i*2]=a-posPath.x;
            path[i*2+1]=b-posPath.y;
            punktySciezki.add(new Vector2(a,b));
        }

        if (path_fly_p!=null){
            path_fly_p.updateVertices(path);
            current = 0;
            dataSet = TerrainCell.toVector2Array(path_fly_p.getVertices(), 0, 0);
            // A non-continuous Catmull-Rom spline treats its first and last points as control
            // points only, so parameter 0 starts at point 1. That is the holder's current
            // position, so the flight starts without a jump.
            myCatmull = new CatmullRomSpline<>(dataSet, false);
        }



        // The holder already sits at point 1, so this mainly moves its body to match its actor
        // position in Box2D units, keeping the body's angle.
        stage12.dragonHolder.setPosition(  punktySciezki.get(1).x, punktySciezki.get(1).y);

        Vector2 tmp = Pools.obtain(Vector2.class);
        tmp.set(   punktySciezki.get(1).x, punktySciezki.get(1).y);
        tmp.scl( stage12.dragonHolder.getStage().WORLD_TO_BOX);
        stage12.dragonHolder.getBody().setTransform(tmp.x,
                tmp.y, stage12.dragonHolder.getBody().getAngle());
        Pools.free(tmp);

       }

       private transient  Vector2[] dataSet;


        /**
         * Only a real change restarts the looping head animation on track 0, so asking for the
         * current state again does not reset it.
         */
        public void setHeadState(animHeadState state){
            if (modeAnimHead!=state) {
                modeAnimHead =state;
                spineHead.anim.animationState.setAnimation(0, modeAnimHead.toString(), true);
            }
        }


         /**
          * The head switches to its fire state, and the fire's Spine component is fetched again
          * from the stage's dragonFire actor and restored to its saved scale. ogien_srodek starts
          * 0.5 s after ogien_poczatek, and ogien_koniec starts czasZiania seconds after
          * ogien_srodek.
          */
         public void zianieOgniem(){
            setHeadState(animHeadState.zianie_ogniem);

            DragonStageGameplay stage12=(DragonStageGameplay) getStage();

                 if (stage12.dragonFire!=null){
                      spineHeadFire=(  ComponentSpine)stage12.dragonFire.mExplosionSaveable.findComponent(ComponentSpine.class);
                     spineHeadFire.anim.setUniformScale(skalaOgnia);
                     spineHeadFire.anim.animationState.setAnimation(0, "ogien_poczatek", false);
                     spineHeadFire.anim.animationState.addAnimation(0, "ogien_srodek", true,0.5f);
                     spineHeadFire.anim.animationState.addAnimation(0, "ogien_koniec", false,requiredDefinition.czasZiania);


                 }



                 if (stage12.minion!=null){
                 }
        }

        /**
         * The root-bone x scale of the fire animation, recorded at load before it is shrunk.
         */
        transient float skalaOgnia=1f;

        /**
         * Does nothing if the mode is unchanged. The new mode is stored before any check, so an
         * early return below still leaves it set.
         */
        public void setGamePlay(gameplayMode state){
            if (modePlay!=state) {
                modePlay =state;

                DragonStageGameplay stage12=(DragonStageGameplay) getStage();

                switch (modePlay ){
                    case dragonGoEat:

                        // The state switches to AnimToPhysics before the stage actors are checked,
                        // so the chain turns kinematic even when one of them is missing.
                        setDragonState(dragonState.AnimToPhysics);

                        if (stage12.dragonHolder==null ) return;
                        if (stage12.dragon==null ) return;
                        if (stage12.cave==null ) return;
                        if (stage12.dragonFire==null ) return;

                        // The holder is placed 70 units above the cave, and the dragon and fire at
                        // the cave. Their bodies are moved to match in Box2D units, keeping their
                        // current angles.
                        stage12.dragonHolder.setPosition(  stage12.cave.getX(), stage12.cave.getY()+70);
                        stage12.dragon.setPosition(  stage12.cave.getX(), stage12.cave.getY());
                        stage12.dragonFire.setPosition(  stage12.dragon.getX(), stage12.dragon.getY());

                        Vector2 tmp = Pools.obtain(Vector2.class);
                        tmp.set(  stage12.cave.getX(), stage12.cave.getY()+70);
                        tmp.scl( stage12.dragonHolder.getStage().WORLD_TO_BOX);
                        stage12.dragonHolder.getBody().setTransform(tmp.x,
                                tmp.y, stage12.dragonHolder.getBody().getAngle());
                        Pools.free(tmp);

                        Vector2 tmp1 = Pools.obtain(Vector2.class);
                        tmp1.set(  stage12.cave.getX(), stage12.cave.getY());
                        tmp1.scl( stage12.dragon.getStage().WORLD_TO_BOX);
                        stage12.dragon.getBody().setTransform(tmp1.x,
                                tmp1.y, stage12.dragon.getBody().getAngle());
                        stage12.dragonFire.getBody().setTransform(tmp1.x,
                                tmp1.y, stage12.dragon.getBody().getAngle());

                        Pools.free(tmp1);


                        if (stage12.foot==null ) return;
                        {
                            // This actor and the fire each glide to 30 units above the foot over
                            // 1.5 s, moving their bodies with them. Only the fire's move changes
                            // the gameplay, to dragonFightInAir when it ends.
                            ClippedMoveToAction r2 =new ClippedMoveToAction(1.5f,stage12.foot.getX(),stage12.foot.getY()+30);
                            r2.updatePhysicsBody=true;
                            addAction(r2);
                        }


                        {
                            ClippedMoveToAction r2 = new ClippedMoveToAction(1.5f, stage12.foot.getX(), stage12.foot.getY() + 30)
                            {
                                @Override
                                protected void end()
                                {
                                    super.end();
                                    setGamePlay(gameplayMode.dragonFightInAir);
                                }
                            };
                            r2.updatePhysicsBody=true;
                            stage12.dragonFire.addAction(r2);
                        }


                        // The holder goes 60 units above the foot straight away, while the two
                        // glides above are still running.
                        stage12.dragonHolder.setPosition(  stage12.foot.getX(), stage12.foot.getY()+60);

                        Vector2 tmp2 = Pools.obtain(Vector2.class);
                        tmp2.set(  stage12.foot.getX(), stage12.foot.getY()+60);
                        tmp2.scl( stage12.dragonHolder.getStage().WORLD_TO_BOX);
                        stage12.dragonHolder.getBody().setTransform(tmp2.x,
                                tmp2.y, stage12.dragonHolder.getBody().getAngle());
                        Pools.free(tmp2);



                        break;
                    case dragonFightInAir:
                        // The path is built before the state changes, so the next act already has
                        // a spline to follow.
                        randomPathFly();
                        setDragonState(dragonState.physicsToAnim);
                        break;
                    case dragonFightRope:
                        setDragonState(dragonState.physicsToAnim);
                        break;
                    case intro_begin_game:
                        break;
                }

            }
        }


        @Override
        public void onBeginContactSensorable(BodySensor mine, Contact contact, DestructibleStage stage, Fixture sensor)
        {
            super.onBeginContactSensorable(mine, contact, stage, sensor);

        }

    /**
     * With the default 8 points, the first eight hits count down to 0 and the ninth, at -1, starts
     * the teardown. Each later hit repeats the joint lookup.
     */
    public void onHit(DragonBullet mDragonBullet, DragonStageGameplay mStage) {

            hitpointsLeft--;

        if (hitpointsLeft<0){


            if (mStage.box2dworld!=null) {

                // Without the instanced joint named Distance_SmokHolder, the hit only logs and
                // returns. The count stays lowered and setDragonAnim is not called.
                DefinitionJoint joint = mStage.box2dworld.findJointByName("Distance_SmokHolder");

                if (joint==null || !joint.instanced()) {
                    System.out.println("joint not instanced:"+joint);
                    return;
                 }

                // The joint removal and the rest of the death setup run in a runnable on the
                // render thread at the start of a later frame, not inside onHit.
                Gdx.app.postRunnable(new Runnable()
                                     {
                                         @Override
                                         public void run()
                                         {
                                             mStage.box2dworld.destroyJoint(mStage.box2dworld.world, joint.mJoint);
                                             mStage.dragonHolder.getBody().setActive(false);

                                     {
                                         // A five-second tween to step density 800, then a
                                         // one-second tween to 0, run in order on this actor.
                                         ClippedActionTimeModifierTween a =new ClippedActionTimeModifierTween();
                                         a.targetStepDensity=800;
                                         a.setDuration(5);


                                         ClippedActionTimeModifierTween r2 =new ClippedActionTimeModifierTween();
                                         r2.targetStepDensity=0f;
                                         r2.setDuration(1);


                                         SequenceAction2 r = new SequenceAction2();
                                         r.addChild(a);
                                         r.addChild(r2);
                                         addAction(r);
                                     }

                                            // The head turns by -90 and loops "smierc".
                                            // skrzydla_smierc goes on track 5, so it plays layered
                                            // over whatever track 0 holds.
                                            mStage.dragonSpineHead.rotationOffset=-90;
                                     mStage.dragonSpineHead.anim.animationState.setAnimation(0, "smierc", true);

                                     spineDragonAnimation.animationState.setAnimation(5, "skrzydla_smierc", true);

                                                  }
                                     }

                        );

             // This runs straight away, before the runnable, and steps the animation on from the
             // current modeAnim.
             setDragonAnim(animState.setup);
            }


        }
    }



      /**
       * Runs the same countdown and deferred teardown as the DragonBullet overload, for hits from
       * a DragonBulletSpinePlayer.
       */
      public void onHit(DragonBulletSpinePlayer mDragonBullet, DragonStageGameplay stage) {

        hitpointsLeft--;


        if (hitpointsLeft<0){


            if (stage.box2dworld!=null) {

                DefinitionJoint joint = stage.box2dworld.findJointByName("Distance_SmokHolder");

                if (joint==null || !joint.instanced()) {
                    System.out.println("joint not instanced:"+joint);
                    return;
                 }

                Gdx.app.postRunnable(new Runnable() {
                                         @Override
                                         public void run() {
                                             stage.box2dworld.destroyJoint(stage.box2dworld.world, joint.mJoint);
                                             stage.dragonHolder.getBody().setActive(false);

                                     {
                                         ClippedActionTimeModifierTween a =new ClippedActionTimeModifierTween();
                                         a.targetStepDensity=800;
                                         a.setDuration(5);


                                         ClippedActionTimeModifierTween r2 =new ClippedActionTimeModifierTween();
                                         r2.targetStepDensity=0f;
                                         r2.setDuration(1);


                                         SequenceAction2 r = new SequenceAction2();
                                         r.addChild(a);
                                         r.addChild(r2);
                                         addAction(r);
                                     }

                                            stage.dragonSpineHead.rotationOffset=-90;
                                     stage.dragonSpineHead.anim.animationState.setAnimation(0, "smierc", true);

                                     spineDragonAnimation.animationState.setAnimation(5, "skrzydla_smierc", true);

                                                  }
                                     }

                        );

             setDragonAnim(animState.setup);
            }


        }
    }
}
