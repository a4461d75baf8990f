/*
 * Settings layer whose main piece is a form for submitting a new trivia question to the server.
 * applyFromSaveFile puts a top-aligned table on the stage whose first button opens
 * addQuestionForm. The form collects a text, four answers and one correct choice, kept to a single
 * checked box and tracked in selectedCorrect. The submit listener packs these into a
 * TRIVIAQuestion sent as a createQuestion message. A successful reply shows a thank-you dialog
 * that can reopen the form or return to scenario 0; failure or cancellation re-enables the submit
 * button.
 */
package gamelogic.trivia;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.stages.ScreenScenarioManager;
import game.stages.StageLayer;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import export.base.adapters.internal.IClippedMultiplayerAdapter;
import export.base.adapters.internal.HttpResponseHandler;

public class TRIVIAStageSimulationSettings extends StageLayer {
    /**
     * Menu table on the stage; kept so resize can match it to the new size.
     */
    private Table tbl;
    /**
     * Current add-question dialog, removed and replaced each time the form opens.
     */
    Dialog dialogAddQuestion;
    /**
     * Index 0 to 3 of the answer marked correct; randomised when the form opens and changed by the
     * checkbox listeners.
     */
    int selectedCorrect = 0;
    /**
     * Parallel to correctBoxes: index i of each list belongs to the same answer. addQuestionForm
     * clears and refills both.
     */
    final Array<TextField> answerFields = new Array<>();
    final Array<CheckBox> correctBoxes = new Array<>();
    private TextArea questionTitle;

    public TRIVIAStageSimulationSettings(Savefile savefile, DefinitionScenarioStageOptions mScenarioStageOptions) {
        super(savefile, mScenarioStageOptions);
    }

    @Override
    public void applyFromSaveFile(Savefile savefile) {
        super.applyFromSaveFile(savefile);
        tbl = new Table(skin);
        // Every cell added to this table defaults to height 120 with padding 20.
        tbl.defaults().height(120).pad(20).row();
        TextButton button = new TextButton("Table add question", skin);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                addQuestionForm();
            }
        });
        TextButton button2 = new TextButton("profile", skin);
        tbl.add(button).expandX().fillX().row();
        tbl.add(button2).expandX().fillX().row();
        tbl.setWidth(getStage2D().getWidth());
        // Leaves 200 units of the stage height free; resize applies the same rule.
        tbl.setHeight(getStage2D().getHeight() - 200);
        getStage2D().addActor(tbl);
        // Aligns the table's contents to its top edge.
        tbl.top();
    }
    public void addQuestionForm() {

        // Closing the previous dialog keeps reopened forms from stacking.
        if (dialogAddQuestion != null) {
            dialogAddQuestion.remove();
            dialogAddQuestion = null;
        }
        dialogAddQuestion = new Dialog("add question", skin, "dialog");
        dialogAddQuestion.setWidth(getStage2D().getWidth());

        dialogAddQuestion.row();

        dialogAddQuestion.add("question category").expandX().fillX().row();
        // Its text becomes the second constructor argument of the submitted question.
        questionTitle = new TextArea("add...", skin);
        dialogAddQuestion.add(questionTitle).height(100).width(getStage2D().getWidth()).expandX().fillX().padBottom(30).row();
        Table question = new Table(skin);

        question.defaults().pad(15);
        question.add("");
        question.add("correct?").row();

        // Both bounds are inclusive, so any of the four answers can start out preselected.
        selectedCorrect = MathUtils.random(0, 3);
        answerFields.clear();
        correctBoxes.clear();
        for (int i = 0; i < 4; i++) {
            TextField responseTextField = new TextField("enter answer #" + i, skin);
            question.add(responseTextField).minHeight(50).expandX().fillX();
            final int finalI = i;
            CheckBox ch = new CheckBox("", skin);
            // With programmatic change events off, the setChecked calls here and in the listener
            // fire no ChangeEvent, so the listener never re-enters itself.
            ch.setProgrammaticChangeEvents(false);
            if (this.selectedCorrect == finalI) ch.setChecked(true);
            // checkboxes act as a radio group: only one answer can be marked correct
            ch.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Iterates over a copy of correctBoxes and unchecks every box except the
                    // clicked one.
                    for (CheckBox box : new SnapshotArray<CheckBox>(correctBoxes)) {
                        if (box != actor) box.setChecked(false);
                    }
                    System.out.println(actor);
                    // Re-checking the clicked box means clicking an already checked box leaves it
                    // checked, so one answer always stays marked correct.
                    ch.setChecked(true);
                    selectedCorrect = finalI;
                }
            });
            question.add(ch).expandX().fillX().row();
            // Added in loop order, so answerFields and correctBoxes line up with selectedCorrect.
            answerFields.add(responseTextField);
            correctBoxes.add(ch);
        }

        dialogAddQuestion.add(question).expandX().fillX().row();

        TextButton submitQuestion = new TextButton("Submit question", skin);
        TextButton cancel = new TextButton("Cancel", skin);
        cancel.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                dialogAddQuestion.hide();
            }
        });
        submitQuestion.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Maps selectedCorrect to a letter, for example 2 to "c"; the index is always 0 to
                // 3.
                String[] r = {"a", "b", "c", "d"};
                // The title and answer texts are read when Submit is clicked, not when the form
                // opens.
                final TRIVIAQuestion q = new TRIVIAQuestion(0, questionTitle.getText(),
                        answerFields.get(0).getText(),
                        answerFields.get(1).getText(),
                        answerFields.get(2).getText(),
                        answerFields.get(3).getText(),
                        r[selectedCorrect], 0, -1);
                // Disabled so that one click sends one request; failed and cancelled re-enable it,
                // while a success leaves it disabled and "Add next" builds a new form with a new
                // button.
                submitQuestion.setDisabled(true);
                IClippedMultiplayerAdapter.multiplayerInternalMessages createQuestion1 = IClippedMultiplayerAdapter.multiplayerInternalMessages.createQuestion;
                HttpResponseHandler url1 = new HttpResponseHandler() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        super.handleHttpResponse(httpResponse);
                        String resultAsString = httpResponse.getResultAsString();
                        System.out.println("------");

                        System.out.println("WWW response: resultAsString:" + resultAsString);

                        // Success dialog offering to add another question or leave to the main
                        // menu.
                        Dialog dlg = new Dialog("Thank you", skin, "dialog");
                        Label text = new Label("Info + animacja spine + experience gained", skin);
                        dlg.defaults().row();
                        dlg.add(text).colspan(2).height(200).expandX().fillX().row();

                        TextButton addNextButton = new TextButton("Add next", skin);
                        addNextButton.addListener(new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                // Hides this dialog, then rebuilds the form, which also removes
                                // the old add-question dialog.
                                dlg.hide();
                                addQuestionForm();
                            }

                        });
                        TextButton mainMenuButton = new TextButton("MainMenu", skin);
                        mainMenuButton.addListener(new ChangeListener() {
                            @Override
                            public void changed(ChangeEvent event, Actor actor) {
                                // Loads the first scenario of the project for the current player.
                                ScreenScenarioManager.loadScenarioByIndex(0, ClippedApplication.instance.player);
                            }
                        });
                        dlg.add(addNextButton).height(50).expandX().fillX();
                        dlg.add(mainMenuButton).height(50).expandX().fillX().row();

                        dlg.center();
                        // Escape hides the dialog, passing false as its result.
                        dlg.key(com.badlogic.gdx.Input.Keys.ESCAPE, false);
                        dlg.show(getStage2D());
                    }

                    @Override
                    public void failed(Throwable t) {
                        super.failed(t);
                        submitQuestion.setDisabled(false);
                    }

                    @Override
                    public void cancelled() {
                        super.cancelled();
                        submitQuestion.setDisabled(false);
                    }
                };
                // The question object is the payload of the createQuestion message; the outcome is
                // handled by url1.
                ClippedApplication.instance.getExportAdapter().getMultiplayer().send(createQuestion1, q, url1);

            }
        });

        Table buttons = new Table(skin);
        buttons.defaults().height(70).row();
        buttons.add(cancel).fillX().expandX();
        buttons.add(submitQuestion).fillX().expandX();

        dialogAddQuestion.add(buttons).minHeight(70).fillX().expandX();

        // show adds the dialog to the stage; it is then aligned to the top, moved and packed to
        // its contents.
        dialogAddQuestion.show(getStage2D());
        dialogAddQuestion.top();
        dialogAddQuestion.setY(100_000);
        dialogAddQuestion.pack();

    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // tbl is null until applyFromSaveFile has run.
        if (tbl != null) {
            tbl.setWidth(width);
            tbl.setHeight(height - 200);
        }
    }

    @Override
    public void draw(SpriteBatch mSpriteBatch, PolygonSpriteBatch mPolygonBatch) {
        super.draw(mSpriteBatch, mPolygonBatch);
    }
}
