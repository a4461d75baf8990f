/*
 * Analytics adapter that records nothing and only writes to the libGDX info log. logEvent,
 * trackEvent and trackScreen each print one line under the ANALYTICS tag. The purchase, offer,
 * user id, social and ad callbacks, along with the lifecycle methods, are empty, so using it in
 * place of a real analytics adapter loses those calls.
 */
package export.base.adapters.internal;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;
import axl.enums.ADS_TYPES;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;

import export.base.ads.AdapterRegistry;
import export.base.adapters.api.AdapterMarker;

import java.util.Map;

public final class LoggingAnalyticsAdapter implements AnalyticsAdapter {

    @Override
    public void initialize(Object config) {

    }


    @Override
    public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication instance, boolean inEditor) {

    }

    @Override
    public void onProjectLoaded(DefinitionProject project) {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void logEvent(String action, Map<String, String> actionProperties, Array<String> order) {
        // The order array is printed whole through its toString; a null property map throws here,
        // while a null order prints as null.
        Gdx.app.log("ANALYTICS", "trackEvent = >" + actionProperties.toString() + ", order first:" + order);

    }

    @Override
    public void trackEvent(String category,String action,String label,int value) {
        // Example: ("ui", "tap", "play", 3) logs EVENT(GA) = >category:ui,
        // action:tap,label:play,value:3.
        Gdx.app.log("ANALYTICS", "EVENT(GA) = >" + "category:" + category+ ", action:" + action + ",label:" + label+",value:" + value);
    }

    @Override
    public void trackScreen(String screenName) {
        Gdx.app.log("ANALYTICS", "SCREENVIEW = >" +screenName );
    }

    /**
     * Transactions, offers, user ids and purchase errors below are dropped without any log line.
     */
    @Override
    public void trackPurchase(Transaction transaction) {

    }


    @Override
    public void onPurchaseCancel() {

    }


    @Override
    public void recordOffer(String offerId) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void logSocialEvent(String action) {

    }


    @Override
    public void onPurchaseError(String message) {

    }

    @Override
    public void onAdClicked(ADS_TYPES type, AdNetworkAdapter ad) {

    }

    @Override
    public void onAdLoaded(ADS_TYPES type, AdNetworkAdapter ad) {

    }

    @Override
    public void onAdFailedToLoad(ADS_TYPES type, AdNetworkAdapter ad, String platformTag) {

    }

    @Override
    public void onAdOpened(ADS_TYPES type, AdNetworkAdapter ad) {

    }


}
