/*
 * Picks a random set of face actions for a liveness session and reports to the API a count one
 * higher than the number of actions.
 */
package com.torletor.idverify.facedetector

import android.util.Log
import com.torletor.idverify.models.IDVerifyAPI

class FaceActionManager(actionList: List<FaceAction>,priorityFaceActionList: List<FaceAction>?,faceActionCount:Int) {
    val tag="e"
    var faceActions:List<FaceAction>
    init {
        Log.d(tag,"FaceActionManager Created")
        IDVerifyAPI.getInstance().setFaceOverlayAngleCount(faceActionCount+1)
        // with a priority list, one of its actions replaces one of the randomly taken actions
        faceActions = if (priorityFaceActionList?.isNotEmpty() == true) {
                (actionList.shuffled().take(faceActionCount-1) + priorityFaceActionList.shuffled()[0]).shuffled()
            } else {
                // take returns fewer actions if the list is shorter. With a priority list and a
                // count of 3, two random actions plus one priority action give 3; the priority
                // action may repeat a random one.
                actionList.shuffled().take(faceActionCount)
            }
        Log.d(tag,"faceActionList : " + faceActions)
    }
}
