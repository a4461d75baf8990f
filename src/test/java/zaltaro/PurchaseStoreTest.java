/*
 * Checks that a shop button of a built COWCATCH game grants coins only for a purchase the store
 * reports paid. main builds the project with a "buy" actor carrying a purchase item for
 * "coins_pack1". The test installs a watching Store as gdx-pay's manager, plays the game, and taps
 * the button twice: once unpaid, once after switching the store to paid. Each time it reads the
 * coin count from the game config.
 */
package zaltaro;

import static game.core.HeadlessStart.onGdx;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.pay.android.IAP;

import app.editor.ClippedFileType;
import axl.actors.EditorActor;
import axl.components.ComponentPurchaseItem;
import axl.components.Component_Text;
import axl.scenarios.ScenarioType;
import game.core.EditorProcess;
import game.core.EditorSession;
import game.core.HeadlessStart;
import game.core.ProjectFiles;
import game.core.ProjectManager;
import game.core.UserInput;
import game.stages.DestructibleStage;
import gamelogic.GameProject;
import gamelogic.cowcatch.COWCATCH;

/**
 * P10: a purchase button of a released game asks gdx-pay's store for its offer; the store stand-in
 * answers unpaid and the game grants nothing; only a purchase the store reports paid (a stand-in
 * set so by this test) grants the coins.
 */
public class PurchaseStoreTest {

    /** The store, watched, answering paid only when this test says so. */
    static class Store extends IAP {
        /**
         * Every purchase identifier in the order asked, paid or not.
         */
        final List<String> asked = new ArrayList<String>();
        /**
         * False by default, so purchases fall through to IAP, which reports them cancelled.
         */
        boolean paid;

        @Override
        public void purchase(String identifier) {
            asked.add(identifier);
            if (!paid) {
                super.purchase(identifier);
                return;
            }
            // A paid purchase becomes a Transaction carrying the item id and this store's name,
            // handed to the observer that install set.
            Transaction transaction = new Transaction();
            transaction.setIdentifier(identifier);
            transaction.setStoreName(storeName());
            observer.handlePurchase(transaction);
        }
    }

    /**
     * Builds the project once: font, two music assets, a skeleton, COWCATCH logic, and a "shop"
     * scene whose "buy" actor gets text and a purchase item set to "coins_pack1".
     */
    public static void main(String[] args) {
        EditorProcess.exit(() -> {
            EditorSession.start();
            EditorSession.newProject("shop");
            EditorSession.addFont();
            GameProject.addAsset(ClippedFileType.mfx, "funky.mp3");
            GameProject.addAsset(ClippedFileType.mfx, "jude_mode.mp3");
            onGdx(() -> ProjectFiles.skeleton("bondi-skrzynia", null, "jeden"));
            EditorSession.chooseLogic(COWCATCH.class);
            DestructibleStage shop = EditorSession.newScene("shop");
            EditorActor button = GameProject.place(shop, 0, 0, null);
            GameProject.name(button, "buy");
            EditorSession.addComponent(button, Component_Text.class);
            EditorSession.addComponent(button, ComponentPurchaseItem.class);
            GameProject.pick("coins_pack1");
            EditorSession.saveScene(shop, 0);
            EditorSession.addScenario("shop", ScenarioType.GAMEPLAY0, "shop");
            EditorSession.build();
        });
    }

    @Test
    public void onlyAPaidPurchaseGrantsTheOffer() {
        EditorProcess.run(PurchaseStoreTest.class);
        // Starting without data.bin makes the coin count begin at 0.
        new File("data.bin").delete();
        Store store = new Store();
        PurchaseSystem.setManager(store); // what IAP.setup() does when gdx-pay finds the store on Android
        GameProject.play();
        onGdx(UserInput::install);

        buy();
        onGdx(() -> {
            // The unpaid tap still reached the store exactly once, with the button's item id.
            assertEquals(List.of("coins_pack1"), store.asked);
            assertEquals("unpaid: no coins", 0, coins());
            // Switched on the Gdx thread so it cannot change in the middle of a frame's purchase
            // handling.
            store.paid = true;
        });
        buy();
        // One paid "coins_pack1" from 0 coins gives 400.
        onGdx(() -> assertEquals(400, coins()));
    }

    static void buy() {
        onGdx(() -> {
            DestructibleStage shop = (DestructibleStage) GameProject.stage("shop");
            GameProject.tap(shop, shop.getRoot().findActor("buy"));
        });
        // The tap alone does not buy; 60 frames let the button's animation finish and the purchase
        // run before anything is checked.
        HeadlessStart.frames(60); // the button's pulse, then the purchase
    }

    static int coins() {
        // Reads the "cowcatch_coins" number, with 0 when none is stored.
        return ProjectManager.project.getLogic().getConfig().getNumber("cowcatch_coins", 0);
    }
}
