/*
 * Makes sure the ML Kit text-recognition and face-detection modules are on the device before they
 * are used, and reports the outcome as a string through a CompletionHandler. checkModulesAvailable
 * asks the shared ModuleInstallClient whether both modules are present. If they are not, it hands
 * off to requestModuleInstall, which starts a download and registers a ModuleInstallStatusListener
 * to follow its progress. The static fields are shared state that the listener also reads, so they
 * must be set before either method runs.
 */
package com.torletor.idverify.models;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.text.TextRecognizer;

public final class ModuleInstallHelper {
    /**
     * Every call in this class and the listener's unregister step use this client, so a null value
     * makes them throw NullPointerException.
     */
    public static ModuleInstallClient moduleInstallClient;
    /**
     * Once an install has started, the listener reports its results through this field, not
     * through the handler passed to these methods.
     */
    public static CompletionHandler completionHandler;
    public static TextRecognizer textRecognizer;
    public static FaceDetector faceDetector;

    /**
     * The context is ignored and no state is set up.
     */
    public ModuleInstallHelper(Context context) {}

    // The following snippet checks availability of the module
    public final void checkModulesAvailable(final CompletionHandler completionHandler, final OptionalModuleApi textRecognizerApi,
                                      final OptionalModuleApi faceDetectorApi) {
        // Both APIs are checked in one request, so the handler hears "AIModulesAvailable" only
        // when both modules are present.
        moduleInstallClient.areModulesAvailable(textRecognizerApi, faceDetectorApi)
                .addOnSuccessListener(response -> {
                    // Modules are available on the device - pure SUCCESS!
                    if (response.areModulesAvailable())
                        completionHandler.callBack("AIModulesAvailable");
                    else {
                        // Modules not found on the device so request install
                        Log.d("IDVerifyAPI", "Module Text - Face Module not found");
                        requestModuleInstall(completionHandler, textRecognizerApi, faceDetectorApi);
                    }
                })
                .addOnFailureListener(e -> {
                    Log.d("IDVerifyAPI", "Module Error in availability");
                    // A failed availability check is retried on the main thread after 3000 ms,
                    // with no limit on the number of attempts.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        checkModulesAvailable(completionHandler, faceDetectorApi, textRecognizerApi);
                    }, 3000);
                });
    }

    public static void requestModuleInstall(final CompletionHandler completionHandler, final OptionalModuleApi textRecognizerApi,
                                           final OptionalModuleApi faceDetectorApi) {
        ModuleInstallRequest moduleInstallRequest =
                ModuleInstallRequest.newBuilder()
                        .addApi(textRecognizerApi)
                        .addApi(faceDetectorApi)
                        .setListener(new ModuleInstallStatusListener())
                        .build();

        moduleInstallClient.installModules(moduleInstallRequest)
                .addOnSuccessListener(response -> {
                    // If both modules are already installed, the install succeeds at once and no
                    // status updates follow, so the handler is called here.
                    if (response.areModulesAlreadyInstalled()) {
                        completionHandler.callBack("AIModulesAvailable");
                    } else {
                        Log.d("IDVerifyAPI", "Module Install started");
                    }
                })
                .addOnFailureListener(e -> {
                    Log.d("IDVerifyAPI", "Error install request");
                    completionHandler.callBack("AIModuleFailure");
                });
    }
}
