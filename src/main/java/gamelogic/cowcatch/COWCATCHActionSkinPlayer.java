/*
 * A shop action that buys or equips the skin named by its actor's tag, then refreshes the HUD
 * stage. The ownership flag is read from "cowcatch_stan_" plus the tag, so tag "bohater_b" checks
 * "cowcatch_stan_bohater_b". At zero, the price comes from the actor's text; if the player can
 * afford it, the coins are reduced and saved, and otherwise the cantbuy list runs. A nonzero flag
 * equips the skin at no charge.
 */
package gamelogic.cowcatch;

import axl.actors.EditorActor;
import axl.actors.actions.ActorAction;
import axl.actors.mesh.EditorContext;
import axl.components.Component_Text;
import game.core.ProjectManager;
import axl.editor.io.DefinitionActionsList;
import axl.effects.AudioManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class COWCATCHActionSkinPlayer extends ActorAction {

    DefinitionActionsList youbuy = new DefinitionActionsList();
    DefinitionActionsList cantbuy = new DefinitionActionsList();


    @Override
    public boolean act(float delta) {

        // The cast is unchecked, so the actor must sit on a COWCATCHStageSimulationHud.
        COWCATCHStageSimulationHud stage = (COWCATCHStageSimulationHud) getActor().getStage();
        int coins = ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_coins");
        String name = getActor().getTAG();
        String parameter_name = "cowcatch_stan_"+name;

        int stan = ProjectManager.project.getLogic().getConfig().getNumber(parameter_name,0);
        if (stan==0) {
            Component_Text tekst = (Component_Text) getActor().mExplosionSaveable.findComponent(Component_Text.class);
            if (tekst!=null)
            {
                // The text must be a plain integer; for example, coins 500 and text "300" leave
                // 200 saved.
                int cena = Integer.parseInt(tekst.text.getCurrentValue());
                if (coins>=cena)
                {
                    youbuy.addToActor(getActor());
                    AudioManager.playNamedSound("fd1a609b-ee84-4db2-9da8-02d8b22952e7", 1, 1, 0);
                    ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_coins",coins - cena,false);
                    ProjectManager.project.getLogic().getConfig().save();
                    // The tag gains the "bondi-" prefix to match getPlayerSkin's names;
                    // "bohater_b" becomes "bondi-bohater_b" and stores index 2.
                    COWCATCH.setPlayerSkin("bondi-"+name);
                    stage.czytajStany();
                    stage.changeSkin();
                }
                else
                {
                    cantbuy.addToActor(getActor());
                }
            }
        }
        else
        {
            COWCATCH.setPlayerSkin("bondi-"+name);
            stage.czytajStany();
            stage.changeSkin();
        }

        // Returning true ends the action after this single run.
        return true;
    }

    @Override
    public void onCreateUI(Table uiTable, Skin specialSkin, boolean isDefinition) {
        super.onCreateUI(uiTable, specialSkin, isDefinition);
    }

    @Override
    public void createUI(Table actionUI, Skin specialSkin, EditorActor actualObject, EditorContext showroom) {
        super.createUI(actionUI, specialSkin, actualObject, showroom);
        // Exposes the two action lists in the editor as onYouBuy and onCantBuy.
        youbuy.onCreateUI("onYouBuy",actionUI,specialSkin, true);
        cantbuy.onCreateUI("onCantBuy",actionUI,specialSkin, true);
    }
}
