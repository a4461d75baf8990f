/*
 * Game event that stores a target actor's UUID and two transition times, and builds editor
 * controls to pick the target and set the times. The target list is gathered from every actor in
 * the stage tree that has a saveable. The picker shows a marked-up label, while a parallel list
 * holds the UUIDs at the same indices, so a selection index maps straight to a UUID. Slider edits
 * write directly into timex and timey.
 */
package axl.actors;

import axl.actors.mesh.EditorContext;
import app.editor.SliderField;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

public class EventTargetSwitch extends baseClippedGameEvent {
        //target
        public String tgUUID=null;
        //transition time to  x
        public float timex=0;
        //transition time to y
        public float timey=0;

        @Override
        public void reset() {
            super.reset();
        }

        @Override
        public void handle() {
            super.handle();
        }

        public void setEventData (String tgUUID,float timex,float timey )

        {
            this.tgUUID=tgUUID;
            this.timex=timex; this.timey=timey;
        }


        @Override
        public void createUI(Table table, final Skin skin, final EditorActor actor, EditorContext context) {
            super.createUI(table, skin, actor, context);

            final SelectBox<String> selectBox = new SelectBox(skin);
            // Labels and UUIDs are always added together, so their indices stay aligned.
            final Array<String> actorsNames = new Array();
            final Array<String> uidNames=new Array();
            final Array<EditorActor> actors = actor.getStage().getRoot().getFlatChildren();

            for (final EditorActor child : actors) {
                if (child.mExplosionSaveable != null) {
                    // The bracketed tags are colour markup for the label only; uidNames holds the
                    // bare UUID that is stored.
                    actorsNames.add("stage.[YELLOW]" + child.getName() + ".[WHITE]" + child.mExplosionSaveable.getUUID());
                    uidNames.add(child.mExplosionSaveable.getUUID());
                }
            }
            selectBox.setItems(actorsNames);

            // Identity comparison is off, so UUIDs match by equals; an unset or unknown target
            // leaves the box at its default selection.
            int sel = uidNames.indexOf(tgUUID,false);
            if (sel >= 0 && tgUUID != null) {
                selectBox.setSelectedIndex(sel);
            }
            selectBox.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor _actor) {
                  // Maps the chosen row back to its UUID through the parallel list.
                  tgUUID=  uidNames.get(selectBox.getSelectedIndex());
                }


            });
            table.add("new target").colspan(2);
            table.add(selectBox);
            table.row();

            // Both sliders range from 0 to 10 in steps of 0.1 and take their shown value from the
            // fields.
            new SliderField(table, skin,"time to x",0f,10f,0.1f) {

                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    timex=value;
                }

                @Override
                public float getValue() {
                    return timex;
                }
            };
            new SliderField(table, skin,"time to y",0f,10f,0.1f) {

                @Override
                public void onSetValue(float value) {
                    super.onSetValue(value);
                    timey=value;
                }

                @Override
                public float getValue() {
                    return timey;
                }
            };


        }



        @Override
        public String toString() {
            return this.getClass().getSimpleName() + ".dest="+tgUUID;

        }
}
