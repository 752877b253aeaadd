// Stand-in for Yasea's SrsRecordHandler: holds the app's record listener (nothing is recorded here).
package net.ossrs.yasea;

import java.io.IOException;

public class SrsRecordHandler {
    private final SrsRecordListener listener;

    public SrsRecordHandler(SrsRecordListener listener) {
        this.listener = listener;
    }

    public interface SrsRecordListener {
        void onRecordPause();

        void onRecordResume();

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);

        void onRecordIllegalArgumentException(IllegalArgumentException e);

        void onRecordIOException(IOException e);
    }
}
