/* Stand-in for the analytics SDK (com.getui, not served by any registry): only the members this app calls. */
package com.getui.gtc.dim;

/** Names one device-information value. The cache settings are taken and unused: nothing is cached here. */
public class DimRequest {
    final String key;

    DimRequest(String key) {
        this.key = key;
    }

    public static class Builder {
        private String key;

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder useExpiredCacheForReserve(boolean use) {
            return this;
        }

        public Builder ramCacheValidTime(long millis) {
            return this;
        }

        public Builder storageCacheValidTime(long millis) {
            return this;
        }

        public DimRequest build() {
            return new DimRequest(key);
        }
    }
}
