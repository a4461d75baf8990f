/*
 * Game logic that keeps a coin counter tied to the saved config and adds two coin actions to the
 * editor. After assets load it registers a read listener that rebuilds the counter from the stored
 * integer and a save listener that writes it back, then reads the config again. Both coin actions
 * are added to the user action list and registered with the service registry under 8030 and 8031.
 * The remaining hooks delegate to the base class or do nothing.
 */
package gamelogic.universal0;

import axl.components.GeneratorComponent;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.DefinitionScenario;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import axl.actors.generators.sensors.BodySensor;
import game.core.ServiceRegistry;
import axl.values.Coins;
import game.stages.DestructibleStage;
import game.stages.ScenarioStage;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.GameConfigBase;
import zaltaro.ZaltaRo;

public class UNIVERSAL0 extends ZaltaRo {
    /**
     * Stays null until the read listener runs or getCoins is first called.
     */
    private Coins _internalCoins;
    private static final String COINS_KEY = "coins_universal0";
    @Override
    public void onFinishedLoadingAssets() {
        super.onFinishedLoadingAssets();
        getConfig().registerReadListener(new GameConfigBase.ReadListener() {
            @Override
            public void onRead(GameConfigBase gameConfigBase) {
                // Each read creates a new counter, so a counter fetched before a later read is no
                // longer the one that gets saved.
                _internalCoins = new Coins(COINS_KEY);
                // getNumber also stores 0 under the key when it is absent, so the key exists from
                // then on.
                _internalCoins.set(gameConfigBase.getNumber(_internalCoins.key, 0));
            }
        });
        getConfig().registerSaveListener(new GameConfigBase.SaveListener() {
            @Override
            public void onSave(GameConfigBase gameConfigBase) {
                // With no counter yet, nothing is stored and only a message is printed.
                if (_internalCoins == null)System.out.println("cant save ");
                else gameConfigBase.setNumber(_internalCoins.key, _internalCoins.get(), false);
            }
        });
        // The stored config was read before the listeners were registered; read it again so the
        // counter starts from the stored coins.
        getConfig().read();
    }
    public Coins getCoins() {
        // Creates a counter under the same key when none exists, so callers never get null; a
        // later read replaces it.
        if (_internalCoins == null) _internalCoins = new Coins(COINS_KEY);
        return _internalCoins;
    }
    @Override
    public void onRegisterClippedActions_custom() {
        super.onRegisterClippedActions_custom();
        // Both actions report the group "_UNIVERSAL" for the editor.
        registeredUserActions.add(UNIVERSAL0ActionSetCoins.class);
        registeredUserActions.add(UNIVERSAL0ActionCoinsChecker.class);
    }


    @Override
    public void onLoadProjectKryo(ServiceRegistry serviceRegistry) {
        serviceRegistry.register(UNIVERSAL0ActionSetCoins.class, 8030);
        serviceRegistry.register(UNIVERSAL0ActionCoinsChecker.class, 8031);
    }
    @Override
    public void onBackPressed(DestructibleStage stage) {

    }
    @Override
    public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> list) {

    }

    @Override
    public ScenarioStage requestStageSimulation(Savefile save, DefinitionScenarioStageOptions stage_options) {

        return super.requestStageSimulation(save, stage_options);
    }
    @Override
    public void onLoadEndStage(ScenarioStage stage) {
        super.onLoadEndStage(stage);
    }
    @Override
    public PurchaseManagerConfig getPurchaseConfig() {
        return null;
    }
    @Override
    public void onLoadEndScenario(DefinitionScenario previousScenario, DefinitionScenario scenario, Array<ScenarioStage> loadedStages) {
        super.onLoadEndScenario(previousScenario, scenario, loadedStages);
    }

    @Override
    protected void configureStageClasses(ObjectMap<Integer, Class<?>> classes) {

    }

    @Override
    public void onStartContactGenerator(GeneratorComponent g, BodySensor b, DestructibleStage s, Contact ct, BodySensor t) {

    }

    @Override
    public void onRewarded(String type, int amount) {

    }
}
