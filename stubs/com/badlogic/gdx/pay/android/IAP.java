// Stands in for com.badlogic.gdx.pay.android.IAP of gdx-pay-android: the entry point gdx-pay's
// PurchaseSystem calls by reflection (IAP.setup()) on Android to install the Google Play store.
// No store is reachable here, so the store installed is a stand-in: it knows no offer's price and
// answers every purchase as not paid (the buyer cancelled) and every restore with no purchases.
package com.badlogic.gdx.pay.android;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

public class IAP implements PurchaseManager {

    /** The observer of the installed store, null before install and after dispose. */
    protected PurchaseObserver observer;

    public static void setup() {
        PurchaseSystem.setManager(new IAP());
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        observer.handlePurchaseCanceled();
    }

    @Override
    public void purchaseRestore() {
        observer.handleRestore(new Transaction[0]);
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}
