/*
 * Checks how IDVerifyAPI maps session states and failure codes to its host interfaces, and how a
 * cancelled module install is reported. recorder builds a dynamic proxy for an interface that
 * appends "name.method" plus the argument list to calls and returns null. setUp registers the API
 * as both state and failure observer of a fresh session, so setErrorState reaches onFailure
 * through the observer path, while confirmVerification calls dispatch directly.
 */
package com.torletor.idverify.models;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;
import com.torletor.idverify.interfaces.IDVerifyCallback;
import com.torletor.idverify.interfaces.IDVerifyOCR;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * IDVerifyAPI turns each session state into the host's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class IDVerifyAPIDispatchTest {
    /**
     * Every recorded call from every recorder, in the order they happened.
     */
    final List<String> calls = new ArrayList<>();
    IDVerifyAPI api;
    VSession session;

    <T> T recorder(Class<T> type, String name) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Arrays.toString gives "[a, b]", and calls without arguments add nothing, as in
            // "cb.idTypeVerified".
            calls.add(name + "." + method.getName() + (args == null ? "" : Arrays.toString(args)));
            // Null is returned for every method, whatever its return type.
            return null;
        }));
    }

    @Before
    public void setUp() {
        VSession.getInstance().destroy();
        session = VSession.getInstance();
        api = new IDVerifyAPI();
        api.setSession(session);
        api.setIdentityDoc(CustomerIdentityDoc.getInstance());
        session.addStateObserver(api);
        session.addFailureObserver(api);
        api.setOcrCallback(recorder(IDVerifyOCR.class, "ocr"));
    }

    @After
    public void tearDown() {
        VSession.getInstance().destroy();
    }

    @Test
    public void eachKindOfStateReachesItsCallback() {
        // shared with the OCR host, which gets it while no full callback is set
        api.confirmVerification(IDVerifyState.FRONT);
        // FRONT is sent once before and once after the full callback is set, which yields
        // "ocr.idFrontCompleted" and then "cb.idFrontCompleted".
        api.setIDVerifyCallback(recorder(IDVerifyCallback.class, "cb"));
        api.confirmVerification(IDVerifyState.FRONT);
        // full callback only
        api.confirmVerification(IDVerifyState.IDTYPE_CHECK);
        // ready differs between self service and video call
        api.confirmVerification(IDVerifyState.IDVERIFY_READY);
        // The same READY state gives idSelfVerifyReady before this line and idVerifyReady after
        // it.
        session.setVideoCall(true);
        api.confirmVerification(IDVerifyState.IDVERIFY_READY);
        // failures
        session.setErrorState(IDVerifyFailureCode.FakeIDCheckFailure);
        // The failure arrives with three arguments; the last one is an empty string, which leaves
        // the trailing ", ]".
        assertEquals(Arrays.asList("ocr.idFrontCompleted", "cb.idFrontCompleted", "cb.idTypeVerified",
                "cb.idSelfVerifyReady", "cb.idVerifyReady",
                "cb.onFailure[FAILURE, FakeIDCheckFailure, ]"), calls);
    }

    @Test
    public void aCancelledModuleDownloadEndsInFailure() {
        List<String> results = new ArrayList<>();
        // Both fields are static, so the handler set here receives the listener's outcome.
        ModuleInstallHelper.completionHandler = results::add;
        ModuleInstallHelper.moduleInstallClient = recorder(ModuleInstallClient.class, "client");
        // A CANCELED update must end with the "AIModuleFailure" result and nothing else.
        new ModuleInstallStatusListener().onInstallStatusUpdated(
                new ModuleInstallStatusUpdate(1, ModuleInstallStatusUpdate.InstallState.STATE_CANCELED, 0L, 0L, 0));
        assertEquals(Arrays.asList("AIModuleFailure"), results);
    }
}
