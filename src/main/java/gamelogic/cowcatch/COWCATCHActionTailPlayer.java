/*
 * Lets the player pick the tail named by the clicked actor's tag. If the config value "cowcatch_"
 * + tag is still 0, the price shown on the actor's text component is charged from the saved coin
 * count. Otherwise the tail is simply equipped. After a purchase or a plain equip, the HUD stage
 * refreshes through czytajOzdobnik and changeTail.
 */
package gamelogic.cowcatch;

import axl.actors.actions.ActorAction;
import axl.actors.mesh.EditorContext;
import axl.components.Component_Text;
import game.core.ProjectManager;
import axl.editor.io.DefinitionActionsList;
import axl.actors.EditorActor;
import axl.effects.AudioManager;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class COWCATCHActionTailPlayer extends ActorAction {

	/**
	 * Actions edited under the label onYouBuy in createUI and attached to the actor when a
	 * purchase goes through; cantbuy is the same for a refusal.
	 */
	DefinitionActionsList youbuy=new DefinitionActionsList();
	DefinitionActionsList cantbuy=new DefinitionActionsList();
	
	@Override
	public boolean act(float delta)
	{
		// The cast requires the actor to sit on a COWCATCHStageSimulationHud; on any other stage
		// this throws ClassCastException.
		COWCATCHStageSimulationHud stage=((COWCATCHStageSimulationHud)getActor().getStage());
		
		int coins=ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_coins");
		String tag=getActor().getTAG();
		
		String TAGTail="cowcatch_"+tag;
		// A missing key reads as the default 0, so an unknown tag is treated as not yet bought.
		if(ProjectManager.project.getLogic().getConfig().getNumber(TAGTail, 0)==0) // jeszcze nie kupione
		{
			Component_Text cost=(Component_Text) getActor().mExplosionSaveable.findComponent(Component_Text.class);
			// Without a text component there is no price, so an unbought tail is neither bought
			// nor refused.
			if(cost!=null)
			{
			// The price is the displayed text, so it must be a plain integer; anything else makes
			// Integer.parseInt throw NumberFormatException.
			int pri=Integer.parseInt(cost.text.getCurrentValue());
			if(coins>=pri)
			{   
				
				youbuy.addToActor(getActor());
				 AudioManager.playNamedSound("fd1a609b-ee84-4db2-9da8-02d8b22952e7", 1, 1, 0);		
				// zmniejsz pieniadze
				ProjectManager.project.getLogic().getConfig().setNumber("cowcatch_coins", coins-pri, false);			
				ProjectManager.project.getLogic().getConfig().save();
				COWCATCH.setPlayerTail(tag);
				stage.czytajOzdobnik();
				
				stage.changeTail();

			}
			else
			{
				cantbuy.addToActor(getActor());
			}
			}
		}
		else{
			
			COWCATCH.setPlayerTail(tag);
			stage.czytajOzdobnik();			
			stage.changeTail();
		}
		
        return true;
	}
	
	@Override
	public void onCreateUI(Table table,Skin mSkin,boolean inStageSimulation)
	{
		super.onCreateUI(table, mSkin, inStageSimulation);
	}
	
	@Override
	public void createUI(Table table,Skin mSkin,EditorActor actor,EditorContext context)
	{
		super.createUI(table, mSkin,actor,context);

		youbuy.onCreateUI("onYouBuy", table, mSkin, true); 
		cantbuy.onCreateUI("onCantBuy", table, mSkin, true); 

	}
 

}
