// Stands in for mobile-ffmpeg's command runner: hands the argument list to the system's ffmpeg
// binary and returns its exit code (0 on success). The program's output goes to the log.
package video;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommandRunner {

    public static int run(String[] arguments) {
        List<String> command = new ArrayList<String>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.d("mobile-ffmpeg", line);
            }
            reader.close();
            return process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 255;
        } catch (Exception e) {
            Log.e("mobile-ffmpeg", "ffmpeg could not be run: " + e.getMessage());
            return 1;
        }
    }
}
