// Stands in for com.facebook.share.Sharer of the Facebook Android SDK (4.x API): what a share
// dialog reports.
package com.facebook.share;

public interface Sharer {

    final class Result {
        private final String postId;

        Result(String postId) {
            this.postId = postId;
        }
    }
}
