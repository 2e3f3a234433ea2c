/*
 * Runs a passport chip read on one background thread and hands the outcome to the main thread,
 * where it either copies the chip's MRZ and optional DG11 data into the fragment's customer record
 * or reports a read error. runNfcRead calls the reader's task off the main thread and posts
 * onNfcReadFinished through mainHandler, so all fragment and session updates happen on the main
 * looper. The task's result is read as an Exception, with null meaning no error; success also
 * needs the reader's dg1File to be set.
 */
package com.torletor.idverify.nfcreader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.material.snackbar.Snackbar;
import com.torletor.idverify.models.IDVerifyState;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jmrtd.lds.icao.DG11File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.MRZInfo;

public final class NfcReadTask {

    /**
     * A single worker thread, so reads submitted one after another run one at a time in submission
     * order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every path through the worker posts exactly one onNfcReadFinished call, whether call()
     * returns, throws an Exception, or throws an Error.
     */
    public final void runNfcRead(final PassportReader task, final PassportReader callbackTarget) {
        executor.execute(() -> {
            Object result;
            try {
                result = task.call();
            } catch (Exception nfcException) {
                Log.e(NFCBaseFragment.TAG, "NFC Read Error : " + nfcException);
                // Posting null here means onNfcReadFinished sees no exception, so the outcome then
                // depends only on whether reader.dg1File was filled before the failure.
                mainHandler.post(() -> onNfcReadFinished(callbackTarget, null));
                return;
            } catch (Throwable fatal) {
                // Non-Exception throwables still notify the main thread before being rethrown out
                // of the worker task.
                mainHandler.post(() -> onNfcReadFinished(callbackTarget, null));
                throw fatal;
            }
            mainHandler.post(() -> onNfcReadFinished(callbackTarget, result));
        });
    }

    public static void onNfcReadFinished(NfcCallback callback, Object result) {
        PassportReader reader = (PassportReader) callback;
        Exception exception = (Exception) result;
        String tag = NFCBaseFragment.TAG;
        Log.d(tag, "on Post execute");
        // In a video session whose call has not started, only the timeout timer is stopped; no
        // chip data is stored and no error is reported.
        if (reader.fragment.session.isVideoCall() && !reader.fragment.session.isCallStarted()) {
            Log.d(tag, "Video chat not active");
            reader.fragment.sessionTimeout.stopTimer();
        } else {
            DG1File dg1File = reader.dg1File;
            if (exception == null && dg1File != null) {
                MRZInfo mrzInfo = dg1File.getMRZInfo();
                Log.d(tag, "MRZ : " + mrzInfo);
                reader.fragment.customerChip.setBirthday(mrzInfo.getDateOfBirth());
                // MRZ filler characters become spaces and the ends are trimmed, e.g. "JOHN<PAUL<<"
                // becomes "JOHN PAUL".
                reader.fragment.customerChip.setName(mrzInfo.getSecondaryIdentifier().replace("<", " ").trim());
                reader.fragment.customerChip.setSurname(mrzInfo.getPrimaryIdentifier().replace("<", " ").trim());
                reader.fragment.customerChip.setNationality(mrzInfo.getIssuingState());
                // Only the first character of the gender's string form is stored.
                reader.fragment.customerChip.setGender(mrzInfo.getGender().toString().substring(0, 1));
                reader.fragment.customerChip.setExpiryDate(mrzInfo.getDateOfExpiry());
                // Document and personal numbers drop fillers entirely instead of turning them into
                // spaces.
                reader.fragment.customerChip.setDocumentNo(mrzInfo.getDocumentNumber().replaceAll("<", ""));
                reader.fragment.customerChip.setIdentityType(mrzInfo.getDocumentCode());
                reader.fragment.customerChip.setIdentityNo(mrzInfo.getPersonalNumber().replaceAll("<", ""));
                reader.fragment.customerChip.setFace(reader.faceBitmap);
                DG11File dg11File = reader.dg11File;
                if (dg11File != null) {
                    // Any failure while reading DG11 is swallowed, so fields set before it stay
                    // set and the session is still marked NFC_COMPLETED.
                    try {
                        // Holder name is stored as "SURNAME<<GIVEN<NAMES"
                        String[] nameParts = dg11File.getNameOfHolder().split("<<");
                        // A single space is kept for both names unless the split gives exactly two
                        // parts, e.g. "SURNAME<<GIVEN<NAMES" gives surname "SURNAME" and given
                        // name "GIVEN NAMES".
                        String givenName = " ";
                        String surname = " ";
                        if (nameParts.length == 2) {
                            surname = nameParts[0].replaceAll("<", " ");
                            givenName = nameParts[1].replaceAll("<", " ");
                        }

                        reader.fragment.customerChip.setNameOfHolder(givenName);
                        reader.fragment.customerChip.setSurnameOfHolder(surname);
                        StringBuilder placeOfBirth = new StringBuilder();

                        // Each part is followed by a space, so ["CITY", "COUNTRY"] gives "CITY
                        // COUNTRY " with a trailing space.
                        for (String part : reader.dg11File.getPlaceOfBirth()) {
                            placeOfBirth.append(part).append(" ");
                        }

                        reader.fragment.customerChip.setPlaceOfBirth(placeOfBirth.toString());
                        reader.fragment.customerChip.setFullDateOfBirth(reader.dg11File.getFullDateOfBirth());
                    } catch (Exception ignored) {
                    }
                }

                reader.fragment.session.setState(IDVerifyState.NFC_COMPLETED);
            } else {
                if (exception != null) {
                    reader.fragment.nfcReadError(exception.toString());
                } else {
                    // A missing DG1 without an exception is turned into its own message and
                    // reported through the same nfcReadError path.
                    exception = new Exception("DG1 file is null. NFC will retry");
                    Log.d(tag, exception.toString());
                    reader.fragment.nfcReadError(exception.toString());
                }

                // Either error case shows a long Snackbar asking the user to hold the ID card
                // still near the device's NFC area, if enabled.
                if (reader.fragment.customerChip.isNfcToastMessages()) {
                    Snackbar.make(reader.fragment.fragmentView, "Lütfen çipi cihazın NFC okuyan bölümüne yaklaştırıp, kimliği bir süre sabit tutunuz", Snackbar.LENGTH_LONG).show();
                }
            }

        }
    }
}
