/*
 * Property panel that edits a BasicTween in place. Two sliders write duration and target straight
 * into the tween. A select box picks the easing equation, which is stored in its string form.
 */
package app.editor;

import aurelienribon.tweenengine.TweenEquation;
import axl.actors.EditorActor;
import axl.editor.io.BasicTween;
import axl.tweens.TweenEquationLists;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public final  class TweenEditPanel extends PropertyTable{
final  BasicTween tween;
EditorActor actor;

	public TweenEditPanel(Skin skin,final BasicTween tween,EditorActor actor) {
		super(skin);
		this.tween=tween;
		this.actor=actor;
		// Range 0.01 to 3 in steps of 0.01; getValue reads the tween, so the slider starts at the
		// current duration.
		new SliderField(this,skin, "Duration", 0.01f, 3f, .01f) {
			
			@Override
			public final  void onSetValue(float value) {
				super.onSetValue(value);
				tween.duration=value;
			}
			
			@Override
			public final  float getValue() {
				return tween.duration;
			}
		};
		new SliderField(this,skin, "Target", 0.1f, 5f, .1f) {
			
			@Override
			public final  void onSetValue(float value) {
				super.onSetValue(value);
				tween.target=value;
			}
			
			@Override
			public final  float getValue() {
				return tween.target;
			}
		};
		final SelectBox equationBox=new SelectBox<TweenEquation>(skin);
		equationBox.setItems(TweenEquationLists.getEquations());
		// Preselects by a case-insensitive string match against the stored name. If several items
		// match, the last one wins; if none match, the box keeps its default selection.
		int i=0;
		for(TweenEquation e:(Array<TweenEquation>)equationBox.getItems()) {
			if (e.toString().equalsIgnoreCase(tween.mEquation.toString())) {
				equationBox.setSelectedIndex(i);
			 
			}
			i++;
		}
		equationBox.addListener(new ChangeListener() {

			@Override
			public final  void changed(ChangeEvent event, Actor actor) {
			  // Stores the string form, the same form the preselection loop compares against.
			  tween.mEquation=((TweenEquation)equationBox.getSelected()).toString();
			}
		});
		add(new Label("Equation", skin)).align(Align.left);
		// The empty label fills the middle cell, giving this row three cells.
		add(new Label("", skin));
		add(equationBox).maxWidth(150).align(Align.left);
		row();
	}
	
}
