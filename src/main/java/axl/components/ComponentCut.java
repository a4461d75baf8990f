/*
 * Clips an area with separate X and Y radii out of one destructible layer of the stage, after the
 * owning actor has loaded. The editor panel sets the layer index, the cut mode and an offset. In
 * onPostLoadActor the stage's cut scale is multiplied by the per-axis padding percentages. The cut
 * is centred on the actor's saved position plus its parent's, and the chosen layer's clip is
 * called, timed by the profiler. The component's cut mode is pushed into the global editor setting
 * only around that call, and a geometry component is declared as a requirement.
 */
package axl.components;

import axl.actors.EditorActor;
import app.editor.ObjectSelector;
import app.editor.SliderField;
import app.editor.PropertyTable;
import app.editor.EditorSettings;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import axl.enums.CUT_MODE;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import axl.utils.Profiler;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentCut extends DefinitionComponent {
	
	/**
	 * Index into stage.mDestructibleLayers; an index past the end of that list throws inside the
	 * try below and is caught there.
	 */
	public int mCutLayerID = 0; //wich layer to cut
	public float mCutRadius = -1;
	public float mCutRotation = 0.0f;
	
	/**
	 * Multiplier on the stage's cutScaleX; for example, 1.5 with a cutScaleX of 20 gives an X
	 * radius of 30.
	 */
	public float mCutRadiusPaddingPercentX = 1.0f; //augmente ou reduit la radius cut
	public float mCutRadiusPaddingPercentY = 1.0f; //augmente ou reduit la radius cut
	
	
	public float mCutPadding = 0; //espace rajoute pour la polyligne
	
	public CUT_MODE mCutMode = CUT_MODE.DIFFERENCE;
	
	@Override
	public void onCreateComponentUI(final PropertyTable table, Skin skin, EditorActor owner) {
		
		// The slider value is cast to int, which truncates it; the step of 1 normally keeps it
		// whole.
		new SliderField(table, skin, "Layer Index", 0, 5, 1) {
			@Override
			public void onSetValue(final float value) {
				super.onSetValue(value);
				mCutLayerID = (int) value;
			}
			@Override
			public float getValue() {
				return mCutLayerID;
			}
		};
		
		new ObjectSelector(table, skin, CUT_MODE.class, "Cut mode") {
			@Override
			public Object getValue() {
				return mCutMode;
			}
			@Override
			public void onSetValue(final Object oEnum) {
				CUT_MODE newEnum = (CUT_MODE) oEnum;
				super.onSetValue(newEnum);
				mCutMode = newEnum;
			}
		};
		
		
		new SliderField(table, skin, "Cut offset", -50f, 50.0f, 1f) {
			@Override
			public void onSetValue(final float value) {
				super.onSetValue(value);
				mCutPadding = value;
			}			
			@Override
			public float getValue() {
				return mCutPadding;
			}
		};
		
		table.pack();
	}

	@Override
	public boolean onLoadComponent(final EditorActor owner, final DestructibleStage stage, final boolean reload, final ExplosionSaveable saveable, final _BrushItem brush, final Savefile savefile) {
		
		super.onLoadComponent(owner, stage, reload, saveable, brush, savefile);
				
		return true;
	}
	
	@Override
	public void onPostLoadActor(final DestructibleStage stage, final boolean reload, final ExplosionSaveable saveable, final _BrushItem brush, final Savefile savefile) {
		
		super.onPostLoadActor(stage, reload, saveable, brush, savefile);
		
		// The global cut mode is saved here and restored at the end. The component's own mode then
		// applies only to this one clip, and only on reload.
		final CUT_MODE cachedCutMode = EditorSettings.cutMode;
		
		// Nothing is clipped unless the base load marked the component loaded, and in that case
		// the global cut mode is never touched.
		if (mLoaded) {
			
			final float cutRadiusX = (stage.mInstanceLocalSaveFile.mSettings.cutScaleX * mCutRadiusPaddingPercentX);
			final float cutRadiusY = (stage.mInstanceLocalSaveFile.mSettings.cutScaleY * mCutRadiusPaddingPercentY);
			
			// On a first load the clip runs with whatever global cut mode is already set; only a
			// reload uses this component's mode.
			if(reload)
				EditorSettings.cutMode = mCutMode;
			
			final String keyProfiler = "cut layer time"; 
			Profiler.mark(keyProfiler);	
			
			Vector2 vCutOnLayer = new Vector2(); 
			vCutOnLayer.set(saveable.mComponentMain.transform.x, saveable.mComponentMain.transform.y);
			// The saved transform is offset by the parent's position; a transform of (10, 5) under
			// a parent at (100, 200) cuts at (110, 205).
			vCutOnLayer.add(getOwner().getParent().getX(), getOwner().getParent().getY());
			
			// An empty layer list skips the clip entirely, so no exception and no profiler time
			// are recorded.
			if(stage.mDestructibleLayers.size > 0) {
				try {
					
					stage.mDestructibleLayers.get(mCutLayerID).clip(stage.box2dworld.world, vCutOnLayer.x, vCutOnLayer.y, cutRadiusX, cutRadiusY, brush, saveable, reload, stage, this, false);
					
					long diff = Profiler.elapsedSince(keyProfiler);		
					// The elapsed time is added to the frame stats only when clip returns
					// normally.
					EditorSettings.frameStats.timestamp += diff;
					
				}catch(Exception e) {
					// Failures are printed only once the project is ready; before that they are
					// swallowed silently.
					if (ProjectManager.isProjectReady()) {	
						e.printStackTrace();	
					}					
				}
			}
			
	        // The restore sits outside the try, so it also runs after a caught exception and the
	        // global mode never stays switched.
	        EditorSettings.cutMode = cachedCutMode;
		}
		
	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {		
		// Requiring ComponentGeometry asks for a geometry component to be attached next to this
		// one.
		final Array<Class<? extends DefinitionComponent>> mToAdd = new Array<Class<? extends DefinitionComponent>>();
		mToAdd.add(ComponentGeometry.class);
		return mToAdd;
	}
	
}
