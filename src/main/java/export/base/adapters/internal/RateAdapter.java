/*
 * Rating prompt adapter: promptInstant, or promptScheduled with day and launch counts.
 */
package export.base.adapters.internal;

public interface RateAdapter extends Adapter {

    void promptInstant();

    void  promptScheduled(int daysUntilPrompt, int launchesUntilPrompt);
}
