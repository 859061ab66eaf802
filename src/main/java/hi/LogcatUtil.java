/*
 * Captures this process's recent log output as one string.
 */
package hi;

import java.io.IOException;

public class LogcatUtil {

	/** This app's recent log lines; empty where logcat can't run. */
	public static String getLogcat() {
		try {
			// -d dumps the log and exits instead of streaming, -t 200 keeps the latest 200 lines,
			// and --pid limits them to this process.
			Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-t", "200",
					"--pid=" + android.os.Process.myPid() });
			return ViewUtil.readStream(process.getInputStream());
		} catch (IOException e) {
			return "";
		}
	}
}
