package com.eldevan.online.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;

import java.util.ArrayList;

import application.BaseApplication;

/**
 * Application subclass whose per-instance lists live as long as the process; the static caches are
 * shared and created empty in the static block, so they are never null.
 */
public class MyApp extends BaseApplication {
	public ArrayList categoryList;
	public ArrayList movieList;
	public ArrayList seriesList;
	public static ArrayList cachedCategories;
	public static ArrayList cachedSeries;
	public static ArrayList cachedMovies;
	public static ArrayList cachedChannels;
	public static String appVersion = "1.0";
	public static long sessionStart = 0;
	public static final int TILE_COLUMNS_WIDE;
	public static final int TILE_COLUMNS;
	public static final int TILE_ROWS;

	static {
		MyApp.cachedCategories = new ArrayList();
		MyApp.cachedSeries = new ArrayList();
		MyApp.cachedMovies = new ArrayList();
		MyApp.cachedChannels = new ArrayList();
		TILE_COLUMNS_WIDE = 4;
		TILE_COLUMNS = 3;
		TILE_ROWS = 3;
	}

	public MyApp() {
		this.categoryList = new ArrayList();
		this.seriesList = new ArrayList();
		this.movieList = new ArrayList();
	}

	/**
	 * The cast only succeeds when the manifest declares MyApp as the application class; otherwise
	 * it throws ClassCastException.
	 */
	public static MyApp getInstance(final Context context) {
		return (MyApp)context.getApplicationContext();
	}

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
		for (int i = 0; i < installed.length || i < parts.length; i++) {
			int current = i < installed.length ? Integer.parseInt(installed[i].trim()) : 0;
			int offered = i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
			if (current != offered) {
				return current < offered;
			}
		}
		return false;
	}

	/**
	 * Replaces the "1.0" default of appVersion with the installed package's version name.
	 */
	public final void loadVersionName() {
		PackageInfo packageInfo;
		try {
			packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}
		MyApp.appVersion = packageInfo.versionName;
	}
}
