package com.torletor.idverify.textdetector;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.torletor.idverify.BaseFrameProcessor;
import com.torletor.idverify.GraphicOverlay;
import com.torletor.idverify.carddetector.CardImageUtil;
import com.torletor.idverify.iddetector.IdCardStage;
import com.torletor.idverify.iddetector.IdDocumentOverlay;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.utils.StringUtil;
import com.valrevia.enverify.R;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Reads ML Kit's recognised text frame by frame and runs the text steps of the ID document on
 * VSession.nextState: the ID type check, the front and back readings, the MRZ, the identity number
 * by the barcode and the fake check. Each finished step fires its state through VSession.setState.
 * Both CameraFragment and RTCFragment use it for "Text Recognition".
 */
public class TextDetector extends BaseFrameProcessor {

    public static final String TAG = "t";
    /**
     * A reading step that finds nothing for this long fails with IDTextRecognitionTimeout.
     */
    public static final long READ_TIMEOUT_MS = 30000;

    public final FragmentActivity activity;
    public final FragmentManager fragmentManager;
    public final VSession session;
    public final CustomerIdentityDoc doc;
    public final HashMap<String, String> mrzPatterns = MrzParser.getMrzPatterns();
    public TextRecognizer textRecognizer;
    public Bitmap latestBitmap;
    public String promptText = " ";
    public IdCardStage cardStage = IdCardStage.ID_CARD_NONE;
    /**
     * The state the steps wait in while a prompt is spoken.
     */
    public IDVerifyState waitState = IDVerifyState.TEXT_WAITSPEAK;
    /**
     * The step the front leads to: the back's MRZ here, the card's back for CardDetector.
     */
    public IDVerifyState afterFront = IDVerifyState.BACK;
    /**
     * The step being read; a new one restarts the read timeout and speaks its prompt first.
     */
    public IDVerifyState readingState;
    public boolean awaitingPrompt = true;
    public IDVerifyState pendingState;
    public long speakStartTime;
    public int speakTimeoutMs;
    public long lastReadTime = System.currentTimeMillis();

    public TextDetector(FragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        session = VSession.getInstance();
        session.init(activity);
        doc = CustomerIdentityDoc.getInstance();
        doc.init(activity);
    }

    @Override
    public Task<?> detectInImage(InputImage image, Bitmap bitmap) {
        latestBitmap = bitmap;
        // Made on the first frame, so only a running camera needs the recogniser.
        if (textRecognizer == null) {
            textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        }
        return textRecognizer.process(image);
    }

    @Override
    public final void onSuccess(GraphicOverlay graphicOverlay, Object results) {
        processText((Text) results);
        IDVerifyState state = session.getNextState();
        if (graphicOverlay != null && state != null) {
            graphicOverlay.add(new IdDocumentOverlay(graphicOverlay, state, promptText, cardStage));
        }
    }

    @Override
    public final void onFailure(GraphicOverlay graphicOverlay, Exception e) {
        Log.e(TAG, "Recognition failed " + e);
    }

    @Override
    public void stop() {
        super.stop();
        if (textRecognizer != null) {
            textRecognizer.close();
        }
    }

    /**
     * One recognised frame for the current step.
     */
    public void processText(Text text) {
        IDVerifyState state = session.getNextState();
        if (state == null) {
            return;
        }
        switch (state) {
            case TEXT_WAITSPEAK:
                waitSpeak();
                return;
            case IDDOC_COMPLETED:
                cardStage = IdCardStage.ID_CARD_BACK_END;
                complete(IDVerifyState.IDDOC_COMPLETED);
                return;
            case IDTYPE_CHECK:
            case FRONT:
            case BACK:
            case MRZ:
            case BARCODE:
            case ID_FAKE_CHECK:
                if (!inTime(state, IDVerifyFailureCode.IDTextRecognitionTimeout)) {
                    return;
                }
                break;
            default:
                // IDVERIFY_READY, TEXT_WAITSTATE, ID_FAKE_CHECK_COMPLETED, RESTART_VERIFICATION and
                // FAILURE wait for the host to set the next step.
                return;
        }
        switch (state) {
            case IDTYPE_CHECK:
                if (awaitingPrompt) {
                    promptSpeak(3000, R.string.stt_txt_front_started, R.raw.stt_txt_idfront_start, R.string.stt_txt_front_started_off, state);
                } else {
                    checkIdType(text);
                }
                break;
            case FRONT:
                if (awaitingPrompt) {
                    cardStage = IdCardStage.ID_CARD_FRONT_START;
                    promptSpeak(3000, R.string.stt_txt_front, R.raw.stt_txt_front, R.string.stt_txt_front_off, state);
                } else {
                    readFront(text);
                }
                break;
            case BACK:
            case MRZ:
                cardStage = IdCardStage.ID_CARD_BACK_START;
                promptText = activity.getString(R.string.stt_txt_back);
                readBack(text, state);
                break;
            case BARCODE:
                readBarcode(text);
                break;
            default:
                checkFake();
                break;
        }
    }

    /**
     * Finds the document type from an MRZ line (TD1, TD2 or passport) or, for the Turkish ID card,
     * from its front markers, and stores it in the session and the document.
     */
    public final void checkIdType(Text text) {
        for (OcrLine line : MrzParser.extractOcrLines(text)) {
            String mrz = cleanMrz(line.text);
            if (mrz.length() < 30 || !mrz.matches("^[IACP1][A-Z<K][A-Z0<]{3}.*")) {
                continue;
            }
            String nation = mrz.substring(2, 5).replace("<", "").replace("0", "O");
            if (StringUtil.getResId(nation, R.string.class) == -1) {
                continue;
            }
            if (mrz.length() == 30 && mrz.charAt(0) != 'P') {
                setIdType(session, doc, "I", nation, nation.equals("TUR") ? "I<TUR" : "I<TD1");
            } else if (mrz.length() == 36 && mrz.charAt(0) != 'P') {
                setIdType(session, doc, "I", nation, "I<TD2");
            } else if (mrz.length() == 44 && mrz.charAt(0) == 'P') {
                setIdType(session, doc, "P", nation, "P<" + nation);
            } else {
                continue;
            }
            complete(IDVerifyState.IDTYPE_CHECK);
            return;
        }
        if (CardImageUtil.hasCardMarkers(text, doc, session)) {
            setIdType(session, doc, "I", "TUR", "I<TUR");
            complete(IDVerifyState.IDTYPE_CHECK);
        }
    }

    /**
     * The Turkish ID front needs its identity number and gender markers, and with the front reader
     * on also its document number and dates. TD2 and passports carry their MRZ on the front; other
     * cards only have to be seen.
     */
    public final void readFront(Text text) {
        String docType = String.valueOf(doc.getIdDocumentType());
        if (docType.equals("I<TUR")) {
            if (!CardImageUtil.hasCardMarkers(text, doc, session)
                    || (session.isReadFrontOCR && !readFrontFields(text, doc))) {
                return;
            }
        } else if (isTwoLineMrz(docType)) {
            if (parseTwoLineMrz(text, docType.startsWith("P")) != 1) {
                return;
            }
        } else if (text.getTextBlocks().isEmpty()) {
            return;
        }
        Log.d(TAG, "Front read " + doc.getFrontIdentityNo());
        cardStage = IdCardStage.ID_CARD_FRONT_END;
        doc.updateImage(toJpeg(latestBitmap), "frontpage");
        if (docType.startsWith("P")) {
            // A passport has no back.
            promptSpeak(3000, R.string.stt_txt_completed, R.raw.stt_txt_completed, R.string.stt_txt_completed_off, IDVerifyState.IDDOC_COMPLETED);
        } else {
            promptSpeak(5000, R.string.stt_txt_front_completed, R.raw.stt_txt_front_completed, R.string.stt_txt_back_completed_off, afterFront);
        }
        session.setState(IDVerifyState.FRONT);
    }

    /**
     * Reads the MRZ: BACK finishes the document by text, MRZ hands the images on to IdCardDetector.
     */
    public final void readBack(Text text, IDVerifyState state) {
        String docType = String.valueOf(doc.getIdDocumentType());
        int result;
        if (isTwoLineMrz(docType)) {
            // Their MRZ was read on the front; the back only has to be seen.
            result = state == IDVerifyState.MRZ ? parseTwoLineMrz(text, docType.startsWith("P"))
                    : text.getTextBlocks().isEmpty() ? 3 : 1;
        } else {
            result = MrzParser.parseMrz(docType, text, mrzPatterns);
        }
        if (result == 2) {
            fail(IDVerifyFailureCode.TxtBackFail);
        } else if (result == 1) {
            Log.d(TAG, "MRZ read " + doc);
            if (state == IDVerifyState.MRZ) {
                complete(IDVerifyState.MRZ);
                return;
            }
            cardStage = IdCardStage.ID_CARD_BACK_END;
            doc.updateImage(toJpeg(latestBitmap), "backpage");
            if (session.isReadBarcode && docType.equals("I<TUR")) {
                promptSpeak(5000, R.string.stt_txt_back_completed, R.raw.stt_txt_back_completed, R.string.stt_txt_back_completed_off, IDVerifyState.BARCODE);
            } else {
                promptSpeak(3000, R.string.stt_txt_completed, R.raw.stt_txt_completed, R.string.stt_txt_completed_off, IDVerifyState.IDDOC_COMPLETED);
            }
        }
    }

    /**
     * The identity number printed by the barcode must be the one the MRZ gave.
     */
    public final void readBarcode(Text text) {
        String number = CardImageUtil.findIdentityNumber(text);
        if (number == null) {
            return;
        }
        doc.setBarcodeValue(number);
        if (number.equals(doc.getIdentityNo())) {
            promptSpeak(3000, R.string.stt_txt_completed, R.raw.stt_txt_completed, R.string.stt_txt_completed_off, IDVerifyState.IDDOC_COMPLETED);
        } else {
            fail(IDVerifyFailureCode.TxtBackFail);
        }
    }

    /**
     * Whatever the front gave must equal what the MRZ gave.
     */
    public final void checkFake() {
        if (sameAs(doc.getFrontIdentityNo(), doc.getIdentityNo())
                && sameAs(doc.getFrontDocumentNo(), doc.getDocumentNo())
                && sameAs(doc.getFrontBirthDay(), doc.getBirthday())
                && sameAs(doc.getFrontExpiryDate(), doc.getExpiryDate())) {
            session.setNextState(IDVerifyState.ID_FAKE_CHECK_COMPLETED);
            session.setState(IDVerifyState.ID_FAKE_CHECK);
        } else {
            fail(IDVerifyFailureCode.FakeIDCheckFailure);
        }
    }

    /**
     * Ends a prompt's wait once its time has passed.
     */
    public final void waitSpeak() {
        if (System.currentTimeMillis() - speakStartTime > speakTimeoutMs) {
            session.setNextState(pendingState);
            lastReadTime = System.currentTimeMillis();
        }
    }

    /**
     * A new step starts its clock and its prompt; a step that has read nothing for too long fails
     * with the given code.
     */
    public final boolean inTime(IDVerifyState state, IDVerifyFailureCode timeoutCode) {
        long now = System.currentTimeMillis();
        if (state != readingState) {
            readingState = state;
            awaitingPrompt = true;
            lastReadTime = now;
        }
        if (now - lastReadTime > READ_TIMEOUT_MS) {
            Log.d(TAG, "Recognition timeout in " + state);
            fail(timeoutCode);
            return false;
        }
        return true;
    }

    public final void promptSpeak(int timeoutMs, int textResId, int speechResId, int soundOffResId, IDVerifyState nextState) {
        session.setNextState(waitState);
        awaitingPrompt = false;
        speakStartTime = System.currentTimeMillis();
        speakTimeoutMs = timeoutMs;
        pendingState = nextState;
        promptText = activity.getString(textResId);
        int speakTime = session.speechManager.startSpeak(speechResId, soundOffResId);
        // The spoken length, when known, decides how long the wait lasts.
        if (speakTime >= 0) {
            speakTimeoutMs = speakTime;
        }
    }

    /**
     * Fires a finished step; the host sets the next one.
     */
    public final void complete(IDVerifyState state) {
        session.setNextState(IDVerifyState.TEXT_WAITSTATE);
        session.setState(state);
    }

    public final void fail(IDVerifyFailureCode code) {
        session.setNextState(IDVerifyState.TEXT_WAITSTATE);
        session.setErrorState(code);
    }

    public static void setIdType(VSession session, CustomerIdentityDoc doc, String type, String nation, String docType) {
        Log.d(TAG, "ID type " + docType);
        session.setIdType(type);
        session.setIdNation(nation);
        doc.setIdType(type);
        doc.setIdIssuer(nation);
        doc.setNationality(nation);
        doc.setIdDocumentType(docType);
    }

    public static boolean isTwoLineMrz(String docType) {
        return docType.equals("I<TD2") || docType.startsWith("P");
    }

    public static String cleanMrz(String line) {
        return line.replace("\u00AB", "<").toUpperCase(Locale.ENGLISH).replaceAll("[^A-Z0-9<]", "");
    }

    public static boolean sameAs(String front, String mrz) {
        return front == null || front.equals(mrz);
    }

    /**
     * The Turkish ID front: document number like A12B34567 and its dates (dd.MM.yyyy), the
     * earliest the birthday and the latest the expiry, stored as YYMMDD like the MRZ.
     */
    public static boolean readFrontFields(Text text, CustomerIdentityDoc doc) {
        Calendar birthday = null;
        Calendar expiry = null;
        for (OcrLine line : MrzParser.extractOcrLines(text)) {
            if (line.text.matches("^[A-Z][0-9]{2}[A-Z][0-9]{5}$")) {
                doc.setFrontDocumentNo(line.text);
            } else if (line.text.matches("^\\d{2}\\.\\d{2}\\.\\d{4}$")) {
                Calendar date = StringUtil.toDate(line.text);
                if (birthday == null || date.before(birthday)) {
                    birthday = date;
                }
                if (expiry == null || date.after(expiry)) {
                    expiry = date;
                }
            }
        }
        if (birthday == null || !expiry.after(birthday) || doc.getFrontDocumentNo() == null) {
            return false;
        }
        doc.setFrontBirthDay(String.format(Locale.ENGLISH, "%1$ty%1$tm%1$td", birthday));
        doc.setFrontExpiryDate(String.format(Locale.ENGLISH, "%1$ty%1$tm%1$td", expiry));
        return true;
    }

    /**
     * Two MRZ lines of 36 (TD2) or 44 (passport) characters: the type, issuer and names, then the
     * document number, nationality, birthday, gender, expiry and optional data, each with its check
     * digit. Returns 1 when both lines are complete, 3 otherwise, as MrzParser.parseMrz does.
     */
    public static int parseTwoLineMrz(Text text, boolean passport) {
        CustomerIdentityDoc doc = CustomerIdentityDoc.getInstance();
        int length = passport ? 44 : 36;
        for (OcrLine line : MrzParser.extractOcrLines(text)) {
            String mrz = cleanMrz(line.text);
            if (mrz.length() != length) {
                continue;
            }
            if (mrz.substring(13, 19).replace("O", "0").matches("\\d{6}")) {
                if (!doc.isSecondLineCompleted()) {
                    if (passport) {
                        doc.checkPassDocNo(mrz.substring(0, 10));
                    } else {
                        doc.checkTD2DocNo(mrz.substring(0, 10));
                    }
                    doc.checkCountry(mrz.substring(10, 13));
                    doc.checkBirthDay(mrz.substring(13, 20));
                    doc.checkGender(mrz.substring(20, 21));
                    doc.checkExpiryDay(mrz.substring(21, 28));
                    if (passport) {
                        doc.checkPassOptional(mrz.substring(28, 44));
                    } else {
                        doc.checkIdOptional2(mrz.substring(28, 36));
                    }
                    doc.setSecondLineCompleted(passport ? doc.checkPassMrzSecondLineCompleted()
                            : doc.checkIdMrzSecondLineCompleted() && doc.getDocumentNo() != null);
                }
            } else if (!doc.isFirstLineCompleted()) {
                doc.checkNationality(mrz.substring(2, 5));
                if (doc.getIdIssuer() != null) {
                    doc.setFirstLineCompleted(passport ? doc.checkPassNameSurnameStatistics(mrz.substring(5))
                            : doc.checkTD2NameSurnameStatistics(mrz.substring(5)));
                }
            }
        }
        return doc.isFirstLineCompleted() && doc.isSecondLineCompleted() ? 1 : 3;
    }

    public static byte[] toJpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
}
