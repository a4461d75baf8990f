package export.base.adapters.internal;

public interface NotificationsAdapter extends Adapter{

    /**
     * cancels all pending notifications
     */
    public void cancelAll();


    /**
     * schedules a notification
     * @param id iD by which an event can be identified
     * @param delay delay in milliseconds
     * @param message message body
     * @param title notification title
     */
    void scheduleNotification(int id, long delay, String message, String title);

    final static class NotificationData{


        public String title="undefined";
        public String body="undefined body";

        /**
         * The constructor always overwrites the defaults, so passing null leaves the fields null.
         */
        public NotificationData(String title, String message){
            this.title = title;
            this.body = message;
        }
    }
}
