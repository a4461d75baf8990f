/*
 * Runs the dragon-fight stage. After a save is applied, it finds the tagged actors and their spawn
 * components, installs a Box2D contact listener that turns bullet contacts into damage to the
 * dragon or the player, and starts a looping action that sweeps the player's aim angle. Each act
 * frame speeds up time, advances the screen shake, turns the dragon's head toward the player item,
 * spawns any pending blood burst, and eases the camera between the two fighters. draw overlays aim
 * guides, and buttonClickAttack fires along the current aim. angleOfShoot, scheduleBlood and the
 * resolved actor fields are shared between the callbacks, act and draw, so applyFromSaveFile must
 * have run first.
 */
package gamelogic.catchthedragon;

import axl.actors.AnchoredActor;
import axl.actors.ExplosionActor;
import axl.actors.TouchDownListener;
import axl.actors.actions.RelativeUpdateAction;
import axl.ball.SpawnedBallActor;
import axl.box2d.PhysicsWorld;
import axl.box2d.SensorContactListener;
import axl.components.ComponentSpawn;
import axl.components.ComponentSpine;
import game.core.ClippedApplication;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.ClippedBatchStatus;
import game.render.RenderBatch;
import game.render.RenderContext;
import axl.scenarios.ScenarioLoadMode;
import game.stages.DestructibleStage;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;
import axl.utils.GeneralUtils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Pools;

import java.util.Random;

public class DragonStageGameplay extends DestructibleStage
{

    DragonActor           dragon;
    ExplosionActor        dragonFire;
    ComponentSpine        dragonSpineHead;
    ExplosionActor        dragonHolder;
    ExplosionActor        cave;
    ExplosionActor        foot;
    ExplosionActor        minion;
    ExplosionActor        bullet_item;
    ExplosionActor        spellsPlayer;

    /**
     * Blood source actor; its ComponentSpawn (below) creates the particle bodies spawned after a
     * bullet hits.
     */
    private ExplosionActor    krew_se_smoka;
    private ComponentSpawn    krew_se_smoka_spawn;

    public transient ComponentSpawn     spawner_playerSpellsSpine;
    public transient ComponentSpawn     spawner_playerBulletSprite;
    public transient ComponentSpawn     spawner_dragonBulletSpine;

    
    /**
     * Distance in world units from bullet_item to the aim point that buttonClickAttack fires
     * toward.
     */
    private float          radius_shoot             = 100.0f;
    /**
     * Aim angle in radians: 0 points along +y and positive values turn toward +x, because act and
     * draw use sin for x and cos for y. RotateAction sweeps it and RotateAction.begin resets it.
     */
    float                  angleOfShoot             = 0.0f;
    Vector2                angleOfShootDirTarget    = new Vector2();
    
    /**
     * Point 64 units from dragonFire, recomputed in act and drawn as the dragon's aim dot.
     */
    Vector2                angleOfDragonShootDirTarget    = new Vector2();

    /**
     * Scales the sweep duration read in RotateAction.begin; act sets it to 2.5 on every frame.
     */
    protected float      durationModifier         = 1.0f;

    /**
     * Midpoint between dragonFire and bullet_item that the camera eases toward; it is also drawn
     * as a green dot.
     */
    public Vector2         cameraTarget             = new Vector2();

    public float           cameraTargetDistance     = 0.0f;

    public boolean         shieldPressed            = false;

    /**
     * Set inside the contact callback and consumed in act, so only one blood burst is pending at a
     * time. A second hit in the same step just overwrites scheduleBloodPosition.
     */
    protected boolean scheduleBlood=false;
    Vector2 scheduleBloodPosition = new Vector2();
    
    public int hitPoints = 10;
    /**
     * Player health, decremented by dragon fire. Going below zero triggers a scenario restart, so
     * a player who starts at 10 survives ten hits and the eleventh restarts.
     */
    public int hitPointsLeft = 10;
    protected DragonStageGameplayHud hud_gameplay0;
    
    Rumble rumble = new Rumble();

    /**
     * Screen shake whose strength fades linearly to zero over its duration; act adds its x and y
     * offsets to the camera while it is active.
     */
    public class Rumble
    {
        public Rumble()
        {

        }

        /**
         * Shake duration in the same time units as the delta passed to tick.
         */
        public float time = 0.0f;

        /**
         * Time elapsed since the last rumble call; the shake is active while this is at most time.
         */
        float current_time = 0;
        float x;
        float y;
        float power = 0.0f;
        float current_power = 0.0f;
        Random random = new Random();

        /**
         * Starts or restarts a shake at full power, discarding any shake still in progress.
         */
        public void rumble(float power, float time)
        {
            this.random = new Random();
            this.power = power;
            this.time = time;
            current_time = 0;
        }

        /**
         * Draws a fresh random offset in the range [-current_power, current_power) on each axis.
         * Example: after rumble(3, 0.5), at current_time 0.25 the power is 3 * (0.25 / 0.5) = 1.5.
         * Once past time, both offsets are zeroed.
         */
        public void tick(float delta)
        {
            if (current_time <= time)
            {
                this.current_power = power * ((time - current_time) / time);
                x = (random.nextFloat() - 0.5f) * 2 * current_power;
                y = (random.nextFloat() - 0.5f) * 2 * current_power;
                current_time += delta;
            }
            else {
                x = 0;
                y = 0;
            }
        }
    }

    public DragonStageGameplay()
    {
    }

    public DragonStageGameplay(Savefile savefile,
            DefinitionScenarioStageOptions options)
    {
        super(savefile, options);
    }

    /**
     * Creates a DragonActor for saveables whose tag equals DRAGON, ignoring case; every other tag
     * goes to the default factory.
     */
    @Override
    public  AnchoredActor requestActor(float ax, float ay,  ExplosionSaveable sa)
    {
        if (sa.actorTAG.equalsIgnoreCase(LogicCatchTheDragon.TAGS.DRAGON.toString())) { return new DragonActor(ax, ay, sa,this); }
        return super.requestActor(ax,ay,sa);
    }

    @Override
    public void applyFromSaveFile(Savefile savefile)
    {
        // Runs the base load first so the tagged actors exist in the root group before they are
        // looked up.
        super.applyFromSaveFile(savefile);
        try 
        {
            // A missing dragon or a wrong cast throws here; the catch below then skips all
            // remaining setup, leaving the later fields null.
            dragon = (DragonActor) getRoot().findActor(LogicCatchTheDragon.TAGS.DRAGON.toString());
            dragonSpineHead = (ComponentSpine)dragon.mExplosionSaveable.findComponent(ComponentSpine.class);
            dragonFire = (ExplosionActor) getRoot().findActor(LogicCatchTheDragon.TAGS.DRAGON_FIRE.toString());
            dragonHolder = (ExplosionActor) getRoot().findActor(LogicCatchTheDragon.TAGS.DRAGON_HOLDER.toString());
            cave = (ExplosionActor) getRoot().findActor(LogicCatchTheDragon.TAGS.CAVE.toString());
            foot = (ExplosionActor) getRoot().findActor(LogicCatchTheDragon.TAGS.FOOT.toString());
            minion = (ExplosionActor) getRoot().findActor(LogicCatchTheDragon.TAGS.MINIONEK.toString());
            bullet_item = (ExplosionActor) getRoot().findActor(LogicCatchTheDragon.TAGS.BULLET_ITEM.toString());
            spellsPlayer = (ExplosionActor) getRoot().findActor(LogicCatchTheDragon.TAGS.BULLET_ITEM_SPELL_PLAYER.toString());

            // Spawners are fetched only for the optional actors that exist; a missing actor leaves
            // its spawner null.
            if (spellsPlayer != null)
            {
                spawner_playerSpellsSpine = (ComponentSpawn) spellsPlayer.mExplosionSaveable.findComponent(ComponentSpawn.class);
            }

            if (bullet_item != null)
            {
                spawner_playerBulletSprite = (ComponentSpawn) bullet_item.mExplosionSaveable.findComponent(ComponentSpawn.class);
            }

            if (dragonFire != null)
            {
                spawner_dragonBulletSpine = (ComponentSpawn) dragonFire.mExplosionSaveable.findComponent(ComponentSpawn.class);
            }
           
            // wide clipping bounds around the dragon
            dragon.setBoundsClippedLocal(new toxi.geom.Rect(-1000,-1000,2000,2000),false);
            if (getRoot()!=null)
            {
                krew_se_smoka = (ExplosionActor) getRoot().findActor(LogicCatchTheDragon.TAGS.KREW_ZE_SMOKA.toString());
            }
            if (krew_se_smoka!=null)
            {
                krew_se_smoka_spawn = (ComponentSpawn) krew_se_smoka.mExplosionSaveable.findComponent(ComponentSpawn.class);
            }


            // Clears any head turn carried over, so act can drive rotationOffset from zero.
            if (dragonSpineHead!= null)
            {
                dragonSpineHead.rotationOffset = 0;
            }
            
            

            

            // Box2D locks the world during contact callbacks, so this listener only flags work
            // (body removal, blood) and act or the physics world carries it out after the step.
            getWorld().setContactListener(new SensorContactListener(this)
            {
                @Override
                public void beginContact(Contact c)
                {
                    super.beginContact(c);

                    // Whichever body carries a SpawnedBallActor becomes b; if both do, the one on
                    // fixture B wins because it is checked last.
                    Object o1 = c.getFixtureA().getBody().getUserData();
                    Object o2 = c.getFixtureB().getBody().getUserData();

                    SpawnedBallActor b = null;

                    if (o1 instanceof SpawnedBallActor) {
                        b = (SpawnedBallActor) o1;
                    }

                    if (o2 instanceof SpawnedBallActor) {
                        b = (SpawnedBallActor) o2;
                    }

                    if (b != null)
                    {
                        
                        // Any contact of a dragon fire bullet turns its gravity on and queues its
                        // body for removal, before the category checks below run.
                        if (b instanceof DragonBulletFire)
                        {
                            b.getBody().setGravityScale(1);
                            box2dworld.scheduleBodyRemoval(b.getBody());
                        }

                        // For contacts between collision categories 2 and 128, the ball's
                        // horizontal speed is halved and hits are applied.
                        if (PhysicsWorld.isContactBetween((short)2, (short)128, c))
                        {
                             b.getBody().setLinearVelocity(b.getBody().getLinearVelocity().x/2,b.getBody().getLinearVelocity().y );
                             
                             if (b instanceof DragonBullet) 
                             { 
                                 DragonBullet bullet = (DragonBullet) b;
                                 // The hitdragon flag makes only the first contact of each bullet
                                 // count, even if it touches again before removal.
                                 if (!bullet.hitdragon)
                                 {
                                     bullet.hitdragon= true;
                                     
                                     // The manifold point is in Box2D units; it is scaled by
                                     // BOX_TO_WORLD to stage units, then converted to screen units
                                     // for the HUD text.
                                     Vector2 stageCoordsxy = c.getWorldManifold().getPoints()[0];

                                     if (hud_gameplay0!=null)
                                     {
                                         Vector2 xy = Pools.obtain(Vector2.class);
                                         xy.set(stageCoordsxy.x*BOX_TO_WORLD,stageCoordsxy.y*BOX_TO_WORLD);
                                         stageCoordsxy = stageToScreenCoordinates(xy);
                                         System.out.println("stageCoordsxy="+stageCoordsxy);
                                         hud_gameplay0.FXTEXT.spawnText("1 hp", stageCoordsxy.x, stageCoordsxy.y, 1);                                 
                                         Pools.free(stageCoordsxy);
                                     }
                                     scheduleBlood = true;
                                     // The blood position comes from the bullet body, scaled to
                                     // world units, and not from the contact point.
                                     scheduleBloodPosition.set(b.mBodyPositionVector);
                                     scheduleBloodPosition.scl(BOX_TO_WORLD);
                                     
                                     
                                     dragon.onHit(bullet,DragonStageGameplay.this);
                                 }
                                 
                             }

                             if (b instanceof DragonBulletSpinePlayer) 
                             { 
                                 DragonBulletSpinePlayer bullet = (DragonBulletSpinePlayer) b;
                                 // Same one-shot hit handling as for DragonBullet, guarded by this
                                 // bullet's hitPlayer flag instead.
                                 if (!bullet.hitPlayer)
                                 {
                                     bullet.hitPlayer= true;
                                     
                                     Vector2 stageCoordsxy = c.getWorldManifold().getPoints()[0];

                                     if (hud_gameplay0!=null)
                                     {
                                         Vector2 xy = Pools.obtain(Vector2.class);
                                         xy.set(stageCoordsxy.x*BOX_TO_WORLD,stageCoordsxy.y*BOX_TO_WORLD);
                                         stageCoordsxy = stageToScreenCoordinates(xy);
                                         System.out.println("stageCoordsxy="+stageCoordsxy);
                                         hud_gameplay0.FXTEXT.spawnText("1 hp", stageCoordsxy.x, stageCoordsxy.y, 1);                                 
                                         Pools.free(stageCoordsxy);
                                     }
                                     scheduleBlood = true;
                                     scheduleBloodPosition.set(b.mBodyPositionVector);
                                     scheduleBloodPosition.scl(BOX_TO_WORLD);
                                     
                                     
                                     dragon.onHit(bullet,DragonStageGameplay.this);
                                 }
                                 
                             }
                             
                             
                        }
                        
                        // For contacts between categories 2048 and 64, the player takes damage
                        // only while the dragon is alive and the shield is down.
                        if (PhysicsWorld.isContactBetween((short)2048, (short)64, c))
                        {
                             if (!dragon.isKilled())
                             {
                                if (!shieldPressed)
                                {
                                    if (b instanceof DragonBulletFire) 
                                   { 
                                       DragonBulletFire bullet = (DragonBulletFire) b;
                                       
                                       // The shake restarts on every such contact, including
                                       // repeat contacts from a bullet that has already hit.
                                       rumble.rumble(3, 0.5f);
                                       
                                       if (!bullet.hitPlayer)
                                       {
                                           bullet.hitPlayer= true;
                                           if (hud_gameplay0!=null)
                                           {
                                               Vector2 stageCoordsxy = Pools.obtain(Vector2.class);
                                               stageCoordsxy.set((bullet.getBody().getPosition().x*BOX_TO_WORLD),(bullet.getBody().getPosition().y*BOX_TO_WORLD));
                                               stageCoordsxy = stageToScreenCoordinates(stageCoordsxy);
                                               System.out.println("stageCoordsxy="+stageCoordsxy);
                                               hud_gameplay0.FXTEXT.spawnText("1 hp (p)", stageCoordsxy.x, stageCoordsxy.y, 1);                                 
                                               Pools.free(stageCoordsxy);
                                           }
                                           
                                           hitPointsLeft--;

                                           // Clamps health to 0 and stops this stage acting, so no
                                           // further frame runs before the scheduled restart
                                           // clears and reloads the scenario.
                                           if (hitPointsLeft<0)
                                           {
                                               hitPointsLeft = 0;

                                               setEnabledAct(false);

                                               ScreenScenarioManager.scheduleRestart(ScenarioLoadMode.CLEAR_ALL);
                                           }


                                       }

                                   } 
                                   
                                   
                                    
                                }
                             }
                        }

                    }
                }



                @Override
                public void postSolve(Contact contact, ContactImpulse impulse)
                {
                    super.postSolve(contact, impulse);

                    Body boxBody = contact.getFixtureA().getBody();
                    Body groundBody = contact.getFixtureB().getBody();

                    boxBody.getUserData();

                    groundBody.getUserData();

                    PhysicsWorld.getTotalNormalImpulse(contact, impulse);
                }

            });
            
            // Looping aim sweep: end() restarts the action, and every begin() flips the reverse
            // flag so that passes alternate direction. Each pass starts again from 25 degrees.
            RotateAction action = new RotateAction() {
                
                @Override
                protected void end() {
                    
                    super.end();
                    
                    restart();
                }
                
                @Override
                protected void begin()
                {
                    // Reads durationModifier at each pass, so a pass that starts after act has run
                    // lasts 2.5 instead of 1.
                    setDuration(1 * durationModifier);
                    boolean halfDuration = isReverse();

                    setInterpolation(Interpolation.sine);
                    
                    setReverse(!isReverse());
                    super.begin();
                    
                   
                    
                    // 25 degrees converted to radians (about 0.436), applied after super.begin so
                    // the sweep starts from this angle.
                    angleOfShoot = 25f * MathUtils.degRad;
                }

            };
            // Total turn per pass is PI/2 radians, spread over updateRelative calls.
            action.setAmount(MathUtils.PI/2);
            action.setDuration(1 * durationModifier);
            
           if (bullet_item != null) bullet_item.addAction(action);
           
           // The presence of bullet_item picks the mode: an in-air fight when it exists, otherwise
           // the dragon switches from physics to animation.
           if (bullet_item != null)
           {
               dragon.setGamePlay( DragonActor.gameplayMode.dragonFightInAir);
           }
           else
           {
               dragon.setDragonState(DragonActor.dragonState.physicsToAnim);
           }
           // Starts with the shield down, so the minion's fixtures are sensors and the idle
           // animation plays.
           setShieldEnabled(false);
           
            
        } catch (Exception e)
        {
            // Failures are shown as a system message only when the player flag is false; otherwise
            // they pass silently.
            if (ClippedApplication.instance.player==false)
            {
                StageEditor.instance.showSystemMessage(""+e);
                e.printStackTrace();
            }
            
        }

    }


    @Override 
    public void act(float delta, SpriteBatch batch, RenderContext r, ShapeRenderer rend, BitmapFont fo,RenderBatch renderBatch)
    {
        // Everything below, including the shake, the base act and the camera easing, runs 1.6
        // times faster than real time; a 1/60 s frame becomes about 0.0267.
        delta*=1.6f;
        
        rumble.tick(delta);
        
        super.act(delta, batch, r, rend, fo,renderBatch);
        
        // Set after super.act, so any sweep pass that begins later takes 2.5 time units.
        durationModifier = 2.5f;
        
        if (bullet_item != null)
        {
            
            // Aim point at radius_shoot from bullet_item. Example: angleOfShoot 25 degrees gives
            // an offset of about (42.3, 90.6).
            angleOfShootDirTarget.x = bullet_item.getX()  + (MathUtils.sin(angleOfShoot)*radius_shoot);
            angleOfShootDirTarget.y = bullet_item.getY() + (MathUtils.cos(angleOfShoot)*radius_shoot);
                
          
            float secondAngle = GeneralUtils.angleBetweenPoints(bullet_item.getX(), bullet_item.getY(), dragonFire.getX(), dragonFire.getY());
            
            // Flips the angle by 180 so the dragon's aim dot sits on the side facing the player
            // item.
            secondAngle+=180;
            
            angleOfDragonShootDirTarget.x = dragonFire.getX() + (MathUtils.sin(MathUtils.degRad*(secondAngle))*64);
            angleOfDragonShootDirTarget.y = dragonFire.getY() + (MathUtils.cos(MathUtils.degRad*(secondAngle))*64);
            
            // Head turn, clamped to [-450, -340] degrees. Example: rotation 0 and secondAngle 270
            // give -270 - 90 = -360, which is inside the range.
            float angleB =  -dragonFire.getRotation() -secondAngle;
            angleB-=90;
            angleB = MathUtils.clamp(angleB, -450f, -340);
            
            // After the dragon is killed, the head keeps its last offset.
            if (!dragon.isKilled())
            {
                dragonSpineHead.rotationOffset = angleB;
            }
            
           
        }
        
        if (scheduleBlood)
        {
            // Five blood bodies spawn at the same point, each pushed by a random force of up to 7
            // per axis so they scatter.
            for (int i=0;i<5;i++)
            {
                float x1 = MathUtils.random(-7f, 7f);
                float y1 = MathUtils.random(-7f, 7f);
                
                krew_se_smoka_spawn.spawn((AnchoredActor)krew_se_smoka_spawn.getOwner(),this, scheduleBloodPosition.x,scheduleBloodPosition.y).applyForceToCenter(x1, y1, true);
            }    
            scheduleBlood = false;
         }
        
        if (ClippedApplication.strictProject)
        {
            
        }
        else if (bullet_item != null)
        {
             GeneralUtils.midpoint(cameraTarget, new Vector2(dragonFire.getX(),dragonFire.getY()), new Vector2(bullet_item.getX(),bullet_item.getY()));
            
             cameraTargetDistance = GeneralUtils.distance(dragonFire.getX(),dragonFire.getY(), bullet_item.getX(),bullet_item.getY());
            
             // Zoom target grows with the distance between fighters: distance / 2100 is clamped to
             // [0.3, 2.0] and then tripled. For example, 1050 gives 1.5, and 4200 or more gives 6.
             float factor = cameraTargetDistance;
             factor/=2100;
             factor = MathUtils.clamp(factor, 0.3f, 2.0f);
             factor*=3;
            
             OrthographicCamera cam = (OrthographicCamera) getCamera();
             float speed = 1/0.5f;
             float factor2=4;
             
             Vector2 camTarget2 = new Vector2(cameraTarget);
             
             // Once the dragon's hitpointsLeft is below zero, the camera switches to following the
             // dragon, with zoom target 1.3 and a faster follow (divisor 0.2 instead of 4).
             if  (dragon.hitpointsLeft<0)
             {
                 camTarget2.set(dragon.getX(),dragon.getY());
                 factor = 1.3f;
                  factor2=0.2f;
             }
             
             float nzoom = factor;
             float zoomDiff = cam.zoom - nzoom;
             // Exponential easing: each frame closes a fraction 2 * delta of the zoom gap, about
             // 5.3 percent at delta 0.0267.
             float dz = zoomDiff*speed;
             cam.zoom -= dz*delta;
            
             Vector2 diff = camTarget2.sub(new Vector2(cam.position.x,cam.position.y));
             
             // With factor2 4, each frame moves the camera by delta / 4 of the remaining offset,
             // about 0.7 percent at delta 0.0267.
             diff.x/=factor2;
             diff.y/=factor2;
            
             float v = diff.x * delta;
             float vv = diff.y * delta;
             cam.position.x += v;
             cam.position.y+=(vv);
             
             // The shake offset is added after the easing step, so the next frame eases from the
             // shaken position.
             if (rumble.current_time<=rumble.time)
             {
                 cam.position.x+=rumble.x;
                 cam.position.y+=rumble.y;                  
             }
            
             cam.update();
        }
    }

    @Override
    public void actStep(float step, float frameDelta)
    {
        super.actStep(step, frameDelta);
    }

   

    /**
     * Raising the shield makes the minion's fixtures solid; lowering it makes them sensors. The
     * flag is also checked before the player takes fire damage.
     */
    void setShieldEnabled(boolean enabled)
    {
        shieldPressed = enabled;
        
        for (Fixture f : minion.getBody().getFixtureList())
        {
            f.setSensor(!enabled);
        }
        
        ComponentSpine cSpine = (ComponentSpine) minion.mExplosionSaveable.findComponent(ComponentSpine.class);
        // 0.1 s crossfade between any two of the minion's animations.
        cSpine.anim.animationState.getData().setDefaultMix(0.1f);
        
          
            if (enabled)
            {  
                // MathUtils.random(int, int) includes both ends, so one of blok_1, blok_2 or
                // blok_3 loops.
                int anim = MathUtils.random(1,3);
                cSpine.anim.animationState.setAnimation(0, "blok_"+anim, true);
            }
            else
            {
                cSpine.anim.animationState.setAnimation(0, "idle_1", true);
            }
            
            
    }
    
    
    
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        return super.touchDown(screenX, screenY, pointer, button);
    }    
    
    /**
     * Adds its share of amount to angleOfShoot on each update; the base action supplies
     * percentDelta.
     */
    class RotateAction extends RelativeUpdateAction
    {
        private float amount;

        @Override
        protected void updateRelative(float percentDelta)
        {
            angleOfShoot+=amount*percentDelta;
        }

        public float getAmount()
        {
            return amount;
        }

        public void setAmount(float amount)
        {
            this.amount = amount;
        }
    }
    
    
    @Override 
    public void onLoadEndScenario(DefinitionScenario loadedScenario)
    {
        
        super.onLoadEndScenario(loadedScenario);

        // Finds the HUD stage for floating damage text. Until it is found, the contact handlers
        // skip the text but still apply hits.
        hud_gameplay0 = (DragonStageGameplayHud) ClippedApplication.instance.stageManager.findStageByClass(DragonStageGameplayHud.class);
    }
    
    @Override
    public void draw(SpriteBatch spriteBatch, PolygonSpriteBatch spriteBatchPolygon)
    {
        super.draw(spriteBatch, spriteBatchPolygon);
        
        // The sprite batch is ended before ShapeRenderer starts, because the two cannot draw at
        // the same time.
        ClippedBatchStatus.endBatch();
        
        
        ShapeRenderer shapeRenderer = ClippedApplication.instance.shapeRenderer;
        
    
        if (bullet_item != null)
        {
            shapeRenderer.setProjectionMatrix(getCamera().combined);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(1, 1, 1, 0.2f);
            shapeRenderer.setColor(1, 1, 1, 0.2f);
            shapeRenderer.end();
            
            
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            // Four aim dots along angleOfShoot at 384, 512, 640 and 768 units (128 times 3 to 6)
            // from bullet_item.
            for (int i=3;i<7;i++)
            {
                float dirScale = 128f;
               
                shapeRenderer.circle(bullet_item.getX()  + (MathUtils.sin(angleOfShoot)*dirScale*i), bullet_item.getY() + (MathUtils.cos(angleOfShoot)*dirScale*i), 15);
            }


            shapeRenderer.setColor(0,1,0,1);
            shapeRenderer.circle(cameraTarget.x, cameraTarget.y, 5);


            shapeRenderer.end();
        }
        
        if (dragonFire != null)
        {
            shapeRenderer.setProjectionMatrix(getCamera().combined);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(1, 1, 1, 0.2f);
            // Two outlines, of radius 64 and 65 with 24 segments each, mark the 64-unit ring on
            // which the dragon's aim dot is placed.
            shapeRenderer.circle(dragonFire.getX(), dragonFire.getY(), 64,24);   
            shapeRenderer.circle(dragonFire.getX(), dragonFire.getY(), 64+1,24);   
            shapeRenderer.end();
            
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.circle(angleOfDragonShootDirTarget.x, angleOfDragonShootDirTarget.y, 15);
            
            shapeRenderer.end();
        }
        
    }
    
    /**
     * Fires a player bullet: the shield drops first, and a body spawns at bullet_item and is
     * pushed toward angleOfShootDirTarget.
     */
    public void buttonClickAttack(final TouchDownListener listener)
    {
        setShieldEnabled(false);
        
        Body body = spawner_playerBulletSprite.spawn(bullet_item, this, bullet_item.getX(), bullet_item.getY());
        
        Vector2 vel = new Vector2();
        
        // The body position is in Box2D units and is scaled to world units so it can be compared
        // with the aim point.
        Vector2 targetPos  = new Vector2(body.getPosition().x*BOX_TO_WORLD,body.getPosition().y*BOX_TO_WORLD);
        
        vel.set(angleOfShootDirTarget);
        
        vel = vel.sub(targetPos);
        
        // Normalizing keeps only the direction. If the aim point equals the spawn position, the
        // vector stays zero and no force is applied.
        vel.nor();
            
        vel.scl(1880f);

        Vector2 vel2 = new Vector2();
       
        // Multiplying by the body's mass makes the acceleration 1880 along the aim direction for
        // every bullet, whatever its mass.
        vel2.set(vel).scl(body.getMass());
       
        body.applyForceToCenter(vel2.x,vel2.y, true);
    }

   
}
