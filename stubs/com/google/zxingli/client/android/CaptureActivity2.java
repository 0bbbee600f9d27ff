// Stand-in for the camera QR scanner screen of the local zxingli module (not served). A scan needs
// a camera, so this screen finishes at once with RESULT_CANCELED and no "CaptureIsbn" result; the
// callers (startActivityForResult with request 30) then do nothing. It must be declared in the
// manifest like any activity.
package com.google.zxingli.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
