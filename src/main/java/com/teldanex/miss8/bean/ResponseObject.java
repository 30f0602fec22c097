/*
 * Generic serializable envelope for a server reply: public fields hold the status, message, paging
 * cursor and counts, and the payload sits in data. Building it with a payload stamps lastFetchTime
 * with the current clock, while fetchTime stays at 0 until a caller sets it.
 */
package com.teldanex.miss8.bean;

import java.io.Serializable;

public class ResponseObject<T> implements Serializable {
    private static final long serialVersionUID = 8888942222485703053L;
    public int result;
    public String message;
    public int loginStatus;
    public String beginId;
    public String endId;
    public int totalNo;
    public int residueNum;
    public int pageNum;
    public int clearM = 0;
    public String cookie;
    public int pageLimit;
    
    public long fetchTime;
    public long lastFetchTime;
    public T data;
    
    public ResponseObject() {
    }

    /**
     * Stamps lastFetchTime in epoch milliseconds; the no-argument constructor leaves it at 0.
     */
    public ResponseObject(T data) {
        this.data = data;
        this.lastFetchTime = System.currentTimeMillis();
    }
    
    @Override
    public String toString() {
        return "ResponseObject [data=" + data + ", result=" + result + ", fetchTime=" + fetchTime + ", message="
                + message + ", loginStatus=" + loginStatus + ", beginId=" + beginId + ", endId=" + endId + ", totalNo="
                + totalNo + ", residueNum=" + residueNum + ", pageNum=" + pageNum + ", lastFetchTime=" + lastFetchTime
                + ", clearM=" + clearM + "]";
    }
    
    /**
     * Calls toString on data directly, so data must be non-null or a NullPointerException is
     * thrown.
     */
    public String dataToString(){
        return data.toString();
    }
    
    /**
     * Prints the same fields as toString except data; neither version prints cookie or pageLimit.
     */
    public String respToString(){
        return "ResponseObject [result=" + result + ", fetchTime=" + fetchTime + ", message="
                + message + ", loginStatus=" + loginStatus + ", beginId=" + beginId + ", endId=" + endId + ", totalNo="
                + totalNo + ", residueNum=" + residueNum + ", pageNum=" + pageNum + ", lastFetchTime=" + lastFetchTime
                + ", clearM=" + clearM + "]";
    }

}
