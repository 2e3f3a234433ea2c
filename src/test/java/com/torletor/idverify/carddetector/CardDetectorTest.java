/*
 * Feeds CardDetector scripted ML Kit text and records what VSession reports. setUp destroys and
 * recreates the session, adds state and failure observers that append to fired, and initializes
 * the document and card singletons. read sets the state on both the session and the detector and
 * clears awaitingPrompt before each processText. tearDown stops the detector and destroys the
 * session, so state does not pass from one test to the next.
 */
package com.torletor.idverify.carddetector;

import static com.torletor.idverify.textdetector.TextDetectorTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.google.mlkit.vision.text.Text;
import com.torletor.idverify.models.CustomerCard;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.models.HoloDetectionType;
import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * CardDetector's decisions on the ML Kit text a Turkish ID card would give.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDetectorTest {
    static final String NUMBER = "12345678950";

    final List<Object> fired = new ArrayList<>();
    VSession session;
    CustomerIdentityDoc doc;
    CustomerCard card;
    CardDetector detector;

    @Before
    public void setUp() {
        VSession.getInstance().destroy();
        session = VSession.getInstance();
        session.addStateObserver(e -> fired.add(e.getNewValue()));
        session.addFailureObserver(e -> fired.add(e.getNewValue()));
        doc = CustomerIdentityDoc.getInstance();
        doc.initialize();
        card = CustomerCard.getInstance();
        card.initialize();
        detector = new CardDetector(Robolectric.buildActivity(FragmentActivity.class).setup().get(), null);
    }

    void read(IDVerifyState state, Text text) {
        session.setNextState(state);
        detector.readingState = state;
        detector.awaitingPrompt = false;
        detector.processText(text);
    }

    @After
    public void tearDown() {
        detector.stop();
        VSession.getInstance().destroy();
    }

    @Test
    public void frontNeedsTheIdentityNumberAndTheGenderMarker() {
        // The number alone fires nothing; with the "E/M" line as well the front is accepted, and
        // the detector sets the nation to TUR and the document type to I<TUR.
        read(IDVerifyState.CARD_FRONT_DETECT, text(0f, NUMBER));
        assertTrue(fired.isEmpty());
        read(IDVerifyState.CARD_FRONT_DETECT, text(0f, NUMBER, "E/M"));
        assertEquals(Collections.singletonList(IDVerifyState.CARD_FRONT_DETECT), fired);
        assertEquals(NUMBER, doc.getFrontIdentityNo());
        assertEquals("TUR", session.getIdNation());
        assertEquals("I<TUR", doc.getIdDocumentType());
    }

    @Test
    public void aNumberWhoseEvenDigitsOutweighSevenTimesTheOddOnesIsValid() {
        // 7 * 1 - 36 = -29, whose remainder mod 10 is the tenth digit, 1.
        read(IDVerifyState.CARD_FRONT_DETECT, text(0f, "19090909018", "E/M"));
        assertEquals(Collections.singletonList(IDVerifyState.CARD_FRONT_DETECT), fired);
        assertEquals("19090909018", doc.getFrontIdentityNo());
    }

    /**
     * exceptionStack gives the message, the class's simple name, then each frame as file name
     * without extension and line number joined by " < "; a frame with no file shows null.
     */
    @Test
    public void errorReportsNameKotlinFilesAndFramesWithoutAFile() {
        Exception e = new Exception("x");
        e.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.torletor.A", "f", "A.kt", 1),
                new StackTraceElement("com.torletor.B", "g", null, 2)});
        assertEquals("x - Exception (A:1 < null:2)", StringUtil.exceptionStack(e));
    }

    @Test
    public void hologramsShowWhenTheCardIsTurnedBothWays() {
        // HOLO_ALL_DETECT needs both holograms: the frame at 0 degrees adds nothing and the two at
        // -20 degrees add only HOLO1. The state fires once the two at 20 degrees add HOLO2.
        card.setHoloDetectionType(HoloDetectionType.HOLO_ALL_DETECT);
        doc.setFrontIdentityNo(NUMBER);
        read(IDVerifyState.CARD_HOLO_DETECT, text(0f, NUMBER));
        read(IDVerifyState.CARD_HOLO_DETECT, text(-20f, NUMBER));
        read(IDVerifyState.CARD_HOLO_DETECT, text(-20f, NUMBER));
        assertEquals(Collections.singletonList("HOLO1"), card.detectionList);
        assertTrue(fired.isEmpty());
        read(IDVerifyState.CARD_HOLO_DETECT, text(20f, NUMBER));
        read(IDVerifyState.CARD_HOLO_DETECT, text(20f, NUMBER));
        assertEquals(Arrays.asList("HOLO1", "HOLO2"), card.detectionList);
        assertEquals(Collections.singletonList(IDVerifyState.CARD_HOLO_DETECT), fired);
        assertEquals(NUMBER, doc.getHoloIdentityNo());
    }

    @Test
    public void anotherNumberInTheHologramIsAFake() {
        // With HOLO_ANY_DETECT and a front number set, a hologram frame with another number
        // reports FakeIDCheckFailure instead of a state.
        card.setHoloDetectionType(HoloDetectionType.HOLO_ANY_DETECT);
        doc.setFrontIdentityNo(NUMBER);
        read(IDVerifyState.ID_FAKE_HOLO_CHECK, text(20f, "23456789138"));
        assertEquals(Collections.singletonList(IDVerifyFailureCode.FakeIDCheckFailure), fired);
    }

    @Test
    public void backIsTheSideWithTheMrz() {
        // The front's text does not count as the back, but a line in the MRZ's form does.
        read(IDVerifyState.CARD_BACK_DETECT, text(0f, NUMBER, "E/M"));
        assertTrue(fired.isEmpty());
        read(IDVerifyState.CARD_BACK_DETECT, text(0f, "I<TURA12B345675<12345678950<<<"));
        assertEquals(Collections.singletonList(IDVerifyState.CARD_BACK_DETECT), fired);
    }
}
