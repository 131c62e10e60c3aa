// Stand-in for the uni-app plug-in runtime (io.dcloud.feature.uniapp, served by no registry): the base of a
// native module; the host sets mUniSDKInstance, whose context is the page's Activity.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

public abstract class UniModule {

    /** The page that holds the module. */
    public static class UniSDKInstance {
        private final Context context;

        public UniSDKInstance(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }

    protected UniSDKInstance mUniSDKInstance;

    public void setUniSDKInstance(UniSDKInstance instance) {
        this.mUniSDKInstance = instance;
    }
}
