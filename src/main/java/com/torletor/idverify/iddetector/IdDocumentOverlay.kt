/*
 * Draws the ID-card capture overlay: a card image for the current stage, a translucent scrim over
 * everything outside a rounded window, and a message tab near the bottom. The image depends on
 * phase and on the document type held by the CustomerIdentityDoc singleton. Vertical placement
 * comes from ScreenUtils margins, and horizontal extent from the overlay's right edge. The card
 * image is drawn before the clip is set, the scrim is painted through an inverse clip, and the tab
 * and text are drawn while that clip is still active.
 */
package com.torletor.idverify.iddetector

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log

import androidx.core.content.ContextCompat

import com.valrevia.enverify.R
import com.torletor.idverify.BaseOverlayView
import com.torletor.idverify.GraphicOverlay
import com.torletor.idverify.models.CustomerIdentityDoc
import com.torletor.idverify.models.IDVerifyState
import com.torletor.idverify.models.VSession
import com.torletor.idverify.utils.ScreenUtils

class IdDocumentOverlay(val overlay: GraphicOverlay, detectState: IDVerifyState, val message: String, val phase: IdCardStage) : BaseOverlayView(overlay) {
    val logTag = "b"


    override fun onDraw(canvas: Canvas) {
            val path = Path()
            Log.d(logTag, "draw: $phase ${CustomerIdentityDoc.getInstance().idDocumentType}")

            // End stages use the green image and ID_CARD_NONE uses the red one; the two start
            // stages swap the flip and check images depending on whether the document type equals
            // one of the two listed codes.
            val pictureSource = when (phase) {
                IdCardStage.ID_CARD_FRONT_END -> if(CustomerIdentityDoc.getInstance().idDocumentType != "I<TD1" && CustomerIdentityDoc.getInstance().idDocumentType != "I<TUR"){
                                                        R.drawable.idcard_default_green
                                                    }else R.drawable.idcard_default_green
                IdCardStage.ID_CARD_BACK_START -> if(CustomerIdentityDoc.getInstance().idDocumentType != "I<TD1" && CustomerIdentityDoc.getInstance().idDocumentType != "I<TUR"){
                                                        R.drawable.idcard_default_flip
                                                    }else R.drawable.idcard_default_check
                IdCardStage.ID_CARD_BACK_END -> if(CustomerIdentityDoc.getInstance().idDocumentType != "I<TD1" && CustomerIdentityDoc.getInstance().idDocumentType != "I<TUR"){
                                                        R.drawable.idcard_default_green
                                                    }else R.drawable.idcard_default_green
                IdCardStage.ID_CARD_FRONT_START -> if(CustomerIdentityDoc.getInstance().idDocumentType != "I<TD1" && CustomerIdentityDoc.getInstance().idDocumentType != "I<TUR"){
                                                        R.drawable.idcard_default_check
                                                    }else R.drawable.idcard_default_flip
                IdCardStage.ID_CARD_NONE -> R.drawable.idcard_default_red
            }


            // Replace the "ff" alpha of the reader color with the configured alpha
            val overlayColor = try {
                val idvReaderColor = getContext().resources.getString(R.color.idvReaderColor)
                // replaceFirst swaps the first "ff" found anywhere in the string; with an alpha of
                // 64, "#ff112233" becomes "#40112233".
                Color.parseColor(idvReaderColor.replaceFirst("ff".toRegex(), String.format("%02X", getContext().resources.getInteger(R.integer.idvReaderAlpha))))
            } catch (e: Exception) {
                // Any failure to look up or parse the color falls back to black at alpha 0x40.
                Color.parseColor("#40000000")
            }

            val tabPaint = Paint()
            val textPaint = Paint()

            textPaint.color = ContextCompat.getColor(getContext(), R.color.idvTabFontColor)
            textPaint.style = Paint.Style.FILL
            textPaint.textSize = getContext().resources.getDimensionPixelSize(R.dimen.idvTabFontSize).toFloat()
            textPaint.textAlign = Paint.Align.CENTER

            tabPaint.color = ContextCompat.getColor(getContext(), R.color.idvTabColor)
            tabPaint.style = Paint.Style.FILL
            // This alpha overrides the one carried by the color set above, so the integer resource
            // must lie in 0..255.
            tabPaint.alpha = getContext().resources.getInteger(R.integer.idvTabAlpha)
            val trim = 0f
            val left = 0f
            // The scrim window extends the card band by the height offset on both sides: with
            // margin 200, scaled width 600 and offset 20, it spans 180 to 820.
            val top = trim + (ScreenUtils.getVerticalMargin() - ScreenUtils.getHeightOffset())
            val right = overlay.right.toFloat()
            val bottom = ScreenUtils.getVerticalMargin() + ScreenUtils.getScaledWidth() + ScreenUtils.getHeightOffset() - trim
            val rectF = RectF(left, top, right, bottom)


            val trim1 = 0f

            val left1 = 0f
            // The image band has no offset, so in the same example it spans 200 to 800 and sits
            // inside the window, where the scrim does not reach it.
            val top1 = ScreenUtils.getVerticalMargin() + trim1
            val right1 = overlay.right.toFloat()
            val bottom1 = ScreenUtils.getVerticalMargin() + ScreenUtils.getScaledWidth() - trim1
            val rectF1 = RectF(left1, top1, right1, bottom1)


            // Decoded again on every draw, then stretched from its full size into the band's width
            // and height.
            val bitmap = BitmapFactory.decodeResource(getContext().resources, pictureSource)

            val rect1 = Rect(0, 0, bitmap.width, bitmap.height)
            canvas.drawBitmap(bitmap, rect1, rectF1, null)


            // Create a clipping path

            path.reset()
            path.addRoundRect(rectF, 25f, 25f, Path.Direction.CW)
            // An inverse fill makes the clip cover everything outside the rounded rectangle, so
            // drawColor tints only the surroundings.
            path.fillType = Path.FillType.INVERSE_EVEN_ODD

            // The clip stays in force for the tab and text below, so they show only where they
            // fall outside the window.
            canvas.clipPath(path)

            canvas.drawColor(overlayColor)

            if (VSession.getInstance().isFlexibleTabReader) {
                // A rounded tab inset 30 px from each side, running from 450 to 300 px above the
                // bottom; its text baseline is 358.5 px above the bottom.
                canvas.drawRoundRect(30f, (canvas.height - 450).toFloat(), (canvas.width - 30).toFloat(), (canvas.height - 300).toFloat(), 24f, 24f, tabPaint)

                canvas.drawText(message, canvas.width.toFloat() / 2, (canvas.height - 350) - 8.5f, textPaint)
            } else {
                // Otherwise a full-width bar covers the bottom 150 px, with the text baseline 50
                // px above the bottom.
                canvas.drawRect(0f, (canvas.height - 150).toFloat(), canvas.width.toFloat(), canvas.height.toFloat(), tabPaint)
                canvas.drawText(message, (canvas.width.toFloat()) / 2F, (canvas.height - 50).toFloat(), textPaint)
            }


    }
}
