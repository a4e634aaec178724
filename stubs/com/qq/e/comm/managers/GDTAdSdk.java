/* Stand-in for the GDT (Tencent) ad SDK's entry point, not the real SDK: start succeeds unless the app id is empty. */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static Manager manager;
    public static OnStartListener startListener;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception error);
    }

    /** The object initWithoutStart creates; it keeps the app id it was given. */
    public static final class Manager {
        private final Context context;
        private final String appId;

        Manager(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }
    }

    public static void initWithoutStart(Context context, String appId) {
        manager = new Manager(context, appId);
    }

    public static void start(OnStartListener listener) {
        startListener = listener;
        if (manager == null || manager.appId == null || manager.appId.isEmpty()) {
            listener.onStartFailed(new IllegalStateException("GDT app id is empty"));
        } else {
            listener.onStartSuccess();
        }
    }

    public static Object getGDTAdManger() {
        return manager;
    }
}
