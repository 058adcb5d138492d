// Stand-in for the SimpleFacebook profile entity: only the Properties the app builds; no Facebook is reached.
package com.sromku.simple.fb.entities;

import java.util.ArrayList;
import java.util.List;

public class Profile {

    public static class Properties {
        private final List<String> properties;

        private Properties(List<String> properties) {
            this.properties = properties;
        }

        public static class Builder {
            private final List<String> properties = new ArrayList<>();

            public Builder add(String property) {
                properties.add(property);
                return this;
            }

            public Properties build() {
                return new Properties(properties);
            }
        }
    }
}
