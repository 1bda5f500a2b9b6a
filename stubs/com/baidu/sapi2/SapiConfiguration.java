/*
 * Stand-in for the sign-in SDK's SapiConfiguration (com.baidu.sapi2), which is not available: the
 * settings SapiAccountManager.init takes, made with a Builder.
 */
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.BindType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;

public final class SapiConfiguration {
    /** Told when an account shared by another app is found on first launch. */
    public interface FirstLaunchListener {
        void onReceivedAccount();
    }

    /** Which SMS login options are on. */
    public static final class SmsLoginConfig {
        public final Switch flagShowLoginLink;
        public final Switch flagShowSmsLoginLink;
        public final Switch flagShowFastRegLink;

        public SmsLoginConfig(Switch flagShowLoginLink, Switch flagShowSmsLoginLink,
                Switch flagShowFastRegLink) {
            this.flagShowLoginLink = flagShowLoginLink;
            this.flagShowSmsLoginLink = flagShowSmsLoginLink;
            this.flagShowFastRegLink = flagShowFastRegLink;
        }
    }

    public final Context context;
    public final String tpl;
    public final String appId;
    public final String appSignKey;
    public final Domain environment;
    public final BindType socialBindType;
    public final LoginShareStrategy loginShareStrategy;
    public final FirstLaunchListener firstLaunchListener;
    public final SmsLoginConfig smsLoginConfig;
    public final String skin;
    public final boolean debug;

    private SapiConfiguration(Builder b) {
        this.context = b.context;
        this.tpl = b.tpl;
        this.appId = b.appId;
        this.appSignKey = b.appSignKey;
        this.environment = b.environment;
        this.socialBindType = b.socialBindType;
        this.loginShareStrategy = b.loginShareStrategy;
        this.firstLaunchListener = b.firstLaunchListener;
        this.smsLoginConfig = b.smsLoginConfig;
        this.skin = b.skin;
        this.debug = b.debug;
    }

    public static final class Builder {
        private final Context context;
        private String tpl;
        private String appId;
        private String appSignKey;
        private Domain environment = Domain.DOMAIN_ONLINE;
        private BindType socialBindType;
        private LoginShareStrategy loginShareStrategy;
        private FirstLaunchListener firstLaunchListener;
        private SmsLoginConfig smsLoginConfig;
        private String skin;
        private boolean debug;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            this.tpl = tpl;
            this.appId = appId;
            this.appSignKey = appSignKey;
            return this;
        }

        public Builder setRuntimeEnvironment(Domain environment) {
            this.environment = environment;
            return this;
        }

        public Builder setSocialBindType(BindType type) {
            this.socialBindType = type;
            return this;
        }

        public Builder loginShareStrategy(LoginShareStrategy strategy) {
            this.loginShareStrategy = strategy;
            return this;
        }

        public Builder setFirstLaunchListener(FirstLaunchListener listener) {
            this.firstLaunchListener = listener;
            return this;
        }

        public Builder smsLoginConfig(SmsLoginConfig config) {
            this.smsLoginConfig = config;
            return this;
        }

        public Builder skin(String skinUrl) {
            this.skin = skinUrl;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SapiConfiguration build() {
            return new SapiConfiguration(this);
        }
    }
}
