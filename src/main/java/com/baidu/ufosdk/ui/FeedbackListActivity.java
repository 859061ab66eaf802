/*
 * Lists the client's earlier feedback on a screen with a title, a status line and a list, which a
 * background call to the server's history action fills in. onCreate builds the views and starts a
 * thread that runs load. load fetches and formats the rows without touching any view, then hands
 * them to the UI thread, which sets the status text and appends the rows. ids and the adapter are
 * filled in step, so the position of a clicked row finds its id. onItemClick passes that id, with
 * the extras this screen was started with, to FeedbackViewPagerActivity. The request sends
 * whatever UfoConfig.clientId holds at that moment.
 */
package com.baidu.ufosdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hi.HttpClientHolder;
import hi.UfoConfig;
import hi.UfoLog;
import hi.UfoSettings;
import hi.ViewUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** This user's earlier conversations, newest first; a row opens that conversation. */
public class FeedbackListActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Holds conversation ids in the same order as the adapter's rows, so index i in one matches
	 * row i in the other; both are appended only on the UI thread.
	 */
	private final List<String> ids = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(UfoSettings.backgroundColor);
		final TextView titleView = new TextView(this);
		titleView.setText(UfoConfig.getString("17"));
		titleView.setTextColor(UfoSettings.titleColor);
		titleView.setTextSize(UfoSettings.titleTextSize);
		titleView.setGravity(Gravity.CENTER);
		// The title bar is 50 dp tall, converted into pixels for this screen's density.
		layout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ViewUtil.dp2px(this, 50.0f)));
		statusView = new TextView(this);
		statusView.setText(UfoConfig.getString("13"));
		statusView.setGravity(Gravity.CENTER);
		layout.addView(statusView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		final ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		setContentView(layout);
		// The request runs off the main thread, because Android refuses network calls made on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				load();
			}
		}).start();
	}

	private void load() {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("clientid", UfoConfig.clientId);
		final List<String[]> found = new ArrayList<String[]>();
		boolean reached = true;
		try {
			final JSONArray list = HttpClientHolder.call("history", params).getJSONArray("list");
			// the server lists them oldest first
			for (int i = list.length() - 1; i >= 0; i--) {
				final JSONObject item = list.getJSONObject(i);
				// Each row keeps the id and a two-line label: the content above the time, which is
				// read as milliseconds and formatted in the device's locale and time zone.
				found.add(new String[] { item.getString("id"), item.getString("content") + "\n"
						+ DateFormat.getDateTimeInstance().format(new Date(item.getLong("time"))) });
			}
		} catch (Exception e) {
			UfoLog.error("history fail.", e);
			// Rows parsed before the failure stay in found and are still listed beneath the
			// failure text.
			reached = false;
		}
		// reached is reassigned above, so the Runnable needs this final copy.
		final boolean shown = reached;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!shown) {
					Toast.makeText(FeedbackListActivity.this, UfoConfig.getString("18"), Toast.LENGTH_LONG).show();
				}
				// Shows the failure text, else the empty-list text when nothing came back, else a
				// blank line once rows are shown.
				statusView.setText(!shown ? UfoConfig.getString("18")
						: found.isEmpty() ? UfoConfig.getString("33") : "");
				for (String[] row : found) {
					ids.add(row[0]);
					adapter.add(row[1]);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Intent intent = new Intent(this, FeedbackViewPagerActivity.class);
		// Passes on the extras that started this list, then adds the chosen conversation's id.
		intent.putExtras(getIntent());
		intent.putExtra("msgid", ids.get(position));
		intent.putExtra("currentview", 0);
		startActivity(intent);
	}
}
