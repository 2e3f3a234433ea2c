package com.torletor.idverify.facedetector

import android.util.Log
import com.torletor.idverify.models.IDVerifyAPI
import com.torletor.idverify.models.IDVerifyState
import com.torletor.idverify.models.VSession

/**
 * Runs the detection for the first pending action and removes it, so faceActions must not be empty
 * because index 0 is read.
 */
suspend fun FaceActionCoroutine(manager:FaceActionManager){
    val actionState=manager.faceActions[0]
    when(actionState){
        FaceAction.FACE_LEFT -> IDVerifyAPI.getInstance().faceLeftDetect()
        FaceAction.FACE_RIGHT -> IDVerifyAPI.getInstance().faceRightDetect()
        FaceAction.FACE_UP -> IDVerifyAPI.getInstance().faceUpDetect()
        FaceAction.SMILE -> IDVerifyAPI.getInstance().smileDetect()
        FaceAction.EYE_CLOSE -> IDVerifyAPI.getInstance().eyeCloseDetect()
    }
    // The nextState present after the detect call is kept here and written back last, so that
    // value is what remains when this returns.
    val nextState=VSession.getInstance().nextState
    manager.faceActions=manager.faceActions.drop(1)
    VSession.getInstance().nextState = IDVerifyState.FACE_WAITSTATE
    VSession.getInstance().nextState = nextState
    Log.d(manager.tag,"faceActionList After Delete : " + manager.faceActions)
}
