/*
 * Records one worker's byte range and progress together with its url and the file's total length,
 * and implements Serializable so Java object serialization can write and restore it.
 */
package com.zenlelio.ham.bean;

import java.io.Serializable;

/**
 * 线程信息bean
 */
public class ThreadInfo implements Serializable {
    /**
     * Nothing here enforces uniqueness or a range; callers assign it.
     */
    private int threadId;
    private long startPosition;//起始下载位置
    private long endPosition;//结束下载位置
    private long downloadedLength;//已经下载的文件长度
    private String url;
    private long totalLength;//文件总长度


    public long getDownloadedLength() {
        return downloadedLength;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public int getThreadId() {
        return threadId;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Setters store values as given; nothing here checks that start does not pass end or that
     * downloadedLength fits the range, so callers keep these consistent.
     */
    public void setDownloadedLength(long downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
