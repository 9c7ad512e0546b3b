/*
 * Holds application-wide state: per-instance channel, film and series lists, shared static
 * category lists, and the installed version string. isNewerVersion compares a published version
 * against appVersion. appVersion stays "1.0" until loadVersionName replaces it with the package's
 * version name, so any comparison made before that call uses "1.0". getInstance reaches the single
 * application object through any context.
 */
package com.eldevan.online.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;

import java.util.ArrayList;

import application.BaseApplication;

public class MyApp extends BaseApplication {
	public ArrayList liveList;
	public ArrayList movieList;
	public ArrayList seriesList;
	public static ArrayList movieCategories;
	public static ArrayList liveCategories;
	public static ArrayList catchUpCategories;
	public static ArrayList seriesCategories;
	public static String appVersion = "1.0";
	public static long sessionStart = 0;
	public static final int FIXED_LIVE_CATEGORIES;
	public static final int FIXED_MOVIE_CATEGORIES;
	public static final int FIXED_SERIES_CATEGORIES;

	static {
		MyApp.movieCategories = new ArrayList();
		MyApp.liveCategories = new ArrayList();
		MyApp.catchUpCategories = new ArrayList();
		MyApp.seriesCategories = new ArrayList();
		FIXED_LIVE_CATEGORIES = 4;
		FIXED_MOVIE_CATEGORIES = 3;
		FIXED_SERIES_CATEGORIES = 3;
	}

	public MyApp() {
		this.liveList = new ArrayList();
		this.seriesList = new ArrayList();
		this.movieList = new ArrayList();
	}

	/**
	 * Casts the application context, so this works only while this class is the running
	 * application class; otherwise the cast throws ClassCastException.
	 */
	public static MyApp getInstance(final Context context) {
		return (MyApp)context.getApplicationContext();
	}

	/**
	 * Lifts every StrictMode thread check for the calling thread, so disk or network work on that
	 * thread no longer raises violations.
	 */
	public static void permitAllThreadPolicy() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}

	/**
	 * True when the published version is newer than appVersion. The dot-separated parts are
	 * compared as numbers, a missing part counting as 0: "1.10" is newer than "1.9", and "2.0.1"
	 * newer than "2.0".
	 */
	public static boolean isNewerVersion(String published) {
		String[] installed = MyApp.appVersion.split("\\.");
		String[] parts = published.split("\\.");
		// Runs to the longer of the two part lists. For "2.0" against "2.0.1", parts 0 and 1 are
		// equal, and part 2 compares 0 with 1, so the result is true.
		for (int i = 0; i < installed.length || i < parts.length; i++) {
			// Each part must be a plain integer after trimming; otherwise parseInt throws
			// NumberFormatException out of this method.
			int current = i < installed.length ? Integer.parseInt(installed[i].trim()) : 0;
			int offered = i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
			if (current != offered) {
				return current < offered;
			}
		}
		return false;
	}

	public final void loadVersionName() {
		PackageInfo packageInfo;
		try {
			// Flags 0 asks only for basic package info, which already carries versionName.
			packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}
		MyApp.appVersion = packageInfo.versionName;
	}
}
