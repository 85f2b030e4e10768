package device;

import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;

/**
 * Runs the app on the {@link Device} stand-in and drives it from standard input, one command a
 * line, printing the screen after each:
 * <pre>
 * start CLASS [key=value ...]   tap ID|TEXT     longtap ID       item LIST N      longitem LIST N
 * type ID TEXT                  menu ID (also of a context menu)  dialog positive|negative|neutral|item N
 * back                          answer FILE|cancel                drag ID|TEXT DX DY                shot FILE.png
 * screen                        pref KEY VALUE (a setting)        open URI (a link back to the app)
 * dragrow LIST N HANDLE M (row N's handle dropped on row M)       network on|off   account EMAIL
 * deny PERMISSION               place LAT LON LOCALITY, REGION, COUNTRY              fix LAT LON
 * scene FILE (in front of the camera)                             quit
 * </pre>
 * Arguments: the photo folder the media store serves, the folder that is external storage, and the
 * folder that keeps the app's private files and settings from one start to the next (by default the
 * storage folder's name with "-app" added, next to it).
 */
public class DeviceShell {

    public static void main(String[] args) {
        System.setProperty("device.photos", args.length > 0 ? args[0] : "photos");
        System.setProperty("device.storage", args.length > 1 ? args[1] : "storage");
        System.setProperty("device.app", args.length > 2 ? args[2] : System.getProperty("device.storage") + "-app");
        Result r = JUnitCore.runClasses(Session.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The phone has a common phone's screen: 411x731 dp at 420 dpi, which is 1080x1920 px. */
    @RunWith(RobolectricTestRunner.class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Config(qualifiers = "w411dp-h731dp-420dpi")
    public static class Session {
        @Test
        public void run() throws Exception {
            // the app's data folder (files, shared_prefs, ...) is the kept folder, before the app starts
            File kept = new File(System.getProperty("device.app")).getAbsoluteFile();
            kept.mkdirs();
            Files.createSymbolicLink(RuntimeEnvironment.getTempDirectory().getBasePath()
                    .resolve(com.melrinix.iwatermarkpluslib.R.class.getPackage().getName() + "-dataDir"), kept.toPath());
            // Robolectric makes 411x731 dp 1078x1918 px: the display gets the phone's whole pixels
            ShadowDisplay display = Shadow.extract(ShadowDisplay.getDefaultDisplay());
            display.setWidth(1080);
            display.setHeight(1920);
            display.setRealWidth(1080);
            display.setRealHeight(1920);
            Device device = new Device(new File(System.getProperty("device.photos")).getAbsoluteFile(),
                    new File(System.getProperty("device.storage")).getAbsoluteFile());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.equals("quit")) break;
                System.out.println("> " + line);
                try {
                    run(device, line);
                } catch (Exception | Error e) {
                    System.out.println("error: " + e);
                }
                System.out.print(device.screen());
                System.out.println("----");
            }
        }

        private void run(Device d, String line) throws Exception {
            String[] w = line.split("\\s+");
            switch (w[0]) {
                case "start": {
                    Map<String, String> extras = new LinkedHashMap<>();
                    for (int i = 2; i < w.length; i++) {
                        String[] kv = w[i].split("=", 2);
                        extras.put(kv[0], kv.length > 1 ? kv[1] : "");
                    }
                    d.start(w[1], extras);
                    break;
                }
                case "tap": d.tap(line.substring(4).trim()); break;
                case "longtap": d.longTap(w[1]); break;
                case "item": d.tapItem(w[1], Integer.parseInt(w[2])); break;
                case "longitem": d.longTapItem(w[1], Integer.parseInt(w[2])); break;
                case "type": d.type(w[1], line.split("\\s+", 3).length > 2 ? line.split("\\s+", 3)[2] : ""); break;
                case "menu": d.menu(w[1]); break;
                case "dialog": d.dialog(line.substring(7).trim()); break;
                case "back": d.back(); break;
                case "answer": d.answer(w[1].equals("cancel") ? null : new File(line.substring(7).trim()).getAbsoluteFile()); break;
                case "drag": d.drag(line.substring(5).trim().replaceAll("\\s+\\S+\\s+\\S+$", ""), Float.parseFloat(w[w.length - 2]), Float.parseFloat(w[w.length - 1])); break;
                case "dragrow": d.dragRow(w[1], Integer.parseInt(w[2]), w[3], Integer.parseInt(w[4])); break;
                case "network": d.network(w[1].equals("on")); break;
                case "account": d.account(w[1]); break;
                case "deny": d.deny(w[1]); break;
                case "place": {
                    String[] p = line.split("\\s+", 4)[3].split("\\s*,\\s*");
                    d.place(Double.parseDouble(w[1]), Double.parseDouble(w[2]), p[0], p[1], p[2]);
                    break;
                }
                case "fix": d.fix(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
                case "scene": d.scene(new File(line.substring(6).trim()).getAbsoluteFile()); break;
                case "shot": d.screenshot(new File(w[1])); break;
                case "screen": d.settle(); break;
                case "open": d.open(android.net.Uri.parse(w[1])); break;
                case "pref": PreferenceManager.getDefaultSharedPreferences(d.app).edit().putString(w[1], w[2]).commit(); break;
                default: throw new IllegalArgumentException("unknown command " + w[0]);
            }
        }
    }
}
