/*
 * Makes the owner a purchase button. On touch it plays a short scale bounce with touch disabled,
 * then requests a purchase of the configured offer. When a project is ready, it also asks the
 * RONDO logic to check the transaction. The touch listener is added only when the base load
 * succeeds. The editor UI offers the offer identifiers from the RONDO purchase config as choices.
 */
package gamelogic.rondo;

import axl.actors.EditorActor;
import axl.actors.InputEvent;
import axl.actors.TouchDownListener;
import axl.actors.actions.ActorAction;
import axl.actors.actions.ClippedScaleToAction;
import axl.actors.actions.ClippedTouchableAction;
import axl.actors.actions.SequenceAction2;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import app.editor.PropertyTable;
import app.editor.StringSelectField;
import axl.editor.brushes._BrushItem;
import axl.editor.io.DefinitionComponent;
import axl.editor.io.ExplosionSaveable;
import axl.editor.io.Savefile;
import game.stages.DestructibleStage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * Starts a purchase of the selected offer when the owner is touched.
 */
public class RONDOComponentPurchase extends DefinitionComponent {

    /**
     * Offer identifier chosen in the editor. It is passed unchanged to the logger or analytics, to
     * PurchaseSystem.purchase and to checkTransaction.
     */
    String offerID;

    @Override
    public boolean onLoadComponent(final EditorActor owner, final DestructibleStage world, boolean entered,
                                   ExplosionSaveable explosionSaveable, _BrushItem brushItem, Savefile savefile) {
        boolean ok = super.onLoadComponent(owner, world, entered, explosionSaveable, brushItem, savefile);
        if (!ok)
            return false;

        getOwner().addListener(new TouchDownListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The sequence is built only when the base listener returns false. In both cases
                // the touch is reported as handled.
                if (!super.touchDown(event, x, y, pointer, button)) {

                    // With purchases disabled, the touch is consumed and nothing plays.
                    if (ClippedApplication.purchasesDisabled) {
                        return true;
                    }

                    SequenceAction2 sequence = new SequenceAction2();

                    // Touch is disabled first so that repeated taps cannot start another purchase
                    // while the sequence runs. The last step turns it back on.
                    sequence.addChild(new ClippedTouchableAction(Touchable.disabled));

                    // Two 0.1 s steps scale the owner up to 1.1 and back to 1.0, so the purchase
                    // step runs after about 0.2 s.
                    sequence.addChild(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.1f, 1.1f));
                    sequence.addChild(new ClippedScaleToAction(0.1f, Interpolation.linear, 1.0f, 1.0f));

                    // add runner, that will be removed after run ONCE.
                    sequence.addChild(new ActorAction() {
                        @Override
                        public boolean act(float delta) {
                            // A purchase is requested only when a purchase manager is installed.
                            if (PurchaseSystem.hasManager()) {

                                // With the project ready the call only logs. Otherwise the
                                // analytics record the offer. PurchaseSystem.purchase runs
                                // in both cases.
                                if (ProjectManager.isProjectReady()) {
                                    ClippedApplication.instance.getExportAdapter().getLogger().log("DEBUG:PurchaseSystem.purchase:" + offerID);
                                } else {
                                    ClippedApplication.instance.getExportAdapter().getAnalytics().recordOffer(offerID);
                                }

                                PurchaseSystem.purchase(offerID);
                            }

                            // The transaction check runs whenever the project is ready, whether or
                            // not a purchase manager exists.
                            if (ProjectManager.isProjectReady()) {
                                ((RONDO) ProjectManager.project.getLogic()).checkTransaction(offerID);
                            }


                            // Returning true finishes this action, so the purchase step runs once
                            // per sequence.
                            return true;
                        }
                    });

                    sequence.addChild(new ClippedTouchableAction(Touchable.enabled));

                    // Clearing first replaces any sequence still running from an earlier tap.
                    getOwner().clearActions();
                    getOwner().addAction(sequence);

                    return true;
                }
                return true;
            }
        });

        return true;
    }

    @Override
    public void onCreateComponentUI(final PropertyTable propertyTable, final Skin skin, final EditorActor owner) {

        Array<String> values = new Array<String>();
        RONDO logic = (RONDO) ProjectManager.project.getLogic();
        // Offers are listed in the order the purchase config holds them.
        for (int i = 0; i < logic.getPurchaseConfig().getOfferCount(); i++) {
            values.add(logic.getPurchaseConfig().getOffer(i).getIdentifier());
        }

        // select the offer to purchase
        new StringSelectField(propertyTable, skin, "Purchase item", values) {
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
        Array<Class<? extends DefinitionComponent>> array = new Array<Class<? extends DefinitionComponent>>();
        // An empty list, so this component needs no other component.
        return array;
    }
}
