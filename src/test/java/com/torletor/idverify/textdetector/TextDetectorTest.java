/*
 * Feeds TextDetector hand-built ML Kit Text objects, each one block with one line per string, and
 * checks what lands on VSession and CustomerIdentityDoc. read() sets the step on both the session
 * and the detector and marks its prompt as over, so processText handles the frame right away.
 * Observers put every state and failure code into one list, in order, so each test can assert the
 * whole sequence. The MRZ constants form a TD1 card: three lines of 30 characters each.
 */
package com.torletor.idverify.textdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.fragment.app.FragmentActivity;

import com.google.mlkit.vision.text.Text;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;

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
 * TextDetector on the ML Kit text a Turkish ID card (TD1) would give.
 */
@RunWith(RobolectricTestRunner.class)
public class TextDetectorTest {
    static final String MRZ1 = "I<TURA12B345675<12345678950<<<";
    static final String MRZ2 = "9001011F3001019TUR<<<<<<<<<<<2";
    static final String MRZ3 = "YILMAZ<<AYSE<<<<<<<<<<<<<<<<<<";

    /**
     * States and failure codes go into this one list, so their relative order can be checked.
     */
    final List<Object> fired = new ArrayList<>();
    VSession session;
    CustomerIdentityDoc doc;
    TextDetector detector;

    @Before
    public void setUp() {
        VSession.getInstance().destroy();
        session = VSession.getInstance();
        session.addStateObserver(e -> fired.add(e.getNewValue()));
        session.addFailureObserver(e -> fired.add(e.getNewValue()));
        doc = CustomerIdentityDoc.getInstance();
        doc.initialize();
        detector = new TextDetector(Robolectric.buildActivity(FragmentActivity.class).setup().get(), null);
    }

    /** The text ML Kit gives for one frame: one block, a line per string. */
    public static Text text(float angle, String... lines) {
        // Corners of the same 60,170 to 300,190 box that every line and the block use.
        List<Point> corners = Arrays.asList(new Point(60, 170), new Point(300, 170), new Point(300, 190), new Point(60, 190));
        List<Text.Line> textLines = new ArrayList<>();
        for (String line : lines) {
            // Each line has language "und", confidence 0.9 and the given angle, and an empty
            // element list.
            textLines.add(new Text.Line(line, new Rect(60, 170, 300, 190), corners, "und", null, new ArrayList<>(), 0.9f, angle));
        }
        return new Text("", Collections.singletonList(new Text.TextBlock("", new Rect(60, 170, 300, 190), corners, "und", null, textLines)));
    }

    /** A frame in a step whose prompt is over. */
    void read(IDVerifyState state, Text text) {
        session.setNextState(state);
        detector.readingState = state;
        // Without this, the frame would be taken as arriving during the step's prompt.
        detector.awaitingPrompt = false;
        detector.processText(text);
    }

    @After
    public void tearDown() {
        // Stopping the detector ends any work it started before the session is destroyed.
        detector.stop();
        VSession.getInstance().destroy();
    }

    @Test
    public void td1MrzGivesTypeNationalityNumberAndCheckDigits() {
        read(IDVerifyState.IDTYPE_CHECK, text(0f, MRZ1, MRZ2, MRZ3));
        assertEquals("I", session.getIdType());
        assertEquals("TUR", session.getIdNation());
        assertEquals("I<TUR", doc.getIdDocumentType());

        // The name line is voted over two reads.
        read(IDVerifyState.MRZ, text(0f, MRZ1, MRZ2, MRZ3));
        // The second identical read completes the vote, and MRZ is fired once.
        read(IDVerifyState.MRZ, text(0f, MRZ1, MRZ2, MRZ3));
        assertEquals(Arrays.asList(IDVerifyState.IDTYPE_CHECK, IDVerifyState.MRZ), fired);
        assertEquals("A12B34567", doc.getDocumentNo());
        assertEquals("12345678950", doc.getIdentityNo());
        assertEquals("900101", doc.getBirthday());
        assertEquals("300101", doc.getExpiryDate());
        assertEquals("YILMAZ", doc.getSurname());
        assertEquals("AYSE", doc.getName());
        // With MRZ weights 7,3,1 and A=10, B=11, "A12B34567" sums to 70+3+2+77+9+4+35+18+7 = 225,
        // which gives 5; 900101 sums to 71, giving 1; and 300101 sums to 29, giving 9.
        assertEquals('5', doc.getCheckDigitDocumentNo());
        assertEquals('1', doc.getCheckDigitBirthDay());
        assertEquals('9', doc.getCheckDigitExpiryDate());
    }

    @Test
    public void wrongCheckDigitIsNotAccepted() {
        read(IDVerifyState.IDTYPE_CHECK, text(0f, MRZ1));
        // Only the check digit changes, from 5 to 4, so the number still sums to 225 but the digit
        // no longer matches 5.
        Text misread = text(0f, MRZ1.replace("345675", "345674"), MRZ2, MRZ3);
        read(IDVerifyState.MRZ, misread);
        read(IDVerifyState.MRZ, misread);
        assertNull(doc.getDocumentNo());
        // Two bad reads produce no MRZ state and no failure code.
        assertEquals(Collections.singletonList(IDVerifyState.IDTYPE_CHECK), fired);
    }

    @Test
    public void mrzNumberOtherThanTheFrontsFailsTheBack() {
        read(IDVerifyState.IDTYPE_CHECK, text(0f, MRZ1));
        // A front-side identity number that differs from the MRZ's 12345678950.
        doc.setFrontIdentityNo("23456789138");
        read(IDVerifyState.BACK, text(0f, MRZ1, MRZ2, MRZ3));
        read(IDVerifyState.BACK, text(0f, MRZ1, MRZ2, MRZ3));
        // After two reads of the back, the mismatch is reported as TxtBackFail.
        assertEquals(Arrays.asList(IDVerifyState.IDTYPE_CHECK, IDVerifyFailureCode.TxtBackFail), fired);
    }

    @Test
    public void readingTimesOut() {
        // The last read is placed 1 s past READ_TIMEOUT_MS, so the next frame times out whatever
        // its text.
        detector.lastReadTime = System.currentTimeMillis() - TextDetector.READ_TIMEOUT_MS - 1000;
        read(IDVerifyState.FRONT, text(0f, "TÜRKİYE CUMHURİYETİ"));
        assertEquals(Collections.singletonList(IDVerifyFailureCode.IDTextRecognitionTimeout), fired);
        // The timeout also moves the next step to TEXT_WAITSTATE.
        assertEquals(IDVerifyState.TEXT_WAITSTATE, session.getNextState());
    }
}
