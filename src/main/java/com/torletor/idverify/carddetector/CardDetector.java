package com.torletor.idverify.carddetector;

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
import com.torletor.idverify.iddetector.IdCardStage;
import com.torletor.idverify.iddetector.IdDocumentOverlay;
import com.torletor.idverify.models.CustomerCard;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.textdetector.MrzParser;
import com.torletor.idverify.textdetector.OcrLine;
import com.torletor.idverify.textdetector.TextDetector;
import com.torletor.idverify.utils.StringUtil;
import com.valrevia.enverify.R;

import java.util.HashMap;
import java.util.Timer;

/**
 * Detects the Turkish ID card from ML Kit's recognised text, frame by frame, on VSession.nextState:
 * its front, its holograms, the front and back readings after them and the hologram fake check.
 * A hologram shows while the card is turned: the card's identity number read at HOLO_ANGLE
 * degrees or more counts for hologram 1 when turned one way and hologram 2 the other way.
 * CustomerCard.holoDetectionType says which of them must be seen.
 */
public final class CardDetector extends BaseFrameProcessor {

    public static final String TAG = "c";
    public static final float HOLO_ANGLE = 10f;
    public static final long READ_TIMEOUT_MS = 30000;
    public static final String[] HOLO_NAMES = {"HOLO1", "HOLO2"};

    public final FragmentActivity activity;
    public final FragmentManager fragmentManager;
    public final VSession session;
    public final CustomerIdentityDoc doc;
    public final CustomerCard card;
    public final HashMap<String, String> mrzPatterns = MrzParser.getMrzPatterns();
    public TextRecognizer textRecognizer;
    public Bitmap latestBitmap;
    /**
     * Frames in this second and in the last one, rolled over by ResetTimerTask.
     */
    public int currentCount;
    public int previousCount;
    public final Timer timer = new Timer(true);
    public String promptText = " ";
    public IdCardStage cardStage = IdCardStage.ID_CARD_NONE;
    public IDVerifyState readingState;
    public boolean awaitingPrompt = true;
    public IDVerifyState pendingState;
    public long speakStartTime;
    public int speakTimeoutMs;
    public long lastReadTime = System.currentTimeMillis();

    public CardDetector(FragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        session = VSession.getInstance();
        session.init(activity);
        doc = CustomerIdentityDoc.getInstance();
        doc.init(activity);
        card = CustomerCard.getInstance();
        timer.scheduleAtFixedRate(new ResetTimerTask(this), 1000, 1000);
    }

    @Override
    public final Task<?> detectInImage(InputImage image, Bitmap bitmap) {
        latestBitmap = bitmap;
        currentCount++;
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
        Log.e(TAG, "Card detection failed " + e);
    }

    @Override
    public void stop() {
        super.stop();
        timer.cancel();
        if (textRecognizer != null) {
            textRecognizer.close();
        }
    }

    /**
     * One recognised frame for the current step.
     */
    public final void processText(Text text) {
        IDVerifyState state = session.getNextState();
        if (state == null) {
            return;
        }
        long now = System.currentTimeMillis();
        switch (state) {
            case CARD_WAITSPEAK:
                if (now - speakStartTime > speakTimeoutMs) {
                    session.setNextState(pendingState);
                    lastReadTime = now;
                }
                return;
            case IDDOC_COMPLETED:
                complete(IDVerifyState.IDDOC_COMPLETED);
                return;
            case CARD_FRONT_DETECT:
            case CARD_HOLO_DETECT:
            case ID_FAKE_HOLO_CHECK:
            case FRONT:
            case CARD_BACK_DETECT:
            case BACK:
                if (state != readingState) {
                    readingState = state;
                    awaitingPrompt = true;
                    lastReadTime = now;
                }
                if (now - lastReadTime > READ_TIMEOUT_MS) {
                    // A hologram that never shows cannot prove the card genuine.
                    boolean holo = state == IDVerifyState.CARD_HOLO_DETECT || state == IDVerifyState.ID_FAKE_HOLO_CHECK;
                    fail(holo ? IDVerifyFailureCode.FakeIDCheckFailure : IDVerifyFailureCode.IDTextRecognitionTimeout);
                    return;
                }
                break;
            default:
                return;
        }
        switch (state) {
            case CARD_FRONT_DETECT:
                if (awaitingPrompt) {
                    cardStage = IdCardStage.ID_CARD_FRONT_START;
                    promptSpeak(3000, R.string.stt_txt_front_started, R.raw.stt_txt_idfront_start, R.string.stt_txt_front_started_off, state);
                } else {
                    detectFront(text);
                }
                break;
            case CARD_HOLO_DETECT:
            case ID_FAKE_HOLO_CHECK:
                detectHolo(text, state);
                break;
            case FRONT:
                readFront(text);
                break;
            case CARD_BACK_DETECT:
                promptText = activity.getString(R.string.stt_txt_back);
                detectBack(text);
                break;
            default:
                readBack(text);
                break;
        }
    }

    /**
     * The front shows the identity number and the gender markers where the card has them.
     */
    public final void detectFront(Text text) {
        if (!CardImageUtil.hasCardMarkers(text, doc, session)) {
            return;
        }
        Log.d(TAG, "Card front detected " + doc.getFrontIdentityNo());
        TextDetector.setIdType(session, doc, "I", "TUR", "I<TUR");
        card.frontScaled = scaled(latestBitmap);
        doc.updateImage(TextDetector.toJpeg(latestBitmap), "frontpage");
        cardStage = IdCardStage.ID_CARD_FRONT_END;
        complete(IDVerifyState.CARD_FRONT_DETECT);
    }

    /**
     * Counts each hologram's readings of the card's identity number; a hologram is detected once
     * read in half a second's worth of frames, at least two.
     */
    public final void detectHolo(Text text, IDVerifyState state) {
        String identityNo = doc.getFrontIdentityNo() != null ? doc.getFrontIdentityNo() : doc.getIdentityNo();
        if (card.curConfidenceList.isEmpty()) {
            for (int i = 0; i < HOLO_NAMES.length; i++) {
                card.curConfidenceList.add(0f);
                card.avgConfidenceList.add(0f);
                card.minConfidenceList.add(0f);
                card.detectNumberList.add(0);
            }
        }
        for (Text.TextBlock block : text.getTextBlocks()) {
            for (Text.Line line : block.getLines()) {
                String number = line.getText().replace(" ", "");
                if (StringUtil.isTCKNFalse(number) || Math.abs(line.getAngle()) < HOLO_ANGLE
                        || line.getConfidence() < card.detectionThreshold) {
                    continue;
                }
                doc.setHoloIdentityNo(number);
                if (!number.equals(identityNo)) {
                    Log.d(TAG, "Hologram number " + number + " vs " + identityNo);
                    fail(IDVerifyFailureCode.FakeIDCheckFailure);
                    return;
                }
                int holo = line.getAngle() < 0 ? 0 : 1;
                float confidence = line.getConfidence();
                int count = card.detectNumberList.get(holo) + 1;
                card.confidenceList.add(confidence);
                card.curConfidenceList.set(holo, confidence);
                card.avgConfidenceList.set(holo, (card.avgConfidenceList.get(holo) * (count - 1) + confidence) / count);
                card.minConfidenceList.set(holo, count == 1 ? confidence : Math.min(card.minConfidenceList.get(holo), confidence));
                card.detectNumberList.set(holo, count);
                if (count >= Math.max(2, previousCount / 2) && !card.detectionList.contains(HOLO_NAMES[holo])) {
                    card.detectionList.add(HOLO_NAMES[holo]);
                    if (latestBitmap != null) {
                        card.bitmapList.add(latestBitmap);
                    }
                    doc.updateImage(TextDetector.toJpeg(latestBitmap), "holopage");
                }
            }
        }
        boolean holo1 = card.detectionList.contains(HOLO_NAMES[0]);
        boolean holo2 = card.detectionList.contains(HOLO_NAMES[1]);
        boolean detected;
        switch (card.holoDetectionType) {
            case HOLO1_DETECT:
                detected = holo1;
                break;
            case HOLO2_DETECT:
                detected = holo2;
                break;
            case HOLO_ALL_DETECT:
                detected = holo1 && holo2;
                break;
            default:
                detected = holo1 || holo2;
                break;
        }
        if (detected) {
            Log.d(TAG, "Hologram detected " + card.detectionList);
            card.extraData.put("fps", String.valueOf(previousCount));
            complete(state);
        }
    }

    /**
     * After the holograms, the front is read again as TextDetector reads it, then the card is turned.
     */
    public final void readFront(Text text) {
        if (!CardImageUtil.hasCardMarkers(text, doc, session)
                || (session.isReadFrontOCR && !TextDetector.readFrontFields(text, doc))) {
            return;
        }
        cardStage = IdCardStage.ID_CARD_FRONT_END;
        promptSpeak(5000, R.string.stt_txt_front_completed, R.raw.stt_txt_front_completed, R.string.stt_txt_back_completed_off, IDVerifyState.CARD_BACK_DETECT);
        session.setState(IDVerifyState.FRONT);
    }

    /**
     * The back is the side with the first MRZ line.
     */
    public final void detectBack(Text text) {
        for (OcrLine line : MrzParser.extractOcrLines(text)) {
            if (TextDetector.cleanMrz(line.text).matches(mrzPatterns.get("firstLine"))) {
                Log.d(TAG, "Card back detected");
                card.backScaled = scaled(latestBitmap);
                doc.updateImage(TextDetector.toJpeg(latestBitmap), "backpage");
                cardStage = IdCardStage.ID_CARD_BACK_START;
                complete(IDVerifyState.CARD_BACK_DETECT);
                return;
            }
        }
    }

    public final void readBack(Text text) {
        int result = MrzParser.parseMrz(String.valueOf(doc.getIdDocumentType()), text, mrzPatterns);
        if (result == 2) {
            fail(IDVerifyFailureCode.TxtBackFail);
        } else if (result == 1) {
            cardStage = IdCardStage.ID_CARD_BACK_END;
            promptSpeak(3000, R.string.stt_txt_completed, R.raw.stt_txt_completed, R.string.stt_txt_completed_off, IDVerifyState.IDDOC_COMPLETED);
        }
    }

    public final void promptSpeak(int timeoutMs, int textResId, int speechResId, int soundOffResId, IDVerifyState nextState) {
        session.setNextState(IDVerifyState.CARD_WAITSPEAK);
        awaitingPrompt = false;
        speakStartTime = System.currentTimeMillis();
        speakTimeoutMs = timeoutMs;
        pendingState = nextState;
        promptText = activity.getString(textResId);
        int speakTime = session.speechManager.startSpeak(speechResId, soundOffResId);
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

    /**
     * A quarter-size copy of the frame, as the card's front and back are kept.
     */
    public static Bitmap scaled(Bitmap bitmap) {
        return bitmap == null ? null
                : Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4), Math.max(1, bitmap.getHeight() / 4), true);
    }
}
