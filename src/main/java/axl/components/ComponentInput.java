/*
 * Component with no editor UI and no required components. It runs the base load and release steps
 * and clears its two transient handles on release.
 */
package axl.components;

import axl.actors.EditorActor;
import axl.actors.TouchDownListener;
import axl.actors.actions.ActionStagesReload;
import app.editor.PropertyTable;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import toxi.geom.Vec2D;

/**
 * 
 * Input component whose loading always reports failure; it installs no listener and has no UI.
 * 
 *
 */
public class ComponentInput extends DefinitionComponent{

	transient TouchDownListener listener;	
	transient ActionStagesReload pSt;
	
	transient Vec2D touch = new Vec2D();
	
	@Override
	public void releaseHandles() {
		super.releaseHandles();
		
		// Dropping the references lets the listener and reload action be collected; nothing here
		// detaches them from a stage first.
		listener = null;
		pSt = null;
	}
	
	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage,
			boolean reload, ExplosionSaveable saveable, _BrushItem brush, Savefile savefile) {
		super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);

		// The base load's result is ignored, so even a successful base load reports false to the
		// caller.
		return false;
	}
	
	
	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin, EditorActor owner) {
	}



	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		// Null means this component declares no other components it depends on.
		return null;
	}


}
