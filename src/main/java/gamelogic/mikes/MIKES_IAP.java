/*
 * Registers five in-app purchase offers with the base class, four consumable coin packs and one
 * remove-ads entitlement. Each offer gets its in-game identifier from one of the static strings, a
 * separate product id for each of three stores, and a type, and is then passed to addOffer. All
 * registration happens in the constructor, so the offers exist as soon as an instance is built.
 */
package gamelogic.mikes;

import axl.enums.IAP_CONSTANTS;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;

import zaltaro.IAPBase;

public class MIKES_IAP extends IAPBase{

	/**
	 * The remove-ads identifier comes from the enum constant's toString, so it stays equal to that
	 * constant's name rather than to a literal here.
	 */
	public static String iap_removeads = IAP_CONSTANTS.removeads.toString();
	public static String iap_coins_pack1 = "coins_pack1";
	public static String iap_ = "";
	public static String iap_coins_pack2 = "coins_pack2";
	public static String iap_coins_pack3 = "coins_pack3";
	public static String iap_coins_pack4 = "coins_pack4";
	
	
	
	/**
	 * Every offer follows the same order: store ids, identifier, type, then addOffer, so each one
	 * is complete before it is registered.
	 */
	public MIKES_IAP(){
		
		
		Offer coins_pack1_offer = new Offer();
		// The store keys "Amazon", "GooglePlay" and "AppleiOS" are the store names gdx-pay uses; a
		// misspelt key leaves that store without a product id for this offer.
		coins_pack1_offer.putIdentifierForStore("Amazon", "com.example.app.android.as.coins_pack1");
		coins_pack1_offer.putIdentifierForStore("GooglePlay", "com.example.app.android.gp.coins_pack1");
		coins_pack1_offer.putIdentifierForStore("AppleiOS", "com.example.app.coins_pack1");
		coins_pack1_offer.setIdentifier(iap_coins_pack1);
		// CONSUMABLE lets the coin pack be bought again and again, unlike the entitlement below.
		coins_pack1_offer.setType(OfferType.CONSUMABLE);
		addOffer(coins_pack1_offer);

		Offer coins_pack2_offer = new Offer();
		coins_pack2_offer.putIdentifierForStore("Amazon", "com.example.app.android.as.coins_pack2");
		coins_pack2_offer.putIdentifierForStore("GooglePlay", "com.example.app.android.gp.coins_pack2");
		coins_pack2_offer.putIdentifierForStore("AppleiOS", "com.example.app.coins_pack2");
		coins_pack2_offer.setIdentifier(iap_coins_pack2);
		coins_pack2_offer.setType(OfferType.CONSUMABLE);
		addOffer(coins_pack2_offer);
		
		Offer coins_pack3_offer = new Offer();
		coins_pack3_offer.putIdentifierForStore("Amazon", "com.example.app.android.as.coins_pack3");
		coins_pack3_offer.putIdentifierForStore("GooglePlay", "com.example.app.android.gp.coins_pack3");
		coins_pack3_offer.putIdentifierForStore("AppleiOS", "com.example.app.coins_pack3");
		coins_pack3_offer.setIdentifier(iap_coins_pack3);
		coins_pack3_offer.setType(OfferType.CONSUMABLE);
		addOffer(coins_pack3_offer);
		
		Offer coins_pack4_offer = new Offer();
		coins_pack4_offer.putIdentifierForStore("Amazon", "com.example.app.android.as.coins_pack4");
		coins_pack4_offer.putIdentifierForStore("GooglePlay", "com.example.app.android.gp.coins_pack4");
		coins_pack4_offer.putIdentifierForStore("AppleiOS", "com.example.app.coins_pack4");
		coins_pack4_offer.setIdentifier(iap_coins_pack4);
		coins_pack4_offer.setType(OfferType.CONSUMABLE);
		addOffer(coins_pack4_offer);
		
		
		Offer removeads_offer = new Offer();
		removeads_offer.putIdentifierForStore("Amazon", "com.example.app.android.as.removeads");
		removeads_offer.putIdentifierForStore("GooglePlay", "com.example.app.android.gp.removeads");
		removeads_offer.putIdentifierForStore("AppleiOS", "com.example.app.removeads");
		removeads_offer.setIdentifier(iap_removeads);
		// ENTITLEMENT makes remove-ads a one-time purchase that stays owned, not one that is used
		// up like the coin packs.
		removeads_offer.setType(OfferType.ENTITLEMENT);
		addOffer(removeads_offer);
		
	}
	
}
