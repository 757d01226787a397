/*
 * Value object for one measured interface call: its name, network time, request and response
 * sizes, return code, result type and sampling value. Instances are built with only a name, with
 * every value at once, or by copying a MonitorData field by field, and can then be adjusted
 * through the setters. No constructor or setter checks any value.
 */
package com.getui.gs.ias.entities;

public class InterfaceMonitor {
    /**
     * The three result types are the distinct powers of two 1, 2 and 4, but resultType accepts any
     * int and is never checked against them.
     */
    public final static int RESULT_TYPE_SUCCESS = 1;
    public final static int RESULT_TYPE_FAILURE = 2;
    public final static int RESULT_TYPE_LOGIC_FAILURE = 4;

    private String interfaceName;
    private long netConsume;
    private long reqSize;
    private long respSize;
    private int returnCode;
    private int resultType;
    private int sampling;

    /**
     * Only the name is set; every numeric field keeps its default of 0 until a setter changes it.
     */
    public InterfaceMonitor(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public InterfaceMonitor(String interfaceName, long netConsume, long reqSize, long respSize, int returnCode, int resultType, int sampling) {
        this.interfaceName = interfaceName;
        this.netConsume = netConsume;
        this.reqSize = reqSize;
        this.respSize = respSize;
        this.returnCode = returnCode;
        this.resultType = resultType;
        this.sampling = sampling;
    }

    /**
     * Reads MonitorData's package-private fields directly, which works because both classes share
     * a package; a null argument throws NullPointerException.
     */
    public InterfaceMonitor(MonitorData monitorData) {
        this.interfaceName = monitorData.interfaceName;
        this.netConsume = monitorData.netConsume;
        this.reqSize = monitorData.reqSize;
        this.respSize = monitorData.respSize;
        this.returnCode = monitorData.returnCode;
        this.resultType = monitorData.resultType;
        this.sampling = monitorData.sampling;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public long getNetConsume() {
        return netConsume;
    }

    public void setNetConsume(long netConsume) {
        this.netConsume = netConsume;
    }

    public long getReqSize() {
        return reqSize;
    }

    public void setReqSize(long reqSize) {
        this.reqSize = reqSize;
    }

    public long getRespSize() {
        return respSize;
    }

    public void setRespSize(long respSize) {
        this.respSize = respSize;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public int getSampling() {
        return sampling;
    }

    public void setSampling(int sampling) {
        this.sampling = sampling;
    }
}
