/*
 * Runs the category spin screen of a trivia match and fills its text actors from the match state
 * held in static fields of TRIVIAStageSimulationNewGameForm. doSpin draws a random category once
 * per spin and turns the spin button with an eased rotation. When the rotation ends, it writes the
 * category number into the button's text component and, one second later, loads scenario 1.
 * requestActor is called for each saved element while the scene loads and returns ExplosionActor
 * subclasses whose onLoadCompleteSceneFile writes the round number, player labels or match summary
 * into that element's text. It hands every other element to the base class.
 */
package gamelogic.trivia;

import axl.actors.AnchoredActor;
import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.actors.actions.ActorAction;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedRotateByAction;
import axl.actors.actions.SequenceAction2;
import axl.components.Component_Text;
import game.core.ClippedApplication;
import game.core.GameApplication;
import axl.records.IndexedLabel;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.render.RenderContext;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;
import game.stages.StageLayer;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.viewport.Viewport;

public class TRIVIAStageSimulationLottoForm extends StageLayer 
{
    /**
     * Last category drawn by doSpin, in the range 0 to 8; it keeps that value until the next spin,
     * and the end of each spin shows it on the button.
     */
    public static int categoryID;
    /**
     * Blocks a second spin while one is running; it is set before the rotation starts and cleared
     * only in the rotation's end().
     */
    private boolean spinning = false;


    public TRIVIAStageSimulationLottoForm(Savefile file, DefinitionScenarioStageOptions definitionStage2D)
    {
        super(file,definitionStage2D);
    }

    public TRIVIAStageSimulationLottoForm(Savefile _savefile, Viewport _viewPort, GameApplication _gameApplication, RenderContext _renderContext, ShapeRenderer _shapeRp, DefinitionScenarioStageOptions _options) {
        super(_savefile,_viewPort,_gameApplication,_renderContext,_shapeRp,_options);
    }

    @Override
    public void applyFromSaveFile(Savefile savefile)
    {
        super.applyFromSaveFile(savefile);
        // Prints the match chosen through the new-game form or a main-menu play button; it prints
        // null if no match has been chosen yet.
        System.out.println("\nmatchContext:"+TRIVIAStageSimulationNewGameForm.currentMatchContext+"\n");
    }

    public void doSpin()
    {
        // A press during a running spin returns here, so the category is drawn and the rotation
        // queued only once per spin.
        if (spinning==false)
        {
            spinning = true;
            // MathUtils.random(int, int) includes both ends, so the result is one of the nine
            // values 0 to 8.
            categoryID=  MathUtils.random(0,8);//9 choices
            System.out.println("categoryID="+categoryID);
        }else {
            return;
        }
        // The button is found by the same tag that requestActor matches against actorTAG; if no
        // actor carries it, no rotation is queued.
        final  EditorActor spinButton = getRoot().findActorByTag(TRIVIA.TAGS.BUTTON_SPIN.toString());
        if(spinButton!=null)
        {
            ClippedRotateByAction rotation = new ClippedRotateByAction(){
                // Runs once the rotation finishes: it clears the spin flag, shows categoryID on
                // the turned actor's text component and queues the scenario change on that same
                // actor.
                @Override
                protected void end() {
                    super.end();
                    spinning = false;
                    System.out.println("SPIN.end"+getActor().getRotation());
                    ((Component_Text) actor.mExplosionSaveable.findComponent(Component_Text.class)).setText(""+categoryID,false);

                    // The one-second pause keeps the drawn number visible before scenario 1
                    // replaces this screen; the loading step runs only after the delay completes.
                    SequenceAction2 sequence = new SequenceAction2();
                    sequence.addChild(new ClippedDelayAction(1.0f));
                    sequence.addChild(new ActorAction() {
                        @Override
                        public boolean act(float f) {
                            ScreenScenarioManager.loadScenarioByIndex(1, ClippedApplication.instance.player);
                            return true;
                        }
                    });
                    actor.addAction(sequence);
                }
            };
            System.out.println("SPIN rotation="+spinButton.getRotation());
            // The button turns by 1200 over 1.5 seconds, and Interpolation.circle eases both the
            // start and the end of the turn.
            rotation.setAmount(1200.0f);
            rotation.setInterpolation(Interpolation.circle);
            rotation.setDuration(1.5f);
            spinButton.addAction(rotation);
        }
    }

    @Override
    public AnchoredActor requestActor(float _posX, float _posY, ExplosionSaveable pSaveElement) {
        // Player label from the multiplayer adapter; when it is null, the three player-dependent
        // elements below are not customised and reach the checks after this block instead.
        IndexedLabel messengerProfileBase = ClippedApplication.instance.getExportAdapter().getMultiplayer().getLabel();
        System.out.println("messengerProfileBase is "+messengerProfileBase);
        if (messengerProfileBase!=null) {
            if(pSaveElement.name.equalsIgnoreCase("roundName")) {
                return new ExplosionActor(_posX, _posY, pSaveElement, TRIVIAStageSimulationLottoForm.this) {
                    @Override
                    public void onLoadCompleteSceneFile(DestructibleStage editorScreen) {
                        super.onLoadCompleteSceneFile(editorScreen);
                        Component_Text componentText = (Component_Text) pSaveElement.findComponent(Component_Text.class);
                        if (componentText != null) {
                            // With no match context set, the text reads "Round -1".
                            componentText.setText("Round " + (TRIVIAStageSimulationNewGameForm.currentMatchContext != null ? TRIVIAStageSimulationNewGameForm.currentMatchContext.match_round_number : -1), true);
                        }
                    }
                };
            }
            else if(pSaveElement.name.equalsIgnoreCase("userLeftTitle")) {
                return  new ExplosionActor(_posX, _posY, pSaveElement, TRIVIAStageSimulationLottoForm.this)
                {
                    @Override
                    public void onLoadCompleteSceneFile(DestructibleStage editorScreen) {
                        super.onLoadCompleteSceneFile(editorScreen);
                        Component_Text componentText = (Component_Text) pSaveElement.findComponent(Component_Text.class);
                        // Shows the label followed by its index in parentheses; a label "player"
                        // with index 7 gives "player (7)".
                        if(componentText!=null)componentText.setText(messengerProfileBase.getLabel()+" ("+messengerProfileBase.getIndex()+")",true);
                    }
                };
            }
            else if(pSaveElement.name.equalsIgnoreCase("userRightTitle")) {
                return  new ExplosionActor(_posX, _posY, pSaveElement, TRIVIAStageSimulationLottoForm.this)
                {
                    @Override
                    public void onLoadCompleteSceneFile(DestructibleStage editorScreen) {
                        super.onLoadCompleteSceneFile(editorScreen);
                        Component_Text componentText = (Component_Text) pSaveElement.findComponent(Component_Text.class);
                        // Uses the opponent record's string form; a null opponent shows as "null".
                        if(componentText!=null)componentText.setText(""+TRIVIAStageSimulationNewGameForm.currentOpponentContext,true);
                    }
                };
            }
        }


        // This element is filled whether or not a player label exists, and shows both context
        // objects in their string form.
        if(pSaveElement.name.equalsIgnoreCase("matchInfo")) {
            return new ExplosionActor(_posX,_posY,pSaveElement,TRIVIAStageSimulationLottoForm.this)
            {
                @Override
                public void onLoadCompleteSceneFile(DestructibleStage editorScreen)
                {
                    super.onLoadCompleteSceneFile(editorScreen);
                    Component_Text componentText = (Component_Text)pSaveElement.findComponent(Component_Text.class);
                    if (componentText!=null)  {
                        componentText.setText("matchinfo"+TRIVIAStageSimulationNewGameForm.currentMatchContext+"\nvs:"+TRIVIAStageSimulationNewGameForm.currentOpponentContext,true);
                    }
                }
            };
        }
        else if (pSaveElement.actorTAG.equalsIgnoreCase(TRIVIA.TAGS.BUTTON_SPIN.toString())) {
            return new ExplosionActor(_posX,_posY,pSaveElement,TRIVIAStageSimulationLottoForm.this)
            {
                @Override
                public void act(float delta) {
                    super.act(delta);
                }
            };
        }else {
            return super.requestActor(_posX, _posY, pSaveElement);
        }
    }

}
