/*
 * Notification adapter that schedules nothing. Lifecycle calls and cancelAll are no-ops, and
 * scheduleNotification only prints the id, the delay in milliseconds, a RONDO-formatted form of
 * that delay and the title to standard output.
 */
package export.base.ads;

import game.core.ClippedApplication;
import axl.editor.io.DefinitionProject;

import export.base.adapters.api.AdapterMarker;
import export.base.adapters.internal.NotificationsAdapter;

import gamelogic.rondo.RONDO;

/**
 * EMPTY ADAPTER
 */
public final class NullNotificationsAdapter implements NotificationsAdapter {

    @Override
    public void initialize(Object config) {


    }


    @Override
    public void onAfterInitialize(AdapterRegistry adapterRegistry, AdapterMarker parent, ClippedApplication instance, boolean inEditor) {

    }


    @Override
    public void onProjectLoaded(DefinitionProject project) {

    }

    @Override
    public void cancelAll() {

    }

    /**
     * Nothing is scheduled and cancelAll does nothing; this only prints the request.
     */
    @Override
    public void scheduleNotification(int id, long delay, String message, String customTitle) {
        String prettyTime = RONDO.formatTimer(delay);
        // The message body is not printed; the notification is lost once this line runs.
        System.out.println("Scheduling notification, iD=" + id + ", delayMs=" + delay + "," + prettyTime + ", title=" + customTitle);
    }

    @Override
    public void dispose() {

    }

}
