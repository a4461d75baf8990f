/*
 * Base for disposable objects that carry a random UUID string. The constructor creates one at once
 * unless GameApplication reports player mode, and getUUID creates one on first request otherwise.
 */
package axl.editor.io;

import game.core.ClippedApplication;
import game.core.GameApplication;

import com.badlogic.gdx.utils.Disposable;

import java.util.UUID;

public abstract class Identifiable implements Disposable {
	private String _uuid;
	
	public Identifiable()	{
		if(!GameApplication.instance.player)
			this.onCreateUUID();
	}
	public final void setUUID(String id){
		this._uuid = id;
	}
	public String getUUID(){
		// Ensures an id exists even when the constructor skipped it or dispose cleared it, though
		// a cleared id comes back as a new value.
		this.onCreateUUID();
		return this._uuid;
	}
	
	public Identifiable(Identifiable other) {
		this._uuid = other._uuid;
	}

	
	@Override
	public void dispose() {
		if(!ClippedApplication.instance.player){
			this._uuid = null;
		}
	}

	public void onCreateUUID(){
		if(_uuid==null){
			setUUID(getRandomUUID());
		}
	}
	public final String getRandomUUID(){
		return UUID.randomUUID().toString();
	}
	
}
