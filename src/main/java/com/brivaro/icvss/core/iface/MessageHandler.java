/*
 * Callback an engine invokes for each dispatched message, plus role setup and teardown.
 */
package com.brivaro.icvss.core.iface;

import com.brivaro.icvss.core.impl.EngineMessage;

public interface MessageHandler {
    void handleMethod(EngineMessage msg);
    
    void setRole(ICVSSRoleType currentRole);

    void close();
}
