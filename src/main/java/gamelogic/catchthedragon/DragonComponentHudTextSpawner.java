/*
 * A component that shows short-lived floating text. spawnText maps a screen point to stage
 * coordinates and queues a text item. draw renders every queued item with the distance-field
 * shader at the configured scale, moves it upward and drops it once its life runs out.
 * onLoadComponent creates the font, layout and item list that spawnText and draw need, and
 * releaseHandles clears them again. The editor sliders edit scale and smoothing.
 */
package gamelogic.catchthedragon;

import axl.actors.EditorActor;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import app.editor.PropertyTable;
import app.editor.SliderField;
import axl.editor.brushes._BrushItem;
import axl.effects.ShaderManager;
import game.core.GameApplication;
import game.render.ClippedBatchStatus;
import game.stages.DestructibleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

public class DragonComponentHudTextSpawner extends DefinitionComponent {

	@Override
	public boolean onLoadComponent(EditorActor owner, DestructibleStage stage, boolean serializing,	ExplosionSaveable saveable,	_BrushItem brush, Savefile activeScene) {
		cacheBase = GameApplication.instance.assets.loadFont("bimbo.fnt");
		layout = new GlyphLayout(cacheBase, "");
		itms = new Array<textitem>();
		// The handles are created before the base load, so they already exist when it returns.
		return super.onLoadComponent(owner, stage, serializing, saveable, brush, activeScene);
	}
	
	@Override
	public void releaseHandles () {
		super.releaseHandles();
		// Once itms is null, draw returns early. spawnText, however, still needs onLoadComponent
		// to have run again first.
		layout = null;
		cacheBase = null;
		sb = null;
		itms = null;		
	}
	
	private transient BitmapFont cacheBase;
	transient GlyphLayout layout;
	/**
	 * These three fields are not transient, so they are saved with the component. The editor
	 * sliders set them.
	 */
	protected float scaleX = 1.f;
	protected float smoothing = 1.f;
	protected float scaleY = 1.f;
	
	class textitem {
		float x = 0;
		float y = 0;
		/**
		 * Life is in seconds and counts down by the frame time.
		 */
		float lifeLeft = 1.f;
		com.badlogic.gdx.utils.StringBuilder string = new com.badlogic.gdx.utils.StringBuilder();
		
		public float act(float delta) {
			lifeLeft -= delta;
			// Text rises 325 units per second; an item with a 0.5 s life moves 162.5 units.
			y += 325.f * delta;
			// The returned value is the remaining life; draw removes the item once it goes below
			// zero.
			return lifeLeft;
		}
	}
	transient Array<textitem> itms;
	
	
	public void spawnText(String text, float x, float y, float life) {
		// Without an owner or stage there are no coordinates to convert, so the text is dropped.
		if (this.getOwner() == null || this.getOwner().getStage() == null)
			return;
		// The vector is borrowed from the pool, and v is read into the item before tmp is freed.
		Vector2 tmp = Pools.obtain(Vector2.class);
		tmp.set(x, y);		
		 Vector2 v = this.getOwner().getStage().screenToStageCoordinates(tmp);
		
		textitem i = new textitem();
		i.string.length = 0;
		i.string.append(text);
		i.x = v.x;
		i.y = v.y;
		i.lifeLeft = life;
		itms.add(i);
		Pools.free(tmp);
	}
	
	@Override
	public void draw (float deltaTime, ShapeRenderer shapecache, Camera camera) {
		super.draw(deltaTime, shapecache, camera);
		
		if (this.itms == null)
			return;
		
		SpriteBatch batch = ClippedBatchStatus.getSpriteBatch();
		
		batch.setShader(ShaderManager.distanceShader);
        // Smoothing is clamped to 0..1 and halved, giving a band centred on 0.5. For example, 0.2
        // gives lower 0.4 and upper 0.6, while 1 gives 0 and 1.
        float smoothing = MathUtils.clamp(this.smoothing, 0, 1);
        smoothing *= 0.5f;
        float lower = 0.5f - smoothing;
        float upper = 0.5f + smoothing;
        ShaderManager.distanceShader.setUniformf("u_lower", lower);
        ShaderManager.distanceShader.setUniformf("u_upper", upper);
        
		// Items age by Gdx.graphics' frame time, not by the deltaTime argument.
		float dt = Gdx.graphics.getDeltaTime();
		// The font's scale is saved and restored after the loop, so later users of this font
		// object keep their own scale.
		float oldScaleX = cacheBase.getData().scaleX;
		float oldScaleY = cacheBase.getData().scaleY;
		cacheBase.getData().setScale(scaleX, scaleY);
		for (int n = 0; n < itms.size; n++) {
			textitem i = itms.get(n);
			// Each item is drawn before it ages, so one spawned with life at or below zero still
			// shows for a single frame.
			cacheBase.draw(batch, i.string, i.x, i.y);
			float lft = i.act(dt);
			if (lft < 0.f) {
				// Stepping n back after a removal keeps the item that shifted into slot n from
				// being skipped.
				itms.removeIndex(n);
				n--;
			}
		}
		cacheBase.getData().setScale(oldScaleX, oldScaleY);
        
        
        // The batch is returned to its default shader.
        batch.setShader(null);		
	}	
	
	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return null;
	}
	
	@Override
	public void onCreateComponentUI(PropertyTable sectionOwner, Skin ui, EditorActor editorObject) {
		{
			new SliderField(sectionOwner, ui, "Scale X", -1.f, 5.f, 0.1f) {
				@Override
				public void onSetValue(float v) {
					super.onSetValue(v);
					// A slider value of zero is ignored, so the scale keeps its previous value.
					// Negative values down to -1 are accepted.
					if (v != 0.f)
						DragonComponentHudTextSpawner.this.scaleX = v;
				}
				@Override
				public float getValue() {
					return DragonComponentHudTextSpawner.this.scaleX;
				}
			};
		}
		
		{
			new SliderField(sectionOwner, ui, "Scale Y", -1.f, 5.f, 0.1f) {
				@Override
				public void onSetValue(float v) {
					super.onSetValue(v);
					if (v != 0.f)
						DragonComponentHudTextSpawner.this.scaleY = v;
				}
				@Override
				public float getValue() {
					return DragonComponentHudTextSpawner.this.scaleY;
				}
			};			
		}
		
		{
			new SliderField(sectionOwner, ui, "Smoothing", 0.f, 1.f, 0.01f) {				
				@Override
				public float getValue() {
					return DragonComponentHudTextSpawner.this.smoothing;
				}				
				@Override
				public void onSetValue(float v) {					
					super.onSetValue(v);
					// Smoothing is stored as given; draw applies the clamp.
					DragonComponentHudTextSpawner.this.smoothing = v;
				}
			};			
		}

	}
	
	transient com.badlogic.gdx.utils.StringBuilder sb;
	
}
