package app.editor;

import axl.editor.io.DefinitionJoint;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Settings of the joint selected in JOINTS mode: the joint's own editor (type, bodies, anchors,
 * limits), plus buttons that create the joint in the view's world and remove the definition. Keys
 * on the scene reach the joint through handleKeyDown (e.g. placing the anchors at the mouse).
 */
public class JointPanel extends LayeredWindow {

	private final DefinitionJoint joint;
	private final Skin skin;

	public JointPanel(Skin skin, DefinitionJoint joint, String title) {
		super(title, skin, 3);
		this.joint = joint;
		this.skin = skin;
		build();
	}

	/**
	 * Rebuilds the open joint panel, so it shows the current state of its joint.
	 */
	public static void refresh() {
		if (StageEditor.instance != null && StageEditor.instance.jointPanel != null) {
			StageEditor.instance.jointPanel.build();
		}
	}

	private void build() {
		clearChildren();
		defaults().align(Align.left);
		joint.onCreateUI(this, skin, true);
		row();

		final Label state = new Label("", skin) {
			@Override
			public void act(float delta) {
				super.act(delta);
				setText(joint.instanced() ? "[GREEN]instanced" : "[GRAY]not instanced");
			}
		};
		TextButton instantiate = new TextButton("Instantiate", skin);
		instantiate.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				DestructibleStage view = StageEditor.instance.getCurrentView();
				if (view != null && !joint.instanced()) {
					joint.onLoad(view);
				}
			}
		});
		TextButton delete = new TextButton("[RED]Delete joint", skin);
		delete.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				DestructibleStage view = StageEditor.instance.getCurrentView();
				if (view == null) {
					return;
				}
				// Only a joint the world still holds is destroyed; box2d drops the joints of a
				// destroyed body by itself.
				Array<Joint> joints = new Array<Joint>();
				view.box2dworld.world.getJoints(joints);
				if (joint.mJoint != null && joints.contains(joint.mJoint, true)) {
					view.box2dworld.world.destroyJoint(joint.mJoint);
				}
				joint.releaseHandles();
				view.mInstanceLocalSaveFile.removeJointDef(joint);
				StageEditor.instance.selectJoint(null);
				StageEditor.instance.jointPanel = null;
				InspectorPanel.dirty = true;
				remove();
			}
		});
		add(state);
		add(instantiate);
		add(delete);
		row();
		pack();
	}

	/**
	 * Hands a key pressed on the scene to the joint; true when the joint used it.
	 */
	public boolean handleKeyDown(int keyCode, DestructibleStage view) {
		boolean used = joint.onKeyDownEditor(keyCode, view);
		if (used) {
			build();
		}
		return used;
	}
}
