/*
 * Game-specific logic plugged into the ZaltaRo base. It supplies the gameplay, HUD and preload
 * stage classes, creates the player and coin actors from their tags, and registers the custom
 * actions and the level-lister component for the editor and for serialization. Static fields hold
 * session and stored progress, and the actions read and change these fields directly.
 * currentScoreSum is a spendable star total kept in config under "ROTATO.currentScoreSum":
 * checkTransaction raises it and ROTATOActionSkin lowers it. The skin choice lives in config under
 * key_skin and is read back into the static skin field by czytajBohater, getBohaterAnimacja and
 * setBohaterAnimacja.
 */
package gamelogic.rotato;

import axl.actors.AnchoredActor;
import axl.components.GeneratorComponent;
import axl.actors.generators.sensors.BodySensor;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionProjectLevel;
import axl.editor.io.DefinitionProjectWorldItem;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.EditorSettings;
import axl.enums.IAP_CONSTANTS;
import app.spine.SpineAnimation;
import app.spine.SpineEventListener;
import game.core.ClippedApplication;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.core.ServiceRegistry;
import game.render.ClippedBatchStatus;
import axl.scenarios.ScenarioType;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.GameConfigBase;
import zaltaro.ZaltaRo;

public class ROTATO extends ZaltaRo{
    /**
     * Score statics shared by the stages and actions; currentScoreSum is a long because it is
     * stored and read with setLong/getLong.
     */
    public static int currentScore = 0;
    public static int currentScoreMax = 0;
    public static long currentScoreSum = 0;
    //numer poziomu
    public static int worldLevel1=0;
    public static int worldLevelMax1=0;
    
    public static int worldLevel2=0;
    public static int worldLevelMax2=0;
    
    public static int worldLevel3=0;
    public static int worldLevelMax3=0;

    public static int worldLevel4=0;
    public static int worldLevelMax4=0;
    
    //skiny dla bohatera
    public static String key_skin="rotato_bohater_skin";
    /**
     * Selected skin index, 1 to 9 as mapped by getBohaterAnimacja; 1 is also the default when
     * config holds no value.
     */
    public static int skin=1;
    
    /**
     * Config keys for the per-skin values; ROTATOActionSkin builds keys of the same form as
     * "rotato_" plus a button name, so these strings and the button names must stay in step.
     */
    public static String key_bohater1="rotato_bohater1";
    public static String key_bohater2="rotato_bohater2";
    public static String key_bohater3="rotato_bohater3";
    public static String key_bohater4="rotato_bohater4";
    public static String key_bohater5="rotato_bohater5";
    public static String key_bohater6="rotato_bohater6";
    public static String key_bohater7="rotato_bohater7";
    public static String key_bohater8="rotato_bohater8";
    public static String key_bohater9="rotato_bohater9";
    
    public static int bohater1=0;
    public static int bohater2=0;
    public static int bohater3=0;
    public static int bohater4=0;
    public static int bohater5=0;
    public static int bohater6=0;
    public static int bohater7=0;
    public static int bohater8=0;
    public static int bohater9=0;
    
    public static float czasGry=0.0F;
    public static boolean pauseActive=false;
    
    public static int currentLevel=0;
    /**
     * Stars still missing for the last failed skin purchase, set by ROTATOActionSkin as price
     * minus currentScoreSum.
     */
    public static long needStar=0;
    public static boolean koniecPlanszy=false;
    public static float bestTime=0.0F;
    
    @Override
    public void onRewarded(String unitId, int rewardValue) {

    }
    
    enum EVENTS{
        undefined
    }
    
    /**
     * Actor tags compared case-insensitively with actorTAG in requestActor through toString, so
     * renaming a constant changes which saved actors match.
     */
    public enum TAGS{
        undefined,
        PLAYER,
        INGAME_ACTOR_COINS_COLLECT_GEOMETRY,
        GAMEHUD_LABEL_TIME_PASSED,
        GAMEHUD_COLLECTED_COUNTER,
        GAMEHUD_ACTOR_MEDAL,
        LEVEL_LISTER_EPISODE_NAME,
        LEVEL_LISTER_EPISODE_PATH,
        EXIT,
        STAR,
        CURRENT_POINT,
        CURRENT_POINT_POINT_MAX,
        CURRENT_POINT_MAX,
        CURRENT_POINT_SUM,
        TIME,
        PLAY_TIME,
        FAIL_TIME,
        TOTAL_TIME,
        BEST_TIME,
        WORLD_1,
        WORLD_2,
        WORLD_3,
        WORLD_4,
        NEXT_BUTTON,
        NEED_POINT
    }
    
    /**
     * Hands the tag and event enums to the base class.
     */
    public ROTATO(){
        tagClass = TAGS.class;
        eventClass = EVENTS.class;
    }

    @Override
    public ScenarioStage requestStageSimulation(Savefile savefile, DefinitionScenarioStageOptions options) {
        // Only the editor's auto file gets ROTATOGameplayStage; a null options object falls
        // through to the base.
        if(options != null && options.stageFilename.equalsIgnoreCase(EditorSettings.autoFile.name())) return new ROTATOGameplayStage(savefile, options);
        return super.requestStageSimulation(savefile, options);
    }

    @Override
    public AnchoredActor requestActor(float spawnX, float spawnY, ExplosionSaveable saveAble, DestructibleStage stage) {
        // Unmatched tags, including undefined, fall back to the base factory.
        if(saveAble.actorTAG.equalsIgnoreCase(TAGS.INGAME_ACTOR_COINS_COLLECT_GEOMETRY.toString())) return new ROTATOCoins(spawnX, spawnY, saveAble, stage);
        if(saveAble.actorTAG.equalsIgnoreCase(TAGS.PLAYER.toString())) return new ROTATOActorPlayer(spawnX, spawnY, saveAble, stage);
        return super.requestActor(spawnX, spawnY, saveAble, stage);
    }

    /**
     * Builds one level's config key as "worldlevel=" + world UUID + "." + level UUID; if either
     * argument is null, every such call shares the single key "nullset_world_level".
     */
    public static String getKey (DefinitionProjectWorldItem world,DefinitionProjectLevel levelu){
        if(world==null || levelu==null)return "nullset_world_level";
        return "worldlevel=" +world.getUUID() + "." + levelu.getUUID();
    }
    
    /**
     * Reloads skin (default 1) and the nine per-skin values (default 0) from config into the
     * statics; call it after a config write so the statics match.
     */
    public static void czytajBohater(){
        skin=ProjectManager.project.getLogic().getConfig().getNumber(key_skin, 1);
        bohater1=ProjectManager.project.getLogic().getConfig().getNumber(key_bohater1, 0);
        bohater2=ProjectManager.project.getLogic().getConfig().getNumber(key_bohater2, 0);
        bohater3=ProjectManager.project.getLogic().getConfig().getNumber(key_bohater3, 0);
        bohater4=ProjectManager.project.getLogic().getConfig().getNumber(key_bohater4, 0);
        bohater5=ProjectManager.project.getLogic().getConfig().getNumber(key_bohater5, 0);
        bohater6=ProjectManager.project.getLogic().getConfig().getNumber(key_bohater6, 0);
        bohater7=ProjectManager.project.getLogic().getConfig().getNumber(key_bohater7, 0);
        bohater8=ProjectManager.project.getLogic().getConfig().getNumber(key_bohater8, 0);
        bohater9=ProjectManager.project.getLogic().getConfig().getNumber(key_bohater9, 0);
    }
    
    /**
     * Rereads skin from config and maps it to an animation name; 1 and any value outside 2 to 9
     * give "geba_idle".
     */
    static String getBohaterAnimacja(){
        skin=ProjectManager.project.getLogic().getConfig().getNumber(key_skin, 1);
        String add="";
        switch(skin){
            default : add="geba_idle";
            break;
            case 2 : add="wariat_idle";
            break;
            case 3 : add="bialy_kwadrat";
            break;
            case 4 : add="zloty";
            break;
            case 5 : add="kwadrat-idle";
            break;
            case 6 : add="biale_kolko_idle";
            break;
            case 7 : add="kapsel_idle";
            break;
            case 8 : add="kulka-zielona";
            break;
            case 9 : add="zolty_pokemon";
            break;
        }
        return add;
    }
    
    /**
     * Inverse of getBohaterAnimacja: maps an animation name back to its index, with unknown names
     * giving 1, then stores the index under key_skin and saves. The static skin field keeps the
     * value read before the write until the next read.
     */
    static void setBohaterAnimacja(String nazwa){
        skin=ProjectManager.project.getLogic().getConfig().getNumber(key_skin, 1);
        int wybierz=0;
        switch(nazwa){
            default : wybierz=1;
            break;
            case "wariat_idle" : wybierz=2;
            break;
            case "bialy_kwadrat" : wybierz=3;
            break;
            case "zloty" : wybierz=4;
            break;
            case "kwadrat-idle" : wybierz=5;
            break;
            case "biale_kolko_idle" : wybierz=6;
            break;
            case "kapsel_idle" : wybierz=7;
            break;
            case "kulka-zielona" : wybierz=8;
            break;
            case "zolty_pokemon" : wybierz=9;
            break;
        }
        ProjectManager.project.getLogic().getConfig().setNumber(key_skin, wybierz, false);
        ProjectManager.project.getLogic().getConfig().save();
    }
    
    @Override
    protected void configureStageClasses(ObjectMap<Integer, Class<?>> mappings) {
        // The base looks up stage classes by integer id; this method puts ids 2, 3 and 4.
        mappings.put(2, ROTATOGameplayStage.class);
        mappings.put(3, ROTATOGameHudStage.class);
        mappings.put(4, ROTATOStageSimulationPreload.class);
    }

    
    @Override
    public PurchaseManagerConfig getPurchaseConfig() {
        return new ROTATO_IAP();
    }

    @Override
    public void onStartContactGenerator(GeneratorComponent sourceGenerator, BodySensor sourceSensor, DestructibleStage stage, Contact contact, BodySensor targetSensor) {
    }
    
    @Override
    public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> array) {
        registeredUserComponents.add(ROTATOComponentLevelLister.class);
    }
    
    @Override
    public void onLoadProjectKryo(ServiceRegistry serviceRegistry) {
        // Fixed serialization ids; saved data refers to these classes by number, so an id must not
        // change or collide with another registration.
        serviceRegistry.register(ROTATOActorPlayerDef.class, 9537);
        serviceRegistry.register(ROTATOComponentLevelLister.class, 9538);
        serviceRegistry.register(ROTATOActionSkin.class, 8011);
        serviceRegistry.register(ROTATOActionNext.class, 8012);
        serviceRegistry.register(ROTATOActionLeaderBoard.class, 8013);
    }
    
    
    @Override
    public void onRegisterClippedActions_custom() {
        // Base actions are registered first, then the three game actions.
        super.onRegisterClippedActions_custom();
        registeredUserActions.add(ROTATOActionSkin.class);
        registeredUserActions.add(ROTATOActionNext.class);
        registeredUserActions.add(ROTATOActionLeaderBoard.class);
    }
    

    /**
     * Lets the exit interstitial show at most once per instance; the next back press in the main
     * menu exits.
     */
    private boolean interestialOnExitDisplayed = false;
    @Override
    public void onBackPressed(DestructibleStage currentStage){
        // In the main menu, the first back press shows an interstitial when ads are on and an ads
        // adapter exists, and otherwise the app exits; on any other scenario the press loads the
        // project's autostart scenario.
        if (ScreenScenarioManager.getCurrentScenario().tp==ScenarioType.MAINMENU){;
            boolean no_ads = ProjectManager.project.getLogic().getConfig().getBool(IAP_CONSTANTS.removeads.toString(), false);
            if (interestialOnExitDisplayed || no_ads || GameApplication.instance.getExportAdapter().getAdsAdapter() == null) {
                // Teardown order: stages cleared, creating flag raised, batches disposed, then the
                // app asked to exit.
                ClippedApplication.instance.stageManager.clearAllStages();
                GameApplication.creating=true;
                ClippedBatchStatus.disposeAll();
                Gdx.app.exit();
            } else {
                if (GameApplication.instance.getExportAdapter().getAdsAdapter() != null) {
                    GameApplication.instance.getExportAdapter().getAdsAdapter().showInterstitial("onExit", false);
                    interestialOnExitDisplayed = true;
                }
            }
        } else 
            ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(ProjectManager.project.getAutostartScenarioIndex()), true);
    }

    //wpisanie numera aktualnego leveu
    public static void getLevel(String leveluuid){
        // The checks run in ascending order and a later match overwrites an earlier one, which
        // matters because "up-a1" is also inside "up-a10" to "up-a15": for "up-a12", currentLevel
        // becomes 1 and then 12. With no match, currentLevel keeps its old value.
        if (leveluuid.indexOf("up-a1")>=0){currentLevel=1;}
        if (leveluuid.indexOf("up-a2")>=0){currentLevel=2;}
        if (leveluuid.indexOf("up-a3")>=0){currentLevel=3;}
        if (leveluuid.indexOf("up-a4")>=0){currentLevel=4;}
        if (leveluuid.indexOf("up-a5")>=0){currentLevel=5;}
        if (leveluuid.indexOf("up-a6")>=0){currentLevel=6;}
        if (leveluuid.indexOf("up-a7")>=0){currentLevel=7;}
        if (leveluuid.indexOf("up-a8")>=0){currentLevel=8;}
        if (leveluuid.indexOf("up-a9")>=0){currentLevel=9;}
        if (leveluuid.indexOf("up-a10")>=0){currentLevel=10;}
        if (leveluuid.indexOf("up-a11")>=0){currentLevel=11;}
        if (leveluuid.indexOf("up-a12")>=0){currentLevel=12;}
        if (leveluuid.indexOf("up-a13")>=0){currentLevel=13;}
        if (leveluuid.indexOf("up-a14")>=0){currentLevel=14;}
        if (leveluuid.indexOf("up-a15")>=0){currentLevel=15;}
    }

    /**
     * Unlocks the given achievement id through the game services adapter, then saves config.
     */
    public static void addAchievement(final String iOSId){
       ClippedApplication.instance.getExportAdapter().getGameServices().unlockAchievement(iOSId);
       ProjectManager.project.getLogic().getConfig().save();
    }

    //wykrzystanie IAP
    @Override
    public boolean checkTransaction(String iapKEY){
        // Applies a purchase by key and returns whether the key matched a known product; it
        // changes nothing and returns false when the key is null or there is neither a purchase
        // manager nor a ready project.
        boolean courution = false;
        if ((PurchaseSystem.hasManager() || ProjectManager.isProjectReady()) && iapKEY != null) {
            if (PurchaseSystem.hasManager()) {
                PurchaseSystem.getInformation(iapKEY);
            }
            String kogo="";
            // Each star pack reads the stored total, adds its amount (40, 100, 300 or 700) and
            // writes it back, so a stored 25 becomes 125 after pack 2; kogo names the shop
            // animation to play.
            if (iapKEY.equalsIgnoreCase(ROTATO_IAP.iap_stars_pack1)) {
	    	currentScoreSum = ProjectManager.project.getLogic().getConfig().getLong("ROTATO.currentScoreSum", 0L);
  		currentScoreSum += 40;
  		ProjectManager.project.getLogic().getConfig().setLong("ROTATO.currentScoreSum", currentScoreSum);
                courution = true;
                kogo="jedna";
            } else courution = false;
            if (iapKEY.equalsIgnoreCase(ROTATO_IAP.iap_stars_pack2)) {
	    	currentScoreSum = ProjectManager.project.getLogic().getConfig().getLong("ROTATO.currentScoreSum", 0L);
  		currentScoreSum += 100;
  		ProjectManager.project.getLogic().getConfig().setLong("ROTATO.currentScoreSum", currentScoreSum);
                courution = true;
                kogo="dwie";
            }
            if (iapKEY.equalsIgnoreCase(ROTATO_IAP.iap_stars_pack3)) {
	    	currentScoreSum = ProjectManager.project.getLogic().getConfig().getLong("ROTATO.currentScoreSum", 0L);
  		currentScoreSum += 300;
  		ProjectManager.project.getLogic().getConfig().setLong("ROTATO.currentScoreSum", currentScoreSum);
                courution = true;
                kogo="trzy";
            }
            if (iapKEY.equalsIgnoreCase(ROTATO_IAP.iap_stars_pack4)) {
	    	currentScoreSum = ProjectManager.project.getLogic().getConfig().getLong("ROTATO.currentScoreSum", 0L);
  		currentScoreSum += 700;
  		ProjectManager.project.getLogic().getConfig().setLong("ROTATO.currentScoreSum", currentScoreSum);
                courution = true;
                kogo="piec";
            }
            GameConfigBase cfg = ProjectManager.project.getLogic().getConfig();
            //aby uniknac wyswietlenia reklamy
            if (iapKEY.equalsIgnoreCase(IAP_CONSTANTS.removeads.toString())) {
                // Writes the remove-ads flag straight into boolMap; onBackPressed reads it with
                // getBool to skip the exit interstitial.
                cfg.boolMap.put(IAP_CONSTANTS.removeads.toString(), true);
                addAchievement("ACHIEVEMENT_ID_REMOVE_ADS");
               
                courution = true;
                kogo="no_ads";
            }
            // Config is saved whether or not the key matched.
            cfg.save();
            if (courution && kogo.length()>0){
                // On a match, a shop animation is created at the origin at 0.6 scale and plays the
                // animation named by kogo once.
                SpineAnimation convert = ClippedApplication.instance.worldManager.createAnimation("bondi-gwiazdki_sklep", "jedna", true); 
  		convert.setPosition(0,0);
  		convert.timeScale=1.0F;
                convert.rootBone.setScale(0.6F);
  		convert.animationState.addListener(new SpineEventListener());
  		convert.animationState.setAnimation(0, kogo, false);
            }
        }
        return courution;
    }
}
