/*
 * Obtains the process camera provider once per view model and publishes it through LiveData, so
 * CameraFragment can observe it and bind its use cases when it arrives. The view model outlives
 * view recreation within its scope, so the provider request is not repeated.
 */
package com.torletor.idverify.camera;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/**
 * View model for handling the main functionality of {@link CameraFragment}. */
public final class CameraViewModel extends AndroidViewModel {
    public MutableLiveData<ProcessCameraProvider> providerLiveData;

    public CameraViewModel(@NonNull Application application) {
        super(application);
    }

    public final MutableLiveData<ProcessCameraProvider> getProviderLiveData() {
        // The first call creates the LiveData and starts the provider request; later calls return
        // the same LiveData. The listener runs on the main executor because setValue must be
        // called on the main thread. A failed future is only logged, the LiveData stays empty, and
        // observers are never called, so nothing is bound.
        if(this.providerLiveData == null) {
            this.providerLiveData = new MutableLiveData<>();
            final ListenableFuture<ProcessCameraProvider> providerFuture = ProcessCameraProvider.getInstance(this.getApplication());
            providerFuture.addListener(() -> {
                        try {
                            providerLiveData.setValue(providerFuture.get());
                        } catch (ExecutionException | InterruptedException e) {
                            Log.e("CameraXViewModel", "Unhandled exception", e);
                        }
                    },
                    ContextCompat.getMainExecutor(this.getApplication()));
        }
        return this.providerLiveData;
    }
}
