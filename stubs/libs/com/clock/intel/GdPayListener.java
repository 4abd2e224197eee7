// Stand-in for the com.clock.intel billing SDK: receives a payment's result.
package com.clock.intel;

import android.content.Intent;

public interface GdPayListener {
    void onPayResult(int requestCode, int resultCode, Intent data);
}
