package axl.actors.generators.actionsPhysics;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.generators.sensors.BodySensor;
import axl.components.ComponentGeneratorPhysicsAction;
import axl.components.GeneratorComponent;
import game.stages.DestructibleStage;
import game.core.Executable;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Callbacks a generator invokes on its physics action for contact, timeout, restart and editor
 * events, plus the counters that limit how often contact handling may run.
 */
public interface PhysicsContactAction extends Executable 
{
	void onStartContactAction(Body b, DestructibleStage p, Contact c, AnchoredActor p1, GeneratorComponent cg);

	void onFinishContactAction(BodySensor b, DestructibleStage p, GeneratorComponent cg, AnchoredActor a);

	void onTimeUpInGenerator(ComponentGeneratorPhysicsAction c, BodySensor b, DestructibleStage p, AnchoredActor a);
	
	void onRestartAction(DestructibleStage p, EditorActor b, GeneratorComponent cg);

	void onKeyDownEditor(int keycode, DestructibleStage stage, ComponentGeneratorPhysicsAction cga);

	void drawDebug(EditorActor eactor, ShapeRenderer s, DestructibleStage d,ComponentGeneratorPhysicsAction cga);

	void createUI(Table t, Skin s, GeneratorComponent cg, EditorActor a);
	
	/**
	 * Adds to the count of start contacts already executed, which is compared against the start
	 * limit.
	 */
	void increaseLaunchedCount(int i);

	void increaseContactEndCount(int e);
	
	/**
	 * True while the action may still run for another begin contact.
	 */
	boolean allowedToBeginContact();
	
	boolean allowedToEndContact();
	

}
