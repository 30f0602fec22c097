/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves.
 * Update checks are a service not rebuilt here: this only lets the app's code run.
 */
package com.umeng.update;

/**
 * A newer version offered by an update check.
 */
public class UpdateResponse {
    public String version;
    public String updateLog;
}
