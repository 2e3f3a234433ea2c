package com.torletor.idverify.carddetector;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.torletor.idverify.iddetector.IdCardStage;
import com.torletor.idverify.models.CustomerCard;
import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.textdetector.MrzParser;
import com.torletor.idverify.textdetector.OcrLine;
import com.torletor.idverify.textdetector.TextDetector;
import com.torletor.idverify.utils.StringUtil;
import com.valrevia.enverify.R;

import java.util.Timer;

/**
 * Detects the Turkish ID card from ML Kit's recognised text, frame by frame, on VSession.nextState:
 * its front, its holograms, the front and back readings after them and the hologram fake check.
 * It reads frames, speaks prompts, fires its steps and reads the front and the back as TextDetector.
 * A hologram shows while the card is turned: the card's identity number read at HOLO_ANGLE
 * degrees or more counts for hologram 1 when turned one way and hologram 2 the other way.
 * CustomerCard.holoDetectionType says which of them must be seen.
 */
public final class CardDetector extends TextDetector {

    public static final float HOLO_ANGLE = 10f;
    public static final String[] HOLO_NAMES = {"HOLO1", "HOLO2"};

    public final CustomerCard card;
    /**
     * Frames in this second and in the last one, rolled over by ResetTimerTask.
     */
    public int currentCount;
    public int previousCount;
    public final Timer timer = new Timer(true);

    public CardDetector(FragmentActivity activity, FragmentManager fragmentManager) {
        super(activity, fragmentManager);
        card = CustomerCard.getInstance();
        waitState = IDVerifyState.CARD_WAITSPEAK;
        afterFront = IDVerifyState.CARD_BACK_DETECT;
        timer.scheduleAtFixedRate(new ResetTimerTask(this), 1000, 1000);
    }

    @Override
    public final Task<?> detectInImage(InputImage image, Bitmap bitmap) {
        currentCount++;
        return super.detectInImage(image, bitmap);
    }

    @Override
    public void stop() {
        super.stop();
        timer.cancel();
    }

    /**
     * One recognised frame for the current step.
     */
    @Override
    public final void processText(Text text) {
        IDVerifyState state = session.getNextState();
        if (state == null) {
            return;
        }
        switch (state) {
            case CARD_WAITSPEAK:
                waitSpeak();
                return;
            case IDDOC_COMPLETED:
                complete(IDVerifyState.IDDOC_COMPLETED);
                return;
            case CARD_HOLO_DETECT:
            case ID_FAKE_HOLO_CHECK:
                // A hologram that never shows cannot prove the card genuine.
                if (!inTime(state, IDVerifyFailureCode.FakeIDCheckFailure)) {
                    return;
                }
                break;
            case CARD_FRONT_DETECT:
            case FRONT:
            case CARD_BACK_DETECT:
            case BACK:
            case BARCODE:
                if (!inTime(state, IDVerifyFailureCode.IDTextRecognitionTimeout)) {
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
            case BARCODE:
                readBarcode(text);
                break;
            default:
                readBack(text, state);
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
        Log.d("c", "Card front detected " + doc.getFrontIdentityNo());
        setIdType(session, doc, "I", "TUR", "I<TUR");
        card.frontScaled = scaled(latestBitmap);
        doc.updateImage(toJpeg(latestBitmap), "frontpage");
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
                    Log.d("c", "Hologram number " + number + " vs " + identityNo);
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
                    doc.updateImage(toJpeg(latestBitmap), "holopage");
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
            Log.d("c", "Hologram detected " + card.detectionList);
            card.extraData.put("fps", String.valueOf(previousCount));
            complete(state);
        }
    }

    /**
     * The back is the side with the first MRZ line.
     */
    public final void detectBack(Text text) {
        for (OcrLine line : MrzParser.extractOcrLines(text)) {
            if (cleanMrz(line.text).matches(mrzPatterns.get("firstLine"))) {
                Log.d("c", "Card back detected");
                card.backScaled = scaled(latestBitmap);
                doc.updateImage(toJpeg(latestBitmap), "backpage");
                cardStage = IdCardStage.ID_CARD_BACK_START;
                complete(IDVerifyState.CARD_BACK_DETECT);
                return;
            }
        }
    }

    /**
     * A quarter-size copy of the frame, as the card's front and back are kept.
     */
    public static Bitmap scaled(Bitmap bitmap) {
        return bitmap == null ? null
                : Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4), Math.max(1, bitmap.getHeight() / 4), true);
    }
}
