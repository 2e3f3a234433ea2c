/*
 * Draws one frame of the face capture overlay: a dimmed area around a central oval, a message tab
 * above or below it, direction arrows and Lottie guide animations for the current liveness step,
 * and a dashed progress ring around the oval. Each instance is built for a single frame. The
 * constructor sizes the oval, checks whether the face landmarks fall inside it and configures
 * paints kept in the companion object. Progress lives in the companion fields sweepAngle,
 * stepIndex and currentState, so the ring grows as states change between frames, and FACE_DETECTED
 * resets the step count.
 */
package com.torletor.idverify.facedetector

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.util.Log

import androidx.core.content.ContextCompat

import com.valrevia.enverify.R
import com.google.mlkit.vision.face.Face
import com.torletor.idverify.BaseOverlayView
import com.torletor.idverify.GraphicOverlay
import com.torletor.idverify.models.CustomerFace
import com.torletor.idverify.models.IDVerifyState
import com.torletor.idverify.models.VSession

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.math.cos
import kotlin.math.sin

/**
 * The face may be null when none is found. faceState is the current step, and nextState picks
 * which guide animation to show. sweepTarget is read only when face animation is disabled and the
 * state is FACE_DETECTED.
 */
class FaceOverlayView(
    overlay: GraphicOverlay,
    private val face: Face?,
    private val faceState: IDVerifyState,
    private val message: String,
    private val sweepTarget: Int?,
    private val arrowRenderer: FaceArrowRenderer,
    private val nextState: IDVerifyState?
) : BaseOverlayView(overlay) {

    private val oval: RectF
    private val density = overlay.context.applicationContext.resources.displayMetrics.density
    private val strokeWidth = 14F * density
    private val overlayColor: Int
    /**
     * Stays false unless the state is FACE_DETECTED with a face present; a face with no landmarks
     * counts as inside.
     */
    @JvmField var faceInsideOval = false
    init {
        // The oval spans the width minus a 1/20 margin on each side and is 1.33 times as tall as
        // wide, centred vertically. For a 1080x1920 overlay this gives hMargin 54, width 972,
        // height about 1292.8 and vMargin about 313.6, so the rect is (54, 313.6, 1026, 1606.4).
        val hMargin = overlay.width / 20F
        val width = overlay.width - hMargin * 2
        val vMargin = (overlay.height - width * 1.33F) / 2
        oval = RectF(hMargin, vMargin, overlay.width - hMargin, overlay.height - vMargin)

        // determine whether all landmarks lie inside the oval
        if (faceState == IDVerifyState.FACE_DETECTED && face != null) {
            var ok = true
            for (landmark in face.allLandmarks) {
                val x = translateX(landmark.position.x)
                val y =
                    landmark.position.y * graphicOverlay.scaleFactor - graphicOverlay.heightOffset
                // Each landmark becomes a 1-pixel rect tested with RectF.contains, which checks
                // the oval's bounding rectangle rather than the ellipse, so a point near a corner
                // of that rectangle still passes. The first miss ends the loop.
                if (!oval.contains(RectF(x, y, x + 1, y + 1))) {
                    ok = false
                    break
                }
            }
            faceInsideOval = ok
        }

        // the paints are shared by all instances
        with(tabPaint) {
            // These paints live in the companion object, so every construction rewrites the same
            // objects.
            color = ContextCompat.getColor(graphicOverlay.context.applicationContext, R.color.idvTabColor)
            style = Paint.Style.FILL
            alpha = graphicOverlay.context.applicationContext.resources.getInteger(R.integer.idvTabAlpha)
        }

        with(arcPaint) {
            color = ContextCompat.getColor(graphicOverlay.context.applicationContext, R.color.idvFacePathColor)
            style = Paint.Style.STROKE
            // Dashes are 2.5dp long with 10dp gaps, scaled by screen density.
            pathEffect = DashPathEffect(
                floatArrayOf(2.5F * density, 10F * density), 0F
            )
            strokeWidth = this@FaceOverlayView.strokeWidth
        }

        with(textPaint) {
            color = ContextCompat.getColor(graphicOverlay.context.applicationContext, R.color.idvTabFontColor)
            textSize =
                graphicOverlay.context.applicationContext.resources.getDimensionPixelSize(R.dimen.idvTabFontSize)
                    .toFloat()
            textAlign = Paint.Align.CENTER

            val fontName = graphicOverlay.context.applicationContext.resources.getString(R.string.idvTabFont)
            // When the font string resource equals this marker value, or the asset fails to load,
            // the typeface is left as it was. Since the paint is shared, that may be a typeface
            // set by an earlier instance.
            if (fontName != "ß") {
                val fontPath = "fonts/$fontName"
                try {
                    typeface = Typeface.createFromAsset(
                        graphicOverlay.context.applicationContext.assets,
                        fontPath
                    )
                } catch (e: Exception) {
                    // do nothing
                }
            }
        }

            // The colour resource string has its first "ff" replaced by the alpha resource written
            // as two hex digits, e.g. "#ff000000" with alpha 128 becomes "#80000000". Any resource
            // or parse failure falls back to black with alpha A6.
            overlayColor = try {
                Color.parseColor(
                    graphicOverlay.context.applicationContext.resources.getString(R.color.idvOvalColor)
                        .replaceFirst(
                            "ff", String.format(
                                "%02X",
                                graphicOverlay.context.applicationContext.resources.getInteger(
                                    R.integer.idvOvalAlpha
                                )
                            )
                        )
                )
            } catch (e: Exception) {
                Color.parseColor("#A6000000")
            }
        }

        override fun onDraw(canvas: Canvas) {
            val ovalLayer = canvas.saveLayer(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat(), null)
            // fill everything outside the oval with the overlay color
            ovalPath.reset()
            ovalPath.addOval(oval, Path.Direction.CW)
            // INVERSE_EVEN_ODD turns the oval path into its complement, so drawColor dims only the
            // surroundings. restoreToCount then removes the clip before the tab is drawn.
            ovalPath.fillType = Path.FillType.INVERSE_EVEN_ODD
            canvas.clipPath(ovalPath)
            canvas.drawColor(overlayColor)
            canvas.restoreToCount(ovalLayer)
            val tabLayer = canvas.saveLayer(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat(), null)
            // Below the oval, the tab is centred between the oval bottom and the canvas bottom.
            // With height 1920 and oval bottom 1606 the midpoint is 1763, so the rounded rect
            // spans 1688 to 1813 and the text baseline sits at 1763.
            if (tabBelowOval) {
                canvas.drawRoundRect(
                    30F,
                    (canvas.height + oval.bottom) / 2 - 75F,
                    (canvas.width - 30).toFloat(),
                    (canvas.height + oval.bottom) / 2 + 50F,
                    24F,
                    24F,
                    tabPaint
                )
                canvas.drawText(
                    message,
                    canvas.width / 2.0F,
                    (canvas.height + oval.bottom) / 2.0F,
                    textPaint
                )


            } else {
                // Above the oval, the same layout is centred on half the oval top. A top of 314
                // gives a rect from 82 to 207 and a baseline at 157.
                canvas.drawRoundRect(
                    30F,
                    oval.top / 2f - 75F,
                    (canvas.width - 30).toFloat(),
                    oval.top / 2f + 50F,
                    24F,
                    24F,
                    tabPaint
                )
                canvas.drawText(
                    message,
                    canvas.width / 2.0F,
                    oval.top / 2F,
                    textPaint
                )
            }
            // May be null, which selects the fixed fallback sweeps below.
            val faceOverlayAngleCount = VSession.getInstance().faceOverlayAngleCount

            if (face != null) {
                with(arrowRenderer) {
                    if (CustomerFace.getInstance().isFaceAnimationEnabled) {
                        // The scan animation needs anti-spoofing on and a session that is not a
                        // video call.
                        val enableFaceScan =  (VSession.getInstance().isAntispoofingEnabled && !VSession.getInstance().isVideoCall)
                        // face scan mode
                        if (faceState == IDVerifyState.FACE_WAITSPEAK && nextState == IDVerifyState.FACE_DETECTED &&
                            state == FaceDirection.CORRECT && enableFaceScan
                        ) {
                            // Shown while waiting to speak before face detection, but only if the
                            // last direction computed was CORRECT.
                            guide.getAnimation(FaceAnimationType.FACE_SCAN, oval).draw(canvas)
                        }
                        if (faceState == IDVerifyState.FACE_DETECTED) {
                            if (arrowBitmap == null) {
                                // The arrow bitmap loads off the main thread. Frames drawn before
                                // it arrives keep bitmap null and show only the arc.
                                scope.launch(Dispatchers.IO) { loadArrowBitmap(activity) }
                            }
                            // normal mode
                            var bitmap = arrowBitmap
                            val eulerAngles = CustomerFace.getInstance().currentEulerAngles
                            if (eulerAngles != null) run arrow@{
                                val yaw = eulerAngles.first!!
                                val pitch = eulerAngles.second!!
                                // Yaw is tested before pitch, so a turned head wins over a tilted
                                // one: yaw -10 with pitch 15 gives LEFT, and yaw 0 with pitch 15
                                // gives DOWN. The bands are uneven, with DOWN starting above 10
                                // and UP below -8.
                                val faceDirection = when {
                                    yaw<-8F -> {
                                        FaceDirection.LEFT
                                    }
                                    yaw>8F -> {
                                        FaceDirection.RIGHT
                                    }
                                    pitch>10F -> {
                                        FaceDirection.DOWN
                                    }
                                    pitch<-8F -> {
                                        FaceDirection.UP
                                    }
                                    else -> {
                                        FaceDirection.CORRECT
                                    }
                                }
                                // Stored on the arrow renderer, so the check after this block and
                                // later frames see the latest direction.
                                state = faceDirection
                                // per direction: rotated arrow, its position angle on the oval and offset,
                                // and the start and sweep of the arc to draw
                                var arrowAngle = 0f
                                var arcSweep = 60f
                                var arcStart = 0f
                                var bitmapOffsetWidth = 0f
                                var bitmapOffsetHeight = 0f
                                // arrowAngle places the arrow on the oval, with 0° at the right and
                                // growing clockwise because screen y points down; the arc starts
                                // at arcStart and sweeps arcSweep degrees. E.g. UP puts the arrow at 90°,
                                // pointY = centreY + half the height, the bottom edge, with an arc
                                // from 50° to 130°.
                                when (faceDirection) {
                                    // A centred face leaves the run block at once, so no arc or
                                    // arrow is drawn.
                                    FaceDirection.CORRECT -> return@arrow
                                    FaceDirection.UP -> {
                                        bitmap = bitmap?.let { transformBitmap(it, "up") }
                                        bitmapOffsetWidth = bitmap?.let { it.width / 2.0F } ?: 0.0F
                                        bitmapOffsetHeight = (bitmap?.let { it.height / 1.0F } ?: 0.0F) + 25f
                                        arrowAngle = 90f
                                        arcSweep = 80f
                                        arcStart = 50f
                                    }
                                    FaceDirection.DOWN -> {
                                        bitmap = bitmap?.let { transformBitmap(it, "down") }
                                        bitmapOffsetWidth = bitmap?.let { it.width / 2.0F } ?: 0.0F
                                        bitmapOffsetHeight = -25f
                                        arrowAngle = 270f
                                        arcSweep = 80f
                                        arcStart = 230f
                                    }
                                    // LEFT and RIGHT keep the default 60° sweep. LEFT arcs from
                                    // 320° to 20° on the right side of the oval, and RIGHT from
                                    // 160° to 220° on the left side. RIGHT draws the bitmap
                                    // untransformed.
                                    FaceDirection.LEFT -> {
                                        bitmap = bitmap?.let { transformBitmap(it, "left") }
                                        bitmapOffsetWidth = (bitmap?.let { it.width / 1.0F } ?: 0.0F) + 20f
                                        bitmapOffsetHeight = 0f
                                        arrowAngle = 20f
                                        arcStart = 320f
                                    }
                                    FaceDirection.RIGHT -> {
                                        bitmapOffsetWidth = -20f
                                        bitmapOffsetHeight = 0f
                                        arrowAngle = 160f
                                        arcStart = 160f
                                    }
                                }
                                val radian = Math.toRadians(arrowAngle.toDouble())
                                val centerX: Float = oval.centerX()
                                val centerY: Float = oval.centerY()
                                val radiusX: Float = oval.width() / 2.0F
                                val radiusY: Float = oval.height() / 2.0F
                                // This is a point on the ellipse at arrowAngle. For a 972x1293
                                // oval at 20°, cos 0.940 and sin 0.342 put it about 457 px right
                                // of and 221 px below the centre.
                                val pointX = centerX + (radiusX * cos(radian)).toFloat()
                                val pointY = centerY + (radiusY * sin(radian)).toFloat()
                                // The arc rect is inset by half the renderer paint's stroke, so
                                // the whole stroke lies inside the oval edge.
                                canvas.drawArc(
                                    RectF(oval.left + paint.strokeWidth / 2.0F, oval.top + paint.strokeWidth / 2.0F, oval.right - paint.strokeWidth / 2.0F, oval.bottom - paint.strokeWidth / 2.0F),
                                    arcStart,
                                    arcSweep,
                                    false,
                                    paint
                                )
                                // Until the arrow has loaded, only the arc is drawn.
                                bitmap?.let { canvas.drawBitmap(it, pointX - bitmapOffsetWidth, pointY - bitmapOffsetHeight, null) }
                                canvas.restore()
                            }

                            if (state == FaceDirection.CORRECT && enableFaceScan) {
                                guide.getAnimation(FaceAnimationType.FACE_SCAN, oval).draw(canvas)
                            }
                        }

                        // The smile guide shows whenever nextState is SMILE_DETECTED, whatever
                        // faceState is; the blink guide likewise follows EYE_CLOSE.
                        if ((faceState == IDVerifyState.FACE_WAITSPEAK && nextState == IDVerifyState.SMILE_DETECTED) || nextState == IDVerifyState.SMILE_DETECTED) {
                            guide.getAnimation(FaceAnimationType.FACE_SMILE, oval).draw(canvas)
                        }
                        if ((faceState == IDVerifyState.FACE_WAITSPEAK && nextState == IDVerifyState.EYE_CLOSE) || nextState == IDVerifyState.EYE_CLOSE) {
                            guide.getAnimation(FaceAnimationType.FACE_BLINK, oval).draw(canvas)
                        }
                        // Head-turn guides depend only on nextState.
                        if (nextState == IDVerifyState.FACE_UP) {
                            guide.getAnimation(FaceAnimationType.FACE_UP, oval).draw(canvas)
                        }
                        if (nextState == IDVerifyState.FACE_LEFT) {
                            guide.getAnimation(FaceAnimationType.FACE_LEFT, oval).draw(canvas)
                        }
                        if (nextState == IDVerifyState.FACE_RIGHT) {
                            guide.getAnimation(FaceAnimationType.FACE_RIGHT, oval).draw(canvas)
                        }

                    }
                }
            }

            val halfStroke = strokeWidth / 2F
            // Unlike the direction arc, the progress ring is outset by half its stroke, so it sits
            // just outside the oval.
            val arcBounds =
                RectF(oval.left - halfStroke, oval.top - halfStroke, oval.right + halfStroke, oval.bottom + halfStroke)

            if (face != null) {
                // The ring is drawn with the sweep from earlier frames before this state updates
                // it, so a new value shows on the next frame. Drawing starts at 270°, the top, and
                // runs clockwise.
                canvas.drawArc(arcBounds, 270F, sweepAngle, false, arcPaint)
                when (faceState) {
                    IDVerifyState.SMILE_DETECTED -> {
                        advanceStep(IDVerifyState.SMILE_DETECTED)
                        // With a step count, the sweep is 360 divided by that count times the step
                        // index, e.g. count 4 and stepIndex 2 give 180°. Without a count, each
                        // state uses its fixed angle.
                        sweepAngle = if (faceOverlayAngleCount == null){
                            120F
                        } else {
                            360F / faceOverlayAngleCount * stepIndex
                        }
                    }
                    IDVerifyState.EYE_CLOSE_INTERVAL -> {
                        advanceStep(IDVerifyState.EYE_CLOSE_INTERVAL)
                        sweepAngle = if (faceOverlayAngleCount == null){
                            90F
                        } else {
                            360F / faceOverlayAngleCount * stepIndex
                        }
                    }
                    IDVerifyState.EYE_OPEN_INTERVAL -> {
                        advanceStep(IDVerifyState.EYE_OPEN_INTERVAL)
                        sweepAngle = if (faceOverlayAngleCount == null){
                            180F
                        } else {
                            360F / faceOverlayAngleCount * stepIndex
                        }
                    }
                    IDVerifyState.EYE_CLOSE -> {
                        advanceStep(IDVerifyState.EYE_CLOSE)
                        sweepAngle = if (faceOverlayAngleCount == null){
                            240F
                        } else {
                            360F / faceOverlayAngleCount * stepIndex
                        }
                    }
                    IDVerifyState.FACE_LEFT -> {
                        advanceStep(IDVerifyState.FACE_LEFT)
                        sweepAngle = if (faceOverlayAngleCount == null){
                            270F
                        } else {
                            360F / faceOverlayAngleCount * stepIndex
                        }
                    }
                    IDVerifyState.FACE_RIGHT -> {
                        advanceStep(IDVerifyState.FACE_RIGHT)
                        sweepAngle = if (faceOverlayAngleCount == null){
                            270F
                        } else {
                            360F / faceOverlayAngleCount * stepIndex
                        }
                    }
                    IDVerifyState.FACE_UP -> {
                        advanceStep(IDVerifyState.FACE_UP)
                        sweepAngle = if (faceOverlayAngleCount == null){
                            270F
                        } else {
                            360F / faceOverlayAngleCount * stepIndex
                        }
                    }

                    IDVerifyState.FACE_COMPLETED -> {
                        Log.d("j","Face Completed")
                        // Completion always fills the whole ring.
                        sweepAngle = 360F
                    }

                    IDVerifyState.FACE_DETECTED -> {
                        // Detection resets the step count, so the next action state counts as step
                        // 1. With face animation off, sweepTarget is used directly and must not be
                        // null here.
                        currentState = IDVerifyState.FACE_DETECTED
                        stepIndex = 0
                        if (!CustomerFace.getInstance().isFaceAnimationEnabled) {
                            sweepAngle = sweepTarget!!.toFloat()
                        }
                    }
                    else -> {
                    }
                }

                canvas.restoreToCount(tabLayer)
            } else {
                // With no face, a zero sweep leaves the ring empty.
                canvas.drawArc(arcBounds, 270F, 0F, false, arcPaint)
            }
        }

    /**
     * State here outlives each per-frame instance and carries ring progress from one frame to the
     * next.
     */
    companion object {
        private val textPaint = Paint()
        private val arcPaint = Paint()
        private val tabPaint = Paint()
        @JvmField var sweepAngle = 0F
        @JvmField var tabBelowOval = false
        private val ovalPath = Path()

        /**
         * Counts distinct state changes since the last FACE_DETECTED.
         */
        var stepIndex = 0
        var currentState: IDVerifyState? = null

        // counts a step on each state change, staying below the configured number of steps
        private fun advanceStep(newState: IDVerifyState) {
            // Only a change of state counts, so repeated frames in one state add nothing. With
            // maxSteps 4, successive new states give stepIndex 1, 2 and 3, and then 4 is stepped
            // back to 3, so the index never exceeds maxSteps - 1. Without a configured count the
            // limit is 3.
            if (currentState != newState) {
                currentState = newState
                stepIndex++
                val maxSteps = VSession.getInstance().faceOverlayAngleCount ?: 3
                if (stepIndex >= maxSteps) {
                        stepIndex -= 1
                }
            }
        }
    }
}
