// Stands in for com.google.android.gms.analytics.HitBuilders of Google Play services' Analytics
// SDK: the builders of the parameter maps a Tracker sends.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {

        private final Map<String, String> map = new HashMap<String, String>();

        protected final T set(String key, String value) {
            map.put(key, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        /**
         * The product is ignored here, unlike the Analytics SDK, whose built hit carries the
         * product's fields.
         */
        public T addProduct(Product product) {
            return (T) this;
        }

        /**
         * The action is ignored here, unlike the Analytics SDK, which adds its fields to the built
         * hit.
         */
        public T setProductAction(ProductAction action) {
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(map);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }
}
