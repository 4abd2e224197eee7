// Stand-in for the com.clock.intel billing SDK: told when the SDK has initialised.
package com.clock.intel;

public interface GdInitListener {
    void onInitFinish(int code, String desc);

    boolean onUpdateStart();

    boolean onUpdateEnd();
}
