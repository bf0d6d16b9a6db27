// Stand-in for the platform's hidden telephony interface, so that the call blocker compiles. At
// run time the framework's own class is loaded instead (on SDK 35 it has no endCall()).
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall();
}
