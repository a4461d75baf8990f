/*
 * Reads the sound-mute state every frame and toggles the visible flags of the owner's
 * ComponentRenderablePolygon components by their order. Load collects those polygons from the
 * owning saveable. act then shows polygons 0 and 1 while sound is on, and 0 and 2 while muted.
 */
package axl.components;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.effects.AudioManager;
import game.stages.DestructibleStage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/*
 Switches the visibility of the owner's ComponentRenderablePolygon components
 depending on whether sound is muted.
 */
public  class ComponentSwitcher extends DefinitionComponent
{
	/**
	 * Polygons in the order findComponents returns them: index 0 always stays visible while 1 and
	 * 2 alternate. Set to null by releaseHandles.
	 */
	transient Array<DefinitionComponent> targetComponents;

	public int mode = 0;


	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner)
	{


	}
	
	@Override
	public void releaseHandles()
	{
		super.releaseHandles();
		targetComponents = null;
	}
	
	
	
	

	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile)
	{
		boolean ok = super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);



		// Found through the saveable, so the polygons must belong to the same saveable as this
		// component.
		targetComponents = saveable.findComponents(ComponentRenderablePolygon.class);

		// Fewer than two polygons adds an error on the stage and fails the load.
		if (targetComponents.size < 2)
		{
			addError(stage, "Required 3 ComponentRenderablePolygon, has:" + targetComponents.size);
			ok = false;
		}


		return ok;
	}

	@Override
	public void onPostLoadAllComponents(ExplosionSaveable mExplosionSaveable, DestructibleStage stage)
	{
		super.onPostLoadAllComponents(mExplosionSaveable, stage);
	}

	@Override
	public void act(float delta, AnchoredActor owner, DestructibleStage stage)
	{
		super.act(delta, owner, stage);


		// Visibility changes only with at least three polygons; with exactly two, nothing is
		// toggled.
		if (targetComponents.size >= 3)
		{

			if (!AudioManager.muted)
			{
				targetComponents.get(0).visible = true;
				targetComponents.get(1).visible = true;

				targetComponents.get(2).visible = false;
			}
			else
			{	
				targetComponents.get(0).visible = true;
				targetComponents.get(1).visible = false;

				targetComponents.get(2).visible = true;
			}
		}


	}




	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements()
	{
		// Null declares no required sibling components.
		return null;
	}

}
