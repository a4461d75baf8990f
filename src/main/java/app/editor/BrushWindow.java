package app.editor;

import game.core.GameApplication;
import axl.editor.brushes.PrefabBrush;
import axl.editor.brushes.PrefabComponentableBrush;
import axl.editor.brushes.SpritePolygonOldBrush;
import axl.editor.brushes.SpritePshBrush;
import axl.editor.brushes._BrushItem;
import axl.editor.io.ComponentDefinitionAdapter;
import axl.editor.io.Savefile;
import axl.editor.io.pshInfo;
import game.stages.DestructibleStage;
import game.stages.StageEditor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The brush panel of BRUSH mode. It lists the brushes of the view (DestructibleStage
 * onConfigureBrushes); picking one makes it the view's current brush, which rebuilds this panel.
 * Below the list come the settings of the current brush: the cut mode of the player brush, the psh
 * and default material of the sprite brushes, the prefab source of the prefab brushes, and the
 * brush's own controls.
 */
public class BrushWindow extends LayeredWindow {

	/**
	 * The psh the sprite brushes build their outline and sprite from.
	 */
	public static String pshFilename;

	/**
	 * The material a sprite brush uses when none matches its psh by name.
	 */
	public static ComponentDefinitionAdapter defaultMaterial;

	/**
	 * The prefab picked last, shown again when the panel is rebuilt.
	 */
	private static String prefabSceneFileName;
	private static String prefabActorName;

	public BrushWindow(final DestructibleStage view, String title, final Skin skin) {
		super(title, skin, 0);
		defaults().align(Align.left);

		new SectionHeader("Brushes", this, skin);
		for (ObjectMap.Entry<String, _BrushItem> entry : view.getBrushes()) {
			final _BrushItem brush = entry.value;
			TextButton button = new TextButton(brush + " [GRAY](" + entry.key + ")", skin);
			button.getLabel().setAlignment(Align.left);
			if (brush == view.mCurrentBrush) {
				button.setColor(Color.GREEN);
			} else if (!brush.isAvailable(view)) {
				button.setColor(Color.GRAY);
			}
			button.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					view.setCurrentBrush(brush);
				}
			});
			add(button).colspan(3).fillX();
			row();
		}

		final _BrushItem current = view.mCurrentBrush;
		if (current == null) {
			pack();
			return;
		}
		new SectionHeader("Current: " + current, this, skin);

		if ("player0".equals(view.getBrushes().findKey(current, true))) {
			final TextButton cutModeButton = new TextButton("Cut mode: " + EditorSettings.cutMode, skin);
			cutModeButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					EditorSettings.cycleCutMode();
					cutModeButton.setText("Cut mode: " + EditorSettings.cutMode);
				}
			});
			add(cutModeButton).colspan(3);
			row();
		}

		if (current instanceof SpritePshBrush || current instanceof SpritePolygonOldBrush) {
			new PshSelector(this, skin, GameApplication.instance.assets.pshInfos) {
				@Override
				public String getPshFilename() {
					return pshFilename;
				}

				@Override
				public void onPshSelected(pshInfo selected, Array<pshInfo> pshList) {
					super.onPshSelected(selected, pshList);
					pshFilename = selected.filename;
					// The sprite brush rebuilds its outline from the new psh.
					current.restorePoints();
				}
			};

			final Label materialLabel = new Label(defaultMaterial == null ? "[GRAY]none" : "" + defaultMaterial.getAlias(), skin);
			TextButton materialButton = new TextButton("...", skin);
			materialButton.addListener(new ChangeListener() {

				private MaterialSelectorDialog dialog;

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					dialog = new MaterialSelectorDialog(skin, new MaterialPicker.MaterialPickerListener() {
						@Override
						public boolean onMaterialSelected(ComponentDefinitionAdapter material) {
							defaultMaterial = material;
							materialLabel.setText("" + defaultMaterial.getAlias());
							dialog.hide();
							return true;
						}
					});
					dialog.show(StageEditor.instance);
				}
			});
			add(new Label("Default material", skin));
			add(materialButton);
			add(materialLabel);
			row();
		}

		if (current instanceof PrefabBrush || current instanceof PrefabComponentableBrush) {
			StageEditor.instance.prefabPanel = new PrefabSourceField(this, skin) {
				@Override
				public String getPrefabSceneFileName() {
					return prefabSceneFileName;
				}

				@Override
				public void setPrefabSceneFileName(String sceneFileName, Savefile savefile) {
					super.setPrefabSceneFileName(sceneFileName, savefile);
					prefabSceneFileName = sceneFileName;
				}

				@Override
				public String getPrefabActorName() {
					return prefabActorName;
				}

				@Override
				public void setPrefabActorName(String actorName) {
					super.setPrefabActorName(actorName);
					prefabActorName = actorName;
				}
			};
		}

		current.addControls(this, skin);
		pack();
	}
}
