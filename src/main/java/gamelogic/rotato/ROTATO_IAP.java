/*
 * Registers the game's in-app purchase offers: one ad-removal entitlement and four consumable star
 * packs. Each offer maps a product ID for the Google Play and Apple stores to one shared
 * identifier that the rest of the game compares against.
 */
package gamelogic.rotato;

import axl.enums.IAP_CONSTANTS;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;

import zaltaro.IAPBase;

public class ROTATO_IAP extends IAPBase
{
    /**
     * These are the store-independent names the offers are registered under, so purchase handling
     * can match a result to its offer.
     */
    public static String iap_removeads = IAP_CONSTANTS.removeads.toString();
    public static String iap_stars_pack1 = "stars_pack1";
    public static String iap_stars_pack2 = "stars_pack2";
    public static String iap_stars_pack3 = "stars_pack3";
    public static String iap_stars_pack4 = "stars_pack4";

    public ROTATO_IAP()
    {

        //remove ads
        Offer o = new Offer();
        o.putIdentifierForStore("GooglePlay", "com.example.game.android.gp.removeads");
        o.putIdentifierForStore("AppleiOS", "com.example.game.removeads");
        o.setIdentifier(iap_removeads);
        // An entitlement is bought once and stays owned, unlike the star packs below, which are
        // consumables that can be bought repeatedly.
        o.setType(OfferType.ENTITLEMENT);
        this.addOffer(o);


        //stars pack1
        Offer o1 = new Offer();
        o1.putIdentifierForStore("GooglePlay", "com.example.game.android.gp.stars_pack1");
        o1.putIdentifierForStore("AppleiOS", "com.example.game.stars_pack1");
        o1.setIdentifier(iap_stars_pack1);
        o1.setType(OfferType.CONSUMABLE);
        this.addOffer(o1);


        //stars pack2
        Offer o2 = new Offer();
        o2.putIdentifierForStore("GooglePlay", "com.example.game.android.gp.stars_pack2");
        o2.putIdentifierForStore("AppleiOS", "com.example.game.stars_pack2");
        o2.setIdentifier(iap_stars_pack2);
        o2.setType(OfferType.CONSUMABLE);
        this.addOffer(o2);


        //stars pack3
        Offer o3 = new Offer();
        o3.putIdentifierForStore("GooglePlay", "com.example.game.android.gp.stars_pack3");
        o3.putIdentifierForStore("AppleiOS", "com.example.game.stars_pack3");
        o3.setIdentifier(iap_stars_pack3);
        o3.setType(OfferType.CONSUMABLE);
        this.addOffer(o3);


        //stars pack4
        Offer o4 = new Offer();
        o4.putIdentifierForStore("GooglePlay", "com.example.game.android.gp.stars_pack4");
        o4.putIdentifierForStore("AppleiOS", "com.example.game.stars_pack4");
        o4.setIdentifier(iap_stars_pack4);
        o4.setType(OfferType.CONSUMABLE);
        this.addOffer(o4);


    }
}
