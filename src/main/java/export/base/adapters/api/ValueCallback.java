/*
 * Reports an untyped result object, either on success or on failure.
 */
package export.base.adapters.api;

public interface ValueCallback {

    void onSuccess(Object o);

    void onFailure(Object result);
}
