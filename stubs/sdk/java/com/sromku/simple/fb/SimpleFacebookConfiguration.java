// Stand-in for the SimpleFacebook configuration: keeps app id, namespace and permissions; no Facebook is reached.
package com.sromku.simple.fb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleFacebookConfiguration {

    /**
     * Stored but never read in this stub, whereas SimpleFacebook uses the app id to set up the
     * Facebook session.
     */
    private final String appId;
    private final String namespace;
    private final List<Permission> permissions;

    private SimpleFacebookConfiguration(Builder builder) {
        appId = builder.appId;
        namespace = builder.namespace;
        permissions = builder.permissions;
    }

    List<Permission> getPermissions() {
        return permissions;
    }

    public static class Builder {
        private String appId;
        private String namespace;
        private List<Permission> permissions = new ArrayList<>();

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            this.permissions = new ArrayList<>(Arrays.asList(permissions));
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration(this);
        }
    }
}
