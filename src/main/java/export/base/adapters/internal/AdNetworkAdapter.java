package export.base.adapters.internal;

import axl.enums.ADS_NETWORKS;

public interface AdNetworkAdapter  extends  Adapter{

     String getPlacementId();
     void loadInterstitial(String placementId);



     /**
      * shows if allowed and ready
      */
     boolean showInterstitial(Object location, boolean cacheIfNotReady);

     /**
      * check readyness and allowance without displaying
      */
     boolean isRewardedReady(String location, boolean cacheIfNotReady);


     ADS_NETWORKS getNetwork();

     /**
      * shows a rewarded ad; returns true if one was shown
      */
     boolean showRewarded(Object location, boolean cacheIfNotReady);

     /**
      * Caches a rewarded ad for the placement; banner visibility is kept separately through
      * setBannerVisible.
      */
     void loadRewarded(String location);

     void setBannerVisible(String placement, boolean enabled);

     boolean isEnabled(String placement);


}
