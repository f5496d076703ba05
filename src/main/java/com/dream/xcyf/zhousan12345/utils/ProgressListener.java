package com.dream.xcyf.zhousan12345.utils;

/**
 * Told of the bytes read so far while AppHelper.downloadFile runs.
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long totalBytes);
}
