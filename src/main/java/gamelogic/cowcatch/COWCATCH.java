/*
 * Game-specific hooks for the cowcatch project on top of ZaltaRo. The constructor schedules four
 * random reminder notifications. The overrides handle ad rewards, store purchases, back-button
 * navigation, first-play tutorial loading, and registration of custom actions and stage classes.
 * Player progress lives in the project config under "cowcatch_" keys: coins, the first-play flag
 * and the chosen skin, horn and tail indices. Each of these is saved right after it changes. The
 * static get/set pairs convert between the stored indices and asset or tag names, and the shop
 * actions call the setters when a player buys or picks an item.
 */
package gamelogic.cowcatch;

import axl.actors.AnchoredActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentSpawn;
import axl.components.ComponentSpine;
import axl.components.GeneratorComponent;
import game.core.GameApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.ServiceRegistry;
import app.editor.ClippedFileType;
import axl.editor.io.AdUnitConfig;
import axl.editor.io.DefinitionComponent;
import axl.enums.IAP_CONSTANTS;
import app.spine.SpineAnimation;
import app.spine.SpineEventListener;
import game.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import export.base.adapters.internal.NotificationsAdapter.NotificationData;

import zaltaro.GameConfigBase;
import zaltaro.ZaltaRo;

import java.util.ArrayList;

public class COWCATCH extends ZaltaRo {

    /**
     * Static counters that each start at zero; being static, they keep their values for the life
     * of the process, not per instance.
     */
    public static int zabiciWrogowie0=0;
    public static int zabiciWrogowie1=0;
    public static int zabiciWrogowie2=0;
    public static int zabiciWrogowie3=0;
    public static int zabiciWrogowie4=0;
    public static int zabiciWrogowie5=0;
    public static int zabiciSzefowie1=0;
    public static int zabiciSzefowie2=0;
    public static int zabiciSzefowie3=0;
    public static int zabiciSzefowie4=0;
    public static int zabiciSzefowie5=0;
    public static int zabiciSzefowie6=0;
    public static int zabiciSzefowie7=0;
    public static int zabiciSzefowie8=0;
    public static int zabiciSzefowie9=0;
    public static int zebraneGwiazdy=0;
    public static int otwarcieSklepu=0;

    public static int player_hit;
    /**
     * Together with specialTime this selects the hair animation in getPlayerHair: only mode 1 with
     * time left gives "ruch".
     */
    public static int specialMode = 0;

    public static float specialTime = 0;

    /**
     * Message pool for reminder notifications; the constructor refills it, so after each
     * construction it holds exactly the ten title/body pairs added there.
     */
    static final Array<NotificationData> notifications = new Array<>();

    public static int enemiesCount = 0;
    public static int playTime = 0;


    /**
     * Sets the tag and event enums used by the base class, then rebuilds the message pool and
     * replaces any pending reminders with four new ones.
     */
    public COWCATCH()
    {
        super();
        tagClass = TAGS.class;
        eventClass = EVENTS.class;

        // Clearing first keeps the static pool from growing by ten entries each time a new
        // instance is built.
        notifications.clear();
        notifications.add(new NotificationData("Kapow!","Embrace the madness!"));
        notifications.add(new NotificationData("Kapow!","Embrace the madness... Again!"));
        notifications.add(new NotificationData("Kapow!","Hey! You! There are still Space Sheep to get!"));
        notifications.add(new NotificationData("Kapow!","Heil the Unicorn and sheep 'em all!"));
        notifications.add(new NotificationData("Kapow!","Sheep to tough for you, aye?"));
        notifications.add(new NotificationData("Kapow!","C'mon! The Unicorn is awaiting your orders!"));
        notifications.add(new NotificationData("Kapow!","The madness is sad and alone and sad..."));
        notifications.add(new NotificationData("Kapow!","Become the Unicorn again!"));
        notifications.add(new NotificationData("Kapow!","Bring the wrath of the Horn upon your enemies!"));
        notifications.add(new NotificationData("Kapow!","The Unicorn has a horn! Use it!"));

        // Cancelling everything first leaves only the four reminders scheduled below pending,
        // instead of adding them to those left by an earlier run.
        GameApplication.instance.getExportAdapter().getNotifications().cancelAll();
        // MathUtils.random(int,int) includes both ends, so with ten messages the index runs 0 to
        // 9; each reminder draws independently, so two reminders may carry the same text.
        NotificationData newitem = notifications.get(MathUtils.random(0,notifications.size-1));
        GameApplication.instance.getExportAdapter().getNotifications().scheduleNotification(3,604800000,newitem.body,newitem.title); //7days
        newitem = notifications.get(MathUtils.random(0,notifications.size-1));
        GameApplication.instance.getExportAdapter().getNotifications().scheduleNotification(2,259200000,newitem.body,newitem.title); //3days
        newitem = notifications.get(MathUtils.random(0,notifications.size-1));
        // This delay exceeds the int maximum of 2147483647, hence the long literal.
        GameApplication.instance.getExportAdapter().getNotifications().scheduleNotification(4,2592000000L,newitem.body,newitem.title); //30days
        newitem = notifications.get(MathUtils.random(0,notifications.size-1));
        GameApplication.instance.getExportAdapter().getNotifications().scheduleNotification(1,86400000,newitem.body,newitem.title); //24h
    }


    /**
     * Adds the rewarded amount to the saved coin total and plays a coin animation at the origin.
     * Example: 150 coins stored and Amount 50 give 200, written with setNumber and then saved.
     */
    @Override
    public void onRewarded(String adUnitName, int Amount)
    {
        int coins = ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_coins", 0);
        coins = coins + Amount;
        ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_coins",coins,false);
        ProjectManager.project.getLogic().getConfig().save();

        SpineAnimation sa = GameApplication.instance.worldManager.createAnimation("karol-moneta", "karol-moneta", true);
        // The listener is attached before setAnimation, so it is in place when the non-looping
        // track starts; the uniform scale of 2 doubles the animation's size.
        sa.animationState.addListener(new SpineEventListener());
        sa.setPosition(0, 0);
        sa.setUniformScale(2);
        sa.animationState.setAnimation(0,"animation", false);
    }

    public static Music soundDiscoMode;
    public static Music soundJudeMode;

    @Override
    public void onFinishedLoadingAssets()
    {
        // Base loading runs first; the two music tracks are then fetched from the mfx asset folder
        // by file name and kept in static fields.
        super.onFinishedLoadingAssets();
        soundDiscoMode=GameApplication.instance.assets.get(ProjectManager.getTypeDir(ClippedFileType.mfx).child("funky.mp3").path(),Music.class);
        soundJudeMode=GameApplication.instance.assets.get(ProjectManager.getTypeDir(ClippedFileType.mfx).child("jude_mode.mp3").path(),Music.class);
    }

    /**
     * Adds three event-name-to-token entries to the base map, but only on Android; on other
     * platforms the base map is returned unchanged.
     */
    @Override
    public ObjectMap<String, String> getAdjustEvents()
    {
        ObjectMap<String, String> adjustevents;
        adjustevents = super.getAdjustEvents();
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            adjustevents.put("ad_click", "ADJUST_TOKEN_AD_CLICK");
            adjustevents.put("iap_purchase", "ADJUST_TOKEN_IAP_PURCHASE");
            adjustevents.put("social_facebook", "ADJUST_TOKEN_SOCIAL_FACEBOOK");
        }
        return  adjustevents;
    }


    /**
     * Unlocks the achievement through the export adapter's game services, then saves the project
     * config.
     */
    public static void addAchievement(String achievementID)
    {
        GameApplication.instance.getExportAdapter().getGameServices().unlockAchievement(achievementID);
        ProjectManager.project.getLogic().getConfig().save();
    }

    /**
     * Gives each of the four custom action classes a fixed, distinct number from 8007 to 8010; the
     * same four classes are listed in onRegisterClippedActions_custom.
     */
    @Override
    public void onLoadProjectKryo(ServiceRegistry kryo) {
        kryo.register(COWCATCHActionSkinPlayer.class,8007 );
        kryo.register(COWCATCHActionHornPlayer.class,8008 );
        kryo.register(COWCATCHActionTailPlayer.class,8009 );
        kryo.register(COWCATCHActionUpgradePlayer.class,8010 );
    }

    @Override
    public void onRegisterClippedActions_custom() {
        // Base registrations come first, then the four shop actions.
        super.onRegisterClippedActions_custom();
        registeredUserActions.add(COWCATCHActionSkinPlayer.class);
        registeredUserActions.add(COWCATCHActionHornPlayer.class);
        registeredUserActions.add(COWCATCHActionTailPlayer.class);
        registeredUserActions.add(COWCATCHActionUpgradePlayer.class);
    }

    @Override
    public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> components) {
    }


    @Override
    public void getDeclaredAdUnits(ObjectMap<String, AdUnitConfig> declaredUnits)
    {
        super.getDeclaredAdUnits(declaredUnits);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Runs after a stage loads. When the save file name contains "pepe-jumping" and the first-play
     * flag is zero or below, the tutorial stage loads and the flag is set to 1 and saved, so the
     * tutorial appears only on the first play.
     */
    @Override
    public void onLoadEndStage(ScenarioStage loadedStage) {
        if (loadedStage.getSaveFile().filename.contains("pepe-jumping")) {

            int pierwsze_granie = ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_firstplay");
            if (pierwsze_granie<=0) {
                ScreenScenarioManager.loadStageFromSave("uni-tutorial",GameApplication.instance.player,null,-1);
                ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_firstplay",1,false);
                ProjectManager.project.getLogic().getConfig().save();
            }
        }
    }

    @Override
    protected void configureStageClasses(ObjectMap<Integer, Class<?>> registeredStages) {
        // Maps numeric stage keys 2 to 6 to this game's stage classes.
        registeredStages.put(2, COWCATCHStageSimulation.class);
        registeredStages.put(3,COWCATCHStageSimulationHud.class);
        registeredStages.put(4,COWCATCHStageBezFizyki.class);
        registeredStages.put(5,COWCATCHStagePlay.class);
        registeredStages.put(6,COWCATCHStagePopupQuestion.class);
    }

    /**
     * Assigned to eventClass in the constructor; it holds a single value.
     */
    enum EVENTS
    {
        undefinedEvent;
    }


    @Override
    public PurchaseManagerConfig getPurchaseConfig() {
        // Each call builds a new COWCATCH_IAP.
        return new COWCATCH_IAP();
    }

    /**
     * Credits a completed purchase by SKU and returns whether it was recognised. Nothing happens,
     * and false is returned, unless a purchase manager exists or the project is ready, and sku is
     * non-null. SKUs compare case-insensitively. Example: iap_coins_pack3 with 120 coins stored
     * gives 3120, animation "trzy" and true. An unknown SKU gives false and no animation, though
     * the config is still saved.
     */
    @Override
    public boolean checkTransaction(String sku) {
        boolean success = false;

        if ((PurchaseSystem.hasManager()||ProjectManager.isProjectReady()) && sku != null)
        {
            if (PurchaseSystem.hasManager()) {
                // The information lookup's result is not used here.
                PurchaseSystem.getInformation(sku);
            }
            // Stays empty unless a SKU matched; an empty name suppresses the chest animation
            // below.
            String plus_animation="";

            if (sku.equalsIgnoreCase(COWCATCH_IAP.iap_coins_pack1)) {
                int coins = ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_coins", 0);
                coins = coins + 400;
                ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_coins",coins,false);
                success = true;
                plus_animation = "jeden";
            } else {
                // This false only stands if none of the later checks match, since each of them
                // sets success to true again.
                success = false;
            }

            if (sku.equalsIgnoreCase(COWCATCH_IAP.iap_coins_pack2)) {
                int coins = ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_coins", 0);
                coins = coins + 1000;
                ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_coins",coins,false);
                success = true;
                plus_animation="dwa";
            }

            if (sku.equalsIgnoreCase(COWCATCH_IAP.iap_coins_pack3)) {
                int coins = ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_coins", 0);
                coins = coins + 3000;
                ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_coins",coins,false);
                success = true;
                plus_animation="trzy";
            }

            if (sku.equalsIgnoreCase(COWCATCH_IAP.iap_coins_pack4)) {
                int coins = ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_coins", 0);
                coins = coins + 7000;
                ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_coins",coins,false);
                success = true;
                plus_animation="cztery";
            }

            //restore wszystkich zakupionych rzeczy:
            GameConfigBase config = ProjectManager.project.getLogic().getConfig();
            if (sku.equalsIgnoreCase(IAP_CONSTANTS.removeads.toString())) {
                // Remove-ads ownership is kept in the config's boolean map under the enum
                // constant's name.
                config.boolMap.put(IAP_CONSTANTS.removeads.toString(),true);
                addAchievement("ACHIEVEMENT_ID_PLACEHOLDER");

                //zmiana na owned
                try {
                    // Switches the shop's noads actor to the looping "owned" animation. If the
                    // shop HUD stage, the tagged actor or its spine component is missing, the
                    // exception is caught and the purchase still counts.
                    ComponentSpine cs = (ComponentSpine) GameApplication.instance.stageManager.findStageByFilename("uni-shop-hud").getRoot().findActorByTag(TAGS.noads.toString()).mExplosionSaveable.findComponent(ComponentSpine.class);
                    cs.anim.animationState.setAnimation(0,"owned",true);
                }
                catch (Exception e){}

                success = true;
                plus_animation="noads";
            }
            // A single save covers whichever branch ran, including the coin packs, which only
            // called setNumber.
            config.save();
            // A recognised SKU plays the chest animation named by plus_animation at the origin
            // with the root bone scaled to 0.3; for example, pack 4 plays "cztery".
            if (success && plus_animation.length()>0) {
                SpineAnimation sa = GameApplication.instance.worldManager.createAnimation("bondi-skrzynia", "jeden", true);
                sa.setPosition(0,0);
                sa.timeScale=1;
                sa.rootBone.setScale(0.3f);
                sa.animationState.addListener(new SpineEventListener());
                sa.animationState.setAnimation(0,plus_animation,false);
            }
        }
        return success;
    }

    /**
     * Tag names are compared as strings with actor tags, as with noads in checkTransaction, so
     * renaming a constant changes which actors match.
     */
    public enum TAGS {
        undefinedTag,player,player_wlocznia,enemy_normal,enemy_gold,enemy_doubleshoot,enemy_boss,
        score_num,score_num_best,coins_num,coins_sum,player_bottom,aktor_moneta,
        aktor_serduszko,hud_button_home,hud_button_leaderboard,hud_button_share,hud_button_like,
        hud_button_disable_ads, hud_button_mute, hud_button_rate, hud_button_pause,hud_button_resume,hud_button_tutorial,hud_button_rainbow,
        hud_power,hud_life,hud_rainbow,player_sensor_ziemia,
        bohater,bohater_a,bohater_b,bohater_c,bohater_d,bohater_e,player_rog,player_ozdobnik,life,power,rainbow,doublecoins,player_life,player_power,player_rainbow,player_doublecoins,noads,restore,
        rog1,rog2,rog3,rog4,rog5,rog6,rog7,rog8,rog9,
        ozdobnik1,ozdobnik2,ozdobnik3,ozdobnik4,ozdobnik5,ozdobnik6,ozdobnik7,ozdobnik8,ozdobnik9,YES_QUESTION_ON_EXIT,YES_QUESTION_ON_EXIT_DISABLED,YES_QUESTION_ON_EXIT_TEXT,
        player_wlosy, player_ogien, player_ogien2, enemy_discomode, enemy_judemode, enemy_judemode1, tlo_disco, kula_disco, mode_timer,angel_star,special_music
    }

    /**
     * In the main menu, the first back press on Android shows the question popup scenario, index 9
     * of the project's list, unless isAfterXdays(4) is true. Any later press, or a press on
     * another platform, clears all stages and exits. DEFAULT scenarios exit directly; any other
     * scenario returns to the autostart scenario.
     */
    @Override
    public void onBackPressed(DestructibleStage stage) {
        if (ScreenScenarioManager.getCurrentScenario().tp == ScenarioType.MAINMENU) {
            if (!displayed_questionPopup && !COWCATCHStagePopupQuestion.isAfterXdays(4) && Gdx.app.getType() == Application.ApplicationType.Android) {
                // Set before loading, so the next back press in the main menu exits instead of
                // showing the popup again.
                displayed_questionPopup = true;
                ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(9), true);
            } else {
                GameApplication.instance.stageManager.clearAllStages();
                GameApplication.creating = true;
                ClippedBatchStatus.reset();
                Gdx.app.exit();
            }
        }
        else
        if (ScreenScenarioManager.getCurrentScenario().tp == ScenarioType.DEFAULT)
        {
            GameApplication.instance.stageManager.clearAllStages();
            GameApplication.creating = true;
            ClippedBatchStatus.reset();
            Gdx.app.exit();
        }
        else
        {
            ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(ProjectManager.project.getAutostartScenarioIndex()),true);
        }
    }

    @Override
    public void onStartContactGenerator(GeneratorComponent gc, BodySensor event, DestructibleStage ds, Contact ctctInfo, BodySensor bodyToDetectWith) {
    }

    public static int unicornFire = 0;

    private boolean interestialOnExitDisplayed = false;

    @Override
    public Body spawnAdvancedParticle(ComponentSpawn cs, AnchoredActor parent, DestructibleStage ds, float x, float y)
    {
        return super.spawnAdvancedParticle(cs,parent,ds, x, y);
    }

    /**
     * Per instance and false at start; onBackPressed sets it once the exit question has been
     * shown.
     */
    boolean displayed_questionPopup = false;

    /**
     * Maps the stored skin index to a skeleton name: 1 to 5 give bondi-bohater_a to
     * bondi-bohater_e, and 0 or any other value falls back to bondi-bohater. Example: stored 3
     * returns "bondi-bohater_c".
     */
    static String getPlayerSkin()
    {
        String skinName = "bondi-bohater";
        switch (ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_player_skin"))
        {
            case 1: {
                skinName = "bondi-bohater_a";
                break;
            }
            case 2: {
                skinName = "bondi-bohater_b";
                break;
            }
            case 3: {
                skinName = "bondi-bohater_c";
                break;
            }
            case 4: {
                skinName = "bondi-bohater_d";
                break;
            }
            case 5: {
                skinName = "bondi-bohater_e";
                break;
            }
        }
        return skinName;
    }

    /**
     * Inverse of getPlayerSkin: stores the index for the given name and saves. Any name outside
     * the five lettered skins, including "bondi-bohater", stores 0, and a null name throws, as a
     * switch on a null String does.
     */
    static void setPlayerSkin(String skinName)
    {
        int num_skin = 0;
        switch (skinName)
        {
            case "bondi-bohater_a": {
                num_skin = 1;
                break;
            }
            case "bondi-bohater_b": {
                num_skin = 2;
                break;
            }
            case "bondi-bohater_c": {
                num_skin = 3;
                break;
            }
            case "bondi-bohater_d": {
                num_skin = 4;
                break;
            }
            case "bondi-bohater_e": {
                num_skin = 5;
                break;
            }
        }
        ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_player_skin", num_skin, false);
        ProjectManager.project.getLogic().getConfig().save();
    }

    /**
     * A stored index n from 1 to 8 gives "rog" followed by n+1, so 4 gives "rog5"; 0 or anything
     * outside that range gives "rog1".
     */
    static String getPlayerHorn()
    {
        String r_name = "rog1";
        switch (ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_player_horn"))
        {
            case 1: {
                r_name = "rog2";
                break;
            }
            case 2: {
                r_name = "rog3";
                break;
            }
            case 3: {
                r_name = "rog4";
                break;
            }
            case 4: {
                r_name = "rog5";
                break;
            }
            case 5: {
                r_name = "rog6";
                break;
            }
            case 6: {
                r_name = "rog7";
                break;
            }
            case 7: {
                r_name = "rog8";
                break;
            }
            case 8: {
                r_name = "rog9";
                break;
            }
        }
        return r_name;
    }

    /**
     * Inverse of getPlayerHorn: "rog2" to "rog9" store 1 to 8, while "rog1" or any other name
     * stores 0; the config is saved at once.
     */
    static void setPlayerHorn(String name)
    {
        int num_horn = 0;
        switch (name)
        {
            case "rog2": {
                num_horn = 1;
                break;
            }
            case "rog3": {
                num_horn = 2;
                break;
            }
            case "rog4": {
                num_horn = 3;
                break;
            }
            case "rog5": {
                num_horn = 4;
                break;
            }
            case "rog6": {
                num_horn = 5;
                break;
            }
            case "rog7": {
                num_horn = 6;
                break;
            }
            case "rog8": {
                num_horn = 7;
                break;
            }
            case "rog9": {
                num_horn = 8;
                break;
            }
        }
        ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_player_horn", num_horn, false);
        ProjectManager.project.getLogic().getConfig().save();

    }

    /**
     * Same pattern as the horn: a stored index n from 1 to 8 gives "ozdobnik" followed by n+1, so
     * 8 gives "ozdobnik9"; anything else gives "ozdobnik1".
     */
    static String getPlayerTail()
    {
        String name = "ozdobnik1";
        switch (ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_player_tail"))
        {
            case 1: {
                name = "ozdobnik2";
                break;
            }
            case 2: {
                name = "ozdobnik3";
                break;
            }
            case 3: {
                name = "ozdobnik4";
                break;
            }
            case 4: {
                name = "ozdobnik5";
                break;
            }
            case 5: {
                name = "ozdobnik6";
                break;
            }
            case 6: {
                name = "ozdobnik7";
                break;
            }
            case 7: {
                name = "ozdobnik8";
                break;
            }
            case 8: {
                name = "ozdobnik9";
                break;
            }
        }
        return name;
    }

    /**
     * "ozdobnik2" to "ozdobnik9" store 1 to 8, while any other name stores 0; the config is saved
     * at once.
     */
    static void setPlayerTail(String name)
    {
        int num_tail = 0;
        switch (name)
        {
            case "ozdobnik2": {
                num_tail = 1;
                break;
            }
            case "ozdobnik3": {
                num_tail = 2;
                break;
            }
            case "ozdobnik4": {
                num_tail = 3;
                break;
            }
            case "ozdobnik5": {
                num_tail = 4;
                break;
            }
            case "ozdobnik6": {
                num_tail = 5;
                break;
            }
            case "ozdobnik7": {
                num_tail = 6;
                break;
            }
            case "ozdobnik8": {
                num_tail = 7;
                break;
            }
            case "ozdobnik9": {
                num_tail = 8;
                break;
            }
        }
        ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_player_tail", num_tail, false);
        ProjectManager.project.getLogic().getConfig().save();

    }

    static String getPlayerHair()
    {
        // Mode 1 with time 0, or mode 2 with time left, both give "off".
        if (specialMode==1 && specialTime>0)
            return "ruch";
        else
            return "off";
    }


    public static float doublePoint = 0f;

    public static ArrayList<Integer> enemiesList = new ArrayList<>();

    public static ArrayList<Integer> enemiesListCount = new ArrayList<>();

}
