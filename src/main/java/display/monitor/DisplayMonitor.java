/*
 * Keeps one process-wide object that, once started, records the current displays and then listens
 * for display changes on its own handler thread. The constructor settles on an Application
 * context, reaching for one through reflection when getApplicationContext does not give an
 * Application. start runs the setup on a separate thread: it starts the handler thread, gets the
 * DisplayManager, passes the current displays to DisplayInfo.record, and registers a
 * DisplayChangeListener bound to that thread. finalize unregisters the listener and stops the
 * handler thread.
 */
package display.monitor;

import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.byazt.gd.NamedThread;
import com.volcengine.mobsecBiz.matrix.pgla;

import java.lang.reflect.Method;

public final class DisplayMonitor {
    /**
     * Created lazily under the class lock in getInstance and never replaced afterwards.
     */
    private static DisplayMonitor instance = null;

    private Context context = null;

    private DisplayManager displayManager = null;
    private DisplayChangeListener displayListener = null;

    /**
     * Checked and set under the object lock, so only the first start call launches the setup
     * thread.
     */
    private boolean started = false;
    /**
     * A HandlerThread can be started only once, so the started guard keeps a second start call
     * from starting it again.
     */
    private final HandlerThread displayThread;

    private DisplayMonitor(Context appContext) {
        this.context = appContext.getApplicationContext();
        // If reflection yields null, the plain application context is kept, so context is replaced
        // only by a real Application.
        if (!(context instanceof Application)) {
            Application application = findApplication();
            this.context = application != null ? application : this.context;
        }

        this.displayThread = new HandlerThread(
                (String) pgla.a(16777217, 0, 0L, "", new byte[]{})
        );
    }

    // Resolves the application object through reflection.
    private static Application findApplication() {
        Application application = null;
        try {
            Class<?> clazz = Class.forName(
                    (String) pgla.a(16777217, 0, 0L, "", new byte[]{})
            );
            Method method = clazz.getMethod(
                    (String) pgla.a(16777217, 0, 0L, "", new byte[]{})
            );

            // invoke with a null receiver calls a static method with no arguments. A missing class
            // or method, or a wrong cast, lands in the catch and leaves the result null.
            application = (Application) method.invoke(null);
        } catch (Throwable ignored) {
        }
        return application;
    }


    public static DisplayMonitor getInstance(Context appContext) {
        synchronized (DisplayMonitor.class) {
            // Later calls ignore their argument and return the instance built from the first
            // context.
            if (instance == null) {
                instance = new DisplayMonitor(appContext);
            }

            return instance;
        }
    }

    public synchronized void start() {
        if (started) {
            return;
        }

        this.started = true;

        NamedThread thread = new NamedThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (context == null) {
                                return;
                            }

                            DisplayMonitor.this.displayThread.start();
                            // getLooper waits until the handler thread has prepared its looper, so
                            // this handler posts to displayThread.
                            Handler handler = new Handler(displayThread.getLooper());

                            displayManager = (DisplayManager) context.getApplicationContext().getSystemService(
                                    (String) pgla.a(16777217, 0, 0L, "", new byte[]{})
                            );

                            if (displayManager != null) {
                                // The snapshot is taken before the listener is registered, so only
                                // changes after this point reach the listener on displayThread.
                                DisplayInfo.record(displayManager.getDisplays());

                                displayListener = new DisplayChangeListener(displayManager);
                                displayManager.registerDisplayListener(displayListener, handler);
                            }
                        } catch (Throwable ignored) {

                        }
                    }
                },

                ""
        );

        thread.start();
    }


    @Override
    protected void finalize() throws Throwable {
        try {
            // Each cleanup step has its own catch, so a failed unregister still lets the thread
            // quit. quitSafely lets messages that are already due finish first.
            synchronized (DisplayMonitor.this) {
                try {
                    if (displayManager != null && displayListener != null) {
                        displayManager.unregisterDisplayListener(displayListener);
                    }
                } catch (Throwable ignored) {
                }
                if (displayThread != null) {
                    try {
                        displayThread.quitSafely();
                    } catch (Throwable ignored) {

                    }
                }
            }
        } finally {
            super.finalize();
        }
    }
}
