/*
 * Per-stage settings: stage class, Box2D world parameters, gravity, player brush cut options, the
 * default camera, and nested group and actor settings. onCreateUI builds the editor panel for
 * them. Each widget reads a field and writes edits straight back. Gravity edits are also pushed at
 * once into the current editor view's Box2D world. "Bind camera & zoom" copies that view's camera
 * into the defaults. The deprecated fields are kept but not offered in the panel.
 */
package axl.editor.io;

import game.core.ProjectManager;
import app.editor.DualSliderField;
import app.editor.SectionHeader;
import app.editor.SliderField;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.ObjectMap;

public class DefinitionSceneSettings extends _SharedDefinition {

    public int orientation = 0;

    /**
     * Key into the project logic's declared stage class map, written by the class dropdown.
     */
    public int stageClassID = -1;

    public float gravityX = 0;
    /**
     * Default gravity points down at 9.8 on the y axis.
     */
    public float gravityY = -9.8f;

    // scale of the brush cut
    public float cutScaleX = 1.0f, cutScaleY = 1.0f;

    /** size of player brush */
    public float brushSize = 40.0f;
    /** cut layer index of the player brush */
    public int mBrushPlayerCutLayerID = 0;

    /** default camera position and zoom */
    public float cameraX = 0, cameraY = 0, zoomDefault = 1f;

    /** box2d ratio */
    public float box2d_ratio = 45.0f;
    /** velocity iterations of box2d world. standard is 8 */
    public int box2d_velocity_iterations = 8;
    /** position iterations of box2d world. standard is 8 */
    public int box2d_position_iterations = 8;

    public DefinitionSceneSettings() {
        super();
    }

    public DefinitionSceneSettings(float gravityX, float gravityY) {
        super();
        this.gravityX = gravityX;
        this.gravityY = gravityY;
    }

    @Override
    public void onCreateUI(final Table table, final Skin skin, boolean hasAccess) {
        super.onCreateUI(table, skin, hasAccess);

        new SectionHeader("Stage classname", table, skin);

        // Maps class IDs to display names; the dropdown lists its values.
        final ObjectMap classes = ProjectManager.getProject().getLogic().getDeclaredStageClasses();

        final SelectBox classSelect = new SelectBox<String>(skin);
        classSelect.setItems(classes.values().toArray());
        // Preselects the name stored for the current ID.
        classSelect.setSelected(classes.get(stageClassID));
        classSelect.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                // findKey with identity true compares by reference, which works because the
                // selected item is the very String taken from classes.values().
                stageClassID = (Integer) classes.findKey(classSelect.getSelected(), true);
            }
        });

        table.add(classSelect);
        table.row();

        new SectionHeader("Box2D settings", table, skin);

        // box2d settings
        new SliderField(table, skin, "Box2D Ratio", 25, 120, 0.2f) {

            @Override
            public void onSetValue(float val) {
                super.onSetValue(val);
                box2d_ratio = val;
            }

            @Override
            public float getValue() {
                return box2d_ratio;
            }
        };

        new SliderField(table, skin, "Velocity iterations", 1, 30, 1f) {

            @Override
            public void onSetValue(float val) {
                super.onSetValue(val);
                // The slider works in floats; the cast truncates, and the step of 1 keeps values
                // whole, e.g. 8.0 becomes 8.
                box2d_velocity_iterations = (int) val;
            }

            @Override
            public float getValue() {
                return box2d_velocity_iterations;
            }
        };

        new SliderField(table, skin, "Position iterations", 1, 30, 1f) {

            @Override
            public void onSetValue(float val) {
                super.onSetValue(val);
                box2d_position_iterations = (int) val;
            }

            @Override
            public float getValue() {
                return box2d_position_iterations;
            }
        };
        // - end

        new DualSliderField(table, skin, "Gravity ", "x", "y", -15, 15f, 0.1f) {

            @Override
            public void onFirstChanged(float val) {
                super.onFirstChanged(val);
                gravityX = val;
                // Both fields are used, so changing x keeps the current y; this needs a current
                // editor view with a Box2D world.
                StageEditor.instance.getCurrentView().box2dworld.world.setGravity(new Vector2(gravityX, gravityY));
            }

            @Override
            public float getFirst() {
                return gravityX;
            }

            @Override
            public void onSecondChanged(float val) {
                super.onSecondChanged(val);
                gravityY = val;
                // Same live update as for x, keeping the current x.
                StageEditor.instance.getCurrentView().box2dworld.world.setGravity(new Vector2(gravityX, gravityY));
            }

            @Override
            public float getSecond() {
                return gravityY;
            }
        };

        new SectionHeader("Clipped settings", table, skin);

        new SliderField(table, skin, "Cut layer index", 0f, 5f, 1f) {
            @Override
            public void onSetValue(float val) {
                super.onSetValue(val);
                // The range 0 to 5 in steps of 1 is cast to an int layer index.
                DefinitionSceneSettings.this.mBrushPlayerCutLayerID = (int) val;
            }

            @Override
            public float getValue() {
                return mBrushPlayerCutLayerID;
            }
        };

        // Each cut scale ranges from -1 to 1 in steps of 0.1.
        new DualSliderField(table, skin, "Cut scale", "x", "y", -1f, 1f, 0.1f) {

            @Override
            public void onFirstChanged(float val) {
                super.onFirstChanged(val);
                cutScaleX = val;
            }

            @Override
            public float getFirst() {
                return cutScaleX;
            }

            @Override
            public void onSecondChanged(float val) {
                super.onSecondChanged(val);
                cutScaleY = val;
            }

            @Override
            public float getSecond() {
                return cutScaleY;
            }
        };

        // Brush size from 16 to 96 in whole steps.
        new SliderField(table, skin, "Brush size", 16, 96, 1f) {

            @Override
            public void onSetValue(float val) {
                super.onSetValue(val);
                brushSize = val;
            }

            @Override
            public float getValue() {
                return brushSize;
            }
        };

        // viewport settings
        new SectionHeader("Camera2D setting", table, skin);

        new DualSliderField(table, skin, "Camera", "x", "y", -1024f, 1024f, 1f) {

            @Override
            public void onFirstChanged(float val) {
                super.onFirstChanged(val);
                cameraX = val;
            }

            @Override
            public float getFirst() {
                return cameraX;
            }

            @Override
            public void onSecondChanged(float val) {
                super.onSecondChanged(val);
                cameraY = val;
            }

            @Override
            public float getSecond() {
                return cameraY;
            }
        };

        // Zoom from 0 to 2 in steps of 0.001, so zero is reachable.
        new SliderField(table, skin, "Default zoom", 0f, 2f, 0.001f) {

            @Override
            public void onSetValue(float val) {
                super.onSetValue(val);
                zoomDefault = val;
            }

            @Override
            public float getValue() {
                return zoomDefault;
            }
        };

        TextButton bindCam = new TextButton("Bind camera & zoom", skin);
        // A new row first, so the button sits alone, right-aligned across three columns.
        table.row();
        table.add(bindCam).colspan(3).right();
        bindCam.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                // get data from camera
                final OrthographicCamera cam = (OrthographicCamera) StageEditor.instance.getCurrentView().getCamera();
                cameraX = cam.position.x;
                cameraY = cam.position.y;
                // Copies position and zoom only; the shown code does not refresh the sliders.
                zoomDefault = cam.zoom;

            }
        });

        table.row();

        new SectionHeader("Stage Settigns", table, skin);

        // Both nested settings add their widgets under this header with access always granted,
        // whatever hasAccess was passed.
        stageGroupSettings.onCreateUI(table, skin, true);
        stageActorGroupSettings.onCreateUI(table, skin, true);

        // - end

    }

    /**
     * Declared after the method but initialized with the other fields at construction, so they
     * exist before onCreateUI runs.
     */
    public DefinitionActorGroupSettings stageGroupSettings = new DefinitionActorGroupSettings();
    public DefinitionActorSettings stageActorGroupSettings = new DefinitionActorSettings();

    @Deprecated
    public boolean is_hud = false;

    /** dimensions of terrain **/
    @Deprecated
    public float terrain_height = 500;
    @Deprecated
    public float terrain_width = 500;
    @Deprecated
    public float sceneWidth = 0, sceneHeight = 0;

    /**
     * Summary of gravity, cut scale and Box2D values for logs; camera and brush values are left
     * out.
     */
    public String toString() {
        return "StageSettings , gravity [" + gravityX + "," + gravityY + "], scale [" + cutScaleX + ","
                + cutScaleY + "]+, box2d:ratio=" + box2d_ratio + ",velIter=" + box2d_velocity_iterations + ",posIter=" + box2d_position_iterations;
    }

}
