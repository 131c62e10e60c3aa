/*
 * Receives open, text, binary and close events from a socket connection.
 */
package com.brivaro.icvss.nio.base;

public interface MessageListener {
    public void onOpen(SimpleWebSocket bs);    
    public void onMessage2(String data);
    public void onBinary2(byte[] bs);
    public void onClose(int code, String reason);   
}
