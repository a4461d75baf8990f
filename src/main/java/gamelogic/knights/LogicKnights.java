package gamelogic.knights;

import axl.actors.generators.sensors.BodySensor;
import axl.components.GeneratorComponent;
import axl.editor.io.DefinitionComponent;
import game.stages.DestructibleStage;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import zaltaro.ZaltaRo;

/**
 * Game logic at index 1 of the logic list. It keeps that index taken so the saved project
 * indices of the logics after it stay valid; it adds no stages, components or offers of its own.
 */
public class LogicKnights extends ZaltaRo {

    enum EVENTS {
        undefined
    }

    enum TAGS {
        undefined
    }

    public LogicKnights() {
        tagClass = TAGS.class;
        eventClass = EVENTS.class;
    }

    @Override
    protected void configureStageClasses(ObjectMap<Integer, Class<?>> stageClasses) {
    }

    /**
     * An empty offer list, so callers that count the offers get 0.
     */
    @Override
    public PurchaseManagerConfig getPurchaseConfig() {
        return new PurchaseManagerConfig();
    }

    @Override
    public void onBackPressed(DestructibleStage stage) {
    }

    @Override
    public void onRegisterUserComponents(Array<Class<? extends DefinitionComponent>> components) {
    }

    @Override
    public void onStartContactGenerator(GeneratorComponent sourceGenerator, BodySensor sourceSensor, DestructibleStage stage, Contact contact, BodySensor targetSensor) {
    }

    @Override
    public void onRewarded(String unitId, int rewardValue) {
    }
}
