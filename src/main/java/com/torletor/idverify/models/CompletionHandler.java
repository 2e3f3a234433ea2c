package com.torletor.idverify.models;

/**
 * Reports the outcome of an asynchronous step as text, e.g. "AIModulesAvailable" or "DARK:12".
 */
public interface CompletionHandler {
    void callBack(String result);
}
