/*
 * Turns rendering on or off for the actor's render components, either all of them or only those
 * picked in the editor by UUID. createUI shows a target value checkbox and a mode selector, and in
 * SELECTED mode also a checklist of the render components plus any stored IDs that no longer match
 * one. act walks the registered components on each run and sets the render flag on those the mode
 * selects.
 */
package axl.actors.actions;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.mesh.EditorContext;
import axl.components.DefinitionRenderComponent;
import app.editor.ObjectSelector;
import app.editor.CheckBoxProperty;
import axl.editor.io.DefinitionComponent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.gdx.extension.ui.panel.Panel;

import java.util.ArrayList;

public class ClippedActionComponentRenderSet extends ActorAction {

	/**
	 * UUIDs of the components targeted in SELECTED mode. The list is created when that mode is
	 * first picked and is kept if the mode changes.
	 */
	private ArrayList<String> customUUIDS;
	/**
	 * Decides which components act touches; the default targets every render component.
	 */
	private TweenComponentExecuteActionType run_mode = TweenComponentExecuteActionType.ALL_COMPONENTS;
	/**
	 * The value written to each targeted component's render flag.
	 */
	boolean renderEnabled = true;

	@Override
	public String getGroupName() {
		return "Components";
	}

	@Override
	public boolean act(float delta) {
		if (run_mode == TweenComponentExecuteActionType.ALL_COMPONENTS) {
			// Relies on the actor being an AnchoredActor; the component list comes from its
			// saveable data.
			for (DefinitionComponent dc : ((AnchoredActor)getActor()).mExplosionSaveable.getAllComponentsRegistered()) {
				try
				{
					// Only render components are changed; other component types are passed over.
					if (dc instanceof axl.components.DefinitionRenderComponent) {
						((DefinitionRenderComponent)dc).mDefinitionRenderOptionsAttachment.mRenderEnabled = renderEnabled;
					}
				} catch (Exception e)
				{	

				}

			}	
		}


		// Only components whose UUID is in the picked list are changed, so IDs of removed
		// components simply match nothing.
		if (run_mode == TweenComponentExecuteActionType.SELECTED) {
			for (DefinitionComponent dc : ((AnchoredActor)getActor()).mExplosionSaveable.getAllComponentsRegistered()) {
				try {
					if (dc instanceof axl.components.DefinitionRenderComponent) {

						if (customUUIDS.contains(dc.getUUID())) {
							((DefinitionRenderComponent)dc).mDefinitionRenderOptionsAttachment.mRenderEnabled = renderEnabled;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}	
		}

		// The flag is set once and the action ends.
		return true;
	}

	@Override
	public void createUI(Table content, Skin skin, EditorActor caller, EditorContext context) {
		super.createUI(content, skin, caller, context);
		new CheckBoxProperty(content,skin, "set render enabled to"){

			@Override
			public void onSetValue(boolean newValue) {
				super.onSetValue(newValue);
				renderEnabled = newValue;
			}

			@Override
			public boolean getValue() {
				return renderEnabled;
			}
		};



		new ObjectSelector(content, skin, TweenComponentExecuteActionType.class, "Apply to"){

			@Override
			public Object getValue() {
				return run_mode;
			}

			@Override
			public void onSetValue(Object newValue) {
				final TweenComponentExecuteActionType runMode = (TweenComponentExecuteActionType) newValue;
				super.onSetValue(runMode);
				run_mode = runMode;
				// Creating the list here lets the checklist below read and change it without a
				// null check.
				if (run_mode == TweenComponentExecuteActionType.SELECTED && customUUIDS == null) {
					customUUIDS = new ArrayList<String>(2);
				}
			}
		};

		// The checklist reflects the mode in effect when the UI is built, and it needs the caller
		// to be an AnchoredActor.
		if (run_mode == TweenComponentExecuteActionType.SELECTED) {

			// Collects the UUIDs that still have a component, so the second loop can tell which
			// stored IDs are stale.
			final Array<String> registeredIds = new Array<String>();
			if (caller instanceof AnchoredActor) {
				final AnchoredActor ca = (AnchoredActor) caller;
				final Panel panel = new Panel(skin);
				panel.defaults().left().pad(5f);
				for (DefinitionComponent dc : ca.mExplosionSaveable.getAllComponentsRegistered()) {
					if (dc instanceof DefinitionRenderComponent) {
						final CheckBox checkBox = new CheckBox(" "+dc.getClass().getSimpleName(), skin);
						// The state is set before the listener is attached, so this initial change
						// does not add the UUID to the list a second time.
						checkBox.setChecked(customUUIDS.contains(dc.getUUID()));
						checkBox.addListener(new ChangeListener() {

							@Override
							public void changed(ChangeEvent event,
									Actor actor) {
								if (checkBox.isChecked()) {
									// ArrayList keeps duplicates, and remove drops only the first
									// match.
									customUUIDS.add(dc.getUUID());
								} else {
									customUUIDS.remove(dc.getUUID());
								}
							}
						});

						checkBox.defaults().pad(3f);
						panel.add(checkBox).left();
						panel.row();
						registeredIds.add(dc.getUUID());
					}

				}
				// entries for selected ids whose components are no longer registered
				for (final String targetCompId: customUUIDS) {
					// The false argument compares with equals rather than by identity.
					if (!registeredIds.contains(targetCompId, false)) {
						final CheckBox checkBox = new CheckBox(" "+targetCompId, skin);
						checkBox.setChecked(true);
						checkBox.addListener(new ChangeListener() {

							@Override
							public void changed(ChangeEvent event, Actor actor) {
								if (checkBox.isChecked()) {
									customUUIDS.add(targetCompId);
								} else {
									customUUIDS.remove(targetCompId);
								}
							}

						});
						checkBox.defaults().pad(3f);
						panel.add(checkBox).left();
						panel.row();
					}
				}
				content.add(panel).colspan(3).width(230f).expandX().fillX().right();
				content.row();
			}
		}
	}

}
