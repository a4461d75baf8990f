/*
 * Keeps a psh file name, a scale ratio and mapping data for an object. After the parent's UI, it
 * adds a selector that lists the loaded psh infos; picking an item stores that item's filename.
 */
package axl.editor.io;

import game.core.GameApplication;
import app.editor.PshSelector;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class DefinitionPsh extends _SharedDefinition {
	public float[] texCoordsPsh;
	public float[] verticesPSH;
	public float mScaleRatio=1;
	public String mPshFilename;
	public int mMappingMode = 0;

	public DefinitionPsh(){
		
	}
	public DefinitionPsh(String filename,float scale){
		this.mPshFilename=filename;
		this.mScaleRatio=scale;
	}
	
	/**
	 * Scales proportionally: a delta of 0.25 turns a ratio of 2 into 2.5.
	 */
	public void scale(float delta) {
		mScaleRatio+=mScaleRatio*delta;
	}
	public pshInfo getPshByName(String name){
		return null;
	}
	
	@Override
	public void onCreateUI(Table mainWindow, Skin skin, boolean autosize) {
		super.onCreateUI(mainWindow, skin, autosize);


				// The list comes from the global application's assets at the moment the panel is
				// built.
				new PshSelector(mainWindow, skin, GameApplication.instance.assets.pshInfos) {

					@Override
					public String getPshFilename() {
						return DefinitionPsh.this.mPshFilename;
					}

					@Override
					public void onPshSelected(pshInfo item, Array<pshInfo> list) {
						super.onPshSelected(item, list);
						DefinitionPsh.this.mPshFilename = item.filename;
					}

				};


	}

}
