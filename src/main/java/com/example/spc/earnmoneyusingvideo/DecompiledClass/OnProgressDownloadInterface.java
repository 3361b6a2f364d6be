/*
 * Callback for download progress updates and completion.
 */
package com.example.spc.earnmoneyusingvideo.DecompiledClass;

public interface OnProgressDownloadInterface {

    public void onProgress(int progress);

    public void onFinish();

}
