/*
 * Base fragment for reading an identity chip over NFC: subclasses supply the view and the progress
 * and error hooks, and this class handles the lifecycle. onViewCreated loads the BAC inputs
 * (document number, birth and expiry dates) from the shared identity document, starts the read
 * timeout and builds the pending intent. onResume turns on foreground dispatch for IsoDep tags and
 * hands the activity's intent to resolveIntent. resolveIntent builds a BAC key and starts a
 * PassportReader on a fresh NfcReadTask, and the reader reports back through the level hooks and
 * the shared CustomerChip. onPause and onStop undo the dispatch, the timer and the executor.
 */
package com.torletor.idverify.nfcreader;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valrevia.enverify.R;
import com.google.android.material.snackbar.Snackbar;
import com.torletor.idverify.models.CustomerChip;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.speech.SpeechManager;

import java.util.Arrays;
import java.util.Objects;

import org.jmrtd.BACKey;

public abstract class NFCBaseFragment extends Fragment {

    public static final String TAG = "NFCBaseFragment";
    /**
     * PassportReader compares each face image's MIME type against this value to choose the native
     * JPEG 2000 decoder over BitmapFactory.
     */
    public static String JPEG2000_MIME_TYPE = "image/jp2";

    /**
     * PassportReader creates this the first time it meets a JPEG 2000 face, so the native library
     * is loaded only then.
     */
    public Jpeg2000Decoder jpeg2000Decoder;

    /**
     * Built in onViewCreated and reused by each enableForegroundDispatch; it stays null when the
     * device has no NFC adapter.
     */
    public PendingIntent pendingIntent;
    public NfcAdapter nfcAdapter;

    /**
     * BAC key inputs copied from the identity document; resolveIntent starts a read only when all
     * three are non-empty.
     */
    public String documentNo, expiryDate, birthday;
    public VSession session;
    public View fragmentView;
    public SpeechManager speechManager;
    public CustomerChip customerChip;
    /**
     * Null when onViewCreated returned early for a missing adapter, which is why onStop checks it.
     */
    public NfcTimeoutController sessionTimeout;
    /**
     * Replaced for each detected IsoDep tag; its executor is shut down before the replacement and
     * again in onStop.
     */
    public NfcReadTask nfcReadExecutor;

    public abstract View nfcFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void nfcTagDetected();

    public abstract void nfcReadError(String message);

    /**
     * PassportReader calls the level hooks while it reads: first after DG1 and DG11, second after
     * DG2, third after the SOD, and fourth after the authentication steps.
     */
    public abstract void nfcFirstLevel();

    public abstract void nfcSecondLevel();

    public abstract void nfcThirdLevel();

    public abstract void nfcFourthLevel();

    /**
     * resolveIntent calls this right before nfcTagDetected for every tech-discovered intent, even
     * when the tag lacks IsoDep or the key fields are empty.
     */
    public abstract void nfcReadStarted();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return nfcFragmentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "=== onViewCreate NFCBaseFragment ===");
        super.onCreate(savedInstanceState);

        // Session and chip record come from getInstance, so PassportReader later writes its
        // results into this same CustomerChip.
        session = VSession.getInstance();
        session.init(getActivity());
        CustomerIdentityDoc customerIdentityDoc = CustomerIdentityDoc.getInstance();
        customerChip = CustomerChip.getInstance();
        customerChip.init(getActivity());
        customerChip.initialize();

        documentNo = customerIdentityDoc.getDocumentNo();
        expiryDate = customerIdentityDoc.getExpiryDate();
        birthday = customerIdentityDoc.getBirthday();

       requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fragmentView = requireActivity().findViewById(R.id.fragment_nfc);
        speechManager = VSession.getInstance().speechManager;
        nfcAdapter = NfcAdapter.getDefaultAdapter(requireActivity());

        // Without an adapter, setup stops here and the timer, pending intent and speech prompt
        // stay unset; onResume and onStop guard against that.
        if (nfcAdapter == null) {
            if (this.customerChip.isNfcToastMessages()) {
                Snackbar.make(fragmentView, "NFC hatası, NFC setting açıp kapatın, lütfen", Snackbar.LENGTH_LONG).show();
                Toast.makeText(requireActivity(), "NFC kapalı veya desteklenmiyor", Toast.LENGTH_LONG).show();
            }
            session.setErrorState(IDVerifyFailureCode.NFCUndefined);
            return;
        }

        // Missing key fields only log a warning: the spoken prompt is skipped, and resolveIntent
        // will not build a BAC key.
        if ((documentNo == null || documentNo.isEmpty()) || (expiryDate == null || expiryDate.isEmpty()) || (birthday == null || birthday.isEmpty())) {
            Log.w(TAG, "NFC Anahtar bilgileri bulunamadı");
        } else {
            speechManager.startSpeak(R.raw.stt_nfc_start, R.string.stt_nfc_start_off);
        }

        sessionTimeout = new NfcTimeoutController(session);

        // Start the read timeout; a video call gets a shorter one, or a longer one when the camera is disabled
        Log.d("d", "Timer Started");
        // Timeouts are 60 s outside a video call, 45 s in a video call with the camera off and 15
        // s with it on. The camera-off case also records NFCCameraDisabled and turns the video off
        // at once.
        if (!sessionTimeout.session.isVideoCall()) {
            sessionTimeout.handler.postDelayed(sessionTimeout.readTimeout, 60000L);
        } else if (sessionTimeout.cameraOff) {
            sessionTimeout.handler.postDelayed(sessionTimeout.videoCallTimeout, 45000L);
            sessionTimeout.session.setErrorState(IDVerifyFailureCode.NFCCameraDisabled);
            sessionTimeout.cameraController.disableVideo();
        } else {
            sessionTimeout.handler.postDelayed(sessionTimeout.videoCallTimeout, 15000L);
        }

        if (this.customerChip.isNfcToastMessages()) {
            Snackbar.make(fragmentView, "SmartId Reader Başlatıldı", Snackbar.LENGTH_LONG).show();
        }

        // SINGLE_TOP delivers the NFC intent to the running activity instance instead of starting
        // a new one.
        Intent intent = new Intent(getActivity(), requireActivity().getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From Android 12 a mutability flag is required, and the intent must be mutable so the
        // system can attach the tag extras to it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            pendingIntent = PendingIntent.getActivity(requireActivity(), 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(requireActivity(), 0, intent, 0);
        }

        Log.i(TAG, "Anahtar : ***");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Foreground dispatch is held only while resumed, so it is released here and taken again
        // in onResume.
        if (nfcAdapter != null) {
            Log.d(TAG, "disable NFC");
            nfcAdapter.disableForegroundDispatch(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.customerChip.isNfcToastMessages()) {
            Snackbar.make(fragmentView, "NFC okuma modunda, lütfen hareket etmeden bekleyin", Snackbar.LENGTH_LONG).show();
        }
        if (nfcAdapter != null) {
            // A disabled adapter sends the user to the wireless settings, but dispatch is still
            // registered below.
            if (!nfcAdapter.isEnabled()) {
                Toast.makeText(requireActivity(), "NFC ayarını açın, lütfen", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
            Log.d(TAG, "Enable NFC tekrar");
            // Only tags reporting the IsoDep technology are requested.
            String[][] techList = new String[][]{new String[]{android.nfc.tech.IsoDep.class.getName()}};
            nfcAdapter.enableForegroundDispatch(requireActivity(), pendingIntent, null, techList);
        }
        // Handles a tag intent the activity holds when resumed; an intent already handled has its
        // action cleared and is ignored.
        resolveIntent(requireActivity().getIntent());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both checks cover the cases where no adapter was found or no tag was ever read.
        if (sessionTimeout != null) {
            sessionTimeout.stopTimer();
        }
        if (nfcReadExecutor != null && nfcReadExecutor.executor != null) {
            nfcReadExecutor.executor.shutdown();
        }
        Log.d(TAG, "NFC Activity Stopped");
    }

    public void resolveIntent(Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "Action : " + action);
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            // The tag is handled once: a later resume with this intent does not read it again
            intent.setAction(null);
            Tag tag;
            // From Android 13 the typed getParcelable is used; older versions read the untyped
            // extra and drop anything that is not a Tag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                tag = Objects.requireNonNull(intent.getExtras()).getParcelable(NfcAdapter.EXTRA_TAG, android.nfc.Tag.class);
            } else {
                Parcelable parcelableExtra;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcelableExtra = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG, android.nfc.Tag.class);
                } else {
                    parcelableExtra = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                    if (!(parcelableExtra instanceof Tag)) {
                        parcelableExtra = null;
                    }
                }
                tag = (Tag) parcelableExtra;
            }
            assert tag != null;
            Log.d(TAG, "Tag : " + tag);
            nfcReadStarted();
            nfcTagDetected();
            // Tags without IsoDep are ignored after the hooks above have already fired.
            if (Arrays.asList(tag.getTechList()).contains(android.nfc.tech.IsoDep.class.getName())) {
                if ((documentNo != null && !documentNo.isEmpty()) && (expiryDate != null && !expiryDate.isEmpty()) && (birthday != null && !birthday.isEmpty())) {
                    // JMRTD's BACKey takes document number, date of birth, then expiry date, so
                    // birthday comes before expiryDate here.
                    BACKey bacKey = new BACKey(documentNo, birthday, expiryDate);
                    Log.d(TAG, "BackKey Read");
                    if (this.customerChip.isNfcToastMessages()) {
                        Snackbar.make(requireActivity().findViewById(R.id.fragment_nfc), "Anahtar : " + bacKey, Snackbar.LENGTH_LONG).show();
                    }
                    // The previous read's executor is shut down before a new task and reader
                    // replace it, so each tag gets its own executor.
                    if (nfcReadExecutor != null) {
                        nfcReadExecutor.executor.shutdown();
                    }
                    nfcReadExecutor = new NfcReadTask();
                    PassportReader passportReader = new PassportReader(this, android.nfc.tech.IsoDep.get(tag), bacKey);
                    // The reader is passed in both arguments because it implements both Callable
                    // and NfcCallback.
                    nfcReadExecutor.runNfcRead(passportReader, passportReader);
                } else {
                    Log.d(TAG, "Anahtar bilgileri girin, lütfen");
                    if (this.customerChip.isNfcToastMessages()) {
                        Snackbar.make(requireActivity().findViewById(R.id.fragment_nfc), "Anahtar hatalı : " + documentNo + "-" + expiryDate + "-" + birthday, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

}
