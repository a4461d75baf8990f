/*
 * Shows a dialog with a fixed table comparing four dragon levels (requirements, weapon, stats,
 * rewards), plus a row of catch buttons and a row of train buttons. The level argument only
 * changes the title. Each button is built by catchbutton or trainbutton, whose listeners load a
 * fixed scenario from the current project for the current player.
 */
package gamelogic.catchthedragon;

import game.core.ClippedApplication;
import game.core.ProjectManager;
import game.stages.ScreenScenarioManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class DragonDialogDragonView extends Dialog {

    public DragonDialogDragonView(Skin skin,String tytul,int level) {
        super("",skin);
        getTitleLabel().setText("Dragon class " + level);
        setWidth(800);

        Table table = new Table(skin);
        // Cell defaults affect only cells added after this call, so every cell below gets 4 pixels
        // of padding.
        table.defaults().pad(4);
        // Spans five columns: one label column on the left plus four level columns.
        table.add(new Label("Rhaegal ( Level XX )", skin, "header")).colspan(5).left().padBottom(10);
        table.row();
        table.add("Lorem ipsum dolor sit amet enim. Etiam ullamcorper.\nSuspendisse a pellentesque dui\n", "description").colspan(4);
        table.row();
        // The two-string add looks up a label style by name in the skin, so "parametr_tytul" and
        // "parametr_wartosc" must exist there, and the table must be built with a skin.
        table.add("Special ability", "parametr_tytul").right();
        table.add("WindMaker").colspan(4);

        table.row();
        table.add("Sheeps Required", "parametr_tytul").right();
        table.add("1", "parametr_wartosc");
        table.add("2", "parametr_wartosc");
        table.add("3", "parametr_wartosc");
        table.add("4", "parametr_wartosc");

        table.row();
        // Without a style name the default label style is used, so this row looks different from
        // the others.
        table.add("Weapon").right();
        table.add("none");
        table.add("fire");
        table.add("fire");
        table.add("unknown");

        table.row();
        table.add("Attack", "parametr_tytul").right();
        table.add("1", "parametr_wartosc");
        table.add("2", "parametr_wartosc");
        table.add("3", "parametr_wartosc");
        table.add("4", "parametr_wartosc");

        table.row();
        table.add("Armor", "parametr_tytul").right();
        table.add("1", "parametr_wartosc");
        table.add("2", "parametr_wartosc");
        table.add("3", "parametr_wartosc");
        table.add("4", "parametr_wartosc");

        table.row();
        table.add("Weight", "parametr_tytul").right();
        table.add("~100kg", "parametr_wartosc");
        table.add("~200kg", "parametr_wartosc");
        table.add("~0.5T", "parametr_wartosc");
        table.add(">1T", "parametr_wartosc");


        table.row();
        table.add("");
        // Each ImageButton takes the skin's default ImageButtonStyle.
        table.add(new ImageButton(skin)).fillX(); //1
        table.add(new ImageButton(skin)).fillX();//2
        table.add(new ImageButton(skin)).fillX();//3
        table.add(new ImageButton(skin)).fillX();//4

        table.row();
        table.add("Catch Reward", "parametr_tytul").right();
        table.add("1000");
        table.add("2000");
        table.add("3000");
        table.add("4000");

        table.row();
        table.add("Night bonus", "parametr_tytul").right();
        table.add("+100");
        table.add("+200");
        table.add("+300");
        table.add("+400");

        table.row();
        table.add("Kill Penalty", "parametr_tytul").right();
        table.add("-100");
        table.add("-200");
        table.add("-300");
        table.add("-400");

        table.row();
        table.add("");
        // Set here so that only the catch and train buttons added after it get the 40-pixel
        // minimum height.
        table.defaults().minHeight(40);
        table.add(catchbutton(skin,0)).fillX();
        table.add(catchbutton(skin,1)).fillX();
        table.add(catchbutton(skin,2)).fillX();
        table.add(catchbutton(skin,3)).fillX();

        table.row();
        table.add("");
        table.add(trainbutton(skin,0)).fillX();
        table.add(trainbutton(skin,1)).fillX();
        table.add(trainbutton(skin,2)).fillX();
        table.add(trainbutton(skin,3)).fillX();


        // getWidth() is still the 800 set above, so the table is given that width.
        add(table).width(getWidth()).expand().fill();

        // pack resizes the dialog to its preferred size, which sets the height from the table's
        // rows.
        pack();

        // Centres the dialog on the origin; for example, an 800 by 600 dialog is placed at (-400,
        // -300).
        setPosition(-getWidth()/2,-getHeight()/2);
    }

    /**
     * nr only changes the label text. Every catch button loads the scenario at index 15 of the
     * project's scenario list, and every train button loads index 16.
     */
    TextButton catchbutton(Skin skin,int nr){
        TextButton textButton = new TextButton("Catch\n (+exp)level="+nr,skin);
        textButton.addListener(new ChangeListener() {
            @Override public void changed(ChangeEvent event, Actor actor) {
                ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(15),
                        ClippedApplication.instance.player);
            }
        });
        return textButton;
    }
    TextButton trainbutton(Skin skin,int nr){
        TextButton textButton = new TextButton("Train\n (+exp)level="+nr,skin);
        textButton.addListener(new ChangeListener() {
            @Override public void changed(ChangeEvent event, Actor actor) {
                ScreenScenarioManager.loadScenario(ProjectManager.getProject().mScenarios.list.get(16),
                        ClippedApplication.instance.player);
            }
        });
        return textButton;
    }

}
