// Stands in for com.facebook.share.model.ShareLinkContent of the Facebook Android SDK (4.x API): a
// link to share.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the Facebook SDK, where this class extends ShareContent and has getters, this stub has
 * neither.
 */
public final class ShareLinkContent {

    private final String contentTitle;
    private final String contentDescription;
    private final Uri contentUrl;
    private final Uri imageUrl;

    private ShareLinkContent(Builder builder) {
        contentTitle = builder.contentTitle;
        contentDescription = builder.contentDescription;
        contentUrl = builder.contentUrl;
        imageUrl = builder.imageUrl;
    }

    public static final class Builder {
        private String contentTitle;
        private String contentDescription;
        private Uri contentUrl;
        private Uri imageUrl;

        public Builder setContentTitle(String title) {
            contentTitle = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            contentDescription = description;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            contentUrl = url;
            return this;
        }

        public Builder setImageUrl(Uri url) {
            imageUrl = url;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
