/*
 * Keeps DisplayInfo current by re-reading the full display list from the held DisplayManager
 * whenever any display is added, removed or changed.
 */
package display.monitor;

import android.hardware.display.DisplayManager;

// Records the displays into DisplayInfo again whenever one is added, removed or changed.
final class DisplayChangeListener implements DisplayManager.DisplayListener {
    private final DisplayManager displayManager;

    DisplayChangeListener(DisplayManager displayManager) {
        this.displayManager = displayManager;
    }

    @Override
    public void onDisplayAdded(int displayId) {
        record();
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        record();
    }

    @Override
    public void onDisplayChanged(int displayId) {
        record();
    }

    private void record() {
        // Any error from the manager or from recording is swallowed, so nothing propagates out of
        // the display callback.
        try {
            DisplayInfo.record(displayManager.getDisplays());
        } catch (Throwable ignored) {
        }
    }
}
