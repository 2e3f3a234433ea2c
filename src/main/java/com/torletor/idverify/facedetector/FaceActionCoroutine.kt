/*
 * Runs the detection call for the first pending face action, then removes that action from the
 * manager's list, so repeated calls work through the list in order. Callers need a non-empty list,
 * since index 0 throws otherwise.
 */
package com.torletor.idverify.facedetector

import android.util.Log
import com.torletor.idverify.models.IDVerifyAPI

suspend fun FaceActionCoroutine(manager:FaceActionManager){
    when(manager.faceActions[0]){
        FaceAction.FACE_LEFT -> IDVerifyAPI.getInstance().faceLeftDetect()
        FaceAction.FACE_RIGHT -> IDVerifyAPI.getInstance().faceRightDetect()
        FaceAction.FACE_UP -> IDVerifyAPI.getInstance().faceUpDetect()
        FaceAction.SMILE -> IDVerifyAPI.getInstance().smileDetect()
        FaceAction.EYE_CLOSE -> IDVerifyAPI.getInstance().eyeCloseDetect()
    }
    // drop(1) builds a new list without the head and replaces the old one.
    manager.faceActions=manager.faceActions.drop(1)
    Log.d(manager.tag,"faceActionList After Delete : " + manager.faceActions)
}
