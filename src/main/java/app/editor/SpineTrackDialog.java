/*
 * Modal dialog that edits a Spine animation state definition in place. Its upper part binds
 * clearTracks and defaultMix of the given state to a checkbox and a slider. Its lower part lists
 * the state's track configurations, each with timescale, delay and loop controls and a remove
 * button, plus a picker that appends a track for any skeleton animation. Every control writes
 * straight into the state objects, and adding a track rebuilds the list from scratch.
 */
package app.editor;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionSpineState;
import axl.editor.io.DefinitionSpineTrackConfig;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;

public final class SpineTrackDialog extends Dialog {
    public SpineTrackDialog(Skin skin, final SkeletonData skeleton, final DefinitionSpineState state) {
        super("Project DialogTimeLiner", skin.get("dialog", WindowStyle.class));
        // Escape reports false to result, which hides the dialog.
        key(Input.Keys.ESCAPE,false);
        this.setModal(true);
        add();
        row();
        defaults().left();
        add(new Label("Skeleton: [YELLOW]"+skeleton+"  [WHITE]("+skeleton.getAnimations().size+" animations, "+skeleton.getBones().size+" bones)",skin)).colspan(3).left();
        row();
        Table table = new Table(skin);
        SectionHeader sectionState = new SectionHeader("State run settings",this,skin);
// properties
        table.row().left();
        // Reads and writes state.clearTracks directly, so a toggle changes the state even if the
        // dialog is later dismissed with Escape.
        CheckBoxProperty clearAllTracks = new CheckBoxProperty(table,skin,"Clear all tracks"){
            @Override
            public boolean getValue() {
                return state.clearTracks;
            }

            @Override
            public void onSetValue(boolean value) {
                super.onSetValue(value);
                state.clearTracks = value;
            }
        };
        SliderField l1 = new SliderField(table,skin,"DefaultMix",0f,2f,0.1f){
            @Override
            public void onSetValue(float value) {
                super.onSetValue(value);
                state.defaultMix = value;
            }

            @Override
            public float getValue() {
                return state.defaultMix;
            }
        };
        add(table);
        row();
        SectionHeader sectionTracks = new SectionHeader("Tracks",this,skin);
        // Placeholder widget: buildTrackList swaps the scroll pane of tracks into this cell, and
        // the minimum size keeps the area 800 wide even with no tracks.
        Cell cell = add(new Widget()).minWidth(800).minHeight(32);
        // The track index is always 0 here, and it only affects the heading text.
        buildTrackList(cell,0,state.tl,skeleton,skin);
        row();
        pack();
    }



    /**
     * Rebuilds the track area on each call: it clears the cell, lays out one pane per track
     * config, then the animation picker and ADD button, and wraps it all in a scroll pane placed
     * back into the same cell. The ADD listener calls this method again with its own arguments.
     */
    private void buildTrackList(final Cell cell, final int trackIndex, final ArrayList<DefinitionSpineTrackConfig> tracks, final SkeletonData skeletonData, final Skin skin) {

        cell.clearActor();
        Table table = new Table(skin);
        table.setBackground("default-rect");
        String trackName = "TrackIndex # [YELLOW]"+trackIndex;
        table.add(trackName).left().pad(5);
        // No row() is called inside the loop, so track panes, their "|" separators and the picker
        // sit side by side; the scroll pane handles anything past the 1000 maximum width.
        for(final DefinitionSpineTrackConfig config:tracks){
            Table pane = new Table(table.getSkin());
            pane.setBackground("default-rect");
            pane.defaults().pad(3);
            TextButton removeButton = new TextButton("X",table.getSkin());
            removeButton.addListener(new TrackRemoveListener(this,tracks,config,pane));
            pane.add(new Label("",table.getSkin()));
            pane.add(new Label("",table.getSkin()));
            pane.add(removeButton).right();
            pane.row();
            pane.add(new Label("Name",table.getSkin())).colspan(2).left();
            pane.add(config.getAnimation()+"").left();
            pane.row().left();
            // Each control binds to this config; the slider range, -3 to 3 in steps of 1, is fixed
            // inside the slider classes.
            TrackTimescaleSlider sTimescale = new TrackTimescaleSlider(this,pane,table.getSkin(),"Timescale",-3,3,1,config);
            TrackDelaySlider sDelay = new TrackDelaySlider(this,pane,table.getSkin(),"Delay",-3,3,1,config);
            new TrackLoopCheckBox(this,pane,table.getSkin(),"Loop",config);
            table.add(pane).minWidth(100).pad(5);
            table.add("|").pad(5);
        }
        final SelectBox<Animation> selectBox = new SelectBox<>(table.getSkin());
        TextButton button = new TextButton("ADD",table.getSkin());
        selectBox.setItems(new Array<Animation>(skeletonData.getAnimations()));
        table.add(selectBox);
        table.add(button).minSize(32);
        table.padBottom(20);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (selectBox.getSelected() == null) return;
                DefinitionSpineTrackConfig sc = new DefinitionSpineTrackConfig();
                // The track stores the animation's string form, not the Animation object, and is
                // appended to the state's own list.
                sc.setAnimation(selectBox.getSelected().toString());
                tracks.add(sc);
                buildTrackList(cell,trackIndex,tracks,skeletonData,skin);
            }
        });

        ScrollPane scrollPane = new ScrollPane(table,skin);
        scrollPane.setFadeScrollBars(false);
        cell.setActor(scrollPane);
        cell.fillX();
        cell.left();
        cell.maxWidth(1000);
        // The owning table is invalidated and repacked so its size follows the new content.
        cell.getTable().invalidate();
        cell.getTable().pack();
    }

    @Override
    public void hide() {
        super.hide();

    }

    @Override
    protected void result(Object object) {
        super.result(object);
        // A false result, as sent by Escape, hides the dialog; other results only reach the base
        // handler.
        if(object instanceof Boolean){
            boolean was = (Boolean)object;
            if(!was){
                this.hide();
            }
        }
    }

    @Override
    public Dialog show(Stage stage) {
        return super.show(stage);
    }

}
