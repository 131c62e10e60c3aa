// Stand-in for the m3u8 download library com.hgz.m3u8library (no registry serves it): the listener of
// M3U8LiveManger.caching.
package com.hgz.m3u8library.bean;

public interface OnDownloadListener {
    void onStart();

    /** A segment was cached: curTs is how many segments are still to come (0 once all are there). */
    void onSuccess(int totalTs, int curTs, M3U8 m3u8);

    /** curTs segments of totalTs are cached. */
    void onSliceFileSuccess(int totalTs, int curTs);

    /** itemFileSize bytes of segment curTs (of totalTs) are read so far. */
    void onDownloading(long itemFileSize, int totalTs, int curTs);

    /** Bytes read so far over all segments. */
    void onProgress(long curLength);

    void onError(Throwable errorMsg);
}
