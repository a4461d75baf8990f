/*
 * Creating an instance adds one offer to the base class, with the removeads identifier and the
 * consumable type.
 */
package gamelogic.supercut;

import axl.enums.IAP_CONSTANTS;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;

import zaltaro.IAPBase;

public class SC_IAP extends IAPBase
{
	public static String iap_removeads = IAP_CONSTANTS.removeads.toString();

	public SC_IAP()
	{
		Offer removeads = new Offer();
		removeads.setIdentifier(iap_removeads);
		removeads.setType(OfferType.CONSUMABLE);
		addOffer(removeads);
	}
}
