// Stand-in for the XM SDK demo's device ability screen (com.xm.kotlin, not in the tree), opened from the
// device list with the extra devId: shows the device and whether it reports its Wi-Fi signal level.
package com.xm.kotlin.device.devset.ability.view;

import android.os.Bundle;
import android.widget.TextView;

import com.manager.device.DeviceManager;
import com.xm.kotlin.base.XMBaseActivity;

public class XMDevAbilityActivity extends XMBaseActivity<Object> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView text = new TextView(this);
        final String devId = getIntent().getStringExtra("devId");
        text.setText(devId);
        setContentView(text);
        DeviceManager.getInstance().getDevAbility(devId, new DeviceManager.OnDevManagerListener<Boolean>() {
            @Override
            public void onSuccess(String id, int msgId, Boolean has) {
                text.setText(devId + "\nNetServerFunction.WifiRouteSignalLevel: " + has);
            }

            @Override
            public void onFailed(String id, int msgId, String jsonName, int errorId) {
                text.setText(devId + "\n" + errorId);
            }
        }, "NetServerFunction", "WifiRouteSignalLevel");
    }
}
