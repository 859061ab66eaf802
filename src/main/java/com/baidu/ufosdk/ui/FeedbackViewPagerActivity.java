/*
 * Hosts a two-page feedback screen. The first page holds a web view with no-network and loading
 * overlays, and the second page is a form where the user types feedback, an optional contact and
 * attaches pictures. onCreate builds the whole view tree in code. onResume restores the draft and
 * contact from the preferences that onPause writes, using faqId as the key if it is set and msgId
 * otherwise. Pictures are kept as byte arrays in pictureList, whose last entry is an add icon;
 * onActivityResult fills a slot and buildPictureViews redraws the strip. submitFeedback validates
 * input and starts a worker thread, and postMessage sends an encrypted form post and reports
 * success through numbered handler messages.
 */
package com.baidu.ufosdk.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hi.UfoConfig;
import hi.UfoSettings;
import hi.DiskUtil;
import hi.LogcatUtil;
import hi.NetworkUtil;
import hi.AppInfo;
import hi.ScreenInfo;
import hi.UrlParams;
import hi.JsChromeClient;
import hi.HttpClientHolder;
import hi.SharedState;
import hi.UfoLog;
import hi.FeedbackCounter;
import hi.ViewUtil;
import hi.DeviceInfo;
import hi.CryptoUtil;
import hi.ImageAssets;
import hi.DrawableLoader;
import hi.PermissionUtil;
import hi.ImageCompressor;
import hi.JsBridge;
import hi.MessageHandler;
import hi.ContactWatcher;
import hi.RetryRunnable;
import hi.SubmitRunnable;
import hi.DeletePictureListener;
import hi.AddPictureListener;
import hi.InitRunnable;
import hi.SyncRunnable;
import hi.FallbackRunnable;
import hi.BackClickListener;
import hi.NavClickListener;
import hi.ReloadClickListener;
import hi.ContentEditorActionListener;
import hi.DraftLoader;
import hi.ContactEditorActionListener;
import hi.SubmitClickListener;
import hi.ContentWatcher;
import hi.SubmitTask;
import hi.TabClickListener;
import hi.PageChangeListener;
import hi.PagesAdapter;
import hi.FeedbackWebViewClient;
import hi.PictureImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tv.hiclub.live.R;

/**
 * Screen state lives in private instance fields. Helper objects receive this activity in their
 * constructors: the listeners, watchers, runnables, the task and the handler. They read and change
 * that state through the public static accessors below, which take the activity as their argument.
 */
@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FeedbackViewPagerActivity extends Activity {

	private String url = "";
	private String extraData = "";
	/**
	 * Draft key used when faqId is empty. onCreate and onResume default it to "newMessage".
	 * postMessage treats any id containing that text as a new thread.
	 */
	private String msgId;
	/**
	 * Empty unless the intent carries "faq_id". When set, it takes priority over msgId as the
	 * draft key in onPause and onResume, and postMessage sends it as faq_id.
	 */
	private String faqId = "";
	/**
	 * Read from the "feedback_channel" extra, defaulting to 0. It is copied into UfoSettings for
	 * postMessage and forwarded as an extra by openFeedbackList.
	 */
	private int feedbackChannel = 0;
	/**
	 * Half of the screen width in pixels, set once in onCreate and exposed through getHalfWidth.
	 * For example, a 1080-pixel-wide display gives 540.
	 */
	private int halfWidth = 0;
	/**
	 * Index of the shown page. Index 0 is the chat page and 1 is the form, matching the order of
	 * the pages list. It is written from outside through setCurrentTab.
	 */
	private int currentTab = 0;
	/**
	 * Starts at -1 and only changes through setSelectedIndex; outside code reads it back through
	 * getSelectedIndex.
	 */
	private int selectedIndex = -1;
	/**
	 * Boxed flag tested in onPause. onResume resets it to true. Setting it to false through
	 * setSaveDraft makes the next pause skip writing the content draft, while the contact is still
	 * saved.
	 */
	private Boolean saveDraft = true;
	/**
	 * Guard that makes submitFeedback a no-op while a send is running. It is set just before
	 * SubmitRunnable starts and cleared by toggleSubmit, clearSubmitting and onResume.
	 */
	private boolean submitting = false;
	/**
	 * Set to true by the back key just before toggleSubmit runs, so code that reads isBackPressed
	 * can tell a back-key toggle from other calls.
	 */
	private boolean backPressed = false;
	/**
	 * True from markPicking until the next onActivityResult, which clears it whatever the result
	 * was.
	 */
	private boolean picking = false;
	/**
	 * One-way flag: setFlagged only ever sets it to true, and isFlagged reads it.
	 */
	private boolean flagged = false;
	/**
	 * Makes the pick counter in FeedbackCounter go up at most once per activity instance, however
	 * many pictures are chosen.
	 */
	private boolean pickCounted = false;
	
	private RelativeLayout rootLayout;
	private RelativeLayout chatPage;
	private RelativeLayout formPage;
	private LinearLayout noNetworkLayout;
	/**
	 * Horizontal strip that buildPictureViews empties and refills from pictureList. Its id anchors
	 * contentInput, which is laid out above it.
	 */
	private LinearLayout thumbnailBar;
	private ViewPager viewPager;
	private TextView tabOne;
	private TextView tabTwo;
	private ImageView backIcon;
	private ImageView tabIndicator;
	private TextView titleView;
	private TextView noNetworkTip;
	private TextView countView;
	/**
	 * Small badge in the title bar. It starts hidden and is handed out through getNewMsgFlag.
	 */
	private TextView newMsgFlag;
	private WebView webView;
	private Button navButton;
	private Button submitButton;
	private Button reloadButton;
	private EditText contentInput;
	private EditText contactInput;
	/**
	 * Loading overlay centred on the chat page, exposed through getChatLoading. onResume refreshes
	 * its text.
	 */
	private View chatLoading;
	/**
	 * Overlay centred on the form page. Its visibility doubles as the in-progress state that
	 * toggleSubmit tests.
	 */
	private View submitProgress;
	
	/**
	 * Pages handed to the ViewPager adapter. Index 0 is chatPage and index 1 is formPage, the same
	 * indexes the two tab listeners are given.
	 */
	private List<RelativeLayout> pages;
	/**
	 * Picture slots as raw image bytes. In the shown code the last entry is always the bytes of an
	 * add icon, and every earlier entry is a picture the user chose or the screenshot passed in.
	 */
	private List<byte[]> pictureList;
	
	/**
	 * Created with the field initialisers, before onCreate runs. It receives the numbered codes
	 * sent by postHandlerMessage and postMessage; what each code triggers is up to MessageHandler.
	 */
	private Handler handler = new MessageHandler(this);
	/**
	 * Both prefs and editor come from the "UfoSharePreference" file opened in onCreate. The editor
	 * is also handed out through getEditor, and every write made in this class is followed by
	 * commit.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Only stored and returned here, through setTimer and getTimer.
	 */
	private Timer timer;

	/**
	 * This and the other public static methods that take the activity give outside code access to
	 * that instance's private fields.
	 */
	public static TextView getCountView(FeedbackViewPagerActivity activity) {
		return activity.countView;
	}

	public static SharedPreferences getPrefs(FeedbackViewPagerActivity activity) {
		return activity.prefs;
	}

	public static EditText getContactInput(FeedbackViewPagerActivity activity) {
		return activity.contactInput;
	}

	public static List<byte[]> getPictureList(FeedbackViewPagerActivity activity) {
		return activity.pictureList;
	}

	/**
	 * Redraws the strip from the current pictureList. Code that changes the list obtained from
	 * getPictureList has to call this for the change to appear.
	 */
	public static void refreshPictureViews(FeedbackViewPagerActivity activity) {
		activity.buildPictureViews();
	}

	public static int getSelectedIndex(FeedbackViewPagerActivity activity) {
		return activity.selectedIndex;
	}

	/**
	 * Sets picking to true; onActivityResult is the only place that sets it back to false.
	 */
	public static void markPicking(FeedbackViewPagerActivity activity) {
		activity.picking = true;
	}

	/**
	 * Reads the ORIENTATION column of the first row that the content resolver returns for the uri
	 * and parses it as an int for ImageCompressor. A null cursor, a null value or any exception
	 * yields 0; exceptions include a missing column or non-numeric text.
	 */
	private int getImageOrientation(Uri uri) {
		int orientation = 0;
		try {
			Cursor cursor = getContentResolver().query(uri, null, null, null,
					null);
			if (cursor != null) {
				cursor.moveToFirst();
				String orientationStr = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
				if (orientationStr == null) {
					orientation = 0;
				} else {
					orientation = Integer.parseInt(orientationStr);
				}
			} else
				orientation = 0;
		} catch (Exception e) {
			orientation = 0;
		}
		return orientation;
	}

	/**
	 * Scales the bitmap so its shorter side equals diameter while keeping the aspect ratio, then
	 * cuts out a centred square of diameter by diameter. For example, 800x600 with diameter 90
	 * gives a 120x90 scaled copy and a 90x90 crop taken at offset (15, 0). It returns null for a
	 * null input, a non-positive diameter or a failure while creating either bitmap. The
	 * intermediate scaled copy is recycled once the crop succeeds.
	 */
	private static Bitmap scaleAndCropBitmap(Bitmap srcBitmap, int diameter) {
		if ((srcBitmap == null) || (diameter <= 0)) {
			return null;
		}
		int srcWidth = srcBitmap.getWidth();
		int srcHeight = srcBitmap.getHeight();
		// bitmaps not larger than the target on both sides are kept as they are
		if ((srcWidth <= diameter) || (srcHeight <= diameter)) {
			return srcBitmap;
		}
		int scale_w = diameter;
		int scale_h = diameter;
		// The longer side is scaled by the same ratio that brings the shorter side to diameter,
		// and integer division truncates. In the example, 800 * 90 / 600 = 120.
		int scaleValue = Math.max(srcWidth, srcHeight) * diameter
				/ Math.min(srcWidth, srcHeight);
		if (srcWidth > srcHeight) {
			scale_w = scaleValue;
		} else {
			scale_h = scaleValue;
		}
		if (srcWidth > srcHeight) {
			scale_h = diameter;
		} else {
			scale_w = diameter;
		}
		try {
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, scale_w,
					scale_h, true);
			// These offsets centre the crop. One of them is always 0, because the shorter side was
			// scaled to exactly diameter.
			int startWidth = (scale_w - diameter) / 2;
			int startHeight = (scale_h - diameter) / 2;
			try {
				srcBitmap = Bitmap.createBitmap(scaledBitmap, startWidth,
						startHeight, diameter, diameter);
				scaledBitmap.recycle();
			} catch (Exception e) {
				srcBitmap = null;
			}
		} catch (Exception e) {
			srcBitmap = null;
		}
		return srcBitmap;
	}

	public static TextView getNewMsgFlag(FeedbackViewPagerActivity activity) {
		return activity.newMsgFlag;
	}

	public static void setCurrentTab(FeedbackViewPagerActivity activity, int currentTab) {
		activity.currentTab = currentTab;
	}

	public static void setSaveDraft(FeedbackViewPagerActivity activity, Boolean saveDraft) {
		activity.saveDraft = saveDraft;
	}

	public static void setTimer(FeedbackViewPagerActivity activity, Timer timer) {
		activity.timer = timer;
	}

	public static void setBackPressed(FeedbackViewPagerActivity activity, boolean backPressed) {
		activity.backPressed = backPressed;
	}

	/**
	 * Clears the strip and adds one 48dp cell per pictureList entry, tagging each view with its
	 * list index. Every entry except the last shows its picture with a delete button in the
	 * top-right corner. The last entry becomes the add cell, wired to AddPictureListener. If an
	 * entry is null, fails to decode or runs out of memory, the method returns at once, so that
	 * cell and all later cells are left out.
	 */
	private void buildPictureViews() {
		thumbnailBar.removeAllViews();
		for (int cnt = 0; cnt < pictureList.size(); ++cnt) {
			final RelativeLayout relativeLayout = new RelativeLayout(this);
			final byte[] picArray;
			Bitmap bitmap;
			if (cnt != pictureList.size() - 1) {
				final PictureImageView imageView = new PictureImageView(this);
				// The tag holds the slot index, so the listener attached to a cell can tell which
				// list entry it belongs to.
				imageView.setTag(cnt);
				imageView.setBackgroundDrawable(null);
				imageView.setPadding(0, 0, 0, 0);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setMaxHeight(ViewUtil.dp2px(this.getApplicationContext(),
						48.0f));
				imageView.setMinimumHeight(ViewUtil.dp2px(
						this.getApplicationContext(), 48.0f));
				imageView.setMaxWidth(ViewUtil.dp2px(this.getApplicationContext(),
						48.0f));
				imageView.setMinimumWidth(ViewUtil.dp2px(
						this.getApplicationContext(), 48.0f));
				relativeLayout.addView(imageView, new RelativeLayout.LayoutParams(ViewUtil
						.dp2px(this.getApplicationContext(), 48.0f), ViewUtil.dp2px(
						this.getApplicationContext(), 48.0f)));
				try {
					picArray = pictureList.get(cnt);
					if (picArray == null) {
						return;
					}
					bitmap = BitmapFactory.decodeByteArray(picArray, 0,
							picArray.length);
					if (bitmap == null)
						return;
				} catch (OutOfMemoryError error) {
					// On out-of-memory a collection is requested and the rebuild stops, leaving
					// only the cells added so far.
					System.gc();
					return;
				}
				Bitmap resizeBitmap = scaleAndCropBitmap(bitmap, ViewUtil.dp2px(
						this.getApplicationContext(), 45.0f));
				if (resizeBitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
				// The delete button is a 24dp square pinned to the top-right of the cell. Its 9dp
				// left and bottom padding push the drawn icon toward that corner, and its tag is
				// the same index as the picture's.
				final ImageButton deleteIcon = new ImageButton(this);
				deleteIcon.setTag(cnt);
				deleteIcon.setBackgroundDrawable(null);
				deleteIcon.setPadding(ViewUtil.dp2px(this.getApplicationContext(),
						9.0f), 0, 0, ViewUtil.dp2px(this.getApplicationContext(),
						9.0f));
				deleteIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				deleteIcon.setImageBitmap(ImageAssets.getBitmap(
						getApplicationContext(), "ufo_delete_little_icon.png"));
				final int iconWidth = ViewUtil.dp2px(this.getApplicationContext(),
						24.0f);
				final int iconHeight = ViewUtil.dp2px(this.getApplicationContext(),
						24.0f);
				final RelativeLayout.LayoutParams deleteLayoutParams = new RelativeLayout.LayoutParams(
						iconWidth, iconHeight);
				deleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				deleteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				deleteLayoutParams.setMargins(0, 0, 0, 0);
				relativeLayout.addView(deleteIcon, deleteLayoutParams);
				deleteIcon.setOnClickListener(new DeletePictureListener(
						FeedbackViewPagerActivity.this));

			} else {
				// The last slot shows the add-icon bytes that every code path appends, and
				// clicking it goes to AddPictureListener.
				final ImageView addIcon = new ImageView(this);
				addIcon.setTag(cnt);
				addIcon.setBackgroundDrawable(null);
				addIcon.setPadding(0, 0, 0, 0);
				addIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				addIcon.setMaxHeight(ViewUtil.dp2px(this.getApplicationContext(),
						48.0f));
				addIcon.setMinimumHeight(ViewUtil.dp2px(
						this.getApplicationContext(), 48.0f));
				addIcon.setMaxWidth(ViewUtil.dp2px(this.getApplicationContext(),
						48.0f));
				addIcon.setMinimumWidth(ViewUtil.dp2px(
						this.getApplicationContext(), 48.0f));
				relativeLayout.addView(addIcon, new RelativeLayout.LayoutParams(ViewUtil.dp2px(
						getApplicationContext(), 48.0f), ViewUtil.dp2px(
						this.getApplicationContext(), 48.0f)));
				try {
					bitmap = BitmapFactory.decodeByteArray(
							pictureList.get(cnt), 0,
							pictureList.get(cnt).length);

					if (bitmap == null)
						return;
				} catch (OutOfMemoryError error) {
					System.gc();
					return;
				}
				Bitmap resizeBitmap = scaleAndCropBitmap(bitmap, ViewUtil.dp2px(
						this.getApplicationContext(), 45.0f));
				if (resizeBitmap != null) {
					addIcon.setImageBitmap(bitmap);
				}
				addIcon.setOnClickListener(new AddPictureListener(
						FeedbackViewPagerActivity.this));
			}
			final LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
					ViewUtil.dp2px(this.getApplicationContext(), 48.0f), ViewUtil
							.dp2px(this.getApplicationContext(), 48.0f));
			// The first cell gets a 6dp left margin and later cells get 10dp. Four cells therefore
			// take 6 + 48 + 3 * (10 + 48) = 228dp, just inside the 229dp strip width set in
			// onCreate.
			if (cnt == 0)
				frameParams.setMargins(ViewUtil.dp2px(this.getApplicationContext(),
						6.0f), 0, 0, 0);
			else {
				frameParams.setMargins(ViewUtil.dp2px(this.getApplicationContext(),
						10.0f), 0, 0, 0);
			}
			// Bottom gravity keeps each cell against the lower edge of the strip, inside the
			// strip's 8dp top and bottom padding.
			frameParams.gravity = Gravity.BOTTOM;
			thumbnailBar.addView(relativeLayout, frameParams);
		}
	}

	/**
	 * Same guarded send as postHandlerMessage, reachable from outside the class.
	 */
	public static void notifyHandler(FeedbackViewPagerActivity activity) {
		activity.postHandlerMessage();
	}

	public static void setSelectedIndex(FeedbackViewPagerActivity activity, int selectedIndex) {
		activity.selectedIndex = selectedIndex;
	}

	public static WebView getWebView(FeedbackViewPagerActivity activity) {
		return activity.webView;
	}
	
	/**
	 * Sends message code 2 to the handler, but only when UfoConfig.clientId is non-empty;
	 * otherwise nothing is sent.
	 */
	private void postHandlerMessage() {
		if (UfoConfig.clientId.length() != 0)
			handler.obtainMessage(2, null).sendToTarget();
	}

	public static View getChatLoading(FeedbackViewPagerActivity activity) {
		return activity.chatLoading;
	}
	
	/**
	 * When the submit overlay is showing, it is hidden and the submitting guard is cleared, so
	 * submitFeedback can run again. Otherwise a SubmitTask is started with no arguments. The back
	 * key and runToggleSubmit both come here.
	 */
	private void toggleSubmit() {
		if (submitProgress.getVisibility() == View.VISIBLE) {
			submitProgress.setVisibility(View.GONE);
			submitting = false;
		} else {
			new SubmitTask(this)
					.execute(new Void[0]);
		}
	}

	public static TextView getNoNetworkTip(FeedbackViewPagerActivity activity) {
		return activity.noNetworkTip;
	}

	public static LinearLayout getNoNetworkLayout(FeedbackViewPagerActivity activity) {
		return activity.noNetworkLayout;
	}

	/**
	 * Empties pictureList and the strip, then puts back a single add-icon entry. This restores the
	 * state onCreate sets up when no screenshot is passed.
	 */
	public static void resetPictures(FeedbackViewPagerActivity activity) {
		activity.thumbnailBar.removeAllViews();
		// Removing every element of the list from itself leaves it empty.
		activity.pictureList.removeAll(activity.pictureList);
		activity.pictureList.add(ImageAssets.getAddPictureBytes(activity));
		activity.buildPictureViews();
	}

	public static boolean isBackPressed(FeedbackViewPagerActivity activity) {
		return activity.backPressed;
	}

	public static String getMsgId(FeedbackViewPagerActivity activity) {
		return activity.msgId;
	}

	public static String getFaqId(FeedbackViewPagerActivity activity) {
		return activity.faqId;
	}

	/**
	 * Outside writers share this editor, so their changes are stored only once someone calls
	 * commit or apply.
	 */
	public static SharedPreferences.Editor getEditor(FeedbackViewPagerActivity activity) {
		return activity.editor;
	}

	public static View getSubmitProgress(FeedbackViewPagerActivity activity) {
		return activity.submitProgress;
	}

	/**
	 * Clears only the guard and leaves the progress overlay as it is; hiding it is left to the
	 * caller.
	 */
	public static void clearSubmitting(FeedbackViewPagerActivity activity) {
		activity.submitting = false;
	}

	public static EditText getContentInput(FeedbackViewPagerActivity activity) {
		return activity.contentInput;
	}

	public static ViewPager getViewPager(FeedbackViewPagerActivity activity) {
		return activity.viewPager;
	}

	public static TextView getTabOne(FeedbackViewPagerActivity activity) {
		return activity.tabOne;
	}

	public static TextView getTabTwo(FeedbackViewPagerActivity activity) {
		return activity.tabTwo;
	}

	public static Handler getHandler(FeedbackViewPagerActivity activity) {
		return activity.handler;
	}

	public static int getHalfWidth(FeedbackViewPagerActivity activity) {
		return activity.halfWidth;
	}

	public static int getCurrentTab(FeedbackViewPagerActivity activity) {
		return activity.currentTab;
	}

	public static ImageView getTabIndicator(FeedbackViewPagerActivity activity) {
		return activity.tabIndicator;
	}

	public static Timer getTimer(FeedbackViewPagerActivity activity) {
		return activity.timer;
	}

	public static void runToggleSubmit(FeedbackViewPagerActivity activity) {
		activity.toggleSubmit();
	}

	/**
	 * Runs the checks in order and shows only the first failing message. The checks are: contact
	 * over 30 trimmed characters, content under 4 characters, content over
	 * UfoSettings.maxContentLength, and then no usable network. For example, content "ok" trims to
	 * length 2 and stops at the second check. Nothing happens while a submission is already
	 * running.
	 */
	public static void submitFeedback(FeedbackViewPagerActivity activity) {
		if (!activity.submitting) {
			if (activity.contactInput.getText().toString().trim().length() > 30) {
				Toast.makeText(activity, UfoConfig.getString("32"), Toast.LENGTH_LONG).show();
			} else if (activity.contentInput.getText().toString().trim().length() < 4) {
				Toast.makeText(activity, UfoConfig.getString("12"), Toast.LENGTH_LONG).show();
			} else if (activity.contentInput.getText().toString().trim().length() > UfoSettings.maxContentLength) {
				Toast.makeText(activity, UfoConfig.getString("16"), Toast.LENGTH_LONG).show();
			} else if (!NetworkUtil.getConnectionState(activity.getApplicationContext()).contains("UNKNOWN")
					&& !NetworkUtil.getConnectionState(activity.getApplicationContext()).contains("NONE")) {
				// Without a client id no send is started. RetryRunnable runs on a worker thread
				// instead, and the guard stays clear.
				if (UfoConfig.clientId.length() == 0) {
					Toast.makeText(activity, UfoConfig.getString("18"), Toast.LENGTH_LONG).show();
					new Thread(new RetryRunnable(activity)).start();
				} else {
					// The soft keyboard is hidden only when some view has focus and that view has
					// a window token.
					if (activity.getCurrentFocus() != null
							&& activity.getCurrentFocus().getWindowToken() != null) {
						((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// The overlay and the guard are set before the thread starts, so a second tap
					// is stopped by the check at the top.
					activity.submitProgress.setVisibility(View.VISIBLE);
					activity.submitting = true;
					new Thread(new SubmitRunnable(activity)).start();
				}
			} else {
				Toast.makeText(activity, UfoConfig.getString("18"), Toast.LENGTH_LONG).show();
			}
		}
	}

	public static boolean isFlagged(FeedbackViewPagerActivity activity) {
		return activity.flagged;
	}

	public static void setFlagged(FeedbackViewPagerActivity activity) {
		activity.flagged = true;
	}

	/**
	 * With no client id, this shows message "18" and, if the connection state is neither UNKNOWN
	 * nor NONE, starts FallbackRunnable on a worker thread. Otherwise it opens
	 * FeedbackListActivity in a new task, passing url, feedback_channel and extra.
	 */
	public final void openFeedbackList() {
		if (UfoConfig.clientId.length() == 0) {
			Toast.makeText(this.getApplicationContext(),
					UfoConfig.getString("18"), Toast.LENGTH_LONG).show();
			String networkType = NetworkUtil.getConnectionState(getApplicationContext());
			boolean bool_unknown = networkType.contains("UNKNOWN");
			boolean bool_none = networkType.contains("NONE");
			if ((!bool_unknown) && (!bool_none)) {
				new Thread(new FallbackRunnable(this)).start();
			}
		} else {
			final Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("url", url);
			intent.putExtra("feedback_channel", feedbackChannel);
			intent.putExtra("extra", extraData);
			intent.setClass(this, FeedbackListActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Builds the parameter map, turns it into a query string, encrypts it and posts it as the
	 * sdk_encrypt field next to the screenshot field; it blocks until the reply arrives. The reply
	 * body is decrypted and parsed as JSON. Only errno 0 returns true. A non-zero errno, a missing
	 * body or any caught exception returns false.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final boolean postMessage(Context context, String clientId,
			String id, String content, String contactWay, String screenshot,
			Handler handler) {
		final String url = "http://ufosdk.baidu.com/?m=Index&a=postmsg";
		UfoLog.debug("url is " + url);

		HttpEntity responseEntity;
		InputStream responseStream;
		JSONObject responseJson;
		Map params = new HashMap();
		params.put("clientid", clientId);
		params.put("appid", UfoConfig.appId);
		params.put("devid", UfoConfig.devId);
		params.put("id", id);
		params.put("content", content);
		// 1: email, 2: phone, 3: QQ, 0: anything else
		final byte contactIndex = (ViewUtil.isEmail(contactWay)) ? (byte) 1 : ((ViewUtil
				.isPhone(contactWay)) ? (byte) 2 : ((ViewUtil.isQq(contactWay)) ? (byte) 3
				: 0));
		UfoLog.debug("contactWay is " + contactWay);
		if (contactIndex == 0) {
			params.put("contact_way", contactWay);
		} else if (contactIndex == 1) {
			UfoLog.debug("contactWay is email");
			params.put("email", contactWay);
		} else if (contactIndex == 2) {
			UfoLog.debug("contactWay is tel");
			params.put("tel", contactWay);
		} else {
			UfoLog.debug("contactWay is qq");
			params.put("qq", contactWay);
		}
		// Device and build details are collected at call time on every send, not cached.
		params.put("brand", Build.MANUFACTURER);
		params.put("model", Build.MODEL);
		params.put("sdkvn", "1.6.3");
		params.put("os", "android");
		params.put("appvn", AppInfo.getVersionName());
		params.put("freespace", String.valueOf(DiskUtil.getFreeSpace()));
		params.put("uid", UfoSettings.userId);
		params.put("osvn", Build.VERSION.RELEASE);
		params.put("extra", UfoSettings.extra);
		params.put("extend_feedback_channel", UfoSettings.feedbackChannel);
		params.put("osvc", String.valueOf(DeviceInfo.getSdkInt()));
		params.put("referer", UfoSettings.referer);
		params.put("baiducuid", UfoSettings.baiduCuid);
		if (!TextUtils.isEmpty(faqId))
			params.put("faq_id", faqId);
		params.put("phonetime", String.valueOf(System.currentTimeMillis()));
		// The network type is read only when ACCESS_NETWORK_STATE is granted; otherwise the
		// literal "N/A" is sent.
		final boolean readNetState = PermissionUtil
				.hasPermission("android.permission.ACCESS_NETWORK_STATE");
		if (readNetState)
			params.put("nettype", NetworkUtil.getNetworkType(context));
		else {
			params.put("nettype", "N/A");
		}
		params.put("screenSize", ScreenInfo.getScreenSize(context));
		// Logcat output is attached only when UfoSettings.uploadLogcat is on.
		if (UfoSettings.uploadLogcat)
			params.put("logcat", LogcatUtil.getLogcat());
		if (!TextUtils.isEmpty(UfoSettings.ipLocation)) {
			params.put("ip_location", UfoSettings.ipLocation);// IP 位置
		}
		// Every map entry, including content and contact, travels only inside this encrypted
		// query. The screenshot is the other form field and is added as given.
		final String query = UrlParams.toQuery(params);
		final String encrypted = CryptoUtil.encrypt(query);
		try {
			final HttpPost httpPost = new HttpPost(url);
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("sdk_encrypt", encrypted));
			nameValuePairs.add(new BasicNameValuePair(
					"screenshot", screenshot));
			// Both fields are form-encoded as UTF-8. An unsupported charset is caught below and
			// returns false.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			final HttpResponse httpResponse = HttpClientHolder.getClient().execute(
					httpPost);
			responseEntity = httpResponse.getEntity();
			if (responseEntity != null) {
				responseStream = responseEntity.getContent();
				String response = ViewUtil.readStream(responseStream);
				response = CryptoUtil.decrypt(response);
				responseStream.close();
				responseJson = new JSONObject(response);
				UfoLog.debug("response is " + responseJson.toString());
				// get throws JSONException if errno is missing, and the cast throws
				// ClassCastException if errno is not an Integer. Both are caught below and return
				// false.
				if (((Integer) responseJson.get("errno")).intValue() == 0) {
					// The send time is kept both in UfoConfig and under "Ufolastsendtime" in the
					// same preferences file that onCreate opens.
					UfoConfig.lastSendTime = System.currentTimeMillis();
					final SharedPreferences.Editor editor = context
							.getSharedPreferences("UfoSharePreference", Context.MODE_PRIVATE)
							.edit();
					editor.putLong("Ufolastsendtime", UfoConfig.lastSendTime);
					editor.commit();
					// Message 14 carries the id from the reply as a string when the sent id
					// contains "newMessage". Any other id gets message 12 with no payload.
					if (id.contains("newMessage")) {
						final Message message = handler
								.obtainMessage(
										14,
										String.valueOf(responseJson
												.get("id")));
						message.sendToTarget();
					} else {
						handler.obtainMessage(12).sendToTarget();
					}
					return true;
				}
			}
		} catch (UnsupportedEncodingException e) {
			UfoLog.error("sendRecord fail.", e);
		} catch (ClientProtocolException e) {
			UfoLog.error("sendRecord fail.", e);
		} catch (IOException e) {
			UfoLog.error("sendRecord fail.", e);
            Looper.prepare();
			Toast.makeText(context, UfoConfig.getString("18"), Toast.LENGTH_LONG).show();
			handler.obtainMessage(13).sendToTarget();
            Looper.myLooper().quitSafely();
            Looper.loop();
		} catch (JSONException e) {
			UfoLog.error("sendRecord fail.", e);
		} catch (RuntimeException e) {
			UfoLog.error("sendRecord fail.", e);
		}
		return false;
	}

	/**
	 * requestCode is used as the pictureList index of the slot being filled, so it must be a valid
	 * index. The chosen file is read in full and refused at 8 MB or more. It is then compressed
	 * using the media orientation and refused again if the result is null or larger than 1024 *
	 * 1024 bytes. For example, with [shot, add], a pick for slot 1 replaces the add icon, and
	 * because 1 was the last index a new add icon is appended, giving [shot, picture, add].
	 * Refilling slot 0 appends nothing.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Counted on the first result this instance receives, even when that result carries no
		// picture.
		if (!this.pickCounted) {
			FeedbackCounter counter = new FeedbackCounter(this);
			counter.setPickCount(counter.getPickCount() + 1);
			this.pickCounted = true;
		}
		this.picking = false;
		// A null intent or a missing uri leaves the list and the strip untouched.
		if (intent != null) {
			final Uri mImageUri = intent.getData();
			if (mImageUri != null) {
				byte[] picArray = null;
				InputStream inputStream = null;
				try {
					inputStream = getContentResolver()
							.openInputStream(mImageUri);
					int inputAvailable = inputStream.available();
					// pictures of 8 MB or more are refused before reading
					if (inputAvailable >= 8388608) {
						inputStream.close();
						Toast.makeText(this, UfoConfig.getString("21"), Toast.LENGTH_LONG).show();
						return;
					}
					// The stream is copied through a 1 KB buffer until read returns -1, so the
					// whole picture is held in memory before compression.
					byte[] buffer = new byte[1024];
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					int cnt;
					while ((cnt = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, cnt);
					}
					
					picArray = outputStream.toByteArray();
					outputStream.close();
					inputStream.close();
					if (picArray == null) {
						Toast.makeText(this, UfoConfig.getString("21"), Toast.LENGTH_LONG)
								.show();
						return;
					}
					// The orientation is looked up on the same uri so the compressor can take the
					// stored rotation into account.
					final int imageOrientation = getImageOrientation(mImageUri);
					picArray = ImageCompressor.compress(picArray,
							imageOrientation);
					if (picArray == null) {
						Toast.makeText(this, UfoConfig.getString("21"), Toast.LENGTH_LONG)
								.show();
						return;
					} else if (picArray.length > 1024 * 1024) {
						Toast.makeText(this, UfoConfig.getString("21"), Toast.LENGTH_LONG)
								.show();
						return;
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException closeError) {
					}
					Toast.makeText(this, UfoConfig.getString("21"), Toast.LENGTH_LONG).show();
					return;
				}
				pictureList.set(requestCode, picArray);
				if (requestCode == pictureList.size() - 1) {
					pictureList.add(ImageAssets.getAddMorePictureBytes(this));
				}
				buildPictureViews();
			}
		}
	}

	/**
	 * Builds the whole layout in code. First come the title bar and the tab bar with its
	 * indicator. Then a ViewPager follows, whose first page holds the web view with its no-network
	 * and loading overlays and whose second page holds the form. Labels, hints, the draft and the
	 * contact are filled in again by onResume, which runs after this.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is called near the end of
		// this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// prefs and editor are opened before any read or write below, including the CHECK_WEBVIEW
		// flag.
		prefs = getSharedPreferences("UfoSharePreference", Context.MODE_PRIVATE);
		editor = prefs.edit();
		faqId = getIntent().getStringExtra("faq_id");
		msgId = getIntent().getStringExtra("msgid");
		// An absent or empty "msgid" extra falls back to "newMessage". That value is the draft key
		// and the marker postMessage checks for a new thread.
		if (TextUtils.isEmpty(msgId)) {
			msgId = "newMessage";
		}
		if (TextUtils.isEmpty(faqId)) {
			faqId = "";
		}
		// ADD_PIC_FLAG is stored as true on every start and committed straight away.
		editor.putBoolean("ADD_PIC_FLAG", true);
		editor.commit();
		feedbackChannel = getIntent().getIntExtra("feedback_channel", 0);
		// Copied into UfoSettings so that postMessage sends it as extend_feedback_channel.
		UfoSettings.feedbackChannel = feedbackChannel;
		rootLayout = (new RelativeLayout(this));
		// View ids matter where another view's RelativeLayout rule, such as BELOW or ABOVE, refers
		// to them.
		rootLayout.setId(R.string.abc_action_menu_overflow_description);
		final RelativeLayout titleBar = (new RelativeLayout(this));
		titleBar.setId(2131296259);
		rootLayout.setBackgroundColor(UfoSettings.backgroundColor);
		final LinearLayout backLayout = new LinearLayout(this);
		backLayout.setOrientation(LinearLayout.HORIZONTAL);
		backLayout.setGravity(Gravity.CENTER_VERTICAL);
		backLayout.setBackgroundDrawable(ImageAssets.getStateDrawable(
				getApplicationContext(), null, "ufo_back_layout_press.png"));
		final int layoutWidth = ViewUtil.dp2px(getApplicationContext(), 18.0f);
		final int layoutHeight = ViewUtil.dp2px(getApplicationContext(), 50.0f);
		final LinearLayout.LayoutParams backIconParams = new LinearLayout.LayoutParams(
				layoutWidth, layoutHeight);
		backIconParams.setMargins(
				ViewUtil.dp2px(getApplicationContext(), 8.0f), 0, 0, 0);
		backIcon = (new ImageView(this));
		backIcon.setId(R.string.abc_action_bar_home_description_format);
		backIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		backIcon.setBackgroundDrawable(new BitmapDrawable(ImageAssets.getBitmap(
				getApplicationContext(), "ufo_back_icon.png")));
		backLayout.addView(backIcon, backIconParams);
		TextView backTextView = new TextView(this);
		backTextView.setText(UfoSettings.backText);
		backTextView.setTextSize(UfoSettings.backTextSize);
		backTextView.setTextColor(UfoSettings.backTextColor);
		backTextView.setGravity(Gravity.CENTER_VERTICAL);
		final LinearLayout.LayoutParams backTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		backTextParams.setMargins(0, 0, ViewUtil.dp2px(
				getApplicationContext(), 8.0f), 0);
		backLayout.addView(backTextView, backTextParams);
		final RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		backLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleBar.addView(backLayout, backLayoutParams);
		titleView = (new TextView(this));
		titleView.setId(R.string.abc_action_bar_home_subtitle_description_format);
		titleView.setText(UfoConfig.getString("7"));
		titleView.setTextColor(UfoSettings.titleColor);
		titleView.setTextSize(UfoSettings.titleTextSize);
		titleView.setGravity(Gravity.CENTER);
		final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBar.addView(this.titleView, titleParams);
		navButton = (new Button(this));
		navButton.setText(UfoConfig.getString("17"));
		navButton.setId(2131296262);
		navButton.setTextColor(UfoSettings.navTextColor);
		navButton.setTextSize(UfoSettings.navTextSize);
		navButton.setGravity(Gravity.CENTER);
		navButton.setTextColor(ViewUtil.createColorStateList(UfoSettings.navTextColor,
				UfoSettings.highlightTextColor, UfoSettings.navTextColor,
				UfoSettings.navTextColor));
		navButton.setBackgroundColor(16777215);
		navButton.setPadding(
				ViewUtil.dp2px(getApplicationContext(), 8.0f),
				0,
				ViewUtil.dp2px(getApplicationContext(), 8.0f),
				0);
		final RelativeLayout.LayoutParams navParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		navParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		navParams.addRule(RelativeLayout.CENTER_VERTICAL);
		navParams.setMargins(0, 0, ViewUtil.dp2px(getApplicationContext(),
				11.0f), 0);
		titleBar.addView(navButton, navParams);
		// A 9dp badge near the right edge of the title bar, hidden until other code shows it.
		newMsgFlag = (new TextView(this));
		final int mFlagWidth = ViewUtil.dp2px(getApplicationContext(), 9.0f);
		final int mFlagHeight = ViewUtil.dp2px(getApplicationContext(), 9.0f);
		final RelativeLayout.LayoutParams flagParams = new RelativeLayout.LayoutParams(
				mFlagWidth, mFlagHeight);
		newMsgFlag.setTextColor(Color.WHITE);
		newMsgFlag.setBackgroundDrawable(new BitmapDrawable(ImageAssets.getBitmap(
				getApplicationContext(), "ufo_newmsg_flag.png")));
		newMsgFlag.setGravity(Gravity.CENTER);
		newMsgFlag.setVisibility(View.GONE);
		flagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		flagParams.setMargins(0, ViewUtil.dp2px(getApplicationContext(),
				13.0f), ViewUtil.dp2px(getApplicationContext(), 14.0f), 0);
		titleBar.addView(newMsgFlag, flagParams);
		// The background image is loaded inside a try, so a failure only prints the trace and
		// leaves the title bar without it.
		try {
			Drawable navBackground = new BitmapDrawable(ImageAssets.getBitmap(
					getApplicationContext(), "ufo_nav_bg.png"));
			titleBar.setBackgroundDrawable(navBackground);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, ViewUtil.dp2px(getApplicationContext(), 50.0f));
		titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rootLayout.addView(titleBar, titleBarParams);
		final View titleDivider = new View(this);
		titleDivider.setId(2131296272);
		titleDivider.setBackgroundColor(Color.LTGRAY);
		final RelativeLayout.LayoutParams titleDividerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 1);
		// A 1-pixel divider placed under the title bar, whose id is the anchor for the tab
		// container below it.
		titleDividerParams.addRule(RelativeLayout.BELOW, titleBar.getId());
		rootLayout.addView(titleDivider, titleDividerParams);
		final LinearLayout tabBar = new LinearLayout(this);
		tabBar.setId(2131296263);
		tabBar.setOrientation(LinearLayout.HORIZONTAL);
		tabOne = (new TextView(this));
		tabOne.setText(UfoConfig.getString("8"));
		tabOne.setTextSize(UfoSettings.tabTextSize);
		tabOne.setTextColor(UfoSettings.highlightTextColor);
		tabOne.setBackgroundColor(UfoSettings.tabBackgroundColor);
		tabOne.setGravity(Gravity.CENTER);
		// Both tabs share these params with weight 1, so they split the bar width equally.
		final LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		tabParams.weight = 1.0f;
		tabBar.addView(tabOne, tabParams);
		tabTwo = (new TextView(this));
		tabTwo.setText(UfoConfig.getString("10"));
		tabTwo.setTextSize(UfoSettings.tabTextSize);
		tabTwo.setTextColor(UfoSettings.tabTextColor);
		tabTwo.setBackgroundColor(UfoSettings.tabBackgroundColor);
		tabTwo.setGravity(Gravity.CENTER);
		tabBar.addView(tabTwo, tabParams);
		final LinearLayout tabContainer = (new LinearLayout(this));
		tabContainer.setId(2131296265);
		tabContainer.setOrientation(LinearLayout.VERTICAL);
		tabContainer.setBackgroundColor(UfoSettings.tabBackgroundColor);
		tabContainer.addView(tabBar,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ViewUtil.dp2px(
						getApplicationContext(), 37.0f)));
		RelativeLayout indicatorLayout = new RelativeLayout(this);
		indicatorLayout.setId(2131296273);
		View indicatorLine = new View(this);
		indicatorLine.setId(133201936);
		indicatorLine.setBackgroundColor(-2763307);
		final RelativeLayout.LayoutParams indicatorLineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 1);
		indicatorLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indicatorLayout.addView(indicatorLine, indicatorLineParams);
		tabIndicator = new ImageView(this);
		tabIndicator.setId(2131296264);
		tabIndicator.setScaleType(ImageView.ScaleType.MATRIX);
		// The real display width decides the tab indicator size, and halfWidth is derived from it
		// here.
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		final Bitmap indicatorBitmap = ImageAssets.getBitmap(
				getApplicationContext(), "ufo_tab_checked.png");
		final int mBitmapWidth = indicatorBitmap.getWidth();
		final int mBitmapHeight = indicatorBitmap.getHeight();
		final int mScreenWidth = displayMetrics.widthPixels;
		halfWidth = (mScreenWidth / 2);
		tabIndicator.setBackgroundDrawable(new BitmapDrawable(indicatorBitmap));
		final RelativeLayout.LayoutParams indicatorParams;
		// Style 0 stretches a 1dp indicator over half the screen. Any other style draws the bitmap
		// at its own size, centred under the first tab. For example, on a 1080-pixel-wide screen
		// with a 60-pixel bitmap, the left margin is 1080 / 4 - 60 / 2 = 240, so the indicator is
		// centred at 270, the middle of the first tab.
		if (UfoSettings.tabIndicatorStyle == 0)
			indicatorParams = new RelativeLayout.LayoutParams(
					mScreenWidth / 2, ViewUtil.dp2px(
							getApplicationContext(), 1.0f));
		else {
			indicatorParams = new RelativeLayout.LayoutParams(mBitmapWidth,
					mBitmapHeight);
			indicatorParams.setMargins(
					mScreenWidth
							/ 4 - mBitmapWidth / 2 ,
					0,
					0,
					0);
		}
		indicatorLayout.addView(tabIndicator, indicatorParams);
		final RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, mBitmapHeight);
		indicatorLayoutParams.addRule(RelativeLayout.BELOW, tabBar.getId());
		tabContainer.addView(indicatorLayout, indicatorLayoutParams);
		final RelativeLayout.LayoutParams tabContainerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tabContainerParams.addRule(RelativeLayout.BELOW, titleDivider.getId());
		rootLayout.addView(tabContainer, tabContainerParams);
		viewPager = (new ViewPager(this));
		viewPager.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		final RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// The pager sits below the tab container and takes the rest of the screen.
		pagerParams.addRule(RelativeLayout.BELOW, tabContainer.getId());
		rootLayout.addView(this.viewPager, pagerParams);
		backLayout.setOnClickListener(new BackClickListener(this));
		navButton.setOnClickListener(new NavClickListener(this));
		tabOne.setOnClickListener(new TabClickListener(this, 0));
		tabTwo.setOnClickListener(new TabClickListener(this, 1));

		chatPage = new RelativeLayout(this);
		final RelativeLayout.LayoutParams chatPageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		chatPage.setLayoutParams(chatPageParams);
		noNetworkLayout = (new LinearLayout(this));
		noNetworkLayout.setOrientation(LinearLayout.VERTICAL);
		noNetworkLayout.setGravity(Gravity.CENTER);
		// The no-network panel starts hidden; the connection check further down decides whether to
		// show it.
		noNetworkLayout.setVisibility(View.GONE);
		final ImageView noNetworkImage = new ImageView(this);
		final int mWidth = ViewUtil.dp2px(getApplicationContext(), 115.0f);
		final int mHeight = ViewUtil.dp2px(getApplicationContext(), 101.0f);
		final LinearLayout.LayoutParams noNetworkImageParams = new LinearLayout.LayoutParams(
				mWidth, mHeight);

		try {
			final Drawable noNetworkDrawable = DrawableLoader.getDrawable(getApplicationContext(), 
					"ufo_no_netwrok.png");
			noNetworkImage.setBackgroundDrawable(noNetworkDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		noNetworkLayout.addView(noNetworkImage, noNetworkImageParams);
		noNetworkTip = new TextView(this);
		noNetworkTip.setPadding(ViewUtil.dp2px(getApplicationContext(), 10.0f),
				ViewUtil.dp2px(getApplicationContext(), 18.0f),
				ViewUtil.dp2px(getApplicationContext(), 10.0f),
				ViewUtil.dp2px(getApplicationContext(), 11.0f));
		noNetworkTip.setTextSize(UfoSettings.tipTextSize);
		noNetworkTip.setTextColor(-10066330);
		final LinearLayout.LayoutParams noNetworkTipParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ViewUtil.updateNetworkTip(getApplicationContext(), noNetworkTip);
		noNetworkLayout.addView(noNetworkTip, noNetworkTipParams);
		reloadButton = new Button(this);
		reloadButton.setText(UfoConfig.getString("22"));
		reloadButton.setTextSize(UfoSettings.reloadTextSize);
		reloadButton.setTextColor(-13421773);
		try {
			final Drawable reloadDrawable = ImageAssets.getStateDrawable(
					this.getApplicationContext(), "ufo_reload_btn_defult.9.png",
					"ufo_reload_btn_press.9.png");
			reloadButton.setBackgroundDrawable(reloadDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final int bWidth = ViewUtil.dp2px(getApplicationContext(),
				122.0f);
		final int bHeight = ViewUtil.dp2px(getApplicationContext(),
				40.0f);
		final LinearLayout.LayoutParams reloadParams = new LinearLayout.LayoutParams(bWidth, bHeight);
		noNetworkLayout.addView(reloadButton, reloadParams);
		final RelativeLayout.LayoutParams noNetworkParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		noNetworkParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		chatPage.addView(noNetworkLayout, noNetworkParams);
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		LinearLayout webLayout = new LinearLayout(this);
		webLayout.setOrientation(LinearLayout.HORIZONTAL);
		webLayout.setGravity(Gravity.CENTER_VERTICAL);
		final LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		webView = new WebView(this);
		// On Honeycomb and later the web view is switched to a software layer.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webLayout.addView(webView, webViewParams);
		final RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		chatPage.addView(webLayout, webLayoutParams);
		final String loadingText = UfoConfig.getString("13");
		chatLoading = ViewUtil.createLoadingView(this, loadingText);
		final RelativeLayout.LayoutParams chatLoadingParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		chatLoadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		chatPage.addView(chatLoading, chatLoadingParams);
		webView.getSettings().setJavaScriptEnabled(true);
		// The getMethod call throws on API levels that lack removeJavascriptInterface. In that
		// case the three removals are skipped and only a debug line is logged.
		try {
			webView.getClass().getMethod("removeJavascriptInterface",
					String.class);
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		} catch (Exception e) {
			Log.d("FeedbackHotActivity",
					"This API level do not support `removeJavascriptInterface`");
		}
		// When the connection state contains UNKNOWN or NONE, caching is turned off. The
		// no-network panel replaces the web view only while CHECK_WEBVIEW is still true, and it
		// defaults to true. The loading view is hidden either way.
		if ((NetworkUtil.getConnectionState(getApplicationContext())
				.contains("UNKNOWN"))
				|| (NetworkUtil.getConnectionState(getApplicationContext())
						.contains("NONE"))) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			if (prefs.getBoolean("CHECK_WEBVIEW", true)) {
				ViewUtil.updateNetworkTip(getApplicationContext(), noNetworkTip);
				noNetworkLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
			chatLoading.setVisibility(View.GONE);
		} else {
			// Once a start sees a connection, CHECK_WEBVIEW is stored as false for good. Later
			// offline starts then keep the web view visible instead of the panel.
			editor.putBoolean("CHECK_WEBVIEW", false);
			editor.commit();
			noNetworkLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		// The web view gets database storage and an application cache of up to 8 MB under a
		// directory derived from the app files directory. The directory is created if it is
		// missing.
		WebSettings webSettings = webView.getSettings();
		webSettings.setAppCacheMaxSize(8388608L);
		final String cachePath = getApplicationContext().getFilesDir()
				.getAbsolutePath() + "UfoCacheFile";
		final File cacheDir = new File(getFilesDir().getAbsolutePath()
				+ "UfoCacheFile");
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(cachePath);
		webSettings.setAppCachePath(cachePath);
		webSettings.setAppCacheEnabled(true);
		webView.setWebViewClient(new FeedbackWebViewClient(this));
		webView.setWebChromeClient(new JsChromeClient("ufo", JsBridge.class));

		// pictureList and thumbnailBar must both exist before buildPictureViews runs a few lines
		// below.
		pictureList = (new ArrayList<byte[]>());

		formPage = new RelativeLayout(this);
		formPage.setId(R.string.abc_action_mode_done);
		RelativeLayout feedbackFormThird = new RelativeLayout(this);
		feedbackFormThird.setId(R.string.abc_activity_chooser_view_see_all);
		RelativeLayout feedbackFormSecond = new RelativeLayout(this);
		feedbackFormSecond.setId(R.string.abc_activitychooserview_choose_application);
		RelativeLayout feedbackFormFirst = new RelativeLayout(this);
		feedbackFormFirst.setId(133201931);
		thumbnailBar = new LinearLayout(this);
		thumbnailBar.setOrientation(LinearLayout.HORIZONTAL);
		thumbnailBar.setPadding(0,
				ViewUtil.dp2px(getApplicationContext(), 8.0f), 0,
				ViewUtil.dp2px(getApplicationContext(), 8.0f));
		thumbnailBar.setId(R.string.abc_capital_off);
		// A non-empty "shot" extra becomes the first picture, followed by the add-more icon.
		// Otherwise the list starts with just the add icon.
		final byte[] shot = getIntent().getByteArrayExtra("shot");
		if( (shot == null ) || !(shot.length > 0)){
			pictureList.add(ImageAssets.getAddPictureBytes(this));
		} else {
			pictureList.add(shot);
			pictureList.add(ImageAssets.getAddMorePictureBytes(this));
		}
		buildPictureViews();
		// The strip is 229dp wide and 64dp tall, which is the 48dp cells plus the 8dp top and
		// bottom padding set above.
		final RelativeLayout.LayoutParams thumbnailParams = new RelativeLayout.LayoutParams(
				ViewUtil.dp2px(getApplicationContext(), 229.0f),
				ViewUtil.dp2px(getApplicationContext(), 64.0f));
		thumbnailParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		feedbackFormThird.addView(thumbnailBar,
				thumbnailParams);
		feedbackFormSecond.setBackgroundColor(Color.WHITE);
		final RelativeLayout.LayoutParams formPageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		formPage.setLayoutParams(formPageParams);
		countView = new TextView(this);
		countView.setId(R.string.abc_searchview_description_query);
		countView.setTextSize(UfoSettings.countTextSize);
		countView.setTextColor(-5131855);
		countView.setGravity(Gravity.BOTTOM);
		countView.setPadding(0,
				0,
				ViewUtil.dp2px(
						getApplicationContext(), 6.0f),
				ViewUtil.dp2px(
						getApplicationContext(), 5.0f));
		final RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				ViewUtil.dp2px(
						getApplicationContext(), 30.0f));
		countParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		feedbackFormThird.addView(countView,
				countParams);
		contentInput = new EditText(this);
		contentInput.setFocusable(true);
		contentInput.setFocusableInTouchMode(true);
		// contentInput asks for focus so the form opens with the cursor in the feedback box.
		contentInput.requestFocus();
		contentInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
		contentInput.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		contentInput.setSingleLine(false);
		contentInput
				.setOnEditorActionListener(new ContentEditorActionListener(
						FeedbackViewPagerActivity.this));
		new Thread(new DraftLoader(this)).start();

		contentInput.setId(133201929);
		// An empty UfoSettings.inputHint falls back to the string keyed "6". onResume applies the
		// same rule again.
		if ("".equals(UfoSettings.inputHint)) {
			contentInput.setHint(UfoConfig.getString("6"));
		} else {
			contentInput.setHint(UfoSettings.inputHint);
		}
		contentInput.setHintTextColor(-5131855);
		contentInput.setLineSpacing(7.0F, 1.0F);
		contentInput.setTextSize(UfoSettings.inputTextSize);
		contentInput.setCursorVisible(true);
		contentInput.setGravity(Gravity.TOP);
		contentInput.setTextColor(-13421773);
		contentInput.setPadding(0, 0, 0, 0);
		contentInput.setBackgroundColor(Color.argb(0, 0, 0, 0));
		final RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		contentParams.setMargins(
				ViewUtil.dp2px(getApplicationContext(),
						6.0f),
				ViewUtil.dp2px(getApplicationContext(),
						4.0f),
				ViewUtil.dp2px(getApplicationContext(),
						6.0f), 0);
		// The feedback text fills the box above the thumbnail strip, inside the white 174dp block.
		contentParams.addRule(RelativeLayout.ABOVE, thumbnailBar.getId());
		feedbackFormThird.addView(contentInput,
				contentParams);
		final RelativeLayout.LayoutParams formThirdParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		formThirdParams.setMargins(
				ViewUtil.dp2px(getApplicationContext(),
						8.0f),
				ViewUtil.dp2px(getApplicationContext(),
						10.0f),
				ViewUtil.dp2px(getApplicationContext(),
						8.0f), ViewUtil.dp2px(
						getApplicationContext(), 2.0f));
		feedbackFormSecond.addView(feedbackFormThird,
				formThirdParams);
		final RelativeLayout.LayoutParams formSecondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				ViewUtil.dp2px(getApplicationContext(), 174.0f));
		formPage.addView(feedbackFormSecond,
				formSecondParams);
		View emailDividing = new View(this);
		emailDividing.setId(133201937);
		emailDividing.setBackgroundColor(Color.LTGRAY);
		final RelativeLayout.LayoutParams emailDividingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
		emailDividingParams.addRule(RelativeLayout.BELOW, feedbackFormSecond.getId());
		formPage.addView(emailDividing,
				emailDividingParams);
		feedbackFormFirst.setBackgroundColor(Color.WHITE);
		final View feedbackDividing = new View(this);
		feedbackDividing.setId(133201938);
		feedbackDividing.setBackgroundColor(Color.LTGRAY);
		final RelativeLayout.LayoutParams feedbackDividingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
		feedbackDividingParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		feedbackFormFirst.addView(feedbackDividing,
				feedbackDividingParams);
		contactInput = new EditText(this);
		contactInput.setFocusable(true);
		contactInput.setFocusableInTouchMode(true);
		contactInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
		contactInput.setSingleLine(true);
		contactInput
				.setOnEditorActionListener(new ContactEditorActionListener(
						FeedbackViewPagerActivity.this));

		contactInput.setId(133201930);
		contactInput.setHint("选填：请输入您的邮箱/手机/QQ");
		contactInput.setHintTextColor(-5131855);
		contactInput.setLineSpacing(7.0F, 1.0F);
		contactInput.setTextSize(UfoSettings.inputTextSize);
		contactInput.setCursorVisible(true);
		contactInput.setGravity(Gravity.TOP);
		contactInput.setTextColor(-13421773);
		contactInput.setPadding(0, 0, 0, 0);
		contactInput.setBackgroundColor(Color.argb(0, 0, 0, 0));
		final RelativeLayout.LayoutParams contactParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		contactParams.setMargins(
				ViewUtil.dp2px(getApplicationContext(),
						6.0f),
				ViewUtil.dp2px(getApplicationContext(),
						20.0f),
				ViewUtil.dp2px(getApplicationContext(),
						6.0f), 0);
		contactParams.addRule(RelativeLayout.CENTER_VERTICAL);
		feedbackFormFirst.addView(contactInput,
				contactParams);
		View phoneDividing = new View(this);
		phoneDividing.setId(133201939);
		phoneDividing.setBackgroundColor(Color.LTGRAY);
		final RelativeLayout.LayoutParams phoneDividingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
		phoneDividingParams.addRule(RelativeLayout.BELOW, contactInput.getId());
		feedbackFormFirst.addView(phoneDividing,
				phoneDividingParams);
		final RelativeLayout.LayoutParams formFirstParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// When showContact is false, the contact block is GONE. contactInput still exists, so
		// onPause and onResume keep saving and restoring its text.
		if (!UfoSettings.showContact)
			feedbackFormFirst.setVisibility(View.GONE);
		formFirstParams.setMargins(0,
				ViewUtil.dp2px(getApplicationContext(), 10.0f), 0, 0);
		formFirstParams.addRule(RelativeLayout.BELOW, emailDividing.getId());
		formPage.addView(feedbackFormFirst,
				formFirstParams);
		LinearLayout feedbackButton = new LinearLayout(this);
		feedbackButton.setOrientation(LinearLayout.VERTICAL);
		submitButton = new Button(this);
		submitButton.setId(R.string.abc_action_bar_up_description);
		submitButton.setText(UfoConfig.getString("24"));
		submitButton.setTextSize(UfoSettings.submitTextSize);
		submitButton.setPadding(0, 0, 0, 0);
		submitButton.setTextColor(UfoSettings.submitTextColor);
		submitButton.setGravity(Gravity.CENTER);
		final LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				ViewUtil.dp2px(getApplicationContext(), 48.0f));
		feedbackButton.addView(submitButton, submitParams);
		final RelativeLayout.LayoutParams feedbackButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				ViewUtil.dp2px(getApplicationContext(), 48.0f));
		feedbackButtonParams.setMargins(
				ViewUtil.dp2px(getApplicationContext(),
						14.0f),
				ViewUtil.dp2px(getApplicationContext(),
						15.0f),
				ViewUtil.dp2px(getApplicationContext(),
						14.0f), 0);
		feedbackButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		feedbackButtonParams.addRule(RelativeLayout.BELOW, feedbackFormFirst.getId());

		formPage.addView(feedbackButton, feedbackButtonParams);
		submitProgress = ViewUtil.createLoadingView(this,
				UfoConfig.getString("25"));
		final RelativeLayout.LayoutParams submitProgressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		submitProgressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		formPage.addView(submitProgress, submitProgressParams);
		// The submit overlay starts hidden; its visibility is what toggleSubmit checks.
		submitProgress.setVisibility(View.GONE);
		try {
			Drawable btnDrawable = ImageAssets.getStateDrawable(
					getApplicationContext(), "ufo_feedback_btn_defult.9.png",
					"ufo_feedback_btn_press.9.png");
			submitButton.setBackgroundDrawable(btnDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		submitButton.setOnClickListener(new SubmitClickListener(this));
		
		// Text watchers are attached after the fields are built; both are handed this activity.
		contentInput.addTextChangedListener(new ContentWatcher(this));
		contactInput.addTextChangedListener(new ContactWatcher(this));
		
		// The content view is set only after the full tree, including both pages, has been built.
		setContentView(rootLayout);
		pages = new ArrayList<RelativeLayout>();
		pages.add(chatPage);
		pages.add(formPage);
		// The adapter receives the pages in the same order the tab listeners and the "currentview"
		// extra use.
		viewPager.setAdapter(new PagesAdapter(this, pages));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// The start page comes from the "currentview" extra, defaulting to 0, and is selected
		// without animation.
		int currentView = getIntent().getIntExtra("currentview", 0);
		viewPager.setCurrentItem(currentView, false);
		if (UfoConfig.clientId.length() != 0)
			postHandlerMessage();
	}

	/**
	 * After teardown, this releases SharedState.holder when it is present and always sets
	 * SharedState.target to null.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (SharedState.holder != null) {
			SharedState.holder.release();
		}
		SharedState.target = null;
	}

	/**
	 * The back key is always consumed here, and super never sees it. It sets backPressed and calls
	 * toggleSubmit, so whatever happens next on back is up to that path.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean used = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed = true;
			toggleSubmit();
		} else {
			used = super.onKeyDown(keyCode, event);
		}
		return used;
	}

	/**
	 * The contact is always saved. The content draft is saved only when saveDraft is true, under
	 * faqId if it is set and under msgId otherwise. For example, a plain new message stores its
	 * draft under "newMessage".
	 */
	@Override
	protected void onPause() {
		super.onPause();
		editor.putString("contactWay", contactInput.getText().toString());
		if (saveDraft) {
			if (!TextUtils.isEmpty(faqId)) {
				editor.putString(faqId, contentInput.getText().toString());
			} else {
				editor.putString(msgId, contentInput.getText().toString());
			}
		}
		editor.commit();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Every resume increments the open count, calls the optional UfoSettings callback and reloads
	 * all labels from UfoConfig, so changed strings show up. It then resets the submit state,
	 * restores the draft and contact written by onPause, and starts either InitRunnable or
	 * SyncRunnable on a worker thread.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FeedbackCounter counter = new FeedbackCounter(this);
		counter.setOpenCount(counter.getOpenCount() + 1);
		if (UfoSettings.resumeCallback != null) {
			UfoSettings.resumeCallback.onResume();
		}

		titleView.setText(UfoConfig.getString("7"));
		navButton.setText(UfoConfig.getString("17"));
		submitButton.setText(UfoConfig.getString("24"));
		if ("".equals(UfoSettings.inputHint)) {
			contentInput.setHint(UfoConfig.getString("6"));
		} else {
			contentInput.setHint(UfoSettings.inputHint);
		}
		tabTwo.setText(UfoConfig.getString("10"));
		tabOne.setText(UfoConfig.getString("8"));
		ViewUtil.updateNetworkTip(getApplicationContext(), noNetworkTip);
		reloadButton.setText(UfoConfig.getString("22"));
		ViewUtil.setLoadingText((RelativeLayout) chatLoading, UfoConfig.getString("13"));
		ViewUtil.setLoadingText((RelativeLayout) submitProgress, UfoConfig.getString("25"));
		navButton.setTextSize(UfoSettings.navTextSize);
		submitting = false;
		saveDraft = true;
		// msgId is defaulted again because outside code may have changed it since onCreate.
		if (msgId == null) {
			msgId = "newMessage";
		} else if (msgId.length() == 0) {
			msgId = "newMessage";
		}
		String draft;
		if (!TextUtils.isEmpty(faqId)) {
			draft = prefs.getString(faqId, "");
			contentInput.setText(draft);
		} else {
			draft = prefs.getString(msgId, "");
			contentInput.setText(draft);
		}
		// The cursor is placed after the restored draft, so typing continues at its end.
		contentInput.setSelection(draft.length());
		contactInput.setText(prefs.getString("contactWay", ""));
		// resumeTimers acts on every web view in the process, not only on this one.
		webView.resumeTimers();
		// Without a client id InitRunnable is started; with one, SyncRunnable runs instead.
		if (UfoConfig.clientId.length() == 0) {
			new Thread(new InitRunnable(this)).start();
		} else {
			new Thread(new SyncRunnable(this)).start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
