/*
 * Tests screen recording through the JS bridge and EnVerifyApi against BackOfficeStandIn and
 * AiServer, started before each test. startRecordingApp puts the recording settings in the back
 * office, starts the SDK through JsRuntime and AndroidHost, and grants screen capture. record then
 * writes an MP4 of silent AAC frames at the path the SDK is recording to, as the encoder would.
 * awaitUpload polls the back office for the bytes it received. The tests cover start and stop
 * points, background and foreground segments and their merge, the size limit, upload retries and
 * ScreenRecordMerger directly. The settings are reset after each test.
 */
package com.valrevia.enverify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.jalrilor.AndroidHost;
import com.jalrilor.JsRuntime;
import com.torletor.idverify.models.VSession;
import com.torletor.idverify.screenrecorder.ScreenRecordListener;
import com.torletor.idverify.screenrecorder.ScreenRecordMerger;
import com.valrevia.enverify.helpers.ApplicationState;
import com.valrevia.enverify.helpers.AuthValidateCallBack;
import com.valrevia.enverify.helpers.VideoConvertHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.ai.AiServer;
import standin.backoffice.BackOfficeStandIn;

/** Job 13: the screen recorded from the recording's start point to its end point, merged and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordingTest {
    /**
     * Both are process-wide singletons, so their state carries from one test to the next.
     */
    private final EnVerifyApi api = EnVerifyApi.getInstance();
    private final ScreenRecordingController controller = ScreenRecordingController.getInstance();
    private JsRuntime js;
    private AndroidHost host;

    /** The app started with recording on from the NFC step to the face step, and the user's consent. */
    private void startRecordingApp(String referenceId) {
        // Written to the back office settings before startSDK runs, so the session starts with
        // recording on and its start and end points set.
        BackOfficeStandIn.SETTINGS.addProperty("ScreenRecord", true);
        BackOfficeStandIn.SETTINGS.addProperty("ScreenRecordPart", "NFC+Face");
        js = new JsRuntime();
        host = new AndroidHost(js);
        js.call("KYCModule", "startSDK", referenceId, "KYC");
        // await returns the answer the named bridge call sent back; startSDK must answer true.
        assertEquals(true, host.await("KYCModule.startSDK").value);
        js.call("KYCModule", "requestScreenRecordPermission");
        // The capture prompt is answered with consent before the permission call's answer is
        // awaited.
        host.answerScreenCapture(true);
        assertEquals(true, host.await("KYCModule.requestScreenRecordPermission").value);
    }

    @Before
    public void startStandIns() {
        BackOfficeStandIn.start();
        AiServer.start();
    }

    @After
    public void restoreSettings() {
        // Turns recording off and drops its part setting so the following tests see the default
        // settings.
        BackOfficeStandIn.SETTINGS.addProperty("ScreenRecord", false);
        BackOfficeStandIn.SETTINGS.remove("ScreenRecordPart");
    }

    /** The encoder's output: an MP4 of this many AAC frames at the path the recording writes to. */
    private static byte[] record(String path, int frames) throws Exception {
        ByteArrayOutputStream adts = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            // Each frame is a 7-byte ADTS header and 16 payload bytes, 23 bytes in all.
            int length = 7 + 16;
            // The frame length is spread over three header bytes: 23 >> 11 = 0 gives 0x40, 23 >> 3
            // = 2, and (23 & 7) << 5 = 224, which ORed with 0x1F gives 0xFF.
            adts.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x40 | length >> 11), (byte) (length >> 3),
                    (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC});
            // The payload is all zero bytes.
            adts.write(new byte[16]);
        }
        Movie movie = new Movie();
        // AACTrackImpl reads the ADTS stream as one sample per frame, so the track has exactly
        // `frames` samples.
        movie.addTrack(new AACTrackImpl(new MemoryDataSourceImpl(adts.toByteArray())));
        try (FileOutputStream out = new FileOutputStream(path)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        // The file's bytes are returned so a test can compare them with exactly what was uploaded.
        return Files.readAllBytes(new File(path).toPath());
    }

    private byte[] awaitUpload(String referenceId) {
        // Polls for up to 20 seconds; if nothing was uploaded, null is returned and the caller's
        // comparison fails.
        host.runUntil(() -> BackOfficeStandIn.video(referenceId) != null, 20_000);
        return BackOfficeStandIn.video(referenceId);
    }

    @Test
    public void stepIsRecordedUntilTheEndPointAndTheRecordingUploaded() throws Exception {
        startRecordingApp("REF-13A");
        js.call("KYCModule", "startNFC");
        // Recording starts asynchronously after the start step, so the test waits for the flag.
        host.runUntil(() -> controller.isRecording.getValue(), 20_000);
        byte[] recorded = record(api.getScreenRecordFilePath(), 40);

        // With a single segment, the upload must match the recorded bytes exactly and recording
        // must be off.
        js.call("KYCModule", "finishSDK");
        assertArrayEquals(recorded, awaitUpload("REF-13A"));
        assertFalse(controller.isRecording.getValue());
    }

    @Test
    public void recordingFollowsTheStepsAndTheAppStateAndItsSegmentsAreMerged() throws Exception {
        startRecordingApp("REF-13B");
        // OCR is not the configured start point, so recording stays off until NFC.
        api.setRecordingStartOperations("OCR");
        assertFalse(controller.isRecording.getValue());
        api.setRecordingStartOperations("NFC");
        assertTrue(controller.isRecording.getValue());
        // The SDK names a new file for each segment, so the first path is kept before the app goes
        // to the background.
        String first = api.getScreenRecordFilePath();
        record(first, 40);

        // Going to the background stops recording, and the finished segment shows up in
        // recordedVideoFilesList.
        api.setApplicationState(ApplicationState.BACKGROUND);
        assertFalse(controller.isRecording.getValue());
        host.runUntil(() -> IDVerifyCallbackImpl.getInstance().recordedVideoFilesList.size() == 1, 20_000);
        Thread.sleep(1000); // segments are named by the second
        // Coming back to the foreground resumes recording in a new segment file.
        api.setApplicationState(ApplicationState.FOREGROUND);
        assertTrue(controller.isRecording.getValue());
        record(api.getScreenRecordFilePath(), 40);

        // NFC is the start point, not the end point, so only Face stops the recording.
        IDVerifyCallbackImpl.getInstance().setRecordingStopOperations("NFC");
        assertTrue(controller.isRecording.getValue());
        IDVerifyCallbackImpl.getInstance().setRecordingStopOperations("Face");
        assertFalse(controller.isRecording.getValue());
        File merged = File.createTempFile("merged", ".mp4");
        // The upload is written to a file so MovieCreator can count its samples.
        Files.write(merged.toPath(), awaitUpload("REF-13B"));
        // each segment loses its last 25 frames in the merge
        assertEquals(2 * (40 - 25), MovieCreator.build(merged.getPath()).getTracks().get(0).getSamples().size());

        // After the end point has passed, reaching the start step again does not restart
        // recording.
        api.setRecordingStartOperations("NFC");
        assertFalse(controller.isRecording.getValue());
    }

    @Test
    public void oversizedVideoIsNotSentAndRefusedUploadsAreRetriedAsTheSettingsSay() throws Exception {
        startRecordingApp("REF-13C");
        // The recording is marked completed before the oversized file is posted.
        api.setIsScreenRecordingCompleted(true);
        File video = File.createTempFile("capture", ".mp4");
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            // 30 × 1024 × 1024 + 1 = 31,457,281 bytes, one byte over 30 MiB; setLength grows the
            // file without writing content.
            file.setLength(30 * 1024 * 1024 + 1);
        }
        VSession.getInstance().setScreenRecordFilePath(video.getPath());
        api.postRecordedVideoToService("verification_video");
        // No converted content means the oversized video was never sent.
        assertNull(VideoConvertHelper.getInstance().getConvertedVideoContent());

        // A one-element array lets the anonymous callback set a flag that the lambda below reads.
        boolean[] signedIn = {false};
        api.initToken(host.enqualifyActivity(), "no-session", new AuthValidateCallBack() {
            @Override
            public void onSuccess() {
                signedIn[0] = true;
            }

            @Override
            public void onFailure(String message) {
            }
        });
        host.runUntil(() -> signedIn[0], 20_000);
        // The same path is overwritten with a small 30-frame video that passes the size check.
        record(video.getPath(), 30);
        api.postRecordedVideoToService("verification_video");
        // Waits for the final failure log, which comes only after the retries.
        host.runUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("onVideoAddFailure")), 20_000);
        // the first upload and the settings' two retries, each refused for want of a call session
        assertEquals(3, ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("VideoAdd failed")).count());
    }

    @Test
    public void missingVideoConvertsToNothing() {
        // A file that does not exist converts to null rather than throwing.
        assertNull(VideoConvertHelper.getInstance().convertVideoToBase64V2(new File("yok.mp4")));
    }

    /** A segment shorter than the merge's cropped tail still merges; a merge that fails is reported. */
    @Test
    public void aShortSegmentIsMergedAndAFailedMergeIsReported() throws Exception {
        List<String> events = new ArrayList<>();
        // The proxy logs each listener method name in call order; add's boolean result is its
        // return value.
        ScreenRecordListener listener = (ScreenRecordListener) Proxy.newProxyInstance(ScreenRecordListener.class.getClassLoader(),
                new Class<?>[]{ScreenRecordListener.class}, (proxy, method, args) -> events.add(method.getName()));
        ScreenRecordMerger merger = new ScreenRecordMerger(RuntimeEnvironment.getApplication(), listener);
        File shortSegment = File.createTempFile("short", ".mp4");
        File segment = File.createTempFile("segment", ".mp4");
        // 10 frames is fewer than the 25 the merge crops from each segment; 40 frames leaves 15.
        record(shortSegment.getPath(), 10);
        record(segment.getPath(), 40);
        // The short segment adds no samples and the long one adds 15; the result is written to
        // VSession's recording path.
        merger.mergeSegments(Arrays.asList(shortSegment.getPath(), segment.getPath()));
        // The merge reports one append and no error.
        assertEquals(Arrays.asList("screenRecorderOnAppend"), events);
        assertEquals(40 - 25, MovieCreator.build(VSession.getInstance().getScreenRecordFilePath()).getTracks().get(0).getSamples().size());

        // A path that does not exist makes the merge report an error after the earlier append.
        merger.mergeSegments(Arrays.asList(segment.getPath() + ".missing"));
        assertEquals(Arrays.asList("screenRecorderOnAppend", "screenRecorderOnError"), events);
    }
}
