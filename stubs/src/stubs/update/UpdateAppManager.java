/*
 * The builder ignores every setting it is given and builds a manager with no state.
 */
package stubs.update;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the app update checker, an app-store-like service that is not served: update() finds
 * no newer version and does nothing.
 */
public class UpdateAppManager {

    public void update() {
    }

    public static class Builder {

        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setUpdateUrl(String url) {
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            return this;
        }

        public Builder setHttpManager(UpdateHttpManager httpManager) {
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager();
        }
    }
}
