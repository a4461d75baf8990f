/*
 * Declares one in-app offer, the IAP_CONSTANTS removeads identifier, registered with IAPBase as a
 * consumable.
 */
package gamelogic.paytowin;

import axl.enums.IAP_CONSTANTS;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;

import zaltaro.IAPBase;

public class PTW_IAP extends IAPBase {
    public static String iap_removeads = IAP_CONSTANTS.removeads.toString();

    public PTW_IAP() {
        Offer o = new Offer();
        o.setIdentifier(iap_removeads);
        o.setType(OfferType.CONSUMABLE);
        addOffer(o);
    }
}
