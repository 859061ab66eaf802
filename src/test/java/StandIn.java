import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.ufosdk.ui.FeedbackViewPagerActivity;

import hi.HttpClientHolder;
import hi.UfoConfig;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Each test's own stand-in feedback server, which the app reaches as its proxy, and the steps the tests share. */
public abstract class StandIn {

	protected FeedbackServer server = new FeedbackServer();
	protected int port;

	@Before
	public void startServer() throws IOException {
		port = server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		UfoConfig.clientId = "";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the screen as the host does and lets it register. */
	protected static ActivityController<FeedbackViewPagerActivity> open(Intent intent) throws InterruptedException {
		ActivityController<FeedbackViewPagerActivity> controller = Robolectric.buildActivity(
				FeedbackViewPagerActivity.class, intent).setup();
		settle();
		return controller;
	}

	/** Types the feedback and presses submit, then lets it be sent. */
	protected static void send(FeedbackViewPagerActivity activity, String content, String contact)
			throws InterruptedException {
		FeedbackViewPagerActivity.getContentInput(activity).setText(content);
		FeedbackViewPagerActivity.getContactInput(activity).setText(contact);
		activity.findViewById(tv.hiclub.live.R.string.abc_action_bar_up_description).performClick();
		settle();
	}

	protected static String text(EditText input) {
		return input.getText().toString();
	}

	/** Runs the main looper until the app's background threads have ended or wait. */
	protected static void settle() throws InterruptedException {
		for (int quiet = 0, i = 0; quiet < 3 && i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				busy |= (thread.getName().startsWith("Thread-") || thread.getName().startsWith("AsyncTask"))
						&& (thread.getState() == Thread.State.RUNNABLE || thread.getState() == Thread.State.BLOCKED);
			}
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(10);
		}
	}

	/** What the server answers at the address, as the web view would get it. */
	protected static String get(String url) throws IOException {
		return EntityUtils.toString(HttpClientHolder.getClient().execute(new HttpGet(url)).getEntity());
	}

	/** A plain form posted to the action, as a person does with curl. */
	protected static String post(String action, String form) throws IOException {
		HttpPost post = new HttpPost(HttpClientHolder.SERVER + action);
		post.setEntity(new StringEntity(form, ContentType.APPLICATION_FORM_URLENCODED));
		return EntityUtils.toString(HttpClientHolder.getClient().execute(post).getEntity());
	}
}
