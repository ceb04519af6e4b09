// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves: the SDK set-up; init checks the app id.
package com.kwad.sdk.api;

/**
 * Unlike the Kuaishou SDK, only appId reaches the built config here; the builder's other options
 * are stored and then dropped.
 */
public class SdkConfig {
    final String appId;

    private SdkConfig(Builder builder) {
        appId = builder.appId;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean showNotification;
        private KsCustomController customController;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder showNotification(boolean show) {
            this.showNotification = show;
            return this;
        }

        public Builder customController(KsCustomController controller) {
            this.customController = controller;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
