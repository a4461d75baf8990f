/*
 * Adapter with one text log call; LoggingAdapter writes it to the libGDX error log.
 */
package export.base.adapters.internal;

public interface ErrorReportingAdapter extends Adapter {

    public void log(String message);
}
