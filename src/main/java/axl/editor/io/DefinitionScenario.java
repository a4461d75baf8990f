/*
 * Describes a scenario: a named, typed list of stage entries to load and a mode for clearing
 * existing elements. It also builds an editor panel that edits these values and registers or
 * unregisters stage files. onLoadStart holds the global transition timer high and marks the
 * scenario loading. onLoadEnd marks it loaded, notifies every stage and then the project logic,
 * resets the timer and clears the global scenarioLoading flag. The load state is transient runtime
 * state and is logged on each change once the project is ready.
 */
package axl.editor.io;

import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.ClippedFileType;
import app.editor.ObjectSelector;
import app.editor.SectionHeader;
import app.editor.TextValueField;
import axl.scenarios.ScenarioLoadMode;
import axl.scenarios.ScenarioType;
import game.stages.ClippedStates;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;
import axl.utils.GeneralUtils;
import export.base.adapters.api.FileListAdapter;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class DefinitionScenario extends _SharedDefinition {

    /** All scenario stages that will be loaded in this scenario */
    public ArrayList<DefinitionScenarioStageOptions> stagesInScenario = new ArrayList<DefinitionScenarioStageOptions>();

    public ScenarioType tp = ScenarioType.DEFAULT;

    public String name = "";
    /**
     * Transient, so every instance, loaded or new, starts as SCENARIO_UNLOADED.
     */
    private transient ClippedStates currentState = ClippedStates.SCENARIO_UNLOADED;
    public float totalScenarioTime = 0f;

    /** how element are cleared after/before the loading of scenario */
    public ScenarioLoadMode loadMode = ScenarioLoadMode.CLEAR_ALL;

    /**
     * Transient widget recreated by each onCreateUI; Register and Unregister refresh it from
     * stagesInScenario.
     */
    private transient List<DefinitionScenarioStageOptions> stageList;

    public DefinitionScenario() {
        super();
    }

    public DefinitionScenario(String name) {
        this.name = name;
    }

    @Override
    public void onCreateUI(final Table table, final Skin skin, final boolean hasAccess) {
        super.onCreateUI(table, skin, hasAccess);

        this.stageList = new List<DefinitionScenarioStageOptions>(skin);

        new SectionHeader("Scenario settings", table, skin);

        new TextValueField("name", table, skin) {
            protected String getValue() {
                // Concatenation always yields a String, even when name is null, in which case it
                // yields "null".
                return "" + name;
            }

            protected void onSetValue(String val) {
                super.onSetValue(val);
                name = val;

            }
        };

        new TextValueField("UUID ( read only )", table, skin) {
            protected String getValue() {
                // Only getValue is overridden, so nothing here writes an edit back to the
                // definition.
                return getUUID();
            }
        };

        new ObjectSelector(table, skin, ScenarioType.class, "Type") {

            @Override
            public Object getValue() {
                return tp;
            }

            @Override
            public void onSetValue(Object val) {
                // The selector is built over ScenarioType.class, so the value it passes is one of
                // that enum's constants.
                ScenarioType nw = (ScenarioType) val;
                super.onSetValue(nw);
                tp = nw;
            }

        };

        new ObjectSelector(table, skin, ScenarioLoadMode.class, "Clear mode") {

            @Override
            public Object getValue() {
                return loadMode;
            }

            @Override
            public void onSetValue(Object val) {
                ScenarioLoadMode nw = (ScenarioLoadMode) val;
                super.onSetValue(nw);
                loadMode = nw;
            }

        };

        new SectionHeader("Stages in scenario ", table, skin);

        TextButton btnRemove = new TextButton("Unregister", skin);
        btnRemove.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A libGDX List reports -1 when nothing is selected.
                int selected = stageList.getSelectedIndex();
                // nothing selected
                if (selected < 0) {
                    return;
                }
                // The list items are rebuilt from stagesInScenario after each change, so the
                // selected index addresses the same entry.
                stagesInScenario.remove(selected);
                stageList.setItems(GeneralUtils.toArrayFromList(stagesInScenario));
            }
        });

        TextButton btnAdd = new TextButton("Register", skin);
        btnAdd.addListener(new ChangeListener() {
            // Kept as a field so the file callback can hide the dialog that was assigned just
            // before it is shown.
            ProjectFileDialog dialog;

            @Override
            public void changed(ChangeEvent event, Actor actor) {

                dialog = new ProjectFileDialog(skin, new FileListAdapter() {
                    @Override
                    public void onFile(FileHandle fileHandle) {
                        // get only filename ( without extension )
                        stagesInScenario.add(new DefinitionScenarioStageOptions(fileHandle));
                        // Hiding after the first pick makes each Register add one stage, then the
                        // list is rebuilt to show it.
                        dialog.hide();
                        stageList.setItems(GeneralUtils.toArrayFromList(stagesInScenario));
                    }

                    @Override
                    public FileHandle[] getFiles() {
                        // Offers the files listed in the project's scenes directory.
                        return ProjectManager.getTypeDir(ClippedFileType.scenes).list();
                    }
                }, ClippedFileType.scenes);

                dialog.show(StageEditor.instance);
            }
        });

        // Buttons span all three columns at a fixed width of 80.
        table.add(btnAdd).colspan(3).minWidth(80).maxWidth(80).align(Align.left);
        table.row();
        table.add(btnRemove).colspan(3).minWidth(80).maxWidth(80).align(Align.left);
        table.row();

        stageList.setItems(GeneralUtils.toArrayFromList(stagesInScenario));
        new SectionHeader("Stage entries", table, skin);
        // The list takes two columns at a fixed height of 200; the empty table fills the third
        // column.
        table.add(stageList).colspan(2).fillX().expandX().minHeight(200).maxHeight(200).padTop(5);
        table.add(new Table(skin)).top();

    }

    @Override
    public String toString() {
        String n = null;
        try {
            // The prefix is the position in the project's scenario list, e.g. the third entry
            // named intro of type DEFAULT gives "#2 intro [DEFAULT]"; an unlisted scenario gets
            // "#-1".
            n = "#" + ProjectManager.project.mScenarios.list.indexOf(this) + " " + name + " [" + tp + "]";
        } catch (Exception e) {
            // Used when building the indexed label throws, such as when no project list is
            // reachable; the index is then dropped.
            n = "#" + name + " [" + tp + "]";
        }
        return n;
    }

    public void onLoadStart(DefinitionScenario scenario) {
        // The timer stays at this large value until onLoadEnd sets it back to 0.
        ScreenScenarioManager.transitionTimer = 1000000f;

        setState(ClippedStates.SCENARIO_LOADING);

    }

    public void onLoadEnd(DefinitionScenario scenario) {
        // The state is set before the stages are notified, so any stage reading getState sees
        // SCENARIO_LOADED.
        setState(ClippedStates.SCENARIO_LOADED);

        for (ScenarioStage stage : GameApplication.instance.stageManager.stages) {
            stage.onLoadEndScenario(this);
        }

        // The logic receives both the passed scenario and this one, along with the same stage
        // collection the loop just walked.
        ProjectManager.getProject().getLogic().onLoadEndScenario(scenario, this, GameApplication.instance.stageManager.stages);

        if (ProjectManager.isProjectReady()) {
            Gdx.app.log("SCENARIO", "onLoadEnd finished successfully, current scenario is:" + this);
        }

        // Asks the JVM for a collection after loading; the JVM may ignore it.
        System.gc();

        ScreenScenarioManager.transitionTimer = 0f;
        if (!GameApplication.instance.player || Gdx.app.getType() != Application.ApplicationType.Android) {
            ScreenScenarioManager.transitionTimer = 0f;
        }

        // Cleared last, after every callback and the timer reset.
        ScreenScenarioManager.scenarioLoading = false;

    }

    public void setState(ClippedStates nextState) {
        // Logging waits until the project is ready, but the state is updated either way.
        if (ProjectManager.isProjectReady()) {
            Gdx.app.log("SCENARIO", "setState(" + nextState + "), ( was " + currentState + " )");
        }
        currentState = nextState;
    }

    public ClippedStates getState() {
        return currentState;
    }

}
