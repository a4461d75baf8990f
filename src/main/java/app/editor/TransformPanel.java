/*
 * Builds an editor for one EditorActor's transform. A sub-table shows X, Y, Z and rotation rows,
 * each with a caption, a read-out label and a text field, and Width and Height SliderFields are
 * created on the PropertyTable. Each edit is written first into the actor's
 * mExplosionSaveable.mComponentMain and then, except for Z, applied to the actor. An Action on the
 * property table keeps the read-out labels in step with the actor every frame, while the text
 * fields keep whatever was typed.
 */
package app.editor;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

public final class TransformPanel {

	/**
	 * The labels show live values set by the Action below, and the text fields next to them take
	 * input.
	 */
	public Label labelX;
	private TextField fieldX;
	public Label labelY;
	private TextField fieldY;
	private Label labelZ;
	private TextField fieldZ;
	public Label labelRotation;
	private TextField fieldRotation;

	public TransformPanel(PropertyTable propertyTable, Skin skin, final EditorActor actor) {

		Table properties = new Table(skin);

		labelX = new Label("",skin);
		// The fields start with the stored values and are not refreshed afterwards. The
		// constructor needs actor.mExplosionSaveable and its mComponentMain to be non-null.
		fieldX = new TextField(actor.mExplosionSaveable.mComponentMain.transform.x+"",skin);
		labelY = new Label("",skin);
		fieldY = new TextField(actor.mExplosionSaveable.mComponentMain.transform.y+"",skin);
		labelZ = new Label("",skin);
		fieldZ = new TextField(actor.mExplosionSaveable.mComponentMain.transform.z+"",skin);
		labelRotation = new Label("",skin);
		fieldRotation = new TextField(actor.mExplosionSaveable.mComponentMain.rotationDeg+"",skin);

		// Each row has three cells: a caption, a read-out label at least 110 wide, and a field 110
		// wide.
		properties.add(new Label("pos X",skin)).align(Align.left).minWidth(40);
		properties.add(labelX).align(Align.left).minWidth(110);
		properties.add(fieldX).align(Align.left).width(110);
		properties.row();
		properties.add(new Label("pos Y",skin)).align(Align.left).minWidth(40);
		properties.add(labelY).align(Align.left).minWidth(110);
		properties.add(fieldY).align(Align.left).width(110);
		properties.row();
		properties.add(new Label("pos Z",skin)).align(Align.left).minWidth(40);
		properties.add(labelZ).align(Align.left).minWidth(110);
		properties.add(fieldZ).align(Align.left).width(110);
		properties.row();
		properties.add(new Label("rotation",skin)).align(Align.left).minWidth(40);
		properties.add(labelRotation).align(Align.left).minWidth(110);
		properties.add(fieldRotation).align(Align.left).width(110);
		properties.row();

		// The sliders run from 0 to 256 in steps of 1 and are not kept in fields; getValue reads
		// the stored size back.
		new SliderField(propertyTable,skin,"Width",0,256,1){

			@Override
			public void onSetValue(float f) {
				super.onSetValue(f);

				// The stored width is written before the actor's. For any actor that is not an
				// AnchoredActor, the clipped bounds take the same width too.
				actor.mExplosionSaveable.mComponentMain.w = f;

				actor.setWidth(f);
				if (!(actor instanceof AnchoredActor)) {
					actor.getBoundsClipped().width =f;
				}
			}

			@Override
			public float getValue() {
				return actor.mExplosionSaveable.mComponentMain.w+0;
			}
		};

		new SliderField(propertyTable,skin,"Height",0,256,1){

			@Override
			public void onSetValue(float f) {
				super.onSetValue(f);

				actor.mExplosionSaveable.mComponentMain.h = f;

				actor.setHeight(f);
				if (!(actor instanceof AnchoredActor)) {
					actor.getBoundsClipped().height =f;
				}
			}

			@Override
			public float getValue() {
				return actor.mExplosionSaveable.mComponentMain.h+0;
			}
		};


		fieldRotation.setTextFieldListener(new TextField.TextFieldListener(){
			@Override
			public void keyTyped(TextField textField, char c) {

				// Values are committed only on Enter, '\r' or the desktop backend's '\n'. Text the filter
				// still admits, such as "" or "1-2", makes Float.valueOf throw NumberFormatException.
				if (c == '\r' || c == '\n'){
					float value;
					try {
						value = Float.valueOf(textField.getText());
					} catch (NumberFormatException e) {
						return;
					}
					actor.mExplosionSaveable.mComponentMain.rotationDeg=value;

					actor.setRotation(actor.mExplosionSaveable.mComponentMain.rotationDeg);
				}
			}});

		// Shared by all four fields, this filter lets only digits, '-' and '.' through, so a form
		// such as 1e3 cannot be typed.
		TextField.TextFieldFilter filter = new TextField.TextFieldFilter(){
			@Override
			public boolean acceptChar(TextField textField, char c) {
				if ((Character.isDigit(c)) || (c == '-') || (c=='.')) {
					return true;
				}

				return false;
			}
		};

		fieldRotation.setTextFieldFilter(filter);
		fieldX.setTextFieldFilter(filter);
		fieldY.setTextFieldFilter(filter);
		fieldZ.setTextFieldFilter(filter);

		fieldX.setTextFieldListener(new TextField.TextFieldListener()
		{
			@Override
			public void keyTyped(TextField textField, char c) {

				if (c == '\r' || c == '\n'){
					float value;
					try {
						// A parse failure returns early and leaves both the stored X and the actor
						// unchanged.
						value = Float.valueOf(textField.getText());
					} catch (NumberFormatException e) {
						return;
					}
					actor.mExplosionSaveable.mComponentMain.transform.x=value;
					// The actor's X is set from the stored field, so both hold the parsed value.
					actor.setX(actor.mExplosionSaveable.mComponentMain.transform.x);
				}
			}});

		fieldY.setTextFieldListener(new TextField.TextFieldListener()
		{
			@Override
			public void keyTyped(TextField textField, char c) {

				if (c == '\r' || c == '\n'){
					float value;
					try {
						value = Float.valueOf(textField.getText());
					} catch (NumberFormatException e) {
						return;
					}
					actor.mExplosionSaveable.mComponentMain.transform.y=value;
					actor.setY(actor.mExplosionSaveable.mComponentMain.transform.y);
				}
			}});

		fieldZ.setTextFieldListener(new TextField.TextFieldListener()
		{
			@Override
			public void keyTyped(TextField textField, char c) {

				if (c == '\r' || c == '\n'){

					float value;
					try {
						value = Float.valueOf(textField.getText());
					} catch (NumberFormatException e) {
						return;
					}
					// Z goes only into the stored transform; no actor setter is called for it.
					actor.mExplosionSaveable.mComponentMain.transform.z=value;

				}
			}});

		// The sub-table spans three columns at width 300 and is added after both sliders are
		// created.
		propertyTable.add(properties).colspan(3).width(300).left().fill().expand();
		propertyTable.row();

		// Returning false means the action never completes, so the labels refresh every frame. The
		// Z label always shows "0". Inside the Action, "actor" is the Action's own field, hence the
		// second name for the edited actor.
		final EditorActor editedActor = actor;
		propertyTable.addAction(new Action() {
			@Override
			public boolean act(float delta)
			{
				if (editedActor != null) {
					labelX.setText("" + editedActor.getX());
					labelY.setText("" + editedActor.getY());
					labelZ.setText("0");
					labelRotation.setText("" + editedActor.mExplosionSaveable.mComponentMain.rotationDeg);
				}
				return false;
			}
		});

	}

}
