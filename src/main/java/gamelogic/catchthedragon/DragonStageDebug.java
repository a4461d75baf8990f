/*
 * Extends a stage layer with a small debug window. The window holds a selector that stores the
 * chosen dragon class in a static field, and a weapon selector. The UI skin is loaded from the
 * project's skin folder the first time a save file is applied, and that skin is reused later.
 */
package gamelogic.catchthedragon;

import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.ClippedFileType;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderContext;
import game.stages.StageLayer;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

public class DragonStageDebug extends StageLayer {

	/**
	 * Static, so it is shared by every instance. Other code can read the last picked class without
	 * holding a reference to the stage.
	 */
	public static DragonParametry.dragon_classess selectedDragonClass= DragonParametry.dragon_classess.class0;


    private Skin skin;

    public DragonStageDebug(Savefile project, DefinitionScenarioStageOptions mConfig) {
        super(project, mConfig);
    }

    public DragonStageDebug(Savefile project, Viewport viewport, GameApplication game, RenderContext renderContext, ShapeRenderer shapeRenderer, DefinitionScenarioStageOptions mConfig) {
        super(project, viewport, game, renderContext, shapeRenderer, mConfig);
    }

    @Override
    public void applyFromSaveFile(Savefile dir) {
        super.applyFromSaveFile(dir);
        // The atlas and skin are built only on the first call; later calls reuse them.
        if (skin == null) {
            TextureAtlas atlas = new TextureAtlas(ProjectManager.getTypeDir(ClippedFileType.skin).child("uiskin.atlas"));
            skin = new Skin(ProjectManager.getTypeDir(ClippedFileType.skin).child("uiskin.json"), atlas);
        }

        Window window = new Window("----", skin);
        window.setWidth(100f);
        // These defaults give every widget added afterwards a minimum height of 50 and a width of
        // 100.
        window.defaults().minHeight(50f).width(100f);
        window.add(new TextButton("Debug",skin));
        window.row();
		SelectBox<DragonParametry.dragon_classess> selectDragonGatunek = new SelectBox<DragonParametry.dragon_classess>(skin);
        // Lists every constant in declaration order, so class0 is selected first, which matches
        // the static field's default.
        selectDragonGatunek.setItems(new Array<>(DragonParametry.dragon_classess.values()));
        selectDragonGatunek.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				selectedDragonClass=selectDragonGatunek.getSelected();
			}
		});
		window.add(selectDragonGatunek);
		window.row();
		SelectBox<DragonParametry.dragon_weapons> weaponSelect = new SelectBox<DragonParametry.dragon_weapons>(skin);
		weaponSelect.setItems(new Array<>(DragonParametry.dragon_weapons.values()));
		window.add(weaponSelect);
		window.row();
        window.pack();
        // The window goes onto the layer's own 2D stage.
        getStage2D().addActor(window);

    }


    /**
     * draw and resize only pass through to the base layer.
     */
    @Override
    public void draw(SpriteBatch batch, PolygonSpriteBatch polyBatch) {
        super.draw(batch, polyBatch);

    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

    }
}
