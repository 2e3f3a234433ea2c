/*
 * Shows NFC read progress driven by the Enverify base fragment's callbacks and hands any failure
 * back to MainActivity. onCreateView inflates the layout and stores root and textView, and
 * nfcFragmentView later returns that same root. Each progress callback logs its own method name
 * and replaces the status text. A cancel tap and nfcReadError both start MainActivity with a
 * failed KYCResult under the RUN_NFC key.
 */
package com.jalrilor.kyc.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.valrevia.enverify.EnverifyNFCBaseFragment
import com.jalrilor.MainActivity
import com.jalrilor.R
import com.jalrilor.kyc.ErrorCodes
import com.jalrilor.kyc.KYCResult

class NFCReadFragment : EnverifyNFCBaseFragment(){
    private val tag = javaClass.simpleName

    /**
     * Lateinit, so reading root or textView before onCreateView throws.
     */
    private lateinit var root:View
    private lateinit var textView:TextView

    /**
     * The extra is attached only when both task and result are non-null. The default flag brings
     * an existing MainActivity forward instead of stacking a new one.
     */
    private fun startMainActivity(task:String? = null, result:KYCResult? = null, intentFlag: Int = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.addFlags(intentFlag)
        if(task != null && result != null){
            intent.putExtra(task, result)
        }
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_nfc_read, container, false)
        val cancelButton = root.findViewById<Button>(R.id.reject_button)
        textView = root.findViewById(R.id.textAnnotation)

        // Cancelling reports the same NFC_READ_ERROR code as a failed read.
        cancelButton.setOnClickListener{
            startMainActivity(EnqualifyTask.RUN_NFC, KYCResult(success = false, errorCode = ErrorCodes.NFC_READ_ERROR))
        }

        return root
    }

    override fun nfcReadStarted(levelNumber: Int) {
        // The anonymous object's enclosingMethod is this callback, so the log shows its name. A
        // null name logs as "null" through toString.
        Log.i(tag, object {}.javaClass.enclosingMethod?.name.toString())
        textView.text = "Okuma başlatıldı"
    }

    override fun nfcTagDetected(levelNumber: Int) {
        Log.i(tag, object {}.javaClass.enclosingMethod?.name.toString())
        textView.text = "NFC tespit edildi"
    }

    override fun nfcFirstLevel(levelNumber: Int) {
        Log.i(tag, object {}.javaClass.enclosingMethod?.name.toString())
        textView.text = "NFC birinci seviye kontrol ediliyor"
    }

    override fun nfcSecondLevel(levelNumber: Int) {
        Log.i(tag, object {}.javaClass.enclosingMethod?.name.toString())
        textView.text = "NFC ikinci seviye kontrol ediliyor"
    }

    override fun nfcThirdLevel(levelNumber: Int) {
        Log.i(tag, object {}.javaClass.enclosingMethod?.name.toString())
        textView.text = "NFC üçüncü seviye kontrol ediliyor"
    }

    override fun nfcFourthLevel(levelNumber: Int) {
        Log.i(tag, object {}.javaClass.enclosingMethod?.name.toString())
        textView.text = "NFC dördüncü seviye kontrol ediliyor"
    }

    /**
     * levelNumber and message go only to the log. The result sent back carries just the generic
     * error code.
     */
    override fun nfcReadError(levelNumber: Int, message: String?) {
        Log.i(tag, "${object {}.javaClass.enclosingMethod?.name} $levelNumber $message")
        startMainActivity(EnqualifyTask.RUN_NFC, KYCResult(success = false, errorCode = ErrorCodes.NFC_READ_ERROR))
    }

    /**
     * The base fragment gets the view already inflated in onCreateView rather than inflating a
     * second one.
     */
    override fun nfcFragmentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return root
    }
}
