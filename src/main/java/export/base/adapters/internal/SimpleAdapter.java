/*
 * Subinterface of Adapter that declares nothing beyond the lifecycle methods.
 */
package export.base.adapters.internal;

public interface SimpleAdapter extends Adapter {
}
