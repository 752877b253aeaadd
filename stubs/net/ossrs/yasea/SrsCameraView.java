// Stand-in for Yasea's SrsCameraView: a plain view in place of the camera preview (no camera, no GL).
package net.ossrs.yasea;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SrsCameraView extends FrameLayout {
    private CameraCallbacksHandler callbacksHandler;

    public SrsCameraView(Context context) {
        super(context);
    }

    public SrsCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraCallbacksHandler(CameraCallbacksHandler handler) {
        callbacksHandler = handler;
    }

    public static class CameraCallbacksHandler {
        public void onCameraParameters(Camera.Parameters params) {
        }
    }
}
