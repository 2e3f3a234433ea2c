/*
 * Holds an arrow bitmap and a red stroke paint, and makes mirrored or rotated copies of the arrow
 * from a direction name. The constructor decodes the arrow on an IO coroutine only when the
 * CustomerFace singleton has face animation enabled, so arrowBitmap may stay null for a while or
 * for good. loadArrowBitmap decodes it at once on the calling thread instead. transformBitmap
 * works on whatever bitmap it is given.
 */
package com.torletor.idverify.facedetector

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.valrevia.enverify.R
import com.torletor.idverify.models.CustomerFace

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FaceArrowRenderer(context: FragmentActivity){
    val logTag = "p"
    val activity: FragmentActivity = context
    val guide: FaceAnimationCache
    val paint: Paint = Paint()
    var arrowBitmap: Bitmap? = null
    var state = FaceDirection.CORRECT
    /**
     * Main-dispatcher scope with its own Job; the IO launch in init runs inside it, so the decode
     * happens off the main thread.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + Job())

    init {
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        val density = context.resources.displayMetrics.density
        if (CustomerFace.getInstance().isFaceAnimationEnabled) {
            scope.launch(Dispatchers.IO) {
                try {
                    // This runs after the constructor has returned, so any read of arrowBitmap
                    // before the job ends sees null.
                    arrowBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.arrow_solid)
                } catch (e: Exception) {
                    Log.e(logTag, "Bitmap not loaded", e)
                }
            }
            // Stroke width scales with screen density, so a density of 2.0 gives 16 px; when
            // animation is off, the paint keeps its default width.
            paint.strokeWidth = density * 8f
        }
        guide = FaceAnimationCache(context)
    }

    fun loadArrowBitmap(activity: FragmentActivity) {
        arrowBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.arrow_solid)
    }

    /**
     * Direction matching ignores case; "right" and any unknown name return the input itself, not a
     * copy.
     */
    fun transformBitmap(bitmap: Bitmap, direction: String): Bitmap {
        var result: Bitmap = bitmap
        val matrix = Matrix()
        try {
            when (direction.lowercase()) {
                "left" -> {
                    matrix.setScale(-1f, 1f)
                    // Mirroring moves x into the range [-width, 0], and the translate moves it
                    // back to [0, width].
                    matrix.postTranslate(bitmap.width.toFloat(), 0f)
                }
                "right" -> {
                    return bitmap
                }
                "up" -> {
                    matrix.setRotate(-90f)
                    matrix.postTranslate(bitmap.height.toFloat(), 0f)
                }
                "down" -> {
                    matrix.setRotate(90f)
                    matrix.postTranslate(0f, bitmap.width.toFloat())
                }
                else -> {
                    return bitmap
                }
            }
            // createBitmap sizes the output from the transformed bounds, so a 100x40 arrow turned
            // up or down comes out 40x100; filter=true smooths the resampling, and on an exception
            // the untouched input is returned.
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: Exception) {
            Log.e(logTag, "Transform error", e)
        }
        return result
    }



}
