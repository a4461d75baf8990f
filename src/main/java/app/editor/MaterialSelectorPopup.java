/*
 * Modal dialog around a fixed 900 by 900 PopupMaterialPicker that reports through the given
 * callback. hide also disposes the picker, so after hiding the picker's resources are released.
 */
package app.editor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class MaterialSelectorPopup extends Dialog {
	public PopupMaterialPicker	selector;

	public MaterialSelectorPopup(Skin skin, MaterialPicker.Callback callback)
	{
		super("Definition Material Selector:", skin.get("dialog", WindowStyle.class));

		selector = new PopupMaterialPicker(skin, callback, this);

		this.add(selector).minWidth(900).maxWidth(900).minHeight(900).maxHeight(900);
		this.row();
		this.key(Keys.ENTER, true).key(Keys.ESCAPE, false);
		this.setModal(true);

	}

	@Override
	public final void hide()
	{
		super.hide();
		selector.dispose();
	}

	@Override
	protected final void result(Object o)
	{
		super.result(o);
		// A Boolean false result, the value bound to Escape, triggers this explicit hide. Other
		// result values only reach the base handler.
		if (o instanceof Boolean) {
			if (((Boolean) o).booleanValue() == false) {
				this.hide();
			}
		}
	}

	@Override
	public final Dialog show(Stage stage)
	{
		return super.show(stage);
	}
}
