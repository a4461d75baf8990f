/*
 * Receives login, logout and error outcomes; none of the calls carries data.
 */
package export.base.adapters.api;

public interface LoginCallback {

    void onLoggedIn();
    void onLoggedOut();

    void onError();
}
