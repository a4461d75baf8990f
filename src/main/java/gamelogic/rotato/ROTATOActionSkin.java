/*
 * Selects or buys a hero skin when its button's action runs. The button name gives both the
 * ownership key ("rotato_" + name) and the skin index (the text after the seventh character). A
 * skin whose key reads 0 is bought with ROTATO.currentScoreSum at the price shown in the HUD actor
 * named name + "_kasa". Once bought, or when it is already owned, the index is stored under
 * ROTATO.key_skin, the statics are reloaded and the HUD hero is refreshed. The actor must sit on a
 * ROTATOGameHudStage, or the stage cast fails.
 */
package gamelogic.rotato;

import axl.actors.EditorActor;
import axl.actors.ExplosionActor;
import axl.actors.actions.ActorAction;
import axl.actors.mesh.EditorContext;
import axl.components.Component_Text;
import axl.editor.io.DefinitionActionsList;
import game.core.ProjectManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ROTATOActionSkin extends ActorAction{
    /**
     * Editor-configured actions stored under "onCantBuy", added to this actor when stars are
     * short.
     */
    DefinitionActionsList cantbuy=new DefinitionActionsList();
    @Override
    public boolean act(float delta) {
        //obcyzs czy sie wykupiol taki skin
        ROTATOGameHudStage hud=(ROTATOGameHudStage)getActor().getStage();
        String skinbutton=getActor().mExplosionSaveable.name;
        String skinname="rotato_"+skinbutton;
        int zSkinem=ProjectManager.project.getLogic().getConfig().getNumber(skinname, 0);
        // For a button named bohater3, substring(7) is "3", so skinzero is 3 and the ownership key
        // is rotato_bohater3; text there that is not a number makes parseInt throw.
        int skinzero=Integer.parseInt(skinbutton.substring(7));
        if (zSkinem==0){
            ExplosionActor obtext=(ExplosionActor)hud.getRoot().findActor(skinbutton+"_kasa");
            if (obtext!=null){
                Component_Text gowno=(Component_Text)obtext.mExplosionSaveable.findComponent(Component_Text.class);
                if (gowno!=null){
                    // The price is parsed from the label's current text; with a price of 100 and
                    // 40 stars, needStar becomes 60 and cantbuy runs, while with 150 stars the
                    // total drops to 50 and is stored.
                    int makasa=Integer.parseInt(gowno.text.getCurrentValue());
                    if (ROTATO.currentScoreSum>=makasa){
                        ROTATO.currentScoreSum=ROTATO.currentScoreSum-makasa;
                        ProjectManager.project.getLogic().getConfig().setLong("ROTATO.currentScoreSum", ROTATO.currentScoreSum);
                        ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_skin, skinzero, false);
                        ProjectManager.project.getLogic().getConfig().save();
                        ROTATO.czytajBohater();
                        hud.changeBohater();
                    } else {
                        cantbuy.addToActor(getActor());
                        ROTATO.needStar=makasa-ROTATO.currentScoreSum;
                    } 
                }
            }
        } else {
            ProjectManager.project.getLogic().getConfig().setNumber(ROTATO.key_skin, skinzero, false);
            ProjectManager.project.getLogic().getConfig().save();
            ROTATO.czytajBohater();
            hud.changeBohater();
        }
        return true;
    }
    
    @Override
    public void createUI(Table table, Skin uiSkin, EditorActor editorActor, EditorContext context) {
        super.createUI(table, uiSkin, editorActor, context);
        cantbuy.onCreateUI("onCantBuy", table, uiSkin, true);
    }
}
