package export.base.adapters.api;

import export.base.adapters.internal.Adapter;

/**
 * Also an Adapter, so it receives the same setup, configure and dispose calls.
 */
public interface ServiceConfig extends Adapter{


    int getVersion();
    String getName();


    boolean isEnabled();
}
