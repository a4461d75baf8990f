/*
 * Describes one texture file together with its sampling settings (pixel format, mipmaps, filters,
 * wrap modes and an atlas suffix) and resolves it lazily into a libGDX Texture. The settings are
 * folded into a key string, and they can be copied into a TextureLoader parameter.
 * getTextureInstance caches its result in a transient field, so it only resolves again after
 * setTextureInstance(null). In player mode a repeating texture must already be loaded under an
 * isolated per-key path, and any other texture must be found as a region in a loaded atlas. In
 * editor mode the file is loaded synchronously from the project's textures directory.
 */
package axl.editor.io;

import game.core.AssetStore;
import game.core.GameApplication;
import game.core.ProjectManager;
import app.editor.ClippedFileType;

import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class DefinitionFileSourceTexture extends DefinitionFileSourceBase {
	
	public enum TextureFileFormat{
		png,
		etc1
	}
	
	
	
	
	/**tekstura znajduje się w atlasie*/
	public transient boolean inAtlas;
	
	private  transient Texture textureInstance;
	
	public Pixmap.Format format = Pixmap.Format.RGBA8888;
	public boolean genMipMaps = false;
	public Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
	public Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;
	public Texture.TextureWrap wrapU = Texture.TextureWrap.ClampToEdge;
	public Texture.TextureWrap wrapV = Texture.TextureWrap.ClampToEdge;
	
	
	/**sufiks atlasu dołączany do klucza tekstury*/
	public String suffix = "";
	

	/**
	 * Joins the settings with dots, with the mipmap flag written as 0 or 1 and the suffix appended
	 * with no separator. The defaults give "RGBA8888.0.Linear.Linear.ClampToEdge.ClampToEdge"
	 * followed by the suffix.
	 */
	public String getTextureKey(){
		return 	 ""+
				   format.name()+"."+ (genMipMaps?1:0) +"."+
		           minFilter.name()+"."+
				   magFilter.name()+"."+
				   wrapU.name()+"."+
				   wrapV.name()+""+
				   suffix+"";
	}
	
	
	
	
	
	public DefinitionFileSourceTexture() {
		super();
	}
	
	public DefinitionFileSourceTexture(String filename) {
	    super();
		setFilename(filename);
	}
	
	
	public String toString(){
		return 	 getFilename()+", "+format+", TextureInstance: "+textureInstance;
	}
	
	public void setTextureInstance(Texture instance){
		this.textureInstance = instance;
	}
	
	public Texture getTextureInstanceNoCheck(){
		return this.textureInstance;
	}
	
	/**
	 * Returns the cached texture. A null filename returns null without attempting a load. In
	 * player mode a failed lookup throws instead of returning null.
	 */
	public Texture getTextureInstance() {

		//return from loaded textures
		if (textureInstance == null && getFilename()!=null){
			String texturePath = getFilename();
			AssetStore a = GameApplication.instance.assets;
			Texture texture = null;
			if (GameApplication.instance.player) {
				if (isRepeat()){
					// With default settings and filename "a/b.png", the path is
					// "data/clipped-data/textures/isolated/RGBA8888.0.Linear.Linear.ClampToEdge.ClampToEdge/b.png".
					String isoPath = "data/clipped-data/textures/isolated/"+getTextureKey()+"/"+new FileHandle(texturePath).name();
					if (a.isLoaded(isoPath)){
						texture = a.get(isoPath,Texture.class);
					}else{
						// Repeating textures are never taken from an atlas, so a missing preload
						// is an error here.
						throw new NullPointerException("tekstura  :"+isoPath+"  jest repeat i wymaga obslugi ( deftext:"+this+")");
					}
				}else{
					String filename = new FileHandle(texturePath).nameWithoutExtension();
					TextureAtlas.AtlasRegion regionFinal = null;

					Array<TextureAtlas>array = new Array<TextureAtlas>();
					a.getAll(TextureAtlas.class, array);
					for (TextureAtlas atlas : array){
						TextureAtlas.AtlasRegion r =atlas.findRegion(filename);
						// When this atlas lacks the region, the previous match is carried forward.
						// After the loop, the region from the last atlas that has it wins.
						if ( r==null)r = regionFinal;
						//search atlas
						if (ProjectManager.isProjectReady())System.out.println("searching region:"+filename+" in atlas:"+atlas+", result="+r);
						regionFinal = r;
					}
					if (ProjectManager.isProjectReady())System.out.println("final="+regionFinal);
					// Fails both when no atlas holds the name and when the region has no backing
					// texture.
					if ( regionFinal == null || regionFinal.getTexture() == null){
						throw new NullPointerException("tekstura  :"+filename+"  jest w atlasie i wymaga obslugi kodu ( deftext:"+this+")");
					}else {
						texture = regionFinal.getTexture();
					}
				}
			}else{
				FileHandle type = ProjectManager.getTypeDir(ClippedFileType.textures);
				FileHandle path = type.child(getFilename());
				a.load(path.path(),Texture.class);
				// finishLoading blocks until every queued asset is loaded, so the get call below
				// finds the texture.
				a.finishLoading();
				texture =  a.get(path.path(), Texture.class);
			}



			// Caches the result for later calls; refresh in the material resets this field to
			// null.
			this.textureInstance = texture;
		}
			
		return textureInstance;
	}

	/**
	 * True if either axis uses Repeat or MirroredRepeat, which sends lookups to the isolated path
	 * instead of the atlases.
	 */
	public boolean isRepeat(){
		return this.wrapU == Texture.TextureWrap.Repeat ||
				this.wrapU == Texture.TextureWrap.MirroredRepeat ||
				this.wrapV == Texture.TextureWrap.Repeat ||
				this.wrapV == Texture.TextureWrap.MirroredRepeat;
	}
	
	public TextureLoader.TextureParameter createParameter(){

		TextureLoader.TextureParameter p = new TextureLoader.TextureParameter();
		p.format=format;
		p.genMipMaps = genMipMaps;
		p.magFilter = magFilter;
		p.minFilter = minFilter;
		p.wrapU = wrapU;
		p.wrapV = wrapV;
		
		return p;
	}
	
	/**
	 * Writes into the caller's parameter and returns that same object rather than a new one.
	 */
	public TextureLoader.TextureParameter createParameter(TextureLoader.TextureParameter parameter) {

		parameter.format=format;
		parameter.genMipMaps = genMipMaps;
		parameter.magFilter = magFilter;
		parameter.minFilter = minFilter;
		parameter.wrapU = wrapU;
		parameter.wrapV = wrapV;
		
		return parameter;
	
	}
	
	/**
	 * Filled only through the setters below; the platform getters return these same values.
	 */
	private int mTextureWidth;
	private int mTextureHeight;

	public int getBaseTextureWidth(){
		return mTextureWidth;
	}
	
	public int getBaseTextureHeight(){
		return mTextureHeight;
	}
	
	public void setBaseTextureWidth(int w){
		 this.mTextureWidth = w;
	}
	public void setBaseTextureHeight(int h){
		this.mTextureHeight = h;
	}

	public int getPlatformTextureHeight() {
		return mTextureHeight;
	}

	public int getPlatformTextureWidth() {
		return mTextureWidth;
	}
	
	/**@return the atlas suffix*/
	public String getAtlasSuffix() {
		return suffix;
	}

	public void setAtlasSuffix(String string) {
		// String concatenation turns a null argument into the text "null", so the suffix itself
		// never becomes null.
		this.suffix = ""+string;
	}
	
	
	
	
	
	
	

}
