/*
 * Package-private field holder that InterfaceMonitor's copy constructor reads from.
 */
package com.getui.gs.ias.entities;

public class MonitorData {
    String interfaceName;
    long netConsume;
    long reqSize;
    long respSize;
    int returnCode;
    int resultType;
    int sampling;
}
