package export.base.adapters.internal;

import axl.enums.ADS_TYPES;

/**
 * ad display operations shared by adapters
 */
public interface AdDisplayAdapter {

    /**
     * The second argument is an AdNetworkAdapter despite its tracking id name.
     */
    void showAd(ADS_TYPES adType, AdNetworkAdapter customAdNetworkTrackingId);

    void showAdWithTag(ADS_TYPES adType, AdNetworkAdapter customAdNetworkTrackingId, String platformTag);


    void loadAd(ADS_TYPES adType, AdNetworkAdapter customAdNetworkTrackingId);

    void hideAd(ADS_TYPES adType, AdNetworkAdapter customAdNetworkTrackingId);

}
