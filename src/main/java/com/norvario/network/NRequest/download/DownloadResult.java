/*
 * Holds the outcome of a download: the saved file path and a success flag.
 */
package com.norvario.network.NRequest.download;

import com.norvario.common.annotation.NotProguard;

@NotProguard
public class DownloadResult {
    public String destFilePath;
    public boolean success;
}
