/*
 * Ad lifecycle notifications, each naming the ad type and the network adapter it came from;
 * AnalyticsAdapter extends this, and LoggingAnalyticsAdapter ignores all four.
 */
package export.base.adapters.internal;

import axl.enums.ADS_TYPES;

/**
 * ad display operations shared by adapters
 */
public interface AdDisplayAdapter {

    void onAdClicked(ADS_TYPES adType, AdNetworkAdapter adNetwork);

    void onAdFailedToLoad(ADS_TYPES adType, AdNetworkAdapter adNetwork, String platformTag);


    void onAdLoaded(ADS_TYPES adType, AdNetworkAdapter adNetwork);

    void onAdOpened(ADS_TYPES adType, AdNetworkAdapter adNetwork);

}
