/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves.
 * Update checks are a service not rebuilt here: this only lets the app's code run.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    /**
     * @param updateStatus 0 update, 1 no update, 2 no Wi-Fi, 3 time out
     * @param updateInfo   the newer version when updateStatus is 0, else null
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
