/*
 * A camera screen that captures two document photos in turn, front then back. onCreate binds a
 * CameraX preview and an image-capture use case to the back camera. Each accepted shutter tap
 * saves a JPEG to app storage and opens NonIcaoPhotoPreviewActivity with the file path and the
 * current phase. Accepted photos come back through the static image fields, and onResume reads
 * them to move from FIRST to SECOND and to choose the spoken and written prompt. Static helpers
 * also copy a content Uri into a file, and two instance helpers load strings and raw assets for a
 * chosen language.
 */
package com.valrevia.enverify.nonIcao;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.valrevia.enverify.EnVerifyApi;
import com.valrevia.enverify.PhotoInfo;
import com.valrevia.enverify.R;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NonIcaoActivity extends AppCompatActivity {

    /**
     * Captures are kept in static fields so NonIcaoPhotoPreviewActivity can store them and this
     * activity can see them on resume. They outlive any single instance until clearImages runs.
     */
    private static Bitmap firstImage;
    private static Bitmap secondImage;
    /**
     * Held statically beside the captures and reached only through the two accessors below.
     */
    private static Bitmap compressedBitmap;
    private TextView txtInfo;
    private ImageView imgBack;
    /**
     * Set in onCreate to the latest instance, so the preview screen can finish this camera screen
     * once the back photo is accepted.
     */
    public static Activity activity;
    private ImageCapture imageCapture;
    private ExecutorService cameraExecutor;
    /**
     * Milliseconds in the pattern, together with the two-second tap guard, keep successive capture
     * names distinct.
     */
    private final String fileNameFormat = "yyyy-MM-dd-HH-mm-ss-SSS";
    private final int requestCodePermissions = 10;
    private final String[] requiredPermissions = new String[]{Manifest.permission.CAMERA};
    private final String tag = "CameraFeature";
    private Context context;
    private PreviewView prevCamera;
    private Button btnCamera;
    private PhotoInfo photoInfo;
    /**
     * Starting at 0 means the first tap always passes the 2000 ms check.
     */
    private long lastClickTime = 0;
    /**
     * Shared instance that decides whether prompts are spoken and plays the prompt sounds.
     */
    EnVerifyApi enVerifyApi = EnVerifyApi.getInstance();
    /**
     * Language code only, such as "en", taken once in onCreate and used to resolve prompts in that
     * language.
     */
    String deviceLanguage;
    FrameLayout loadingLayout;

    public static Bitmap getCompressedBitmap() {
        return compressedBitmap;
    }

    public static void setCompressedBitmap(Bitmap compressedBitmap) {
        NonIcaoActivity.compressedBitmap = compressedBitmap;
    }


    public static Bitmap getFirstImage() {
        return firstImage;
    }

    public static Bitmap getSecondImage() {
        return secondImage;
    }

    public static void setFirstImage(Bitmap firstImage) {
        NonIcaoActivity.firstImage = firstImage;
    }

    public static void setSecondImage(Bitmap secondImage) {
        NonIcaoActivity.secondImage = secondImage;
    }

    /**
     * Only the two captures are reset; compressedBitmap is left as it is. Runs from the back arrow
     * here and from the preview screen after the back photo is accepted.
     */
    public static void clearImages() {
        NonIcaoActivity.firstImage = null;
        NonIcaoActivity.secondImage = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_icao);

        deviceLanguage = Locale.getDefault().getLanguage();

        txtInfo = findViewById(R.id.txtInfo);
        imgBack = findViewById(R.id.imgBack);
        btnCamera = findViewById(R.id.btnCamera);
        prevCamera = findViewById(R.id.prevCamera);
        loadingLayout = findViewById(R.id.loading_dialog_layout);

        activity = this;
        context = this;
        // Views are looked up first because the provider listener started by init reads
        // prevCamera's surface provider.
        init();

        listeners();
        // onResume runs after onCreate and relies on this object; it treats a null phase as the
        // start and sets FIRST.
        photoInfo = new PhotoInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A FIRST phase with a stored front image means the user just accepted the front photo, so
        // the phase advances to SECOND. After Repeat, firstImage stays null and the phase stays
        // FIRST. Once the phase is SECOND, nothing here changes it back.
        if (photoInfo.getCurrentPhase() != null) {
            if (photoInfo.getCurrentPhase() == CurrentPhase.FIRST && firstImage != null) {
                photoInfo.setCurrentPhase(CurrentPhase.SECOND);
            }
        } else {
            photoInfo.setCurrentPhase(CurrentPhase.FIRST);
        }
        Log.d("CameraApp", "CurrentPhase2: " + photoInfo.getCurrentPhase());

        // The prompt follows firstImage rather than the phase, so it switches to the back-photo
        // text as soon as a front image is stored.
        if (firstImage != null) {
            txtInfo.setText(getStringWithLocale(R.string.stt_text_back_photo, deviceLanguage));
            if (enVerifyApi.isSpeakerEnabled()) {
                enVerifyApi.playSound(R.raw.stt_txt_back_photo);
            }
        } else {
            txtInfo.setText(getStringWithLocale(R.string.stt_text_front_photo, deviceLanguage));
            if (enVerifyApi.isSpeakerEnabled()) {
                enVerifyApi.playSound(R.raw.stt_txt_front_photo);
            }
        }
    }

    private void init() {
        startCamera();
        // The provider listener and the capture callbacks run on the main executor, not on
        // cameraExecutor; this executor is only shut down in onDestroy.
        cameraExecutor = Executors.newSingleThreadExecutor();
    }

    private void listeners() {
        btnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();

                // Ignore repeated taps within two seconds
                if (currentTimeMillis - lastClickTime >= 2000) {
                    // The stamp is taken at the tap, so the two seconds count from the tap and not
                    // from when the photo is saved.
                    lastClickTime = currentTimeMillis;

                    // The button and loading overlay stay locked until a capture callback runs.
                    // Both onError and onImageSaved restore them, as takePhoto does at once while
                    // the camera is not bound yet.
                    btnCamera.setEnabled(false);
                    loadingLayout.setVisibility(View.VISIBLE);
                    takePhoto();
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before finishing makes a later launch start again at the front photo;
                // with system back disabled, this arrow is the way out.
                clearImages();
                finish();
            }
        });
    }

    private boolean allPermissionsGranted() {
        // Returns false at the first permission that is not granted, and true for an empty list.
        for (String requiredPermission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;

    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // Runs on the main thread once the provider is ready; until then imageCapture is null,
        // which takePhoto checks.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                // Preview and capture use the same 4:3 ratio so the saved photo matches what the
                // user framed.
                Preview previewCase = new Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build();
                previewCase.setSurfaceProvider(prevCamera.getSurfaceProvider());
                imageCapture = new ImageCapture.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build();
                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                // Unbinding first clears any use cases bound earlier, so this bind does not
                // conflict with them. Binding to this activity's lifecycle makes the camera start
                // and stop with the screen.
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(this, cameraSelector, previewCase, imageCapture);
            } catch (Exception exception) {
                // A failed bind is only logged; imageCapture may then stay null, and each tap
                // unlocks the button again at once in takePhoto.
                Log.e(tag, "Use case binding failed", exception);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void takePhoto() {
        // The field is read once into a local, so the null check and the capture use the same
        // object.
        ImageCapture imageCapture = this.imageCapture;
        if (imageCapture == null) {
            btnCamera.setEnabled(true);
            loadingLayout.setVisibility(View.GONE);
            return;
        }
        // The name is the current time to the millisecond, formatted with Locale.US so the digits
        // stay ASCII, under the app-specific external files directory.
        File photoFile = getPhotoFile();
        ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        // Callbacks run on the main executor, so they can touch the button and overlay directly.
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                Log.e(tag, "Photo capture failed: " + exception.getMessage(), exception);
                btnCamera.setEnabled(true);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults output) {
                Log.d(tag, "FileSavedSuccess");
                // For file output the saved Uri is a file Uri, so getPath gives the filesystem
                // path that the preview decodes and reads EXIF from.
                NonIcaoPhotoPreviewActivity.start(context, output.getSavedUri().getPath(), photoInfo.getCurrentPhase());
                btnCamera.setEnabled(true);
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    private File getPhotoFile() {
        // getExternalFilesDir(null) is the root of the app-specific external storage, and the name
        // is the formatted time plus ".jpg".
        return new File(getExternalFilesDir(null), new SimpleDateFormat(fileNameFormat, Locale.US).format(System.currentTimeMillis()) + ".jpg");
    }

    /**
     * Left empty so system back does nothing here.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cameraExecutor is created in init, which onCreate always calls, so it is non-null here.
        cameraExecutor.shutdown();
    }

    /**
     * Copies the content behind uri into the app's external Pictures directory under the last part
     * of its display name, overwriting any file with the same name. Returns null when context or uri
     * is null, the name cannot be read, or a read or write fails.
     */
    public static File convertUriToFile(Context context, Uri uri) {
        File file = null;
        if (context != null && uri != null) {
            ContentResolver contentResolver = context.getContentResolver();
            String fileName = getFileNameFromUri(contentResolver, uri);
            if (fileName == null) {
                Log.e("TAG", "Failed to retrieve file name from Uri");
                return null;
            }
            File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // getName keeps only the last path segment of the display name, so the copy lands
            // directly in the Pictures directory.
            file = new File(directory, new File(fileName).getName());
            try {
                InputStream inputStream = contentResolver.openInputStream(uri);
                if (inputStream == null) {
                    Log.e("TAG", "Failed to open input stream for Uri");
                    return null;
                }
                OutputStream outputStream = new FileOutputStream(file);
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                Log.e("TAG", "Error converting Uri to File: " + e.getMessage(), e);
                return null;
            }
        }
        return file;
    }


    /**
     * Opens the content first to check that it is readable; try-with-resources closes it. It then
     * queries the display name. Returns the first row's value, or null when no stream, no cursor
     * or no row comes back, or on IOException. A missing column throws from getColumnIndexOrThrow
     * and is not caught.
     */
    private static String getFileNameFromUri(ContentResolver contentResolver, Uri uri) {
        String[] projection = new String[]{MediaStore.Images.Media.DISPLAY_NAME};
        try (InputStream inputStream = contentResolver.openInputStream(uri)) {
            if (inputStream == null) {
                return null;
            }
            try (Cursor cursor = contentResolver.query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                }
            }
        } catch (IOException e) {
            Log.e("TAG", "Error getting file name from Uri: " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds a separate Resources over the same assets with the locale set to the given language,
     * so the string resolves from that language's resources when they exist.
     */
    private String getStringWithLocale(int resId, String locale) {
        Configuration configuration = getResources().getConfiguration();
        Locale newLocale = new Locale(locale);
        configuration.locale = newLocale;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Resources resources = new Resources(getAssets(), metrics, configuration);
        return resources.getString(resId);
    }

    /**
     * Opens the asset "raw-" + locale + "/" + entry name. For example, "en" with
     * stt_txt_front_photo opens "raw-en/stt_txt_front_photo", and the entry name has no extension.
     * Returns null if the asset cannot be opened.
     */
    private InputStream getRawFileWithLocale(int resId, String locale) {
        InputStream inputStream = null;
        try {
            AssetManager assetManager = getResources().getAssets();
            String localeResourcesFolder = "raw-" + locale;
            String resourceName = getResources().getResourceEntryName(resId);
            inputStream = assetManager.open(localeResourcesFolder + "/" + resourceName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

}
