/*
 * Adds nothing to Adapter; implementers get only its lifecycle methods.
 */
package export.base.adapters.api;

import export.base.adapters.internal.Adapter;

public interface AdapterListener extends Adapter {


}
