// Stands in for com.facebook.share.model.AppInviteContent of the Facebook Android SDK (4.x API):
// an app invite.
package com.facebook.share.model;

/**
 * Unlike the Facebook SDK class, this stub has no getters, so the stored URLs cannot be read.
 */
public final class AppInviteContent {

    private final String applinkUrl;
    private final String previewImageUrl;

    private AppInviteContent(Builder builder) {
        applinkUrl = builder.applinkUrl;
        previewImageUrl = builder.previewImageUrl;
    }

    public static final class Builder {
        private String applinkUrl;
        private String previewImageUrl;

        public Builder setApplinkUrl(String url) {
            applinkUrl = url;
            return this;
        }

        public Builder setPreviewImageUrl(String url) {
            previewImageUrl = url;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(this);
        }
    }
}
