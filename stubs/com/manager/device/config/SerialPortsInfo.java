// Stand-in for the XM FunSDK (not served by any registry): the serial-port cache of a config request (type only).
package com.manager.device.config;

public class SerialPortsInfo {
}
