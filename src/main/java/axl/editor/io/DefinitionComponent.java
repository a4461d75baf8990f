/*
 * Base type for actor components that are loaded against an owning EditorActor, check that the
 * components they require are present, and collect load errors. onLoadComponent binds the owner
 * and runs dependencyCheck, which asks checkRequirements for the required classes and looks each
 * one up in the owner's saveable; releaseHandles undoes that binding. setComponentIsDirty walks
 * the owner's other components, notifies those that require this class, then flags the editor to
 * refresh. Most other methods are empty editor, drawing, contact and lifecycle hooks, and concrete
 * subclasses must implement onCreateComponentUI and checkRequirements.
 */
package axl.editor.io;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.generators.sensors.BodySensor;
import game.core.ProjectManager;
import app.editor.ComponentVisibility;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import game.stages.DestructibleStage;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public abstract class DefinitionComponent extends Identifiable implements CacheCollector {
    /**
     * Set only when onLoadComponent succeeds and cleared by releaseHandles. Like the owner and the
     * error list, it is transient, so serializers that honour the modifier skip it.
     */
    public transient boolean mLoaded = false;
    public int cver = 0;
    public transient boolean visible = true;
    private transient EditorActor mComponentOwner;
    /**
     * Created lazily by addError and null until the first error, so getErrors can return null.
     */
    private transient Array<String> mErrorsTransient;


    public void onPostLoadActor(DestructibleStage stage, boolean reload, ExplosionSaveable savefile, _BrushItem brush, Savefile save) {

    }

    /**
     * Drops the owner reference and empties the error list without discarding it. The component
     * then stays unloaded until onLoadComponent is called again.
     */
    public void releaseHandles() {
        mComponentOwner = null;
        if (mErrorsTransient != null) {
            mErrorsTransient.clear();
        }
        mLoaded = false;
    }


    @Override
    public String toString() {
        // Prefixes the inherited text with the simple class name; for example, a class named Foo
        // yields "Foo." followed by super.toString().
        return this.getClass().getSimpleName()+"."+super.toString();
    }

    /**
     * Requires an owner. onLoadComponent sets the owner before calling this, and with no owner the
     * method throws NullPointerException.
     */
    protected boolean dependencyCheck(DestructibleStage stage) {

        if (mComponentOwner != null) {
            //Dependency check!
            int found = 0;
            // A null list means there are no requirements, and the loop is skipped.
            Array<Class<? extends DefinitionComponent>> requires = checkRequirements();
            if (requires != null) {
                for (Class<? extends DefinitionComponent> required : requires) {
                    //For each required component (C)
                    DefinitionComponent loadedComponent = mComponentOwner.mExplosionSaveable.findComponent(required);
                    if (loadedComponent == null) {
                        addError(stage, "Required component:" + required.getSimpleName() + " not found");
                    } else {
                        found++;
                    }
                }

            }
        } else {
            throw new NullPointerException("kurwa");

        }
        return true;
    }

    /**
     * With a null owner, nothing is bound, an error is recorded and false is returned. Otherwise
     * mLoaded follows the result of the dependency check.
     */
    public boolean onLoadComponent(EditorActor owner, DestructibleStage stageForFabrication, boolean reload, ExplosionSaveable savefile, _BrushItem brush, Savefile save) {
        boolean ok = false;
        if (owner != null) {
            this.mComponentOwner = owner;
            ok = dependencyCheck(stageForFabrication);
            if (ok) {
                mLoaded = true;
            }
        } else {
            addError(stageForFabrication, "Owner is null");
        }


        return ok;
    }

    public void act(float delta, AnchoredActor actor, DestructibleStage stage) {

    }

    /**
     * Keeps the message for getErrors and also prints it to standard output.
     */
    public void addError(DestructibleStage stage, String message) {
        if (mErrorsTransient == null) {
            mErrorsTransient = new Array<String>();
        }
        mErrorsTransient.add(message);
        System.out.println(message);
    }

    public abstract void onCreateComponentUI(PropertyTable optionsTable, Skin skin, EditorActor actor);

    /**
     * Builds a readable report. For example, one error "x" on a class named Foo gives
     * "Subject:\nFoo\n\nErrors:\n - x\n". With no list the Errors section is left out, while a
     * list emptied by releaseHandles still prints the header with no entries.
     */
    public String getErrorsFormated() {
        String out = "";
        out += "Subject:";
        out += "\n";
        out += getClass().getSimpleName();
        out += "\n\n";
        if (mErrorsTransient != null) {
            out += "Errors:";
            out += "\n";
            for (String err : getErrors()) {
                out += " - " + err;
                out += "\n";
            }
        }
        return out;
    }

    public Array<String> getErrors() {
        return mErrorsTransient;
    }

    public EditorActor getOwner() {
        return mComponentOwner;
    }


    public void dragActorFromEditor(float dx, float dy, ExplosionSaveable savefile) {

    }

    public void onRotateActor(float dr) {

    }

    public void scaleActor(float r) {

    }

    public boolean keyDownEditor(int keycode, DestructibleStage stage) {
        return false;
    }

    public void touchDraggedEditor(int screenX, int screenY, Vector2 stagePos) {

    }

    public void touchDownEditor(int screenX, int screenY, Vector2 stagePos, int pointer, int button) {

    }

    public void onSelect() {

    }

    public void touchUpEditor(int screenX, int screenY, Vector2 position, int pointer, int button) {

    }

    public void drawComponentDebug(DestructibleStage stage, ShapeRenderer sh, Color color, float size) {

    }

    public void draw(float parentAlpha, float x, float y, float rotation, float scaleX, float scaleY, float duraPerc, ShapeRenderer sh, Camera gameCam) {

    }

    public void draw(float delta, ShapeRenderer sh, Camera gameCam) {

    }


    /**
     * Returns the component classes this one needs on the same owner, or null for none. Both
     * dependencyCheck and setComponentIsDirty read it.
     */
    public abstract Array<Class<? extends DefinitionComponent>> checkRequirements();

    public void notifyEndContactBox2D(BodySensor sensor, Contact contact, DestructibleStage stage, Fixture otherFixture) {

    }

    public void notifyBeginContactBox2D(BodySensor bodySensor, Contact contact, DestructibleStage stage, Fixture otherFixture) {

    }

    public void onPostLoadAllComponents(ExplosionSaveable savefile, DestructibleStage stage) {

    }

    public void onDependencyChanged() {


    }

    /**
     * Does nothing until ProjectManager reports the project ready. After that, mComponentOwner
     * must already be set by onLoadComponent, because its saveable is read without a null check.
     */
    public void setComponentIsDirty() {
        if(ProjectManager.isProjectReady()) {


            for (DefinitionComponent component : mComponentOwner.mExplosionSaveable.mComponents) {
                if (this != component) {
                    // Matching uses this object's exact runtime class, so a requirement that lists
                    // one of its superclasses does not match and falls into the logging branch.
                    if (component.checkRequirements() != null && component.checkRequirements().contains(getClass(), false)) {
                        ProjectManager.isProjectReady();
                        component.onDependencyChanged();
                    } else {
                        if (ProjectManager.isProjectReady()) {
                            System.out.println("[FAIL]cannot handle " + component.getClass() + " because:" + "requirements=" + component.checkRequirements() + ",not contains:" + getClass());
                        }
                    }

                }
            }
            // This component itself is notified last, after all of its dependents.
            onDependencyChanged();
            // Flags the editor to refresh after the dependency change
            ComponentVisibility.dirty = true;
        }

    }

    /**
     * By default this contributes nothing to the cache and returns 0.
     */
    @Override
    public int onCollectCache(Savefile save, SavefileCacheData out) {
        return 0;
    }


}
