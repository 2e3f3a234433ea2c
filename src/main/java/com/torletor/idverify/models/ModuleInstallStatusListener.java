/*
 * Receives progress and state updates for the install started by
 * ModuleInstallHelper.requestModuleInstall, logs download progress, and turns final states into
 * CompletionHandler callbacks through the helper's static fields.
 */
package com.torletor.idverify.models;

import android.util.Log;

import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public final class ModuleInstallStatusListener implements InstallStatusListener {

    @Override
    public void onInstallStatusUpdated(ModuleInstallStatusUpdate moduleInstallStatusUpdate) {
        // Getting progress of all module installs.
        ModuleInstallStatusUpdate.ProgressInfo progressInfo = moduleInstallStatusUpdate.getProgressInfo();
        if (progressInfo != null) {
            long downloadedBytes = progressInfo.getBytesDownloaded();
            long totalBytes = progressInfo.getTotalBytesToDownload();
            // This is a fraction from 0 to 1, not a percent: 5,000,000 of 20,000,000 bytes logs
            // 0.25, and a total of 0 gives NaN or Infinity instead of throwing.
            float percentageDownloaded = (float) downloadedBytes / totalBytes;
            Log.d("IDVerifyAPI", "Module Progress " + percentageDownloaded);
        }

        // Only final states end listening; intermediate states keep the listener registered
        final int state = moduleInstallStatusUpdate.getInstallState();
        switch (state) {
            case ModuleInstallStatusUpdate.InstallState.STATE_CANCELED:
                Log.d("IDVerifyAPI", "Module state canceled");
                ModuleInstallHelper.completionHandler.callBack("AIModuleFailure");
                break;
            case ModuleInstallStatusUpdate.InstallState.STATE_FAILED:
                // Request the install again
                Log.d("IDVerifyAPI", "Module state failed");
                // The install is requested again using the modules held in the static fields, with
                // no limit on retries.
                ModuleInstallHelper.requestModuleInstall(ModuleInstallHelper.completionHandler,
                        ModuleInstallHelper.textRecognizer, ModuleInstallHelper.faceDetector);
                break;
            case ModuleInstallStatusUpdate.InstallState.STATE_COMPLETED:
                Log.d("IDVerifyAPI", "Module state completed");
                ModuleInstallHelper.completionHandler.callBack("AIModulesAvailable");
                break;
            default:
                return;
        }

        // This line runs only after a canceled, failed or completed state, so each listener is
        // removed once its install ends; a retried install registers its own new listener.
        ModuleInstallHelper.moduleInstallClient.unregisterListener(this);
    }
}
