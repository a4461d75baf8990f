/*
 * Looks up a service URL string for a ClippedWebServicesConstants value.
 */
package export.base.adapters.internal;

import axl.enums.ClippedWebServicesConstants;

public interface ServiceUrlAdapter extends Adapter {

    public String getServiceUrl(ClippedWebServicesConstants constants);
}
