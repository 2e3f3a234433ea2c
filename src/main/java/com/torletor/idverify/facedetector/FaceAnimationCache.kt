/*
 * Keeps one FaceAnimationDrawer per animation type for an activity and creates it on first
 * request.
 */
package com.torletor.idverify.facedetector

import android.graphics.RectF

import androidx.fragment.app.FragmentActivity

class FaceAnimationCache(private val context: FragmentActivity) {
    private val cache = mutableMapOf<FaceAnimationType, FaceAnimationDrawer>()

    fun getAnimation(type: FaceAnimationType, oval: RectF): FaceAnimationDrawer {
        // The oval is used only at creation, so later calls with another oval get the drawer built
        // for the first one.
        return cache[type] ?: FaceAnimationDrawer(context, oval, type).also { cache[type] = it }
    }
}
