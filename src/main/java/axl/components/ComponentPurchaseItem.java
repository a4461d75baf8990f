/*
 * Turns the owner actor into a store button for one offer chosen in the editor. On load it adds a
 * touch-down listener to the owner. A touch the base listener does not handle plays a short scale
 * pulse and then requests the purchase of offerID, with touch turned off for the whole sequence.
 * The editor select field lists the configured offers and writes the choice into offerID, which is
 * read only when the purchase step runs.
 */
package axl.components;

import axl.actors.EditorActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.actors.actions.ActorAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.actors.actions.SequenceAction2;
import app.editor.PropertyTable;
import app.editor.StringSelectField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import game.stages.DestructibleStage;
import zaltaro.ZaltaRo;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

public class ComponentPurchaseItem extends DefinitionComponent {
	/**
	 * Offer identifier picked in the editor; the purchase action reads it when it runs, so an edit
	 * applies to the next touch.
	 */
	String offerID;
	@Override
	public boolean onLoadComponent(final EditorActor owner, DestructibleStage stage, boolean editing,
			ExplosionSaveable saveable, _BrushItem brushItem,Savefile loadArgs) {
		 
		boolean superResult = super.onLoadComponent(owner, stage, editing, saveable, brushItem,loadArgs);

		if (superResult) {
			getOwner().addListener(new TouchDownListener(){

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer,
						int button) {
					boolean iResult = super.touchDown(event, x, y, pointer, button);

					if (iResult == false) {

						// With purchases disabled the touch still returns true but starts no
						// animation or purchase.
						if (ClippedApplication.purchasesDisabled) {
							return true;
						}
						
						SequenceAction2 q = new SequenceAction2();
						// Touch stays disabled until the final step, so taps during the 0.2 s
						// pulse cannot queue a second purchase.
						q.addChild(new ClippedTouchableAction(Touchable.disabled));
						q.addChild(new ClippedScaleToAction(.1f,Interpolation.linear,1.1f,1.1f));
						q.addChild(new ClippedScaleToAction(.1f,Interpolation.linear,1.0f,1.0f));
						
						q.addChild(new ActorAction(){
							@Override
							public boolean act(float delta) {
								
								if (PurchaseSystem.hasManager()) {
									if (ProjectManager.isProjectReady()) {
										// A ready project only logs a debug line; otherwise the
										// offer is recorded with analytics. Either way the
										// purchase is requested, but only when a purchase manager
										// exists.
										ClippedApplication.instance.getExportAdapter().getLogger().log("DEBUG:PurchaseSystem.purchase:"+offerID);
									} else {
										ClippedApplication.instance.getExportAdapter().getAnalytics().recordOffer(offerID);
									}
									PurchaseSystem.purchase(offerID);
								}
								// Independent of the manager check, a ready project's logic also
								// checks the transaction for this offer.
								if (ProjectManager.isProjectReady()) {
									ProjectManager.project.getLogic().checkTransaction(offerID);
								}
								
							    return true; 
							}
						});
						q.addChild(new ClippedTouchableAction(Touchable.enabled));
						
						// Clearing first drops a pulse still running from an earlier touch.
						getOwner().clearActions();
						getOwner().addAction(q);
						
						iResult = true;
					}

					return iResult;
				}
				
			} );
		}
		return superResult;

	}


	@Override
	public void onCreateComponentUI(PropertyTable table, Skin skin,
			EditorActor owner) {
		
		Array<String> whoIsOptions = new Array<String>();
		// The placeholder comes first, then each offer identifier in configuration order.
		whoIsOptions.add("undefined");
		// The cast assumes the project logic is a ZaltaRo.
		ZaltaRo l =  (ZaltaRo) ProjectManager.project.getLogic();
		
		for (int i=0; i<l.getPurchaseConfig().getOfferCount(); i++) {
			whoIsOptions.add(l.getPurchaseConfig().getOffer(i).getIdentifier());
		}
		
		new StringSelectField(table,skin,"Purchase item",whoIsOptions){

			@Override
			public void onSetValue(String value) {
				super.onSetValue(value);
				offerID = value;
				
			}

			@Override
			public String getValue() {
				return offerID;
			}
			
		};

	}

	@Override
	public Array<Class<? extends DefinitionComponent>> checkRequirements() {
		return new Array<Class<? extends DefinitionComponent>>();
	}
}
