/*
 * Finds the launcher activity by resolving a MAIN/LAUNCHER intent limited to the app's package,
 * builds it through setup, then calls StandIn.settle. After that it draws the decor view into a
 * bitmap and walks the visible view tree. The client id is printed from UfoConfig only after
 * settle, so it shows whether registration succeeded.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import hi.UfoConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its host: launches the manifest's launcher activity, lets it register
 * with the feedback server, saves a screenshot to target/screen.png and prints the texts it shows.
 * Run by the README's start command, not by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// resolveActivity gives null when no activity matches, and the next line then throws a
		// NullPointerException.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
		StandIn.settle();
		View root = activity.getWindow().getDecorView();
		// The decor view must already have a size from setup; a zero width or height makes
		// createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("started " + launcher.activityInfo.name + ", client id '" + UfoConfig.clientId
				+ "', screenshot in target/screen.png");
		print(root);
	}

	private static void print(View view) {
		// GONE and INVISIBLE views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// WebView is tested before ViewGroup because a WebView is itself a ViewGroup; its children
		// are not walked.
		if (view instanceof WebView) {
			System.out.println("[web page] " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty TextView, such as an unfilled EditText, prints its hint instead.
			System.out.println("[text] " + (text.length() > 0 ? text.getText() : "(hint) " + text.getHint()));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
