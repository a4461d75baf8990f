package zaltaro;

import com.badlogic.gdx.pay.PurchaseManagerConfig;

/**
 * Base of each game's offer list (X_IAP). A game builds its offers in its constructor with
 * addOffer and returns an instance from getPurchaseConfig.
 */
public class IAPBase extends PurchaseManagerConfig {
}
