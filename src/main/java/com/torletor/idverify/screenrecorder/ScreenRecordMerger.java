/*
 * Parses each recorded segment, sorts its tracks into audio and video, crops each track, and
 * appends them in list order into one MP4 written to the app cache directory. startMerge runs the
 * work on a new thread. The output path is stored in the session, and the listener is told of
 * success or failure. errored, appContext and listener are also read by
 * ScreenRecordResultReceiver, which uses errored to hold back a completion event after an error.
 */
package com.torletor.idverify.screenrecorder;

import android.content.Context;
import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.torletor.idverify.models.VSession;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Merges recorded screen segments into a single MP4 file and reports recorder events.
 */
public final class ScreenRecordMerger {

    public final VSession session;
    public final Context appContext;
    /**
     * Set and reset by ScreenRecordResultReceiver; while true, a completion result is not passed
     * to the listener.
     */
    public boolean errored;
    public final ScreenRecordListener listener;

    /**
     * Each call starts its own thread, and nothing here coordinates two merges running at once.
     */
    public final void startMerge(List<String> filePaths) {
        (new Thread(() -> mergeSegments(filePaths))).start();
    }

    public final void mergeSegments(List<String> filePaths) {
        ArrayList<Movie> movies = new ArrayList<>();

        try {
            for (String filePath : filePaths) {
                // A segment that fails to parse aborts the whole merge, and the finally block
                // closes the tracks of the movies built so far.
                movies.add(MovieCreator.build(filePath));
            }

            LinkedList<Track> videoTracks = new LinkedList<>();
            LinkedList<Track> audioTracks = new LinkedList<>();
            // These totals are only logged. A sample of 1024 units at timescale 44100 adds about
            // 0.0232 seconds.
            double audioDuration = 0.0;
            double videoDuration = 0.0;

            for (Movie m : movies) {
                for (Track track : m.getTracks()) {
                    // Only "soun" and "vide" handler tracks are kept; tracks of any other handler
                    // type are left out of the result.
                    if (track.getHandler().equals("soun")) {
                        for (long units : track.getSampleDurations()) {
                            audioDuration += (double) units / track.getTrackMetaData().getTimescale();
                        }

                        Log.d("d", "Audio data Duration " + audioDuration);
                        // The last 25 samples of every audio and video track are dropped before
                        // joining; a shorter track is left with none.
                        audioTracks.add(new CroppedTrack(track, 0L, Math.max(0, track.getSamples().size() - 25)));
                    }

                    if (track.getHandler().equals("vide")) {
                        for (long units : track.getSampleDurations()) {
                            videoDuration += (double) units / track.getTrackMetaData().getTimescale();
                        }

                        Log.d("d", "Video data duration " + videoDuration);
                        videoTracks.add(new CroppedTrack(track, 0L, Math.max(0, track.getSamples().size() - 25)));
                    }
                }
                // Reset per segment, so each log line shows a running total within one segment
                // only.
                audioDuration = 0.0;
                videoDuration = 0.0;
            }

            Movie resultMovie = new Movie();
            // Segments are joined in the order of filePaths; if no segment has audio (or video),
            // the result simply has no track of that type.
            if (!audioTracks.isEmpty()) {
                resultMovie.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
            }

            if (!videoTracks.isEmpty()) {
                resultMovie.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
            }

            Container container = new DefaultMp4Builder().build(resultMovie);
            String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
            // The file name follows capture_yyyy-MM-dd_HH-mm-ss.mp4 in the cache directory.
            String path = appContext.getCacheDir() + "/capture_" + timestamp + ".mp4";
            // The path is stored before writing, so the session holds it even if the write below
            // fails.
            session.setScreenRecordFilePath(path);
            try (FileChannel channel = (new RandomAccessFile(path, "rw")).getChannel()) {
                container.writeContainer(channel);
                // Forces content and metadata to storage before the listener is told the merge
                // succeeded.
                channel.force(true);
            }
            listener.screenRecorderOnAppend();
        } catch (Exception error) {
            // Failures are reported to the listener with code 0 and the stack trace, and
            // screenRecorderOnAppend is not called.
            Log.e("d", error.toString());
            listener.screenRecorderOnError(0, Log.getStackTraceString(error));
        } finally {
            // Each segment's tracks read from its open file until they are closed.
            for (Movie m : movies) {
                for (Track track : m.getTracks()) {
                    try {
                        track.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    public ScreenRecordMerger(Context context, ScreenRecordListener listener) {
        super();
        session = VSession.getInstance();
        errored = false;
        // The application context is kept so the merger can reach the cache dir and stop the
        // service after any activity is gone.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

}
