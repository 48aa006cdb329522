package net.priterex.milisource.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.priterex.milisource.android.manager.ProfileManager;

import stubserver.BackendServer;

/**
 * Starts activities the way Android would (launcher intent, then each intent the app starts) and
 * waits for the app's background work.
 */
public final class AppDriver {
	private AppDriver() {}

	/** Starts the server stand-in and the manifest's launcher activity, then follows the app to where it settles. */
	public static Activity launch() {
		// The server starts before any activity is built, because the app's work begins in
		// onCreate.
		BackendServer.start();
		// The app's statics outlive a test in the sandbox; a new process starts with no profile.
		ProfileManager.getInstance().clearProfile();
		Application app = RuntimeEnvironment.getApplication();
		// Uses the launcher the manifest declares, so the test follows the real entry point.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return follow(Robolectric.buildActivity(activityClass(launcher), launcher).setup().get());
	}

	/** From the start, logs in on the login screen and follows the app to where it settles. */
	public static Activity login(String userId, String password) {
		Activity login = launch();
		((EditText) login.findViewById(R.id.login_user_id)).setText(userId);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		// Stops waiting on success (the login screen finishing) or on failure (error text shown).
		waitFor(() -> login.isFinishing() || ((TextView) login.findViewById(R.id.login_error)).length() > 0);
		return follow(login);
	}

	/** Logs in as the server stand-in's returning customer, whose profile is complete. */
	public static Activity loginReturningCustomer() {
		// These credentials must match the server's returning customer, or the login fails.
		return login("jmiller", "Veteran2004");
	}

	/** Starts each activity that the app asks for, until the app's background tasks are done and none is asked for. */
	public static Activity follow(Activity current) {
		Application app = RuntimeEnvironment.getApplication();
		// The quiet check below assumes AsyncTask's default pool is a ThreadPoolExecutor.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long quietSince = System.currentTimeMillis();
		long deadline = quietSince + 30000;
		// Ends after 500 ms with no newly started activity and no running or queued task, or after
		// 30 s in all. It returns the last activity built and does not fail on timeout.
		while (System.currentTimeMillis() - quietSince < 500 && System.currentTimeMillis() < deadline) {
			idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			// Intents with no component, such as a share chooser, are skipped. Only explicit
			// activities are built.
			if (next != null && next.getComponent() != null) {
				current = Robolectric.buildActivity(activityClass(next), next).setup().get();
				quietSince = System.currentTimeMillis();
			} else if (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()) {
				quietSince = System.currentTimeMillis();
			}
			sleep(20);
		}
		return current;
	}

	/** Runs the main looper until the condition holds, letting background threads work. */
	public static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so a success on the last pass still
			// counts.
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			sleep(20);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The fragment shown in the screen's content area. */
	public static Fragment content(Activity activity) {
		return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** The next activity that the app asked Android to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The texts of the visible TextViews under a view, in layout order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view drops its whole subtree. Empty TextViews are left out, and buttons and
		// edit fields count as TextViews.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// A started class that cannot be loaded fails the test at once.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
