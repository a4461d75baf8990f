/*
 * Modal dialog laid out in three rows: a scrollable list, column headings for tween properties,
 * source and destination, and beneath them a TweenEditPanel for the tween data and actor, an empty
 * target table, and the joint's own UI. The joint draws its controls into joinTable through
 * onCreateUI. When the joint is null, an error dialog is shown and that column is left out.
 */
package app.editor;

import axl.actors.EditorActor;
import axl.editor.io.BasicTween;
import axl.editor.io.DefinitionJoint;
import game.stages.StageEditor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public final class TweenManagerDialog extends Dialog{
    public TweenManagerDialog(Skin skin, BasicTween tweenData, EditorActor actor, DefinitionJoint joint ) {
        super("Tween Manager - Morph A->B",skin.get("dialog", WindowStyle.class));
        Array<String> options = new Array<>();
        List<String> list = new List<String>(skin);
        list.setItems(options);
        ScrollPane scrollPane = new ScrollPane(list,skin);
        add(scrollPane).minWidth(200).minHeight(100);
        row();
        add(new Label("Tween properties",skin)).center().minWidth(300);
        add(new Label("Source",skin)).minWidth(220);
        add(new Label("Destination",skin)).minWidth(250);
        row();
        TweenEditPanel timelineEdit = new TweenEditPanel(skin,tweenData, actor);
        // Fixed heights of 350 for the editor and 250 for the side tables keep the row from
        // growing with its content.
        add(timelineEdit).minHeight(350).maxHeight(350).top().left();
        Table targetTable = new Table(skin);
        add(targetTable).minHeight(250).maxHeight(250).top().left();
        Table joinTable = new Table(skin);
        if(joint!=null) {
            joint.onCreateUI(joinTable, skin,false);
            add(joinTable).minHeight(250).maxHeight(250);
        }else{
            StageEditor.instance.showErrorDialog("Error with joint ( null ) , DialogTweenManager");
        }
        targetTable.pack();
        joinTable.pack();
        // Enter reports true and Escape false to result; the base Dialog closes after either.
        key(Input.Keys.ENTER,true);
        key(Input.Keys.ESCAPE,false);
        row();
        // Modal, so input outside the dialog is blocked while it is open.
        setModal(true);
    }

    @Override
    public Dialog show(Stage stage) {

        return super.show(stage);
    }


    @Override
    protected void result(Object object) {
        super.result(object);
        if(object instanceof Boolean){
                boolean was = (Boolean)object;
        }
    }
}
