// Stand-in for the uni-app plug-in runtime (io.dcloud.feature.uniapp, served by no registry): the JS
// callback a module answers through.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
