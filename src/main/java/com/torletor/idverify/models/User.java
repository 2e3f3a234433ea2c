package com.torletor.idverify.models;

import android.content.Context;

/**
 * The customer the session runs for, in a shared instance: name and user id, the call type the
 * host starts with, and the screen recording part that overrides the server's.
 */
public class User {

    public static final User INSTANCE = new User();

    public Context appContext;
    public String firstName;
    public String lastName;
    public String userid;
    public String callType;
    /**
     * Empty means the server's value is used.
     */
    public String screenRecordingPart = "";

    public static User getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call stores a context, and it keeps the application context.
     */
    public void init(Context context) {
        if (appContext == null) { appContext = context.getApplicationContext(); }
    }

    public String getFirstName() { return firstName; }

    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }

    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getUserid() { return userid; }

    public void setUserid(String userid) { this.userid = userid; }

    public String getCallType() { return callType; }

    public void setCallType(String callType) { this.callType = callType; }

    public String getScreenRecordingPart() { return screenRecordingPart; }

    public void setScreenRecordingPart(String screenRecordingPart) { this.screenRecordingPart = screenRecordingPart; }
}
