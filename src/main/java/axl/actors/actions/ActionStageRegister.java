/*
 * Loads a saved stage file into the running stage manager at a chosen insert position. Before
 * loading, it applies the selected act state to the stages that already exist. The editor UI keeps
 * the file name, the insert index and the state in fields that act() reads. A file dialog lists
 * the project's scenes directory and stores the picked file's name without its extension.
 */
package axl.actors.actions;

import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.ClippedFileType;
import app.editor.IntValueField;
import app.editor.ObjectSelector;
import axl.editor.io.ProjectFileDialog;
import axl.enums.STAGESTATE;
import game.stages.ScenarioStage;
import game.stages.ScreenScenarioManager;
import game.stages.StageEditor;
import export.base.adapters.api.FileListAdapter;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ActionStageRegister extends ActorAction
{
	/**
	 * Marked transient so the open dialog is not saved with the action's other fields. It is
	 * rebuilt on each button press.
	 */
	transient ProjectFileDialog dialogAssetSelector;
	/**
	 * Stored without an extension, for example "level1" for "level1.json", because that is what
	 * onFile writes.
	 */
	String stageFilename="";

	public STAGESTATE behindState = STAGESTATE.NO_CHANGE;

	/**
	 * Insert position passed to loadStageFromSave, where -1 means append last, as the field label
	 * says.
	 */
	int index=-1;

	public ActionStageRegister()
	{

	}

	@Override
	public String getGroupName ()
	{
		return "Stages";
	}

	@Override
	public boolean act(float delta)
	{
		System.out.println("COMPLETED:"+getClass().getSimpleName()+" at actor:"+getActor()+", stage:"+getActor().getStage());

		// The state change runs before the load, so only stages present before this call are
		// enabled or disabled.
		for (ScenarioStage s:GameApplication.instance.stageManager.stages)
		{
			if (behindState==STAGESTATE.DISABLE_ACT)
			{
				s.setEnabledAct(false);
			}

			if (behindState==STAGESTATE.ENABLE_ACT)
			{
				s.setEnabledAct(true);
			}
		}

		// The third argument is null here, and the index picks where the loaded stage goes.
		ScreenScenarioManager.loadStageFromSave(stageFilename, GameApplication.instance.player,null,index);

		return true;
	}

	@Override
	public void createUI (Table cont, Skin skin, EditorActor actor, EditorContext context)
	{
		super.createUI(cont, skin, actor, context);

		new ObjectSelector(cont, skin,STAGESTATE.class,"STAGESTATE")
		{
			@Override
			public final Object getValue ()
			{
				return behindState;
			}
			@Override
			public final void onSetValue (Object dt)
			{
				STAGESTATE type = (STAGESTATE)dt;
				super.onSetValue(type);
				behindState=type;
			}
		};

		{
			new IntValueField("Insert at position ( -1 = last )", cont, skin)
			{
				@Override
				protected final Integer getValue ()
				{
					return index;
				}

				@Override
				protected final void onSetValue (int dt)
				{
					super.onSetValue(dt);
					index = dt;
				}
			};
		}


		// The text field only shows the chosen name. Typing in it does not change stageFilename,
		// which only the dialog's onFile sets.
		final TextField filenameField = new TextField(stageFilename, skin);

		cont.add(filenameField);
		cont.row();
		TextButton selectFileButton = new TextButton("Select file", skin);
		cont.add(selectFileButton);
		cont.row();
		selectFileButton.addListener(new ChangeListener()
		{
			@Override
			public final void changed (final ChangeListener.ChangeEvent event, Actor actor)
			{
				dialogAssetSelector = new ProjectFileDialog(skin, new FileListAdapter()
				{
					@Override
					public final FileHandle[] getFiles ()
					{
						// Lists the project's scenes directory each time the dialog asks, so newly
						// added files appear.
						return ProjectManager.getTypeDir(ClippedFileType.scenes).list();
					}

					@Override
					public final void onFile (final FileHandle value)
					{
						stageFilename = value.nameWithoutExtension();
						filenameField.setText(stageFilename);
						// Hides the dialog after a pick. dialogAssetSelector was assigned before
						// show(), so it is set by the time onFile runs.
						dialogAssetSelector.hide();
					}
				}, ClippedFileType.scenes);

				dialogAssetSelector.show(StageEditor.instance);
			}
		});

	}
}
