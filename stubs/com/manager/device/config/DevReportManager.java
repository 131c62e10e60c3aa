// Stand-in for the XM FunSDK (not served by any registry): the reports a camera pushes while the app
// listens (battery "Dev.ElectCapacity"), read from XMCloud's camera.
package com.manager.device.config;

import com.lib.XMCloud;

public class DevReportManager {

    public interface OnDevReportListener {
        void onReport(String devId, String cmd, String json);
    }

    private final OnDevReportListener listener;
    private final int type;
    private boolean receiving;

    public DevReportManager(Object context, int type, OnDevReportListener listener) {
        this.type = type;
        this.listener = listener;
    }

    /** The camera sends its battery level once the app starts listening, if it is awake. */
    public void startReceive(final String devId) {
        receiving = true;
        final XMCloud.Camera c = XMCloud.camera(devId);
        XMCloud.post(() -> {
            if (receiving && listener != null && (c.state == 1 || c.state == 4)) {
                listener.onReport(devId, "DevReport", "{\"Dev.ElectCapacity\":{\"percent\":" + c.battery + "}}");
            }
        });
    }
}
