/*
 * Builds a pair of checkboxes on one table row: a gray "set" box and a primary toggle showing the
 * property name. The set box gates the primary one, because on every act call the toggle re-reads
 * isSecondaryChecked and turns white and enabled, or gray and disabled. Initial states come from
 * isPrimaryChecked (default true) and isSecondaryChecked (default false), and user changes go to
 * onPrimaryChanged and onSecondaryChanged.
 */
package app.editor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class DualCheckProperty extends Actor{
    CheckBox toggle;
    String label;
    public DualCheckProperty(final Table table, Skin skin, String name) {
        table.row().left();
        // Defaults stay on the table, so every cell added to it afterwards, including cells from
        // other properties, is left-aligned.
        table.defaults().align(Align.left);
        label = name;
        toggle=new CheckBox(" "+label,skin) {
            @Override
            public void act(float delta) {
                super.act(delta);
                // This is polled each frame rather than driven by the secondary listener, so
                // isSecondaryChecked must report the stored state for the toggle to follow it;
                // with the default false the toggle stays gray and disabled.
                if(DualCheckProperty.this.isSecondaryChecked()){
                    toggle.setText("[WHITE]"+label);
                    toggle.setDisabled(false);
                }else{
                    toggle.setText("[GRAY]"+label);
                    toggle.setDisabled(true);
                }
            }
        };
        final CheckBox secondary=new CheckBox(" [GRAY]set",skin);
        table.add(secondary).colspan(1).align(Align.left);
        table.add(toggle).colspan(2).align(Align.right);

        table.row().left();
        // Both boxes are seeded before their listeners are added, so neither seed fires a change
        // hook.
        toggle.setChecked(isPrimaryChecked());
        toggle.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                onPrimaryChanged(toggle.isChecked());
            }
        });
        secondary.setChecked(isSecondaryChecked());
        secondary.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                onSecondaryChanged(secondary.isChecked());
            }
        });
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    // primary
    public void onPrimaryChanged(boolean primaryChecked){

    }
    public boolean isPrimaryChecked(){
        return true;
    }
    // secondary
    public boolean isSecondaryChecked(){
        return false;
    }
    public void onSecondaryChanged(boolean secondaryChecked){

    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
