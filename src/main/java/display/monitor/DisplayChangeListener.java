package display.monitor;

import android.hardware.display.DisplayManager;
import android.text.TextUtils;
import android.view.Display;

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
        try {
            Display displays[] = displayManager.getDisplays();

            if (displays.length > 1) {
                DisplayInfo displayInfo = DisplayInfo.getInstance();

                String names = DisplayInfo.getDisplayNames(displays);
                String details = DisplayInfo.getDisplayDetails(displays);

                displayInfo.setDisplayCount(displays.length);
                displayInfo.markMultiDisplay();

                if (!TextUtils.isEmpty(names)) {
                    displayInfo.setDisplayNames(names);
                }

                if (!TextUtils.isEmpty(details)) {
                    displayInfo.setDisplayDetails(details);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
