package export.base.adapters.internal;

public interface GameServicesAdapter extends Adapter {

    void onStart();

    void logEvent(String string);
    /**
     * The duration is a long; the no-op adapter names it in milliseconds.
     */
    void logTimedEvent(String string, long eventDuration);


    void onStop();

    void setUserId(String id);

    void clearCache();

    void refresh();
}
