/*
 * Runs APIServiceManager against the AiServer started in setUp, with the backend domain set to
 * kyc-prod.example. Each call returns at once and reports through LiveData that goes from Loading
 * to a result; settled polls that LiveData while idling the main looper. Login comes first because
 * the later calls use the session's access token, public key and key id. The last test bypasses
 * the manager and builds its own OkHttp client around EncryptionInterceptor. jpeg draws the test
 * images used for the face comparisons.
 */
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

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
    /**
     * The key the server started here accepts; any other key is refused.
     */
    private static final String SDK_KEY = "YOUR_AI_SERVER_API_KEY";
    private APIServiceManager manager;
    private VSession session;

    @Before
    public void setUp() {
        // The server is started before the manager exists, so its first request has somewhere to
        // go.
        AiServer.start();
        session = VSession.getInstance();
        session.setBackendDomain("https://kyc-prod.example/");
        manager = APIServiceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Destroying the manager makes the next test's getInstance build a new one.
        APIServiceManager.destroyInstance();
        session.destroy();
    }

    @Test
    public void loginIsRefusedForAWrongKeyAndAcceptedForTheSdkKey() {
        manager.loginWithApiKey("WRONG_KEY");
        // A refused login both sets the LiveData to Error and records AuthFailureError on the
        // session.
        assertTrue(settled(manager.getLoginState()) instanceof APIViewModel.LoginState.Error);
        assertEquals(IDVerifyFailureCode.AuthFailureError, session.getErrorState());

        manager.loginWithApiKey(SDK_KEY);
        assertEquals(APIViewModel.LoginState.Success.INSTANCE, settled(manager.getLoginState()));
        // A successful login stores a non-empty bearer token on the session.
        assertTrue(session.accessToken.length() > 0);
    }

    @Test
    public void facesGoEncryptedAndComeBackDecryptedWithDistances() throws Exception {
        login();
        // The same selfie is the customer's face and the ID document's face, so their distance
        // should be near zero and the confidence above 95.
        byte[] selfie = jpeg(false);
        CustomerFace face = CustomerFace.getInstance();
        face.initialize();
        face.setFace(selfie);
        // The checkerboard image is the eye face, far enough from the selfie to give a distance
        // above 0.2.
        face.setEyeFace(jpeg(true));
        CustomerIdentityDoc.getInstance().setFace(selfie);
        // The chip is only initialized here, with no face set, and the expected chip distance is
        // 1.0.
        CustomerChip.getInstance().initialize();
        // Hash checking is turned on, and isHashSuccess is asserted below.
        session.setHashCheck(true);

        manager.uploadAllFaces();
        Object state = settled(manager.getFaceAllFacesUploadState());

        // The state's text is the assertion message, so an Error shows its details when the test
        // fails.
        assertTrue(String.valueOf(state), state instanceof APIViewModel.AllFacesUploadState.Success);
        assertTrue(face.getIdDistance() < 0.05 && face.getIdConfidence() > 95);
        assertTrue(face.getEyeDistance() > 0.2);
        assertEquals(1.0, face.getChipDistance(), 0);
        assertTrue(face.isHashSuccess());
        // A successful upload of all the faces moves the session to FACE_STORE_COMPLETED.
        assertEquals(IDVerifyState.FACE_STORE_COMPLETED, session.getState());
    }

    @Test
    public void secureDataMakesTheRoundTrip() {
        login();
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // Collects every message logged under OkHttpClient's logger name while the request runs.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(handler);
        manager.sendSecureData("kimlik", Collections.singletonMap("tckn", "12345678950"));
        Object state = settled(manager.getSecureDataState());
        // The handler is removed before asserting, so it does not keep collecting after this test.
        Logger.getLogger(OkHttpClient.class.getName()).removeHandler(handler);

        assertTrue(String.valueOf(state), state instanceof APIViewModel.SecureDataState.Success);
        SecureResponse response = ((APIViewModel.SecureDataState.Success) state).getResponse();
        assertEquals(Collections.singletonMap("tckn", "12345678950"), (Map<?, ?>) response.getReceived_data());
        // The request and answer bodies are not written to the log.
        assertTrue(String.valueOf(logged), !logged.isEmpty() && logged.stream().noneMatch(line -> line.contains("12345678950")));
    }

    /** Two form posts encrypted at once through one interceptor: each answer is opened with its own request's key. */
    @Test
    public void concurrentFormPostsGetTheirOwnAnswers() throws Exception {
        login();
        // The barrier holds each call after encryption until both calls are encrypted, so both are
        // in flight through the same interceptor at once.
        CyclicBarrier bothEncrypted = new CyclicBarrier(2);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new EncryptionInterceptor(session.publicKey, session.keyId))
                .addInterceptor(chain -> {
                    try {
                        bothEncrypted.await(10, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        // After 10 s without the other party the wait throws, and the call fails
                        // with an IOException.
                        throw new java.io.IOException(e);
                    }
                    return chain.proceed(chain.request());
                })
                .build();
        ExecutorService threads = Executors.newFixedThreadPool(2);
        List<Future<String>> answers = new ArrayList<>();
        for (String message : new String[]{"bir", "iki"}) {
            Request request = new Request.Builder().url("https://kyc-prod.example/secure-endpoint")
                    .header("Authorization", "Bearer " + session.accessToken)
                    .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("message", message).build())
                    .build();
            answers.add(threads.submit(() -> {
                try (Response response = client.newCall(request).execute()) {
                    // The decrypted JSON body's "message" field; optString returns an empty string
                    // if it is missing.
                    return new JSONObject(response.body().string()).optString("message");
                }
            }));
        }
        // Each future must carry its own message back, so an answer opened with the other
        // request's key would fail here.
        assertEquals("Veri alındı: bir", answers.get(0).get(20, TimeUnit.SECONDS));
        assertEquals("Veri alındı: iki", answers.get(1).get(20, TimeUnit.SECONDS));
        threads.shutdown();
    }

    private void login() {
        manager.loginWithApiKey(SDK_KEY);
        assertEquals(APIViewModel.LoginState.Success.INSTANCE, settled(manager.getLoginState()));
    }

    /** Runs the main looper until the LiveData leaves Loading (the requests run on IO threads). */
    private static <T> T settled(LiveData<T> data) {
        // A 20 s deadline, in wall-clock time, because the requests finish on other threads.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the main-thread work that delivers the posted value.
            shadowOf(Looper.getMainLooper()).idle();
            T value = data.getValue();
            // States are matched by class simple name, so one helper serves every state type that
            // has a Loading class.
            if (value != null && !value.getClass().getSimpleName().equals("Loading")) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // On timeout, the last value seen goes into the error.
        throw new AssertionError("no answer: " + data.getValue());
    }

    /** A face-sized picture with detail: a lit oval, or (other) a checkerboard. */
    private static byte[] jpeg(boolean other) throws Exception {
        // 160x200 RGB, drawn as 10 px cells: 16 across and 20 down.
        BufferedImage image = new BufferedImage(160, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        for (int y = 0; y < 200; y += 10) {
            for (int x = 0; x < 160; x += 10) {
                // For the checkerboard, a cell is white when (x+y)/10 is even; for example, x=10,
                // y=0 gives 1, an odd number, so it is Color(10,0,90). All x and y stay below 256,
                // so Color accepts them.
                g.setColor(other && ((x + y) / 10) % 2 == 0 ? Color.WHITE : new Color(x, y, 90));
                g.fillRect(x, y, 10, 10);
            }
        }
        if (!other) {
            g.setColor(new Color(230, 190, 160));
            // Only the selfie gets the skin-toned oval over its gradient.
            g.fillOval(30, 30, 100, 140);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG encoding is lossy, so the bytes only look alike when the drawing is the same.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
