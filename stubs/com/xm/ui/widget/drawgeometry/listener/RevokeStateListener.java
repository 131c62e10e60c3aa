// Stand-in for the XM UI library (not served by any registry): tells whether an undo is possible.
package com.xm.ui.widget.drawgeometry.listener;

public interface RevokeStateListener {
    void onRevokeEnable(boolean enable);
}
