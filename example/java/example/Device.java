package example;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part under Robolectric: the app's meta-data, its main process as /proc shows it,
 * and running the services the app starts.
 */
public class Device implements AutoCloseable {

    private final Application app;

    private final Process mainProcess;

    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    private int startId;

    public Device(Application app, Bundle metaData) throws IOException, InterruptedException {
        this.app = app;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // A process whose command line is the package name, as the app's main process has.
        mainProcess = new ProcessBuilder("bash", "-c", "exec -a " + app.getPackageName() + " cat").start();
        String cmdline = "/proc/" + mainProcess.pid() + "/cmdline";
        for (int i = 0; i < 100 && !new String(Files.readAllBytes(Paths.get(cmdline))).startsWith(app.getPackageName()); i++) {
            Thread.sleep(20);
        }
        ShadowProcess.setPid((int) mainProcess.pid());
    }

    /**
     * Runs every service start the app asked for, and what the main thread has queued, until
     * nothing is left. One instance of each service takes all its starts.
     */
    @SuppressWarnings("unchecked")
    public void runServices() throws ClassNotFoundException {
        ShadowApplication shadowApp = shadowOf(app);
        while (true) {
            List<Intent> started = new ArrayList<>();
            for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
                started.add(intent);
            }
            for (Intent intent : started) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                services.computeIfAbsent(type, t -> Robolectric.buildService(type).create())
                        .withIntent(intent).startCommand(0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (started.isEmpty() && shadowApp.peekNextStartedService() == null) {
                return;
            }
        }
    }

    @Override
    public void close() {
        mainProcess.destroy();
    }
}
