package export.base.adapters.internal;

import axl.enums.ADS_TYPES;

/**
 * ad display operations shared by adapters
 */
public interface AdDisplayAdapter {

    /**
     * The second argument is an AdNetworkAdapter despite its tracking id name.
     */
    void onAdClicked(ADS_TYPES adType, AdNetworkAdapter customAdNetworkTrackingId);

    void onAdFailedToLoad(ADS_TYPES adType, AdNetworkAdapter customAdNetworkTrackingId, String platformTag);


    void onAdLoaded(ADS_TYPES adType, AdNetworkAdapter customAdNetworkTrackingId);

    void onAdOpened(ADS_TYPES adType, AdNetworkAdapter customAdNetworkTrackingId);

}
