package export.base.adapters.internal;

import axl.enums.ADS_NETWORKS;

public interface AdNetworkAdapter  extends  Adapter{

     String getPlacementId();
     void setPlacementId(String placementId);



     /**
      * shows if allowed and ready
      */
     boolean showIfReady(Object params, boolean logEvent);

     /**
      * check readyness and allowance without displaying
      */
     boolean isAllowed(String string, boolean logEvent);


     ADS_NETWORKS getNetwork();

     /**
      * returns true if can be shown
      */
     boolean hasAd(Object object, boolean showEvent);

     /**
      * Takes a hash, not a flag; per-placement enabling is kept separately through setEnabledFor
      * and isEnabled.
      */
     void setTestMode(String hash);

     void setEnabledFor(String placement, boolean enabled);

     boolean isEnabled(String placement);


}
