// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves: one ad request (position id, width, count).
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    final int width;
    final int adNum;

    private KsScene(Builder b) {
        posId = b.posId;
        width = b.width;
        adNum = b.adNum;
    }

    public static class Builder {
        private final long posId;
        private int width;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
