/*
 * Plays a Lottie animation from the asset named by the animation type, looped at the type's speed
 * and tinted in the face path colour, drawn centred in and clipped to the face oval. Loading is
 * asynchronous: init starts it, onCompositionLoaded sets animationReady and starts playback, and
 * until then draw paints at most the translucent backdrop.
 */
package com.torletor.idverify.facedetector

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF

import androidx.fragment.app.FragmentActivity

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.valrevia.enverify.R

class FaceAnimationDrawer(context: FragmentActivity, private val oval: RectF, val animationType: FaceAnimationType) {
    private val drawable = LottieDrawable()
    var animationReady = false

    /**
     * The "**" key path matches every layer, so the colour filter tints the whole animation.
     */
    private val keyPath = KeyPath("**")
    private val colorCallback = LottieValueCallback<ColorFilter>(PorterDuffColorFilter(context.getColor(R.color.idvFacePathColor), PorterDuff.Mode.SRC_ATOP))
    private val centerX = oval.centerX()
    private val centerY = oval.centerY()
    /**
     * Screen scale relative to a 720 px wide screen, e.g. 1.5 on a 1080 px screen.
     */
    private val scale = context.resources.displayMetrics.widthPixels / 720F
    private val paint = Paint().apply {
        isAntiAlias = true
        color = Color.argb(100, 255, 255, 255)
        maskFilter = BlurMaskFilter(50f, BlurMaskFilter.Blur.INNER)
    }

    init {
        LottieCompositionFactory.fromAsset(context, animationType.assetName).addListener { onCompositionLoaded(it) }
    }
    private fun onCompositionLoaded(composition: LottieComposition) {
        drawable.setComposition(composition)

        drawable.repeatCount = LottieDrawable.INFINITE
        drawable.speed = animationType.speed
        drawable.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, colorCallback)

        animationReady = true
        drawable.playAnimation()
    }
    fun draw(canvas: Canvas) {
        if (animationType.drawBackdrop) {
            // draw a translucent white oval under the animation
            canvas.drawOval(oval, paint)
        }
        if (animationReady) {
            canvas.save()

            // makes sure we don't draw out of the oval
            val path = Path()
            path.addOval(oval, Path.Direction.CW)
            canvas.clipPath(path)

            val w = animationType.size.width / 2
            val h = animationType.size.height / 2
            // Bounds are the type's size centred on the oval centre, before scaling.
            drawable.setBounds((centerX - w).toInt(), (centerY - h).toInt(), (centerX + w).toInt(), (centerY + h).toInt())
            // The canvas is scaled about the oval centre by the type's scale times the screen
            // scale, e.g. a type scale of 0.5 on a 1080 px screen gives 0.75.
            val s = animationType.scale * scale
            canvas.scale(s, s, centerX, centerY)
            drawable.draw(canvas)

            // Restoring removes the clip and scale for later drawing on this canvas.
            canvas.restore()
        }
    }
}
