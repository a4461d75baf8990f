package app.editor;

import axl.actors.EditorActor;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.properties.PropertyHolder;
import game.core.GameApplication;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import zaltaro.ZaltaRo;

import java.util.HashMap;
import java.util.Map;

/**
 * The properties panel of the selected actor: its name, a ComponentRow per component (the main
 * component first), a row to add a component, a button to add a custom property, and the actor
 * settings (autostart actions and listeners).
 */
public class ComponentVisibility extends LayeredWindow {

	/**
	 * Set by editors whose change alters what the panel shows. The panel is rebuilt once no
	 * button or touch is held, so a slider being dragged is not replaced under the pointer.
	 */
	public static boolean dirty;

	/**
	 * Whether each component row is expanded, per actor UUID and then per component UUID. The
	 * panel registers every component it shows (expanded at first); ComponentRow reads and
	 * updates the entries, so the state survives rebuilds.
	 */
	public static final Map<String, Map<String, RowState>> expandedStates = new HashMap<String, Map<String, RowState>>();

	public static final class RowState {
		public boolean expanded = true;
	}

	private final Table content;
	private EditorActor actor;
	private Skin skin;

	public ComponentVisibility(Skin skin) {
		super("Properties", skin, 1);
		this.skin = skin;
		content = new EditorTable(skin);
		ScrollPane scrollPane = new ScrollPane(content, skin);
		scrollPane.setFadeScrollBars(false);
		scrollPane.setScrollingDisabled(true, false);
		add(scrollPane).width(470).height(640).top().left();
		pack();
	}

	/**
	 * Fills the panel for the given actor, replacing what it showed before.
	 */
	public void setActor(final EditorActor actor, final Skin skin) {
		this.actor = actor;
		this.skin = skin;
		dirty = false;
		content.clearChildren();
		final ExplosionSaveable saveable = actor.mExplosionSaveable;
		getTitleLabel().setText("Properties: " + actor.getClass().getSimpleName());
		if (saveable == null) {
			content.add(new Label("[GRAY]" + actor + " has no saved definition", skin));
			return;
		}

		new TextValueField("Name", content, skin) {
			@Override
			protected String getValue() {
				return saveable.name;
			}

			@Override
			protected void onSetValue(String value) {
				super.onSetValue(value);
				saveable.name = value;
				actor.setName(value);
				SceneTreePanel.rebuildTree = true;
			}
		};

		// The game logic picks its actor classes by this tag (requestActor), from its own TAGS enum.
		new EnumSelector(content, skin, ProjectManager.getProject().getLogic().getTAG(), "Tag") {
			@Override
			public Object getValue() {
				return saveable.actorTAG;
			}

			@Override
			public void onSetValue(Object value) {
				super.onSetValue(value);
				saveable.actorTAG = value.toString();
			}
		};

		Map<String, RowState> states = expandedStates.get(saveable.getUUID());
		if (states == null) {
			states = new HashMap<String, RowState>();
			expandedStates.put(saveable.getUUID(), states);
		}
		if (!states.containsKey(saveable.mComponentMain.getUUID())) {
			states.put(saveable.mComponentMain.getUUID(), new RowState());
		}
		for (DefinitionComponent component : saveable.getAllComponentsRegistered()) {
			if (!states.containsKey(component.getUUID())) {
				states.put(component.getUUID(), new RowState());
			}
		}

		content.add(new ComponentRow(actor, skin)).colspan(3).fillX().align(Align.left);
		content.row();
		for (DefinitionComponent component : saveable.getAllComponentsRegistered()) {
			content.add(new ComponentRow(actor, component, skin)).colspan(3).fillX().align(Align.left);
			content.row();
		}

		final Array<Class<? extends DefinitionComponent>> componentClasses = new Array<Class<? extends DefinitionComponent>>(GameApplication.instance.componentClasses);
		componentClasses.addAll(ZaltaRo.registeredUserComponents);
		final SelectBox<String> componentSelect = new SelectBox<String>(skin);
		Array<String> names = new Array<String>();
		for (Class<? extends DefinitionComponent> componentClass : componentClasses) {
			names.add(componentClass.getSimpleName());
		}
		componentSelect.setItems(names);
		TextButton addButton = new TextButton("Add component", skin);
		addButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor a) {
				if (componentSelect.getSelectedIndex() < 0) {
					return;
				}
				DefinitionComponent component = GameApplication.instance.services.newInstance(componentClasses.get(componentSelect.getSelectedIndex()));
				saveable.addComponent(component);
				DestructibleStage view = StageEditor.instance.getCurrentView();
				if (view != null) {
					saveable.loadComponent(component, actor, view, view.mInstanceLocalSaveFile);
				}
				setActor(actor, skin);
			}
		});
		new SectionHeader("Add component", content, skin);
		content.add(componentSelect).colspan(2).align(Align.left);
		content.add(addButton).align(Align.left);
		content.row();

		TextButton propertyButton = new TextButton("Add custom property", skin);
		propertyButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor a) {
				if (saveable.getProperties() == null) {
					saveable.setProperties(new PropertyHolder());
				}
				new CustomPropertyDialog(skin, saveable.getProperties()).show(StageEditor.instance);
			}
		});
		content.add(propertyButton).colspan(3).align(Align.left);
		content.row();

		new SectionHeader("Actor settings", content, skin);
		actor.createEditorUI(content, skin);
		content.pack();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (dirty && actor != null && !Gdx.input.isTouched()) {
			setActor(actor, skin);
		}
	}
}
