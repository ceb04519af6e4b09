/*
 * Holds the settings the mini-game SDK adds on top of BaseConfig, such as the site id, ad configs,
 * login service, video id, event flag and the accepted express view and image sizes. Outside this
 * class an instance is only obtained from the nested Builder: its setters fill builder fields that
 * start with defaults, and build() copies each of them onto the object that super.build() returns.
 * PangrowthGameSDK.init then checks some of these values and hands them on to ConfigStore and the
 * platform config.
 */
package com.bytedance.pangolin.game;

import com.bykv.vk.openvk.TTVfConfig;
import com.bytedance.applog.InitConfig;
import com.bytedance.bdp.bdpplatform.BaseConfig;
import com.bytedance.pangolin.game.applog.IApplog;
import com.bytedance.pangolin.game.luckycat.AbstractGameProvider;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsLoginService;
import com.bytedance.sdk.openadsdk.TTAdConfig;

public class PangrowthGameConfig extends BaseConfig {

    private String siteId;
    private TTAdConfig ttAdConfig;
    private AbsLoginService absLoginService;
    private String excitingVideoId;
    private TTVfConfig ttVfConfig;
    private AbsExcitingAdEventCallback adVideoEventCallback;
    private IApplog applog;
    /**
     * Copied to ConfigStore by PangrowthGameSDK.saveConfig; false unless the builder sets it.
     */
    private boolean enableEvent;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private int imageAcceptedWith;
    private int imageAcceptedHeight;
    private InitConfig applogInitConfig;

    /**
     * Set only through Builder.absGameProvider and passed as is to the AppbrandProvider
     * constructor in PangrowthGameSDK.
     */
    private AbstractGameProvider abstractGameProvider;

    public AbstractGameProvider getAbsGameProvider() {
        return abstractGameProvider;
    }

    /**
     * Returns the fixed name whatever was passed to Builder.appName, and PangrowthGameSDK forwards
     * it to the platform config.
     */
    @Override
    public String getAppName() {
        return "Pangle";
    }

    public AbsExcitingAdEventCallback getAdVideoEventCallback() {
        return this.adVideoEventCallback;
    }

    public IApplog getApplog() {
        return applog;
    }

    public InitConfig getApplogInitConfig() {
        return applogInitConfig;
    }

    public String getExcitingVideoId() {
        return this.excitingVideoId;
    }

    public float getExpressViewAcceptedHeight() {
        return this.expressViewAcceptedHeight;
    }

    public float getExpressViewAcceptedWidth() {
        return this.expressViewAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return this.imageAcceptedHeight;
    }

    public int getImageAcceptedWith() {
        return this.imageAcceptedWith;
    }

    /**
     * PangrowthGameSDK.init asserts this is set and also passes it separately to ConfigStore and
     * to the GameAccountProvider.
     */
    public AbsLoginService getLoginService() {
        return this.absLoginService;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public TTAdConfig getTtAdConfig() {
        return this.ttAdConfig;
    }

    public TTVfConfig getTtVfConfig() {
        return this.ttVfConfig;
    }

    public boolean isEnableEvent() {
        return this.enableEvent;
    }

    /**
     * Private, and newConfig is its only caller in this class.
     */
    private PangrowthGameConfig() {
    }

    /**
     * Setters store values and return the builder for chaining; nothing is validated until
     * PangrowthGameSDK.init runs its checks.
     */
    public static class Builder extends
            BaseConfig.BaseBuilder<Builder, PangrowthGameConfig> {
        private String siteId;
        private TTAdConfig ttAdConfig;
        private AbsLoginService absLoginService;
        private String excitingVideoId;
        private TTVfConfig ttVfConfig;
        private AbsExcitingAdEventCallback adVideoEventCallback;
        private IApplog applog;
        private boolean enableEvent;
        private InitConfig applogInitConfig;
        /**
         * Defaults that reach the config unless overridden: 500 by 500 for the express view and
         * 1080 by 1920 for the image.
         */
        private float expressViewAcceptedWidth = 500;
        private float expressViewAcceptedHeight = 500;
        private int imageAcceptedWith = 1080;
        private int imageAcceptedHeight = 1920;
        /**
         * The hideShareMenu and hideFeedbackMenu overrides below write these fields and build()
         * copies them, so both menus stay hidden unless false is passed.
         */
        protected boolean hideFeedbackMenu = true;
        protected boolean hideShareMenu = true;

        public Builder AdVideoEventCallback(
                AbsExcitingAdEventCallback adVideoEventCallback) {
            this.adVideoEventCallback =
                    adVideoEventCallback;
            return this;
        }

        public Builder TTAdConfig(TTAdConfig ttAdConfig) {
            this.ttAdConfig = ttAdConfig;
            return this;
        }

        /**
         * Declared among the setters but copied in build() like the other fields.
         */
        private AbstractGameProvider abstractGameProvider;

        public Builder absGameProvider(AbstractGameProvider abstractGameProvider) {
            this.abstractGameProvider = abstractGameProvider;
            return this;
        }

        public Builder absLoginService(
                AbsLoginService absLoginService) {
            this.absLoginService = absLoginService;
            return this;
        }

        public Builder applog(IApplog applog) {
            this.applog = applog;
            return this;
        }

        public Builder applogInitConfig(InitConfig applogInitConfig) {
            this.applogInitConfig = applogInitConfig;
            return this;
        }

        public Builder enableEvent(boolean enableEvent) {
            this.enableEvent = enableEvent;
            return this;
        }

        public Builder excitingVideoId(String excitingVideoId) {
            this.excitingVideoId = excitingVideoId;
            return this;
        }

        /**
         * No range check; the value is stored as given, replacing the 500 default.
         */
        public Builder expressViewAcceptedHeight(
                float expressViewAcceptedHeight) {
            this.expressViewAcceptedHeight =
                    expressViewAcceptedHeight;
            return this;
        }

        public Builder expressViewAcceptedWidth(
                float expressViewAcceptedWidth) {
            this.expressViewAcceptedWidth =
                    expressViewAcceptedWidth;
            return this;
        }

        public Builder imageAcceptedHeight(int imageAcceptedHeight) {
            this.imageAcceptedHeight = imageAcceptedHeight;
            return this;
        }

        public Builder imageAcceptedWith(int imageAcceptedWith) {
            this.imageAcceptedWith = imageAcceptedWith;
            return this;
        }

        public Builder siteId(String siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder ttVfConfig(TTVfConfig ttVfConfig) {
            this.ttVfConfig = ttVfConfig;
            return this;
        }

        @Override
        public PangrowthGameConfig build() {
            // Base fields come from super.build(); every field this class adds must be copied
            // here, or the config keeps its Java default (null, 0 or false) even after its setter
            // was called.
            PangrowthGameConfig pangrowthGameConfig = super.build();
            pangrowthGameConfig.applog = this.applog;
            pangrowthGameConfig.excitingVideoId =
                    this.excitingVideoId;
            pangrowthGameConfig.ttAdConfig = this.ttAdConfig;
            pangrowthGameConfig.adVideoEventCallback =
                    this.adVideoEventCallback;
            pangrowthGameConfig.applogInitConfig =
                    this.applogInitConfig;
            pangrowthGameConfig.enableEvent = this.enableEvent;
            pangrowthGameConfig.expressViewAcceptedWidth =
                    this.expressViewAcceptedWidth;
            pangrowthGameConfig.expressViewAcceptedHeight =
                    this.expressViewAcceptedHeight;
            pangrowthGameConfig.imageAcceptedWith =
                    this.imageAcceptedWith;
            pangrowthGameConfig.imageAcceptedHeight =
                    this.imageAcceptedHeight;
            pangrowthGameConfig.ttVfConfig = this.ttVfConfig;
            pangrowthGameConfig.siteId = this.siteId;
            pangrowthGameConfig.abstractGameProvider =
                    this.abstractGameProvider;
            // Writes the inherited menu flags from this builder's own fields, so values set
            // through the overrides below reach the config.
            pangrowthGameConfig.hideShareMenu = this.hideShareMenu;
            pangrowthGameConfig.hideFeedbackMenu = this.hideFeedbackMenu;
            pangrowthGameConfig.absLoginService =
                    this.absLoginService;
            return pangrowthGameConfig;
        }

        @Override
        protected PangrowthGameConfig newConfig() {
            return new PangrowthGameConfig();
        }

        @Override
        public Builder hideShareMenu(boolean hideShareMenu) {
            this.hideShareMenu = hideShareMenu;
            return this;
        }

        @Override
        public Builder hideFeedbackMenu(boolean hideFeedbackMenu) {
            this.hideFeedbackMenu = hideFeedbackMenu;
            return this;
        }

        /**
         * Stores nothing; getAppName returns its fixed name whatever is passed here.
         */
        @Override
        @Deprecated
        public Builder appName(String appName) {
            return this;
        }
    }

}
