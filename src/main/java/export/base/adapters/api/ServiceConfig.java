package export.base.adapters.api;

import export.base.adapters.internal.Adapter;

/**
 * The signed-in account: a negative user id means nobody is signed in. Also an Adapter, so it
 * receives the same initialize, onAfterInitialize and dispose calls.
 */
public interface ServiceConfig extends Adapter{


    int getUserId();
    String getName();


    boolean isAdmin();
}
