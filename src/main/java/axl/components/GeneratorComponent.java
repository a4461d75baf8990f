/*
 * Turns an actor into a generator that requires a ComponentPhysics component and keeps a RUNNING
 * or STOPPED state, a chosen collision sensor and a destination point. Construction fills the
 * sensor list through an overridable hook and gives each instance a local id. The editor UI edits
 * activeOnStopped, the initial state, the sensor and the point. Loading releases the point's
 * handles and runs the superclass load; only on success does it reset current_state to
 * initial_state. Box2D begin contacts are forwarded to the project's game listener, and
 * switchState toggles the state and reports it to the owner's saveable.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.DelegatingActor;
import axl.actors.EditorActor;
import axl.actors.generators.actionsPhysics.GeneratorState;
import axl.actors.generators.actionsPhysics.PhysicsContactAction;
import axl.actors.generators.sensors.BodySensor;
import axl.actors.generators.sensors.ICollisionSensor;
import game.core.ProjectManager;
import app.editor.CheckBoxProperty;
import app.editor.EditorSettings;
import app.editor.ObjectSelector;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;
import axl.utils.GeneralUtils;
import axl.utils.PointDef;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class GeneratorComponent extends DefinitionComponent {

  public boolean usable = true;
  public GeneratorState initial_state = GeneratorState.RUNNING;
  /**
   * Copied from initial_state during field initialization, so a new instance starts RUNNING.
   * Because it is transient, onLoadComponent copies initial_state back in after a successful load.
   */
  public transient GeneratorState current_state = initial_state;
  public ArrayList<ICollisionSensor> mAvailableCollisionSensors = new ArrayList<ICollisionSensor>();
  public ICollisionSensor mCurrentSensor;
  public transient int localIndex = 0;

  public transient Array<PhysicsContactAction> availablePhysicsActions = new Array<PhysicsContactAction>();

  /**
   * Edited through its own UI and, in OBJECT edit mode, through key presses. Its handles are
   * released on load and in releaseHandles.
   */
  public PointDef mDestinationPoint = new PointDef(PointDef.PointType.pointAtSelf, Input.Keys.NUM_1);

  /**
   * Local id built from the creation time and a running counter
   */
  public String uuid_local;

  /**
   * Static and shared by every instance, so two components created in the same millisecond T still
   * get distinct ids, such as T.0 and T.1.
   */
  static transient int localCounter = 0; // used to fill up uuid_local

  /**
   * Editable in the editor through the "Active on stopped" check box
   */
  protected boolean activeOnStopped = false;

  /**
   * The sensor hook runs before the id is assigned. A subclass override of
   * onCreateCollisionSensors runs before that subclass's own field initializers, as Java does for
   * any overridden method called from a superclass constructor.
   */
  public GeneratorComponent() {
    onCreateCollisionSensors(mAvailableCollisionSensors);
    assignLocalUID();
  }

  /**
   * Subclasses may override this to add their collision sensors
   */
  public void onCreateCollisionSensors(ArrayList<ICollisionSensor> array) {

  }

  /**
   * Fills uuid_local if it is not set yet
   */
  void assignLocalUID() {
    // Only a null id is replaced, so an id that is already set keeps its value. The counter
    // advances only when an id is actually assigned.
    if (uuid_local == null) {
      uuid_local = System.currentTimeMillis() + "." + localCounter;
      localCounter++;
    }
  }

  @Override
  public Array<Class<? extends DefinitionComponent>> checkRequirements() {
    // Declares ComponentPhysics as the one component type this generator requires.
    Array<Class<? extends DefinitionComponent>> types = new Array<Class<? extends DefinitionComponent>>();
    types.add(ComponentPhysics.class);
    return types;
  }

  @Override
  public void drawComponentDebug(DestructibleStage stage, ShapeRenderer shapeRenderer, Color _myColor, float size) {
    super.drawComponentDebug(stage, shapeRenderer, _myColor, size);

    if (getOwner() != null) {
      drawDebug(getOwner(), shapeRenderer, stage);
    }
  }

  /**
   * Draws the generator marker with a shadow, colored by the current state
   */
  public void drawDebug(EditorActor a, ShapeRenderer shapes, DestructibleStage stage) {

    // The incoming color is copied so it can be restored at the end. A black shadow is drawn
    // offset by (-1,-1), then the marker is drawn on top: green at 0.7 alpha when RUNNING, opaque
    // red for any other state.
    final Color c = shapes.getColor().cpy();

    shapes.setColor(0, 0, 0, 1);
    shapes.translate(-1, -1, 0);
    drawgen(a, shapes, stage);
    // Undoes the shadow offset before the colored pass, leaving the transform as it was on entry.
    shapes.translate(+1, +1, 0);
    if (this.current_state == GeneratorState.RUNNING) {
      shapes.setColor(0, 1, 0, 0.7f);
    } else {
      shapes.setColor(1, 0, 0, 1f);
    }
    drawgen(a, shapes, stage);
    shapes.setColor(c);

  }

  private void drawgen(EditorActor a, ShapeRenderer shapes, DestructibleStage stage) {

    // The marker is a diagonal line from the actor position to a point 100 units up and right, for
    // example from (10,20) to (110,120). It ends in a filled dot of radius 5 inside an outline of
    // radius 7. Each shape type needs its own begin and end pair.
    final float radius = 100;
    final float x2 = a.getX() + radius;
    final float y2 = a.getY() + radius;

    shapes.begin(ShapeRenderer.ShapeType.Line);
    shapes.line(a.getX(), a.getY(), x2, y2);
    shapes.end();

    shapes.begin(ShapeRenderer.ShapeType.Filled);
    shapes.circle(x2, y2, 5);
    shapes.end();

    shapes.begin(ShapeRenderer.ShapeType.Line);
    shapes.circle(x2, y2, 7);
    shapes.end();

  }

  @Override
  public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {

    // When no sensor is chosen, the first available one becomes the default. With an empty list
    // the selection stays null.
    if (mCurrentSensor == null && mAvailableCollisionSensors.size() > 0) {
      mCurrentSensor = mAvailableCollisionSensors.get(0);
    }

    new CheckBoxProperty(table, skin, "Active on stopped") {
      @Override
      public final void onSetValue(boolean val) {
        super.onSetValue(val);
        GeneratorComponent.this.activeOnStopped = val;
      }

      @Override
      public final boolean getValue() {
        return GeneratorComponent.this.activeOnStopped;
      }
    };

    new ObjectSelector(table, skin, GeneratorState.class, "Initial state") {
      @Override
      public final Object getValue() {
        return GeneratorComponent.this.initial_state;
      }

      @Override
      public final void onSetValue(Object val) {
        GeneratorState state = (GeneratorState) val;
        super.onSetValue(state);
        GeneratorComponent.this.initial_state = state;
      }
    };

    final SelectBox axlCollisionSensors = new SelectBox(skin);

    // The select box holds the sensor objects themselves. Their toString supplies the labels, and
    // the selected item casts straight back to ICollisionSensor.
    Array collisionSensorsForEnum = GeneralUtils.toArrayFromList(mAvailableCollisionSensors);

    axlCollisionSensors.setItems(collisionSensorsForEnum);
    axlCollisionSensors.setSelected(mCurrentSensor);
    axlCollisionSensors.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        mCurrentSensor = (ICollisionSensor) axlCollisionSensors.getSelected();
      }
    });

    table.row();
    table.add(new Label("Sensor", skin)).align(Align.left);
    // An empty label fills the middle cell, so the select box sits in the third column of its row.
    table.add(new Label("", skin));
    table.add(axlCollisionSensors).fill().align(Align.left);
    table.row();

    mDestinationPoint.onCreateUI(table, skin);

  }

  @Override
  public boolean keyDownEditor(int keycode, DestructibleStage stage) {
    super.keyDownEditor(keycode, stage);

    // Only in OBJECT edit mode is the key passed to the destination point, and that result is
    // returned. In any other mode, or with no point, false is returned whatever the superclass did
    // with the key.
    switch (EditorSettings.getEditMode()) {
      case OBJECT:
        return (mDestinationPoint != null) ? mDestinationPoint.onKeyDownEditor(keycode, stage, this) : false;
      default:
        break;
    }

    return false;
  }

  /**
   * Strength of the generator; 1 by default, subclasses may override.
   */
  public float getStrengthPercentage() {
    return 1;
  }

  @Override
  public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush,
                                 Savefile savefile) {

    // Handles are released before the superclass load, so they are released even when the load
    // fails. The state reset below happens only on success.
    mDestinationPoint.releaseHandles();

    if (!super.onLoadComponent(owner, stage, reload, saveable, brush, savefile)) {
      return false;
    }

    current_state = initial_state;
    return true;
  }

  @Override
  public void releaseHandles() {
    super.releaseHandles();
    mDestinationPoint.releaseHandles();
  }

  public boolean applyGeneratorToWater(AnchoredActor a, BodySensor s, boolean continuous) {
    // default ret val
    return false;
  }

  @Override
  public void notifyBeginContactBox2D(BodySensor s, Contact c, DestructibleStage stage, Fixture o) {
    super.notifyBeginContactBox2D(s, c, stage, o);

    // Only owners that are an AnchoredActor or a DelegatingActor are reported to the project's
    // game listener.
    if (getOwner() instanceof AnchoredActor || getOwner() instanceof DelegatingActor)
      ProjectManager.project.mGameListener.onStartContactGenerator(this, s, stage, c, getOwner());

  }

  @Override
  public void notifyEndContactBox2D(BodySensor s, Contact c, DestructibleStage stage, Fixture o) {
    super.notifyEndContactBox2D(s, c, stage, o);

  }

  public void onTimeUpInGenerator(BodySensor s, DestructibleStage stage, AnchoredActor attachedTo) {

  }

  public void switchState(EditorActor attachedTo, DestructibleStage stage) {

    // Any state other than RUNNING becomes RUNNING. The saveable is notified after the change, so
    // it sees the new state.
    if (current_state == GeneratorState.RUNNING)
      current_state = GeneratorState.STOPPED;
    else
      current_state = GeneratorState.RUNNING;

    attachedTo.mExplosionSaveable.onSwitchGeneratorState(this, attachedTo, stage);
  }

  @Override
  public String toString() {
    return super.toString();
  }

}
