// Stand-in for Yasea's SrsEncodeHandler: holds the app's encoder listener (nothing is encoded here).
package net.ossrs.yasea;

public class SrsEncodeHandler {
    private final SrsEncodeListener listener;

    public SrsEncodeHandler(SrsEncodeListener listener) {
        this.listener = listener;
    }

    public interface SrsEncodeListener {
        void onNetworkWeak();

        void onNetworkResume();

        void onEncodeIllegalArgumentException(IllegalArgumentException e);
    }
}
