/*
 * Restores earlier purchases through the gdx-pay purchase system, but only when a manager is
 * installed, then finishes at once.
 */
package axl.actors.actions;

import com.badlogic.gdx.pay.PurchaseSystem;

public class ClippedActionRestorePurchases extends ActorAction
{
	@Override
	public String getGroupName()
	{
		return "IAP";
	}
	
	@Override
	public boolean act(float delta)
	{
		if (PurchaseSystem.hasManager())
		{
			PurchaseSystem.purchaseRestore();
		}
		
		return true;
	}
}
