/*
 * Holds one process-wide record of multi-display state. record turns a Display array into a
 * comma-joined name list and a semicolon-joined detail string, then stores the count, a
 * multi-display flag and the non-empty strings through synchronized setters on the single
 * instance. Fields start at 0, false and null and stay that way until an array of two or more
 * displays arrives.
 */
package display.monitor;

import android.text.TextUtils;
import android.view.Display;

// Records what DisplayMonitor found out about the displays.
final class DisplayInfo {
    private static final DisplayInfo instance = new DisplayInfo();

    private int displayCount = 0;
    private boolean multiDisplay = false;
    private String displayNames = null;
    private String displayDetails = null;

    static DisplayInfo getInstance() {
        return instance;
    }

    // Records the displays when there are more than one; DisplayMonitor and DisplayChangeListener call it.
    static void record(Display[] displays) {
        // Arrays of zero or one display change nothing, so earlier values stay in place when the
        // list shrinks back to one; a null array throws here.
        if (displays.length > 1) {
            DisplayInfo displayInfo = DisplayInfo.getInstance();

            String names = DisplayInfo.getDisplayNames(displays);
            String details = DisplayInfo.getDisplayDetails(displays);

            displayInfo.setDisplayCount(displays.length);
            displayInfo.markMultiDisplay();

            // An empty string is not stored, so an earlier non-empty value is kept.
            if (!TextUtils.isEmpty(names)) {
                displayInfo.setDisplayNames(names);
            }

            if (!TextUtils.isEmpty(details)) {
                displayInfo.setDisplayDetails(details);
            }
        }
    }

    // Names of the displays, joined by ",".
    static String getDisplayNames(Display[] displays) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < displays.length; ++i) {
            if (i > 0) {
                names.append(',');
            }
            // Two displays named A and B give "A,B"; a null name is appended as "null".
            names.append(displays[i].getName());
        }
        return names.toString();
    }

    // One "id:name:widthxheight@refreshRate" entry per display, joined by ";".
    static String getDisplayDetails(Display[] displays) {
        StringBuilder details = new StringBuilder();
        for (int i = 0; i < displays.length; ++i) {
            Display.Mode mode = displays[i].getMode();
            if (i > 0) {
                details.append(';');
            }
            details.append(displays[i].getDisplayId()).append(':')
                    .append(displays[i].getName()).append(':')
                    .append(mode.getPhysicalWidth()).append('x').append(mode.getPhysicalHeight())
                    .append('@').append(mode.getRefreshRate());
        }
        return details.toString();
    }

    synchronized void setDisplayCount(int count) {
        this.displayCount = count;
    }

    synchronized void markMultiDisplay() {
        this.multiDisplay = true;
    }

    synchronized void setDisplayNames(String names) {
        this.displayNames = names;
    }

    synchronized void setDisplayDetails(String details) {
        this.displayDetails = details;
    }
}
