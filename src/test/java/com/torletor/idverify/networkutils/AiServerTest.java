package com.torletor.idverify.networkutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.torletor.idverify.models.CustomerChip;
import com.torletor.idverify.models.CustomerFace;
import com.torletor.idverify.models.CustomerIdentityDoc;
import com.torletor.idverify.models.IDVerifyFailureCode;
import com.torletor.idverify.models.IDVerifyState;
import com.torletor.idverify.models.VSession;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ai.AiServer;

/** The SDK's AI-server client (APIServiceManager and below) against the AI server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AiServerTest {
    private static final String SDK_KEY = "YOUR_AI_SERVER_API_KEY";
    private APIServiceManager manager;
    private VSession session;

    @Before
    public void setUp() {
        AiServer.start();
        session = VSession.getInstance();
        session.setBackendDomain("https://kyc-prod.example/");
        manager = APIServiceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        APIServiceManager.destroyInstance();
        session.destroy();
    }

    @Test
    public void loginIsRefusedForAWrongKeyAndAcceptedForTheSdkKey() {
        manager.loginWithApiKey("WRONG_KEY");
        assertTrue(settled(manager.getLoginState()) instanceof APIViewModel.LoginState.Error);
        assertEquals(IDVerifyFailureCode.AuthFailureError, session.getErrorState());

        manager.loginWithApiKey(SDK_KEY);
        assertEquals(APIViewModel.LoginState.Success.INSTANCE, settled(manager.getLoginState()));
        assertTrue(session.accessToken.length() > 0);
    }

    @Test
    public void facesGoEncryptedAndComeBackDecryptedWithDistances() throws Exception {
        login();
        byte[] selfie = jpeg(false);
        CustomerFace face = CustomerFace.getInstance();
        face.initialize();
        face.setFace(selfie);
        face.setEyeFace(jpeg(true));
        CustomerIdentityDoc.getInstance().setFace(selfie);
        CustomerChip.getInstance().initialize();
        session.setHashCheck(true);

        manager.uploadAllFaces();
        Object state = settled(manager.getFaceAllFacesUploadState());

        assertTrue(String.valueOf(state), state instanceof APIViewModel.AllFacesUploadState.Success);
        assertTrue(face.getIdDistance() < 0.05 && face.getIdConfidence() > 95);
        assertTrue(face.getEyeDistance() > 0.2);
        assertEquals(1.0, face.getChipDistance(), 0);
        assertTrue(face.isHashSuccess());
        assertEquals(IDVerifyState.FACE_STORE_COMPLETED, session.getState());
    }

    @Test
    public void secureDataMakesTheRoundTrip() {
        login();
        manager.sendSecureData("kimlik", Collections.singletonMap("tckn", "12345678950"));
        Object state = settled(manager.getSecureDataState());

        assertTrue(String.valueOf(state), state instanceof APIViewModel.SecureDataState.Success);
        SecureResponse response = ((APIViewModel.SecureDataState.Success) state).getResponse();
        assertEquals(Collections.singletonMap("tckn", "12345678950"), (Map<?, ?>) response.getReceived_data());
    }

    private void login() {
        manager.loginWithApiKey(SDK_KEY);
        assertEquals(APIViewModel.LoginState.Success.INSTANCE, settled(manager.getLoginState()));
    }

    /** Runs the main looper until the LiveData leaves Loading (the requests run on IO threads). */
    private static <T> T settled(LiveData<T> data) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = data.getValue();
            if (value != null && !value.getClass().getSimpleName().equals("Loading")) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no answer: " + data.getValue());
    }

    /** A face-sized picture with detail: a lit oval, or (other) a checkerboard. */
    private static byte[] jpeg(boolean other) throws Exception {
        BufferedImage image = new BufferedImage(160, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        for (int y = 0; y < 200; y += 10) {
            for (int x = 0; x < 160; x += 10) {
                g.setColor(other && ((x + y) / 10) % 2 == 0 ? Color.WHITE : new Color(x, y, 90));
                g.fillRect(x, y, 10, 10);
            }
        }
        if (!other) {
            g.setColor(new Color(230, 190, 160));
            g.fillOval(30, 30, 100, 140);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
