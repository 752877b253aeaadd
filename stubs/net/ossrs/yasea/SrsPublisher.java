// Stand-in for Yasea's SrsPublisher: reports RTMP states; nothing is captured or sent.
package net.ossrs.yasea;

import android.hardware.Camera;

import com.github.faucamp.simplertmp.RtmpHandler;
import com.seu.magicfilter.utils.MagicFilterType;

public class SrsPublisher {
    private final SrsCameraView view;
    private RtmpHandler rtmpHandler;
    private int cameraId;

    public SrsPublisher(SrsCameraView view) {
        this.view = view;
    }

    public void setEncodeHandler(SrsEncodeHandler handler) {
    }

    public void setRecordHandler(SrsRecordHandler handler) {
    }

    public void setRtmpHandler(RtmpHandler handler) {
        rtmpHandler = handler;
    }

    public void setPreviewResolution(int width, int height) {
    }

    public void setOutputResolution(int width, int height) {
    }

    public void setVideoHDMode() {
    }

    public void switchToHardEncoder() {
    }

    public void startCamera() {
    }

    /** No camera is opened. */
    public Camera getCamera() {
        return null;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void switchCameraFace(int id) {
        cameraId = id;
    }

    public boolean switchCameraFilter(MagicFilterType type) {
        return true;
    }

    public void startPublish(String rtmpUrl) {
        if (rtmpHandler != null) {
            // Both states are reported at once on the caller's thread with no connection made; the
            // real publisher reports them as its RTMP connection progresses.
            rtmpHandler.notifyRtmpConnecting(rtmpUrl);
            rtmpHandler.notifyRtmpConnected(rtmpUrl);
        }
    }

    public void stopPublish() {
        if (rtmpHandler != null) rtmpHandler.notifyRtmpStopped();
    }

    public void pauseRecord() {
    }

    public void resumeRecord() {
    }
}
