package app.editor;

import axl.editor.io.DefinitionJoint;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

/**
 * The joint list of JOINTS mode: every joint defined in the view's scene file, and a button that
 * defines a new one. Picking a joint selects it in the editor, which opens its JointPanel. Setting
 * dirty rebuilds the list on the next act.
 */
public class InspectorPanel extends LayeredWindow {

	public static boolean dirty;

	private final DestructibleStage view;
	private final Skin skin;

	public InspectorPanel(DestructibleStage view, String title, Skin skin) {
		super(title, skin, 2);
		this.view = view;
		this.skin = skin;
		rebuild();
	}

	private void rebuild() {
		dirty = false;
		clearChildren();
		defaults().align(Align.left);

		TextButton newJoint = new TextButton("New joint", skin);
		newJoint.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				DefinitionJoint joint = new DefinitionJoint(view);
				// A new joint starts as a revolute joint, the same default its editor applies.
				joint.mJointDef = new RevoluteJointDef();
				view.mInstanceLocalSaveFile.addJointDef(joint);
				StageEditor.instance.selectJoint(joint);
				rebuild();
			}
		});
		add(newJoint);
		row();

		new SectionHeader("Joints (" + view.mInstanceLocalSaveFile.mDefinedJoints.size() + ")", this, skin);
		for (final DefinitionJoint joint : view.mInstanceLocalSaveFile.mDefinedJoints) {
			String type = joint.mJointDef == null ? "" : " [GRAY]" + joint.mJointDef.type;
			TextButton button = new TextButton(joint.name + type, skin);
			button.getLabel().setAlignment(Align.left);
			if (joint == StageEditor.selectedJoint) {
				button.setColor(Color.GREEN);
			}
			button.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					StageEditor.instance.selectJoint(joint);
					rebuild();
				}
			});
			add(button).colspan(3).fillX();
			row();
		}
		pack();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (dirty) {
			rebuild();
		}
	}
}
