/*
 * Holds density, friction and restitution for a physics material and exposes them as editor
 * sliders. It turns them into a Box2D fixture definition whose collision filter comes from the
 * project's collision source table and collision matrix. The fixture definition is created once
 * and overwritten on every createFixtureDef call.
 */
package axl.editor.io;

import axl.box2d.FixtureDefClipped;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**ten typ obiektu paczkuje dane dla fizyki konkretnego materiału*/
public final class DefinitionMaterialPhysics extends _SharedDefinition  {
	
	/**
	 * Per the three-value constructor, f is friction, r is restitution and d is density.
	 */
	public float f = 0.2f;	public float r = 0.0f;	public float d = 0.0f;	  
	public String materialAlias;
	
	public DefinitionMaterialPhysics() {}
	
	public DefinitionMaterialPhysics(float density,float friction,float restitution) {
		this.d=density;
		this.f=friction;
		this.r=restitution;
	}
	
	public DefinitionMaterialPhysics(String name) {
		this.materialAlias =name;
	}
	@Override final public String toString() {return materialAlias +" ( "+super.toString()+" )" ;}

	@Override
	public final void onCreateUI(Table editorLayout,Skin skin,boolean default_or_minimal) {
		super.onCreateUI(editorLayout,skin,default_or_minimal);

		// Slider ranges are 0 to 1 for density, 0 to 2 for friction and 0 to 3 for restitution,
		// each in steps of 0.01.
		new SliderField(editorLayout,skin,"Density", 0f, 1f, 0.01f) { @Override public final void onSetValue(float density) { super.onSetValue(density);DefinitionMaterialPhysics.this.d = density;} @Override public final float getValue() {return DefinitionMaterialPhysics.this.d;}};
		new SliderField(editorLayout,skin,"Friction", 0f, 2f, 0.01f) {   @Override public final void onSetValue(float f) {super.onSetValue(f);DefinitionMaterialPhysics.this.f = f; }      @Override public final float getValue() { return DefinitionMaterialPhysics.this.f;}};
		new SliderField(editorLayout,skin,"Restitution", 0f, 3f, 0.01f) {   @Override public final void onSetValue(float f) {super.onSetValue(f);DefinitionMaterialPhysics.this.r = f;}       @Override public final float getValue() { return DefinitionMaterialPhysics.this.r;}};


		editorLayout.row();
		


	}
 
	public transient FixtureDefClipped mFixtureDefinitionTransient; 
	/**
	 * Returns the same object on every call with its fields overwritten, so a caller still holding
	 * an earlier result sees the new values. The sensor flag and collider index come from the
	 * parent body.
	 */
	public final FixtureDefClipped createFixtureDef(final DefinitionBodyPhysics parent,final DestructibleStage worldOwner) { 
		if (mFixtureDefinitionTransient == null) mFixtureDefinitionTransient = new FixtureDefClipped();
		
		mFixtureDefinitionTransient.density = d;
		mFixtureDefinitionTransient.friction =f;
		mFixtureDefinitionTransient.restitution=r;
	 
		mFixtureDefinitionTransient.isSensor = parent.isSensor;
		mFixtureDefinitionTransient.filter.categoryBits = getCategoryBit(parent.mColliderIndex);
		mFixtureDefinitionTransient.filter.maskBits = getMaskBitFromMatrix(parent.mColliderIndex);

 		return mFixtureDefinitionTransient;	
	}
	
	
	public static short getCategoryBit(int categorySourceArrayIndex) {  
		// Reads the layer's bit value from the project table and narrows it to 16 bits with
		// shortValue.
		return ProjectManager.project.mCollisionSourceTable.get(categorySourceArrayIndex).shortValue();   
	}
	/**
	 * ORs together the category bits of every layer i from 0 to 15 that this layer's matrix row
	 * marks as colliding. If columns 0 and 2 are true and the table holds 1 and 4 there, the mask
	 * is 5. Both the row and the table need at least 16 entries.
	 */
	public static short getMaskBitFromMatrix(int selfActorIndexSource) {  
		short toCollideWithLayers = 0;

		for (int i = 0; i < 16; i++) {

			boolean collide = ProjectManager.project.mCollisionMatrix [selfActorIndexSource] [i] ;
			toCollideWithLayers |= collide ? ProjectManager.project.mCollisionSourceTable.get(i).shortValue() : 0; // bit sumed as a new bit
		}
		return toCollideWithLayers;
	}

	
 
}
