/*
 * Stand-in for javax.microedition.midlet.MIDlet of the MIDP-on-Android layer, which can't be had.
 * The hosting activity (inlogic.android.app.InlogicMidletActivity) creates the MIDlet, calls
 * startApp when it resumes and pauseApp when it pauses. App properties come from the <meta-data>
 * of the manifest's application element.
 */
package javax.microedition.midlet;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import inlogic.android.app.InlogicMidletActivity;

public abstract class MIDlet {
	/** The running MIDlet, set by the hosting activity. */
	public static MIDlet DEFAULT_MIDLET;

	public abstract void startApp();

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	/** Answers the manifest's application meta-data of that name, or null. */
	public final String getAppProperty(String key) {
		InlogicMidletActivity activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
		try {
			Bundle data = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = data == null ? null : data.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Tells the layer the MIDlet has ended: the hosting activity finishes. */
	public final void notifyDestroyed() {
		final InlogicMidletActivity activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
		activity.runOnUiThread(new Runnable() { public void run() { activity.finish(); } });
	}

	/** Opens the URL with an Android VIEW intent; answers false, as the MIDlet need not exit. */
	public final boolean platformRequest(String url) {
		InlogicMidletActivity.DEFAULT_ACTIVITY.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}
}
