package export.base.adapters.internal;

public interface RateAdapter extends Adapter {

    void showRatePrompt();

    /**
     * The no-op rate adapter ignores both counters.
     */
    void  setRateCounters(int initialLongSessionThreshold, int initCountryOfOriginSecondPart);
}
