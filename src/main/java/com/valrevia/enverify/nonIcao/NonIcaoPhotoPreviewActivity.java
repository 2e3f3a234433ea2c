/*
 * Shows a photo just taken by NonIcaoActivity and lets the user accept or retake it. start passes
 * the file path and phase as intent extras. onCreate reads them, decodes a downsampled bitmap,
 * rotates it to its EXIF orientation and shows it. Use in the FIRST phase stores it as the front
 * image and returns to the camera. In the SECOND phase it stores the back image, hands both to
 * NonIcaoData, fires the completion callbacks, clears the statics and finishes both screens.
 * Repeat and the back arrow just finish, leaving stored images untouched.
 */
package com.valrevia.enverify.nonIcao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valrevia.enverify.IDVerifyCallbackImpl;
import com.valrevia.enverify.R;
import com.valrevia.enverify.models.NonIcaoData;

import java.io.IOException;
import java.util.ArrayList;

public class NonIcaoPhotoPreviewActivity extends AppCompatActivity {
    /**
     * Public and static, and overwritten by each onCreate with the path from the intent.
     */
    public static String filePath;
    private static final String EXTRA_FILE_PATH = "EXT1";
    private static final String EXTRA_CURRENT_PHASE = "EXT2";
    public static Activity activity;
    private CurrentPhase currentPhase;
    private Bitmap compressedBitmap, rotatedBitmap;
    ImageView imgPreview, imgBack;
    TextView txtUse, txtRepeat;

    public static void start(@NonNull Context context, String filePath, CurrentPhase currentPhase) {
        Intent intent = new Intent(context, NonIcaoPhotoPreviewActivity.class)
                .putExtra(EXTRA_FILE_PATH, filePath)
                .putExtra(EXTRA_CURRENT_PHASE, currentPhase);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_icao_photo_preview);
        // API 33 and later use the typed getSerializableExtra; older versions cast the result. The
        // path is read the same way in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
            currentPhase = getIntent().getSerializableExtra(EXTRA_CURRENT_PHASE, CurrentPhase.class);
        } else {
            filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
            currentPhase = (CurrentPhase) getIntent().getSerializableExtra(EXTRA_CURRENT_PHASE);
        }

        Log.d("CameraApp", "CurrentPhase: " + currentPhase);

        imgPreview = findViewById(R.id.imgPreview);
        imgBack = findViewById(R.id.imgBack);
        txtUse = findViewById(R.id.txtUse);
        txtRepeat = findViewById(R.id.txtRepeat);

        activity = this;
        init();

        listeners();
    }

    private void init() {
        // Rotation works on the downsampled bitmap, while the orientation is read from the file
        // itself.
        compressedBitmap = getSmallBitmap(filePath);

        try {
            rotatedBitmap = rotateImageIfRequired(compressedBitmap, filePath);
            imgPreview.setImageBitmap(rotatedBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void listeners() {
        imgBack.setOnClickListener(v -> finish());

        txtUse.setOnClickListener(v -> {
            // A null phase stores nothing and just closes this screen.
            if (currentPhase != null) {
                if (currentPhase == CurrentPhase.FIRST) {
                    NonIcaoActivity.setFirstImage(rotatedBitmap);
                } else if (currentPhase == CurrentPhase.SECOND) {
                    NonIcaoActivity.setSecondImage(rotatedBitmap);
                    NonIcaoData nonIcaoData = NonIcaoData.getInstance();
                    ArrayList<Bitmap> bitmapList = new ArrayList<>();
                    // The front image here is the one stored when FIRST was accepted; the list
                    // holds the bitmap references, so clearing the statics afterwards leaves it
                    // intact.
                    bitmapList.add(NonIcaoActivity.getFirstImage());
                    bitmapList.add(NonIcaoActivity.getSecondImage());
                    nonIcaoData.setDocuments(bitmapList);

                    //Callback for nonICAO
                    IDVerifyCallbackImpl callbackimpl = IDVerifyCallbackImpl.getInstance();
                    callbackimpl.onNonIcaoCompleted();
                    callbackimpl.postNonIcaoData();

                    NonIcaoActivity.clearImages();
                    // Finishes the camera screen through its static reference, since the user must
                    // not return to it after both photos.
                    NonIcaoActivity.activity.finish();
                    activity.finish();
                }
            }
            // Runs for every Use tap; in the FIRST phase this returns to the camera, whose
            // onResume then advances to SECOND.
            finish();

        });
        txtRepeat.setOnClickListener(v -> finish());
    }

    private Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The filter flag smooths the rotated pixels; for 90 and 270 degrees the result swaps
        // width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getSmallBitmap(String filePath) {
        // Target size in pixels; decoding is scaled down toward it to save memory.
        int reqWidth = 480;
        int reqHeight = 800;

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 3000 by 4000 image gives heightRatio round(4000/800)=5 and widthRatio
        // round(3000/480)=round(6.25)=6, so the sample size is 5. An image within 480 by 800 keeps
        // 1.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }


    public Bitmap rotateImageIfRequired(Bitmap bitmap, String filePath) throws IOException {
        ExifInterface ei = new ExifInterface(filePath);
        // With no orientation tag the default UNDEFINED applies; it falls to default, as do
        // flipped and transposed values, and the bitmap is returned unrotated.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);
            default:
                return bitmap;
        }
    }

    /**
     * Left empty so system back does nothing; the user leaves with Use, Repeat or the back arrow.
     */
    @Override
    public void onBackPressed() {

    }
}
