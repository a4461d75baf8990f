/*
 * Game-specific logic for the project, built on the ZaltaRo base class. It chooses stage and actor
 * classes, seeds and saves counters for hints, passes, balls and purchase flags, plays music by
 * scenario type, and applies store purchases. Most state lives in the config returned by
 * ProjectManager.project.getLogic().getConfig(), reached through key strings that must match
 * across checkTransaction, onFinishedLoadingAssets, getPurchaseConfig and requestActor. Static
 * fields such as ballsLeft, buyfull and currentTANKCapacity hold copies of parts of that config.
 * onFinishedLoadingAssets seeds missing keys, and it must run before any code that unboxes a
 * boolMap value directly, because ObjectMap.get returns null for an absent key. act refreshes the
 * storage capacity about once a second, and the HUD buttons built by requestActor spend hints or
 * passes, or load the shop stage when none are left.
 */
package gamelogic.rondo;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.actors.actions.ActorAction;
import axl.actors.actions.ClippedActionRestorePurchases;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.actors.actions.SequenceAction2;
import axl.actors.generators.sensors.BodySensor;
import axl.components.Component_Text;
import axl.components.GeneratorComponent;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.ServiceRegistry;
import app.editor.ClippedFileType;
import axl.editor.io.AdUnitConfig;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects.AudioManager;
import axl.enums.IAP_CONSTANTS;
import axl.enums.STAGESTATE;
import game.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import app.spine.SpineAnimation;
import app.spine.SpineEventListener;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

import export.base.adapters.internal.NotificationsAdapter;

import zaltaro.GameConfigBase;
import zaltaro.ZaltaRo;

import java.util.Iterator;

public class RONDO extends ZaltaRo {
    /**
     * Key in longMap for a time stamp from System.currentTimeMillis; onFinishedLoadingAssets and
     * updateBuildTime each create it only when it is absent.
     */
    public static final String BUILDSLOTPREFIX = "buildSlot";
    /**
     * Base build time that getBuildtime returns while the fasterhatch flag is off; with the flag
     * set it returns 45 instead.
     */
    public static final float BUILDTIME = 90.0F;
    /**
     * Ball count that onFinishedLoadingAssets uses when nothing is stored under keyLifesLeft yet.
     */
    private static final int INITIAL_LIFES = 25;
    @Deprecated
    public static final String KEY_FIRST_DEAD_TIME = "fd";
    @Deprecated
    public static final String KEY_LAST_TIME_DEAD = "ld";
    public static final int MAX_FINAL_CAPACITY = 100;
    /**
     * The short names buyunlock, buyunlockep2 and buyunlockep3 are the identifiers that
     * checkTransaction matches and the boolMap keys. The gp and ios variants are the store-side
     * product IDs that getPurchaseConfig maps onto them.
     */
    public static final String UnlockDemo = "buyunlock";
    public static final String UnlockDemogp = "com.axl.rondoadventure.android.gp.unlock";
    public static final String UnlockDemoios = "com.axl.rondo.unlock";
    public static final String UnlockEpisode2 = "buyunlockep2";
    public static final String UnlockEpisode2gp = "com.axl.rondoadventure.android.gp.unlockepisode2";
    public static final String UnlockEpisode2ios = "com.axl.rondo.unlockepisode2";
    public static final String UnlockEpisode3 = "buyunlockep3";
    public static final String UnlockEpisode3gp = "com.axl.rondoadventure.android.gp.unlockepisode3";
    public static final String UnlockEpisode3ios = "com.axl.rondo.unlockepisode3";
    /**
     * Remaining balls. It is loaded in onFinishedLoadingAssets, and plusRondoBall writes it back
     * to the config on every change.
     */
    public static int ballsLeft;
    /**
     * Item identifiers; checkTransaction and getPurchaseConfig repeat the same text as literals,
     * so the two must stay equal to these values.
     */
    static final String buyHints10String = "buymorehints";
    static final String buyHints4String = "buyhints";
    static final String buyfasterregenerationString = "fasterhatch";
    static final String buygreenronsString = "buygreenrons";
    static final String buymorestorageString = "buymorestorage";
    static final String buypasslevelsString = "passlevels";
    static final String buypassmorelevelsString = "passmorelevels";
    static final String buystorageString = "buystorage";
    /**
     * Config key under which ballsLeft is stored.
     */
    public static final String keyLifesLeft = "ll";
    public static final String sceneNameWaitHUD = "rondo-wait-hud";
    /**
     * Star totals that the HUD_POINTS_TO_UNLOCK actors show as "45 to unlock" and "99 to unlock";
     * requestActor writes those numbers literally rather than reading these fields.
     */
    public static final int settings_world1requiredstars = 45;
    public static final int settings_world2requiredstars = 99;
    public static final boolean tracenie_kulek = false;
    private static int updaterToFile = 0;
    public static String LOCATION_gry_zabraknie_kulek = "gry_zabraknie_kulek";
    /**
     * Copy of the buyunlock flag. onFinishedLoadingAssets and onLoadEndScenario refresh it from
     * the config, and checkTransaction sets it directly.
     */
    public static boolean buyfull = false;
    public static long TIMELEFTTOSPAWN = 0L;
    /**
     * updateBuildTime recomputes this value: 25, plus 5 with buystorage, plus 10 with
     * buymorestorage, so it ranges from 25 to 40.
     */
    public static int currentTANKCapacity = 25;
    public static int liczbaRonow = 0;
    /**
     * Identifier of the ad removal item, also used as its boolMap key. checkTransaction sets this
     * flag after any purchase it reports as found.
     */
    static final String buyRemoveAds = IAP_CONSTANTS.removeads.toString();
    /**
     * Messages the constructor picks from at random. The array is static, so the constructor
     * clears it before refilling it.
     */
    static final Array<NotificationsAdapter.NotificationData> notifications = new Array();
    public static boolean fullUnlock = false;
    public static float czasGry = 0.0F;
    public static float czasPlanszy = 0.0F;
    public static boolean pauseActive = false;
    public static String nazwaPlanszy = "";
    static transient int contexLevelIndex = -1;
    public static int totalPoint = 0;
    /**
     * Point value per unit. getscoreleaderboards multiplies each stored level value by it, and
     * czasBoss uses it as the full score of one boss level.
     */
    public static int Point = 5;
    /**
     * Fairy animation created each time a hint is spent; each new use replaces the reference.
     */
    public SpineAnimation animWrozka;
    private float timeNotificationHandler;
    /**
     * Config key names for the hint and pass counters. The methods below use the same text as
     * literals.
     */
    public final String cntHint;
    public final String cntPass;
    /**
     * Seconds since act last refreshed the build time.
     */
    float th;
    private boolean interestialOnExitDisplayed;

    public RONDO() {
        this.cntHint = "cntHint";
        this.cntPass = "cntPass";
        this.th = 0.0F;
        this.interestialOnExitDisplayed = false;
        // Registers the nested enums so the base class resolves tags and events against them.
        this.tagClass = TAGS.class;
        this.eventClass = EVENTS.class;
        // The list is static, so it is cleared first; without this a second construction would add
        // every message twice.
        notifications.clear();
        notifications.add(new NotificationsAdapter.NotificationData("Don't be a troll!", "Be ready to roll!"));
        notifications.add(new NotificationsAdapter.NotificationData("Fun attack!", "The Jellies are back!"));
        notifications.add(new NotificationsAdapter.NotificationData("Don't be silly!", "You've got Jelly!"));
        notifications.add(new NotificationsAdapter.NotificationData("I have no clue!", "I need you!"));
        notifications.add(new NotificationsAdapter.NotificationData("Yo!", "Jelly up and let's go!"));
        notifications.add(new NotificationsAdapter.NotificationData("Hey, it's Ron!", "Let's help him!"));
        notifications.add(new NotificationsAdapter.NotificationData("The Princess is still missing!", "Come on!"));
        notifications.add(new NotificationsAdapter.NotificationData("Ready? Jelly... ", "Go!"));
        // Cancelling first removes every scheduled notification before the three below are set,
        // with IDs 1 to 3 and increasing delays.
        ClippedApplication.instance.getExportAdapter().getNotifications().cancelAll();
        // MathUtils.random(0, size - 1) includes both ends, so any of the eight messages can be
        // drawn. The three draws are independent, so two notifications can carry the same text.
        NotificationsAdapter.NotificationData d = notifications.get(MathUtils.random(0, notifications.size - 1));
        ClippedApplication.instance.getExportAdapter().getNotifications().scheduleNotification(1, 259200000L, d.body, d.title);
        NotificationsAdapter.NotificationData d1 = notifications.get(MathUtils.random(0, notifications.size - 1));
        ClippedApplication.instance.getExportAdapter().getNotifications().scheduleNotification(2, 604800000L, d1.body, d1.title);
        NotificationsAdapter.NotificationData d2 = notifications.get(MathUtils.random(0, notifications.size - 1));
        ClippedApplication.instance.getExportAdapter().getNotifications().scheduleNotification(3, 2592000000L, d2.body, d2.title);
    }

    public boolean isPurchasedCache(String transactionId) {
        // Returns the purchase flag stored under the given identifier, or false when the key was
        // never set; checkTransaction and onFinishedLoadingAssets write these flags.
        GameConfigBase config = ProjectManager.project.getLogic().getConfig();
        return config.getBool(transactionId, false);
    }

    // Sums the time-based points of the boss levels in the given episode.
    public static int czasBoss(int boss) {
        int suma = 0;
        int level_time1;
        int level_time2;
        int level_time3;
        int level_time4;
        int level_time5;
        int level_time6;
        int point1;
        int point2;
        int point3;
        int point4;
        int point5;
        int point6;
        // Episode 0 has six boss levels. Each stored time earns the full Point below a threshold,
        // a score that falls linearly up to an upper limit, and 0 at or past that limit; a missing
        // time reads as 0 and also earns 0.
        if (boss == 0) {
            level_time1 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss1_time", 0);
            level_time2 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss2_time", 0);
            level_time3 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss3_time", 0);
            level_time4 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss4_time", 0);
            level_time5 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss5_time", 0);
            level_time6 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss6_time", 0);
            if (level_time1 > 0 && level_time1 < 6) {
                if (level_time1 < 3) {
                    point1 = Point;
                } else {
                    // Example with Point = 5: a time of 4 gives 5 - round(1 / 3.0 * 5) = 5 -
                    // round(1.67) = 3, and a time of 5 gives 5 - round(3.33) = 2. The float
                    // divisor keeps the fraction before rounding.
                    point1 = Point - Math.round((level_time1 - 3) / 3.0F * Point);
                }
            } else {
                point1 = 0;
            }

            if (level_time2 > 0 && level_time2 < 10) {
                if (level_time2 < 8) {
                    point2 = Point;
                } else {
                    point2 = Point - Math.round((level_time2 - 8) / 2.0F * Point);
                }
            } else {
                point2 = 0;
            }

            if (level_time3 > 0 && level_time3 < 12) {
                if (level_time3 < 10) {
                    point3 = Point;
                } else {
                    point3 = Point - Math.round((level_time3 - 10) / 2.0F * Point);
                }
            } else {
                point3 = 0;
            }

            if (level_time4 > 0 && level_time4 < 20) {
                if (level_time4 < 16) {
                    point4 = Point;
                } else {
                    point4 = Point - Math.round((level_time4 - 16) / 4.0F * Point);
                }
            } else {
                point4 = 0;
            }

            if (level_time5 > 0 && level_time5 < 20) {
                if (level_time5 < 16) {
                    point5 = Point;
                } else {
                    point5 = Point - Math.round((level_time5 - 16) / 4.0F * Point);
                }
            } else {
                point5 = 0;
            }

            if (level_time6 > 0 && level_time6 < 21) {
                if (level_time6 < 18) {
                    point6 = Point;
                } else {
                    // A time of 18 gives 5 - round(0) = 5, 19 gives 5 - round(1.67) = 3, and 20
                    // gives 5 - round(3.33) = 2; 21 is past the limit and gives 0.
                    point6 = Point - Math.round((level_time6 - 18) / 3.0F * Point);
                }
            } else {
                point6 = 0;
            }

            // Episode 0 can therefore total at most 6 * 5 = 30.
            suma = point1 + point2 + point3 + point4 + point5 + point6;
        } else if (boss == 1) {
            level_time1 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss7_time", 0);
            level_time2 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss8_time", 0);
            level_time3 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss9_time", 0);
            level_time4 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss10_time", 0);
            if (level_time1 > 0 && level_time1 < 36) {
                if (level_time1 < 32) {
                    point1 = Point;
                } else {
                    // A time of 33 gives 5 - round(1.25) = 4, and 34 gives 5 - round(2.5) = 2
                    // because Math.round rounds halves up. A time of 35 gives 5 - round(3.75) = 1.
                    point1 = Point - Math.round((level_time1 - 32) / 4.0F * Point);
                }
            } else {
                point1 = 0;
            }

            if (level_time2 > 0 && level_time2 < 16) {
                if (level_time2 < 13) {
                    point2 = Point;
                } else {
                    point2 = Point - Math.round((level_time2 - 13) / 3.0F * Point);
                }
            } else {
                point2 = 0;
            }

            if (level_time3 > 0 && level_time3 < 21) {
                if (level_time3 < 19) {
                    point3 = Point;
                } else {
                    point3 = Point - Math.round((level_time3 - 19) / 2.0F * Point);
                }
            } else {
                point3 = 0;
            }

            if (level_time4 > 0 && level_time4 < 36) {
                if (level_time4 < 32) {
                    point4 = Point;
                } else {
                    point4 = Point - Math.round((level_time4 - 32) / 4.0F * Point);
                }
            } else {
                point4 = 0;
            }

            suma = point1 + point2 + point3 + point4;
        } else if (boss == 2) {
            level_time1 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss11_time", 0);
            level_time2 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss12_time", 0);
            level_time3 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss13_time", 0);
            level_time4 = ProjectManager.project.getLogic().getConfig().getNumber("RONDO.boss14_time", 0);
            if (level_time1 > 0 && level_time1 < 36) {
                if (level_time1 < 32) {
                    point1 = Point;
                } else {
                    point1 = Point - Math.round((level_time1 - 32) / 4.0F * Point);
                }
            } else {
                point1 = 0;
            }

            if (level_time2 > 0 && level_time2 < 16) {
                if (level_time2 < 13) {
                    point2 = Point;
                } else {
                    point2 = Point - Math.round((level_time2 - 13) / 3.0F * Point);
                }
            } else {
                point2 = 0;
            }

            if (level_time3 > 0 && level_time3 < 21) {
                if (level_time3 < 19) {
                    point3 = Point;
                } else {
                    point3 = Point - Math.round((level_time3 - 19) / 2.0F * Point);
                }
            } else {
                point3 = 0;
            }

            if (level_time4 > 0 && level_time4 < 36) {
                if (level_time4 < 32) {
                    point4 = Point;
                } else {
                    point4 = Point - Math.round((level_time4 - 32) / 4.0F * Point);
                }
            } else {
                point4 = 0;
            }

            suma = point1 + point2 + point3 + point4;
        }

        // Any boss value other than 0, 1 or 2 returns 0.
        return suma;
    }

    /**
     * Adds up the value stored under getKey for every level of every world, multiplies the sum by
     * Point, stores it in the static totalPoint and submits it as a score through the export
     * adapter. For example, two levels holding 3 and 2 give (3 + 2) * 5 = 25.
     */
    public static void getscoreleaderboards() {
        // totalPoint is static, so it is reset here; without the reset a second call would add
        // onto the earlier total.
        totalPoint = 0;
        int times = 0;
        new OrderedMap<>();
        Iterator worldIterator = ProjectManager.project.mWorlds.iterator();

        while(worldIterator.hasNext()) {
            DefinitionProjectWorldItem world = (DefinitionProjectWorldItem)worldIterator.next();
            Iterator levelIterator = world.levels.iterator();

            while(levelIterator.hasNext()) {
                DefinitionProjectLevel level = (DefinitionProjectLevel)levelIterator.next();
                String key = getKey(world, level);
                // Levels with nothing stored read as 0 and add nothing.
                times = ProjectManager.project.getLogic().getConfig().getNumber(key, 0);
                totalPoint += times * Point;
            }
        }

        ClippedApplication.instance.getExportAdapter().getFacebook().submitScore(totalPoint, false);
    }

    @Override
    public ObjectMap<String, String> getAdjustEvents() {
        ObjectMap<String, String> events = super.getAdjustEvents();
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            events.put("ad_click", "ADJUST_TOKEN_AD_CLICK");
            events.put("iap_purchase", "ADJUST_TOKEN_IAP_PURCHASE");
            events.put("social_facebook", "ADJUST_TOKEN_SOCIAL_FACEBOOK");
        }

        return events;
    }

    @Override
    public void getDeclaredAdUnits(ObjectMap<String, AdUnitConfig> declaredAdUnits) {
        super.getDeclaredAdUnits(declaredAdUnits);
    }

    @Override
    public void onLoadEndScenario(DefinitionScenario previousScenario, DefinitionScenario scenario, Array<ScenarioStage> newStages) {
        super.onLoadEndScenario(previousScenario, scenario, newStages);
        // The Boolean is unboxed, so the buyunlock key must already exist; onFinishedLoadingAssets
        // seeds it.
        buyfull = ProjectManager.project.getLogic().getConfig().boolMap.get("buyunlock");
        int ranomdmusic;
        Music music;
        if (scenario.tp == ScenarioType.MAINMENU) {
            music = GameApplication.instance.assets.get(ProjectManager.getTypeDir(ClippedFileType.mfx).child("poczatek.mp3").path(), Music.class);
            music.setLooping(true);
            AudioManager.fadeInMusic(music, 0.3F);
        }

        if (scenario.tp == ScenarioType.GAMEPLAY0) {
            String[] listmusic = new String[]{"a", "b", "c", "d", "e"};
            // random(0, 4) includes both ends, so any of m_a.mp3 to m_e.mp3 can be chosen.
            ranomdmusic = MathUtils.random(0, listmusic.length - 1);
            music = GameApplication.instance.assets.get(ProjectManager.getTypeDir(ClippedFileType.mfx).child("m_" + listmusic[ranomdmusic] + ".mp3").path(), Music.class);
            music.setLooping(true);
            AudioManager.fadeInMusic(music, 0.2F);
        }

        if (scenario.tp == ScenarioType.GAMEPLAY0_SUCCESS) {
            AudioManager.duckMusic(0.1F, 0.2F);
        }

    }

    @Override
    public void onLoadEndStage(ScenarioStage stage) {
        super.onLoadEndStage(stage);
    }

    @Override
    protected void configureStageClasses(ObjectMap<Integer, Class<?>> stageClasses) {
        stageClasses.put(2, RONDOStageSimulation.class);
        stageClasses.put(3, RONDOStageLevelLister.class);
        stageClasses.put(5, RONDOStageHud0.class);
    }

    @Override
    public boolean checkTransaction(String transaction) {
        boolean found = false;
        // Proceeds when either a purchase manager exists or the project is ready, and the
        // identifier is not null.
        if ((PurchaseSystem.hasManager() || ProjectManager.isProjectReady()) && transaction != null) {
            if (PurchaseSystem.hasManager()) {
                PurchaseSystem.getInformation(transaction);
            }

            GameConfigBase cfg = ProjectManager.project.getLogic().getConfig();
            if (transaction.equalsIgnoreCase("buyhints")) {
                // Counters are clamped to 0..99: with 97 hints, buying 4 leaves 99 rather than
                // 101.
                cfg.intMap.put("cntHint", MathUtils.clamp(cfg.getNumber("cntHint", 0) + 4, 0, 99));
                found = true;
            }

            if (transaction.equalsIgnoreCase("buymorehints")) {
                cfg.intMap.put("cntHint", MathUtils.clamp(cfg.getNumber("cntHint", 0) + 10, 0, 99));
                found = true;
            }

            if (transaction.equalsIgnoreCase("passlevels")) {
                cfg.intMap.put("cntPass", MathUtils.clamp(cfg.getNumber("cntPass", 0) + 1, 0, 99));
                found = true;
            }

            if (transaction.equalsIgnoreCase("passmorelevels")) {
                cfg.intMap.put("cntPass", MathUtils.clamp(cfg.getNumber("cntPass", 0) + 5, 0, 99));
                found = true;
            }

            if (transaction.equalsIgnoreCase("buygreenrons")) {
                // Adds 1000 balls and saves them through plusRondoBall.
                plusRondoBall(1000, true);
                found = true;
            }

            if (transaction.equalsIgnoreCase(buyRemoveAds)) {
                cfg.boolMap.put(buyRemoveAds, true);
                found = true;
            }

            if (transaction.equalsIgnoreCase("buystorage")) {
                cfg.boolMap.put("buystorage", true);
                found = true;
            }

            if (transaction.equalsIgnoreCase("buymorestorage")) {
                cfg.boolMap.put("buymorestorage", true);
                found = true;
            }

            if (transaction.equalsIgnoreCase("fasterhatch")) {
                cfg.boolMap.put("fasterhatch", true);
                found = true;
            }

            // Matching ignores case, and each identifier matches at most one branch, so found =
            // false here cannot cancel an earlier match.
            if (transaction.equalsIgnoreCase("buyunlockep2")) {
                cfg.boolMap.put("buyunlockep2", true);
                found = false;
            }

            if (transaction.equalsIgnoreCase("buyunlockep3")) {
                cfg.boolMap.put("buyunlockep3", true);
                found = false;
            }

            if (transaction.equalsIgnoreCase("buyunlock")) {
                cfg.boolMap.put("buyunlock", true);
                // Also sets the static copy, so code that reads buyfull sees the unlock at once.
                buyfull = true;
                found = false;
            }

            // A found purchase also turns on ad removal, so any consumable or entitlement on the
            // found list removes ads.
            if (found) {
                cfg.boolMap.put(buyRemoveAds, true);
            }

            // The config is saved even when nothing matched.
            cfg.save();
            if (found) {
                SpineAnimation animSplash = ClippedApplication.instance.worldManager.createAnimation("casey-sklep_animacje", "shop", true);
                animSplash.setPosition(0.0F, 0.0F);
                animSplash.timeScale = 2.0F;
                animSplash.rootBone.setScale(0.3F);
                animSplash.animationState.addListener(new SpineEventListener());
                // Plays the clip whose name equals the transaction text, so every found identifier
                // needs a clip with the same name in this Spine animation; Spine's setAnimation
                // throws for a missing name.
                animSplash.animationState.setAnimation(0, transaction, false);
            }
        }

        return found;
    }

    @Override
    public void onFinishedLoadingAssets() {
        super.onFinishedLoadingAssets();
        // INITIAL_LIFES (25) is used when keyLifesLeft is absent.
        ballsLeft = ProjectManager.project.getLogic().getConfig().getNumber(keyLifesLeft, INITIAL_LIFES);
        GameConfigBase cfg = ProjectManager.project.getLogic().getConfig();
        // New players start with one hint and one pass; values that already exist are never
        // overwritten.
        if (!cfg.intMap.containsKey("cntHint")) {
            cfg.intMap.put("cntHint", 1);
        }

        if (!cfg.intMap.containsKey("cntPass")) {
            cfg.intMap.put("cntPass", 1);
        }

        if (!cfg.boolMap.containsKey("buymorestorage")) {
            cfg.boolMap.put("buymorestorage", false);
        }

        if (!cfg.boolMap.containsKey("buystorage")) {
            cfg.boolMap.put("buystorage", false);
        }

        if (!cfg.boolMap.containsKey(buyRemoveAds)) {
            cfg.boolMap.put(buyRemoveAds, false);
        }

        if (!cfg.boolMap.containsKey("buyunlockep2")) {
            cfg.boolMap.put("buyunlockep2", false);
        }

        if (!cfg.boolMap.containsKey("buyunlockep3")) {
            cfg.boolMap.put("buyunlockep3", false);
        }

        if (!cfg.boolMap.containsKey("buyunlock")) {
            cfg.boolMap.put("buyunlock", false);
        }

        buyfull = cfg.boolMap.get("buyunlock");
        // The time stamp is written only when absent, so once saved it keeps the first value.
        if (!cfg.longMap.containsKey(BUILDSLOTPREFIX)) {
            cfg.longMap.put(BUILDSLOTPREFIX, System.currentTimeMillis());
        }

        // Called here so currentTANKCapacity already reflects storage purchases before the first
        // act tick.
        updateBuildTime();
        ProjectManager.project.getLogic().getConfig().save();
    }

    public static String getKey(DefinitionProjectWorldItem world, DefinitionProjectLevel level) {
        // Builds the key for a level's stored value as worldlevel=<world UUID>.<level UUID>. If
        // either argument is null, every such level shares one fallback key.
        return world != null && level != null ? "worldlevel=" + world.getUUID() + "." + level.getUUID() : "nullset_world_level";
    }

    @Override
    public AnchoredActor requestActor(float x, float y, ExplosionSaveable saveable, final DestructibleStage stage) {
        AnchoredActor actor = null;
        // Captured by the anonymous actors below, which read purchase flags on later frames.
        final GameConfigBase configBase = ProjectManager.project.getLogic().getConfig();
        if (saveable.actorTAG.equalsIgnoreCase(TAGS.HUD_POINTS_TO_UNLOCK.toString())) {
            ExplosionActor pattern = new ExplosionActor(x, y, saveable, stage) {
            };
            Component_Text text = (Component_Text)pattern.mExplosionSaveable.findComponent(Component_Text.class);
            if (text != null) {
                text.setText("45 to unlock", true);
            }
        }

        if (saveable.actorTAG.equalsIgnoreCase(TAGS.HUD_POINTS_TO_UNLOCK2.toString())) {
            ExplosionActor pattern = new ExplosionActor(x, y, saveable, stage) {
            };
            Component_Text text = (Component_Text)pattern.mExplosionSaveable.findComponent(Component_Text.class);
            if (text != null) {
                text.setText("99 to unlock", true);
            }
        }

        if (saveable.actorTAG.equalsIgnoreCase(TAGS.HIDDEN_WHEN_ADS_PURCHASED.toString())) {
            ExplosionActor pattern = new ExplosionActor(x, y, saveable, stage) {
                // Seconds since the last visibility check. It resets each time it passes 1 second,
                // so a purchase hides the actor within about a second.
                float timer = 0.0F;

                @Override
                public void actSensorable(float delta, DestructibleStage stage) {
                    super.actSensorable(delta, stage);
                }

                @Override
                public void act(float delta) {
                    super.act(delta);
                    this.timer += delta;
                    if (this.timer > 1.0F) {
                        this.timer = 0.0F;
                        // The default is true, so the actor stays hidden when the flag is missing
                        // and shows only while ad removal is known to be unbought.
                        this.setVisible(!configBase.getBool(RONDO.buyRemoveAds.toString(), true));
                    }

                }
            };
            // The first visibility uses the same rule as act, so it is correct before the first
            // timed check.
            pattern.setVisible(!configBase.getBool(buyRemoveAds.toString(), true));
            actor = pattern;
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.REMOVE_ADS.toString())) {
            // A bought item moves this actor to x = -10000 instead of hiding it. The Boolean is
            // unboxed, so the flag must exist, as it does after onFinishedLoadingAssets.
            ExplosionActor pattern = new ExplosionActor(configBase.boolMap.get(buyRemoveAds) ? -10000.0F : x, y, saveable, stage) {
            };
            actor = pattern;
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.ACTORHIDDEN_IFNOBALLS.toString())) {
            actor = new ExplosionActor(x, y, saveable, stage) {
            };
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.BANKA_BLUE.toString())) {
            actor = new ExplosionActor(x, y, saveable, stage) {
                @Override
                public void onDestroyBody(DestructibleStage stage, boolean isStageReset) {
                    // The splash plays only when the body is destroyed outside a stage reset.
                    if (!isStageReset) {
                        SpineAnimation animSplash = GameApplication.instance.worldManager.createAnimationOnStage("casey-pekniecie_banki", true, stage);
                        animSplash.skeleton.setBonesToSetupPose();
                        animSplash.skeleton.setSlotsToSetupPose();
                        animSplash.setUniformScale(1.8F);
                        Vector2 localspace = this.getBody().getPosition();
                        // Multiplies the body position by the stage's BOX_TO_WORLD factor before
                        // the splash is placed there.
                        localspace.scl(stage.BOX_TO_WORLD);
                        animSplash.animationState.setAnimation(0, "animation", false);
                        animSplash.setPosition(localspace.x, localspace.y);
                        animSplash.animationState.addListener(new SpineEventListener());
                    }

                    super.onDestroyBody(stage, isStageReset);
                }
            };
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.UNLOCKEPISODE2.toString())) {
            // Same placement rule as REMOVE_ADS, driven by the episode 2 flag; the next branch
            // does the same with the episode 3 flag.
            ExplosionActor pattern = new ExplosionActor(configBase.boolMap.get("buyunlockep2") ? -10000.0F : x, y, saveable, stage) {
            };
            actor = pattern;
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.UNLOCKEPISODE3.toString())) {
            ExplosionActor pattern = new ExplosionActor(configBase.boolMap.get("buyunlockep3") ? -10000.0F : x, y, saveable, stage) {
            };
            actor = pattern;
        } else if (saveable.name.equalsIgnoreCase("HINT")) {
            actor = new RONDOActorTutorialHint(x, y, saveable, stage, 0.0F);
        } else if (saveable.name.equalsIgnoreCase("HINT1")) {
            actor = new RONDOActorTutorialHint(x, y, saveable, stage, 1.0F);
        } else if (saveable.name.equalsIgnoreCase("HINT2")) {
            actor = new RONDOActorTutorialHint(x, y, saveable, stage, 2.0F);
        } else if (saveable.name.equalsIgnoreCase("HINT3")) {
            actor = new RONDOActorTutorialHint(x, y, saveable, stage, 3.0F);
        } else if (saveable.name.equalsIgnoreCase("HINT4")) {
            actor = new RONDOActorTutorialHint(x, y, saveable, stage, 4.0F);
        } else if (saveable.name.equalsIgnoreCase("HINT5")) {
            actor = new RONDOActorTutorialHint(x, y, saveable, stage, 5.0F);
        } else if (saveable.name.equalsIgnoreCase("HINT6")) {
            actor = new RONDOActorTutorialHint(x, y, saveable, stage, 6.0F);
        } else if (saveable.name.equalsIgnoreCase("HINT7")) {
            actor = new RONDOActorTutorialHint(x, y, saveable, stage, 7.0F);
        } else if (saveable.name.equalsIgnoreCase("HINT8")) {
            actor = new RONDOActorTutorialHint(x, y, saveable, stage, 8.0F);
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO1.toString())) {
            actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 0.0F);
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO2.toString())) {
            actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 1.0F);
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO3.toString())) {
            actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 2.0F);
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO4.toString())) {
            actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 4.0F);
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO5.toString())) {
            actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 6.0F);
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO6.toString())) {
            actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 8.0F);
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO7.toString())) {
            actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 10.0F);
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.TUTORIAL_AUTO8.toString())) {
            actor = new RONDOActorTutorialAuto(x, y, saveable, stage, 12.0F);
        } else if (saveable.name.equalsIgnoreCase("WAND")) {
            actor = new RONDOActorTutorialWand(x, y, saveable, stage);
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.BUTTON_CONSUME_TUTORIAL_AUTOCUT.toString())) {
            // Level-pass button. It shows the pass count and, when tapped in gameplay, spends one
            // pass to run its tutorial, or loads the shop stage when none are left.
            RONDOActorTutorialAuto pattern = new RONDOActorTutorialAuto(x, y, saveable, stage, 0.0F) {
                // Starts above the 0.5 second period, so the first act shows the count at once.
                float timerRefreshTutorialAutoCut = 5.0F;

                @Override
                public void act(float delta) {
                    super.act(delta);
                    this.timerRefreshTutorialAutoCut += delta;
                    if (this.timerRefreshTutorialAutoCut > 0.5F) {
                        Component_Text text = (Component_Text)this.mExplosionSaveable.findComponent(Component_Text.class);
                        if (text != null) {
                            // Shows the cntPass value, or 0 when it is absent.
                            text.setText("" + ProjectManager.project.getLogic().getConfig().getNumber("cntPass", 0), true);
                        }

                        this.timerRefreshTutorialAutoCut = 0.0F;
                    }

                }
            };
            actor = pattern;
            pattern.addListener(new TouchDownListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Outside a strict project and the GAMEPLAY0 scenario the touch is not
                    // handled, and returning false leaves it to other listeners.
                    if (!ClippedApplication.strictProject && ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.GAMEPLAY0)) {
                        // Clearing first drops any sequence still pending from an earlier tap
                        // before the new one is queued.
                        pattern.clearActions();
                        // The sequence disables touches, scales to 1.1 and back to 1.0 over 0.1
                        // seconds each, runs the spend step, then re-enables touches, so a second
                        // tap cannot interleave with the first.
                        SequenceAction2 s = new SequenceAction2();
                        s.addChild(new ClippedTouchableAction(Touchable.disabled));
                        s.addChild(new ClippedScaleToAction(0.1F, Interpolation.linear, 1.1F, 1.1F));
                        s.addChild(new ClippedScaleToAction(0.1F, Interpolation.linear, 1.0F, 1.0F));
                        s.addChild(new ActorAction() {
                            @Override
                            public boolean act(float delta) {
                                int passy = ProjectManager.project.getLogic().getConfig().getNumber("cntPass", 0);
                                if (passy > 0) {
                                    // The pre-decrement stores the reduced count, and the config
                                    // is saved at once.
                                    ProjectManager.project.getLogic().getConfig().setNumber("cntPass", --passy, false);
                                    ProjectManager.project.getLogic().getConfig().save();
                                    SpineAnimation animSplash = ClippedApplication.instance.worldManager.createAnimation("morgan-einstain_pass_level", "animation", true);
                                    animSplash.setPosition(0.0F, 0.0F);
                                    animSplash.timeScale = 1.5F;
                                    animSplash.rootBone.setScale(1.0F);
                                    animSplash.animationState.setAnimation(0, "animation", false);
                                    animSplash.animationState.addListener(new SpineEventListener());
                                    // The tutorial runs only after a pass has been spent.
                                    pattern.executeTutorial();
                                } else {
                                    System.out.println("nomore passes");
                                    // With no passes left, the rondo-shop-hud stage is loaded
                                    // instead.
                                    ScreenScenarioManager.loadStageAtIndex("rondo-shop-hud", STAGESTATE.DISABLE_ACT, -1);
                                }

                                return true;
                            }
                        });
                        s.addChild(new ClippedTouchableAction(Touchable.enabled));
                        pattern.addAction(s);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } else if (saveable.actorTAG.equalsIgnoreCase(TAGS.BUTTON_CONSUME_TUTORIAL_HINT.toString())) {
            ExplosionActor pattern = new ExplosionActor(x, y, saveable, stage) {
                // Hint button. The tap flow matches the pass button, but it spends from cntHint,
                // refreshes its count every 0.3 seconds and plays the fairy animation whose events
                // drive the tutorials.
                float timerRefreshTutorialHint = 5.0F;

                @Override
                public void act(float delta) {
                    super.act(delta);
                    this.timerRefreshTutorialHint += delta;
                    if (this.timerRefreshTutorialHint > 0.3F) {
                        Component_Text text = (Component_Text)this.mExplosionSaveable.findComponent(Component_Text.class);
                        if (text != null) {
                            text.setText("" + ProjectManager.project.getLogic().getConfig().getNumber("cntHint", 0), true);
                        }

                        this.timerRefreshTutorialHint = 0.0F;
                    }

                }
            };
            actor = pattern;
            pattern.addListener(new TouchDownListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (!ClippedApplication.strictProject && ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.GAMEPLAY0)) {
                        pattern.clearActions();
                        SequenceAction2 s = new SequenceAction2();
                        s.addChild(new ClippedTouchableAction(Touchable.disabled));
                        s.addChild(new ClippedScaleToAction(0.1F, Interpolation.linear, 1.1F, 1.1F));
                        s.addChild(new ClippedScaleToAction(0.1F, Interpolation.linear, 1.0F, 1.0F));
                        s.addChild(new ActorAction() {
                            @Override
                            public boolean act(float delta) {
                                int hints = ProjectManager.project.getLogic().getConfig().getNumber("cntHint", 0);
                                // The hint stage of the second gameplay tutorial shows the hint without using one up.
                                boolean force_free = pattern.getStage().mInstanceLocalSaveFile.filename.contains("hint-gamelay2-hud");
                                // force_free lets the hint run with zero hints and skips the
                                // decrement.
                                if (hints > 0 || force_free) {
                                    if (!force_free) {
                                        ProjectManager.project.getLogic().getConfig().setNumber("cntHint", --hints, false);
                                        ProjectManager.project.getLogic().getConfig().save();
                                    }

                                    // A new animation is created on each use and the field is
                                    // pointed at it; the listener below is attached to this
                                    // instance only.
                                    RONDO.this.animWrozka = ClippedApplication.instance.worldManager.createAnimation("morgan-wrozka_latajaca_tutorial", "wylatywanie", true);
                                    RONDO.this.animWrozka.setPosition(-250.0F, -570.0F);
                                    RONDO.this.animWrozka.rootBone.setScale(1.0F);
                                    RONDO.this.animWrozka.timeScale = 1.0F;
                                    RONDO.this.animWrozka.animationState.setAnimation(0, "wylatywanie", false);
                                    RONDO.this.animWrozka.animationState.addListener(new SpineEventListener());
                                    // Ties tutorial steps to the fairy clip. Its start_machniecie
                                    // event runs every wand tutorial, and the clip's end runs
                                    // every hint tutorial, across all loaded stages.
                                    AnimationState.AnimationStateListener listener = new AnimationState.AnimationStateAdapter() {
                                        @Override
                                        public void start(AnimationState.TrackEntry entry) {
                                        }

                                        @Override
                                        public void event(AnimationState.TrackEntry entry, Event event) {
                                            // Matched as a substring of the event's text form, so
                                            // any event whose text contains this name triggers the
                                            // wand tutorials.
                                            if (event.toString().indexOf("start_machniecie") >= 0) {
                                                // Searches every loaded stage, not only the stage
                                                // that holds this button.
                                                Iterator stageIterator = GameApplication.instance.stageManager.stages.iterator();

                                                while(stageIterator.hasNext()) {
                                                    ScenarioStage scenarioStage = (ScenarioStage)stageIterator.next();
                                                    Iterator actorIterator = scenarioStage.getActorsCompat().iterator();

                                                    while(actorIterator.hasNext()) {
                                                        Object actor = actorIterator.next();
                                                        if (actor instanceof RONDOActorTutorialWand) {
                                                            ((RONDOActorTutorialWand)actor).executeTutorial();
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                        @Override
                                        public void end(AnimationState.TrackEntry entry) {
                                            Iterator stageIterator = GameApplication.instance.stageManager.stages.iterator();

                                            while(stageIterator.hasNext()) {
                                                ScenarioStage st = (ScenarioStage)stageIterator.next();
                                                Iterator actorIterator = st.getActorsCompat().iterator();

                                                while(actorIterator.hasNext()) {
                                                    // Each actor is cast to EditorActor before its type
                                                    // is checked, so every stage actor must be one.
                                                    EditorActor actor = (EditorActor)actorIterator.next();
                                                    if (actor instanceof RONDOActorTutorialHint) {
                                                        ((RONDOActorTutorialHint)actor).executeTutorial();
                                                    }
                                                }
                                            }

                                        }

                                        @Override
                                        public void complete(AnimationState.TrackEntry entry) {
                                        }
                                    };
                                    RONDO.this.animWrozka.animationState.addListener(listener);
                                } else {
                                    System.out.println("nomore hints");
                                    ScreenScenarioManager.loadStageAtIndex("rondo-shop-hud", STAGESTATE.DISABLE_ACT, -1);
                                }

                                return true;
                            }
                        });
                        s.addChild(new ClippedTouchableAction(Touchable.enabled));
                        pattern.addAction(s);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } else {
            actor = super.requestActor(x, y, saveable, stage);
        }

        return actor;
    }

    @Override
    public ScenarioStage requestStageSimulation(Savefile stageFile, DefinitionScenarioStageOptions scenarioStageOptions) {
        ScenarioStage instance = null;
        if (ScreenScenarioManager.getCurrentScenario() == null) {
            return super.requestStageSimulation(stageFile, scenarioStageOptions);
        } else {
            ScenarioType currentType;
            // The hud check runs before the scenario type, so HUD files get RONDOStageHud0 in
            // every scenario, including GAMEPLAY0.
            if (stageFile.filename.contains("hud")) {
                instance = new RONDOStageHud0(stageFile, scenarioStageOptions);
            } else {
                currentType = ScreenScenarioManager.getCurrentScenario().tp;
                switch(currentType) {
                case GAMEPLAY0:
                    instance = new RONDOStageSimulation(stageFile, scenarioStageOptions) {
                    };
                    break;
                default:
                    instance = super.requestStageSimulation(stageFile, scenarioStageOptions);
                }
            }

            return instance;
        }
    }

    @Override
    public void onLoadProjectKryo(ServiceRegistry registry) {
        registry.registerClass(Rondo_ComponentCamera.class, 9505);
        registry.registerClass(RONDOComponentlevelLister3Stars.class, 9506);
        registry.registerClass(RONDOComponentGeneratorStateSpine.class, 9507);
        registry.registerClass(RONDOEventListener.class, 9508);
        registry.registerClass(RONDOComponentShowHideMiniShop.class, 9509);
        registry.registerClass(RONDOComponentPurchase.class, 9510);
        registry.registerClass(RONDOComponentLevelLister3StarsBis.class, 9511);
        registry.registerClass(RONDOBallsLeftnScenarioSwitch.class, 8015);
        registry.registerClass(ClippedActionRestorePurchases.class, 8016);
        registry.registerClass(RONDOActionFillTankWithRons.class, 8017);
        registry.registerClass(RONDOActionGivePass.class, 8018);
        registry.registerClass(RONDOActionGiveHint.class, 8019);
        registry.registerClass(RONDOActionSensorSuccess.class, 8020);
        registry.registerClass(RONDOActionBossLevelUnlock.class, 8021);
        registry.registerClass(RONDOActionBackToLevelLister.class, 8022);
        registry.registerClass(RONDOActionAdsDisplayLimited.class, 8023);
    }

    @Override
    public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> userComponentsDynamicClassTable) {
        registeredUserComponents.add(Rondo_ComponentCamera.class);
        registeredUserComponents.add(RONDOComponentlevelLister3Stars.class);
        registeredUserComponents.add(RONDOComponentLevelLister3StarsBis.class);
        registeredUserComponents.add(RONDOComponentGeneratorStateSpine.class);
        registeredUserComponents.add(RONDOComponentShowHideMiniShop.class);
        registeredUserComponents.add(RONDOComponentPurchase.class);
    }

    @Override
    public void onRegisterClippedActions_custom() {
        super.onRegisterClippedActions_custom();
        registeredUserActions.add(RONDOBallsLeftnScenarioSwitch.class);
        registeredUserActions.add(ClippedActionRestorePurchases.class);
        registeredUserActions.add(RONDOActionFillTankWithRons.class);
        registeredUserActions.add(RONDOActionGivePass.class);
        registeredUserActions.add(RONDOActionGiveHint.class);
        registeredUserActions.add(RONDOActionSensorSuccess.class);
        registeredUserActions.add(RONDOActionBossLevelUnlock.class);
        registeredUserActions.add(RONDOActionBackToLevelLister.class);
        registeredUserActions.add(RONDOActionAdsDisplayLimited.class);
    }

    @Override
    public void onRegisterUserAdvancedParticles_custom() {
        super.onRegisterUserAdvancedParticles_custom();
        registeredUserParticleClasses.add(DefaultRondo.class);
        registeredUserParticleClasses.add(BallExplodeOnContact.class);
        registeredUserParticleClasses.add(BlobBall.class);
        registeredUserParticleClasses.add(BuildingBall.class);
        registeredUserParticleClasses.add(CloneBall.class);
        registeredUserParticleClasses.add(TimedDetonator.class);
        registeredUserParticleClasses.add(FireworkBall.class);
        registeredUserParticleClasses.add(RondoForBoss.class);
    }

    @Override
    public void actStep(float step, float frameDelta, DestructibleStage stage) {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.th += delta;
        if (this.th > 1.0F) {
            this.th = 0.0F;
            updateBuildTime();
        }

        if (this.timeNotificationHandler > 5.0F) {
            this.timeNotificationHandler = 0.0F;
        }

        this.timeNotificationHandler += delta;
    }

    @Override
    public void onBackPressed(DestructibleStage stage) {
        if (ScreenScenarioManager.getCurrentScenario().tp == ScenarioType.MAINMENU) {
            ClippedApplication.instance.stageManager.clearAllStages();
            GameApplication.creating = true;
            ClippedBatchStatus.reset();
            Gdx.app.exit();
        } else {
            ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(ProjectManager.project.getAutostartScenarioIndex()), true);
        }

    }

    public static String formatTimer(long millisecond) {
        // Minutes and seconds both wrap at 60 and are printed after a leading space: 125000 gives
        // " 02:05", and 3600000 gives " 00:00".
        long second = millisecond / 1000L % 60L;
        long minute = millisecond / 60000L % 60L;
        return String.format(" %02d:%02d", minute, second);
    }

    public static void lostRondoBall() {
        // Spends one ball and saves at once.
        plusRondoBall(-1, false);
    }

    public static void plusRondoBall(int rondoballs, boolean animation) {
        // Adds a signed amount to ballsLeft and saves it immediately. The total is not clamped, so
        // losing a ball at 0 stores -1.
        ballsLeft += rondoballs;
        ProjectManager.project.getLogic().getConfig().setNumber(keyLifesLeft, ballsLeft, false);
        ProjectManager.project.getLogic().getConfig().save();
    }

    public static float getBuildtime() {
        // Returns 45 seconds when the fasterhatch flag is set and BUILDTIME's 90 otherwise; the
        // flag defaults to false.
        return ProjectManager.project.getLogic().getConfig().getBool("fasterhatch", false) ? 45.0F : 90.0F;
    }

    public static void updateBuildTime() {
        // Recomputes currentTANKCapacity from the storage flags and makes sure the build-slot time
        // stamp exists. With both flags set the capacity is 25 + 5 + 10 = 40.
        ++updaterToFile;
        GameConfigBase cfg = ProjectManager.project.getLogic().getConfig();
        getBuildtime();
        // Resetting to the base first means repeated calls from act do not keep adding the
        // bonuses.
        currentTANKCapacity = 25;
        if (!cfg.longMap.containsKey(BUILDSLOTPREFIX)) {
            cfg.longMap.put(BUILDSLOTPREFIX, System.currentTimeMillis());
        }

        if (cfg.getBool("buystorage", false)) {
            currentTANKCapacity += 5;
        }

        if (cfg.getBool("buymorestorage", false)) {
            currentTANKCapacity += 10;
        }

    }

    @Override
    public void dispose() {
        ProjectManager.project.getLogic().getConfig().save();
        super.dispose();
    }

    @Override
    public PurchaseManagerConfig getPurchaseConfig() {
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        Offer removeads = new Offer();
        removeads.putIdentifierForStore("AppleiOS", IAP_CONSTANTS.removeads.toString());
        removeads.putIdentifierForStore("GooglePlay", IAP_CONSTANTS.removeads.toString());
        removeads.setIdentifier(IAP_CONSTANTS.removeads.toString());
        removeads.setType(OfferType.ENTITLEMENT);
        config.addOffer(removeads);
        Offer upgradebase = new Offer();
        upgradebase.putIdentifierForStore("AppleiOS", "buystorage");
        upgradebase.putIdentifierForStore("GooglePlay", "buystorage");
        upgradebase.setIdentifier("buystorage");
        upgradebase.setType(OfferType.ENTITLEMENT);
        config.addOffer(upgradebase);
        Offer upgradebase2 = new Offer();
        upgradebase2.putIdentifierForStore("AppleiOS", "buymorestorage");
        upgradebase2.putIdentifierForStore("GooglePlay", "buymorestorage");
        upgradebase2.setIdentifier("buymorestorage");
        upgradebase2.setType(OfferType.ENTITLEMENT);
        config.addOffer(upgradebase2);
        // Going by checkTransaction, buyhints adds 4 hints and buymorehints adds 10, while
        // passlevels adds 1 pass and passmorelevels adds 5.
        Offer hints10 = new Offer();
        hints10.putIdentifierForStore("AppleiOS", "buyhints");
        hints10.putIdentifierForStore("GooglePlay", "buyhints");
        hints10.setIdentifier("buyhints");
        hints10.setType(OfferType.CONSUMABLE);
        config.addOffer(hints10);
        Offer hints35 = new Offer();
        hints35.putIdentifierForStore("AppleiOS", "buymorehints");
        hints35.putIdentifierForStore("GooglePlay", "buymorehints");
        hints35.setIdentifier("buymorehints");
        hints35.setType(OfferType.CONSUMABLE);
        config.addOffer(hints35);
        Offer passlev5 = new Offer();
        passlev5.putIdentifierForStore("AppleiOS", "passmorelevels");
        passlev5.putIdentifierForStore("GooglePlay", "passmorelevels");
        passlev5.setIdentifier("passmorelevels");
        passlev5.setType(OfferType.CONSUMABLE);
        config.addOffer(passlev5);
        Offer passlev1 = new Offer();
        passlev1.putIdentifierForStore("AppleiOS", "passlevels");
        passlev1.putIdentifierForStore("GooglePlay", "passlevels");
        passlev1.setIdentifier("passlevels");
        passlev1.setType(OfferType.CONSUMABLE);
        config.addOffer(passlev1);
        Offer greenrons = new Offer();
        greenrons.putIdentifierForStore("AppleiOS", "buygreenrons");
        greenrons.putIdentifierForStore("GooglePlay", "buygreenrons");
        greenrons.setIdentifier("buygreenrons");
        greenrons.setType(OfferType.CONSUMABLE);
        config.addOffer(greenrons);
        Offer fasterHatch = new Offer();
        fasterHatch.putIdentifierForStore("AppleiOS", "fasterhatch");
        fasterHatch.putIdentifierForStore("GooglePlay", "fasterhatch");
        fasterHatch.setIdentifier("fasterhatch");
        fasterHatch.setType(OfferType.ENTITLEMENT);
        config.addOffer(fasterHatch);
        Offer unlockEpisode2 = new Offer();
        unlockEpisode2.putIdentifierForStore("AppleiOS", "com.axl.rondo.unlockepisode2");
        unlockEpisode2.putIdentifierForStore("GooglePlay", "com.axl.rondoadventure.android.gp.unlockepisode2");
        unlockEpisode2.setIdentifier("buyunlockep2");
        unlockEpisode2.setType(OfferType.ENTITLEMENT);
        config.addOffer(unlockEpisode2);
        Offer unlockEpisode3 = new Offer();
        unlockEpisode3.putIdentifierForStore("AppleiOS", "com.axl.rondo.unlockepisode3");
        unlockEpisode3.putIdentifierForStore("GooglePlay", "com.axl.rondoadventure.android.gp.unlockepisode3");
        unlockEpisode3.setIdentifier("buyunlockep3");
        unlockEpisode3.setType(OfferType.ENTITLEMENT);
        config.addOffer(unlockEpisode3);
        Offer unlockDemo = new Offer();
        unlockDemo.putIdentifierForStore("AppleiOS", "com.axl.rondo.unlock");
        unlockDemo.putIdentifierForStore("GooglePlay", "com.axl.rondoadventure.android.gp.unlock");
        unlockDemo.setIdentifier("buyunlock");
        unlockDemo.setType(OfferType.ENTITLEMENT);
        config.addOffer(unlockDemo);
        return config;
    }

    @Override
    public void onStartContactGenerator(GeneratorComponent component, BodySensor bodySensor, DestructibleStage stage, Contact contact, BodySensor otherSensor) {
        if (bodySensor instanceof DefaultRondo && TAGS.STAR.toString().equals(((EditorActor) otherSensor).getTAG())) RONDOStageHud0.collectCoin();
    }

    @Override
    public void onRewarded(String adUnitId, int rewardValue) {
        plusRondoBall(rewardValue, true);
    }

    public static String toTime(float time, boolean withFraction) {
        // Formats seconds as MM:SS, or as MM:SS:fff with the fraction, with minutes wrapping at
        // 60. Negative times give 00:00.
        if (time < 0.0F) {
            return "00:00";
        } else {
            // The padded decimal part is appended to the output.
            String decimals = "";
            if (withFraction) {
                String s = Float.toString(time);
                // indexOf returns -1 when there is no dot, which makes fractionStart 0, so the
                // check below skips the fraction.
                int fractionStart = s.indexOf(".") + 1;
                if (fractionStart > 1) {
                    decimals = s.substring(fractionStart);
                    // Pads to three digits: 75.5 yields "5", then "500", for an output of
                    // 01:15:500. Fractions with three or more digits are kept whole.
                    if (decimals.length() == 1) {
                        decimals = decimals + "00";
                    }

                    if (decimals.length() == 2) {
                        decimals = decimals + "0";
                    }
                }
            }

            // The cast truncates, so 75.9 gives 1 minute and 15 seconds.
            long seconds = (long)time % 60L;
            long minutes = (long)time / 60L % 60L;
            String outputString;
            if (!withFraction) {
                outputString = String.format("%02d:%02d", minutes, seconds);
            } else {
                outputString = String.format("%02d:%02d:", minutes, seconds) + decimals;
            }

            return outputString;
        }
    }

    /**
     * Registered as eventClass in the constructor.
     */
    enum EVENTS {
        onCreateBall,
        onDestroyBall,
        undefined;

        private EVENTS() {
        }
    }

    /**
     * Registered as tagClass. requestActor and onStartContactGenerator compare tags by constant
     * name through toString, so renaming a constant changes which saved actors match it.
     */
    public static enum TAGS {
        undefined,
        STAR,
        HUD_3STARS_MINIHOLDER,
        HUD_3STARS_BIG,
        GROUND_ROCK,
        NEXT_LEVEL_BUTTON,
        NEXT_LEVEL_BUTTON_BOSS,
        LEVEL_LISTER_NAV_LEFT,
        LEVEL_LISTER_NAV_RIGHT,
        TUTORIAL_SIMPLE,
        BANKA_BLUE,
        TUTORIAL_AUTO1,
        TUTORIAL_AUTO2,
        TUTORIAL_AUTO3,
        TUTORIAL_AUTO4,
        TUTORIAL_AUTO5,
        TUTORIAL_AUTO6,
        TUTORIAL_AUTO7,
        TUTORIAL_AUTO8,
        HUD_LIFES_LEFT,
        EXIT,
        TUTORIAL_GEOMETRY,
        BUTTON_CONSUME_TUTORIAL_AUTOCUT,
        BUTTON_CONSUME_TUTORIAL_HINT,
        RURKA_SPAWNER,
        TIMELEFT_TOSPAWN,
        WORLD_LISTER_NAV_LEFT,
        WORLD_LISTER_NAV_RIGHT,
        WORLD_LISTER_GROUP,
        LEVEL_LISTER_EPISODE_NAME,
        STAR_COUNT_EP0,
        STAR_COUNT_EP1,
        STAR_COUNT_EP2,
        WORLD0_SPINE,
        WORLD1_SPINE,
        WORLD2_SPINE,
        TOTAL_STARS,
        WORLD1_BUTTON,
        WORLD2_BUTTON,
        TIMELEFT_TOSPAWN2,
        RONSCOUNTER,
        ACTORHIDDEN_IFNOBALLS,
        RESTART_BUTTON_HUD_SUCCESS,
        HUD_SUCCESS_SPINE_HERO,
        HUD_LEVEL_NUMBER_DISPLAYER,
        HUD_POINTS_TO_UNLOCK,
        HUD_POINTS_TO_UNLOCK2,
        REMOVE_ADS,
        ACTOR_FACEBOOK_SHOWHIDE,
        SECRET_ITEM1,
        SECRET_ITEM2,
        SECRET_ITEM3,
        SECRET_ITEM4,
        SECRET_ITEM5,
        SECRET_ITEM6,
        SECRET_ITEM7,
        SECRET_ITEM8,
        SECRET_ITEM9,
        SECRET_ITEM10,
        SECRET_ITEM11,
        SECRET_ITEM12,
        SECRET_ITEM13,
        SECRET_ITEM14,
        SECRET_ITEM15,
        SECRET_ITEM16,
        SECRET_ITEM17,
        SECRET_ITEM18,
        SECRET_ITEM19,
        SECRET_ITEM20,
        AKTYWATOR,
        HUD_LIFES_LEFT2,
        SUCCESS1,
        SUCCESS2,
        SUCCESS3,
        SENSOR1,
        SENSOR2,
        SENSOR3,
        SENSOR_EXIT,
        BOSS_SPINE,
        LEVEL_LISTER_EPISODE_PATH,
        TIMER,
        BEST_TIME,
        HUD_STAR_BIG_TEXT,
        BOSS_STAR1,
        BOSS_STAR2,
        BOSS_STAR3,
        BOSS_STAR4,
        BOSS_STAR5,
        BOSS_STAR6,
        BOSS_STAR7,
        BOSS_STAR8,
        BOSS_STAR9,
        BOSS_STAR10,
        BOSS_STAR11,
        BOSS_STAR12,
        BOSS_STAR13,
        BOSS_STAR14,
        BOSS_STAR15,
        BOSS_STAR16,
        BOSS_STAR17,
        BOSS_STAR18,
        BOSS_STAR19,
        BOSS_STAR20,
        UNLOCKEPISODE2,
        UNLOCKEPISODE3,
        LEVEL_NAME_ON_SUCCESS,
        LEVEL_BOSS,
        HIDDEN_WHEN_ADS_PURCHASED,
        STAR_COUNT_EPBONUS,
        STAR_COUNT_EPBOSS;

        private TAGS() {
        }
    }
}
