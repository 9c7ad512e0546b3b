/*
 * Builds service URLs in ParentalControl from a base URL joined with native endpoint paths.
 * applySaved restores the last stored base from the "remote_url_config" preferences. refresh reads
 * codes from the asset remote_url_codes.txt and prefixes each with native endpoint 14. It then
 * fetches the sources in order, storing and applying the first usable JSON. handleLogoTap counts
 * taps in the same preferences and runs refresh on a new thread through run().
 */
package com.eldevan.online.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public final class RemoteUrlConfig implements Runnable {

	private final Context context;

	public RemoteUrlConfig(Context context) {
		this.context = context;
	}

	private static String getCodeEndpoint() {
		return NativeGuard.endpointSafe(14);
	}

	private static String concat(String a, String b) {
		return a + b;
	}

	/**
	 * Only one trailing slash is removed before each native path is appended. A null or blank base
	 * leaves every URL untouched.
	 */
	public static void applyBase(String baseUrl, String manageUrl) {
		String base = trimTrailingSlash(baseUrl);
		if (base.length() <= 0) {
			return;
		}

		ParentalControl.LOGIN_URL = concat(base, NativeGuard.endpointSafe(10));
		ParentalControl.CONFIG_URL = concat(base, NativeGuard.endpointSafe(11));
		ParentalControl.parentControlUrl = concat(base, NativeGuard.endpointSafe(12));
		ParentalControl.paymentUrlFormat = concat(base, NativeGuard.endpointSafe(13));

		ParentalControl.endpointThreeUrl = concat(base, NativeGuard.endpointSafe(3));
		ParentalControl.endpointFourUrl = concat(base, NativeGuard.endpointSafe(4));
		ParentalControl.endpointFiveUrl = concat(base, NativeGuard.endpointSafe(5));
	}

	public static void applySaved(Context context) {
		if (context == null) {
			return;
		}
		try {
			SharedPreferences p = prefs(context);
			String base = p.getString("api_base", "");
			String manage = p.getString("manage_url", "");
			applyBase(base, manage);
			// Falls back to the ParentalControl constants when these keys are absent; this class
			// never writes them.
			ParentalControl.applyServices(p.getString("subtitle_base", ParentalControl.SUBTITLE_BASE),
					p.getString("tmdb_base", ParentalControl.TMDB_BASE),
					p.getString("tmdb_image_base", ParentalControl.TMDB_IMAGE_BASE));
		} catch (Exception ignored) {
		}
	}

	public static String getManageUrl(Context context) {
		// The fallback swaps endpoint 4's path in the current endpointFourUrl for "/manage/". A
		// stored manage_url wins over it, even when it was stored as an empty string.
		String fallback = ParentalControl.endpointFourUrl.replace(NativeGuard.endpointSafe(4), "/manage/");
		if (context == null) {
			return fallback;
		}
		try {
			return prefs(context).getString("manage_url", fallback);
		} catch (Exception e) {
			return fallback;
		}
	}

	private static boolean applyConfigJson(Context context, String json) {
		if (context == null || json == null) {
			return false;
		}
		try {
			JSONObject obj = new JSONObject(json);
			// A missing "enabled" counts as true; only an explicit false rejects the config. The
			// preferences are written before applyBase, so a later applySaved restores the same
			// base.
			if (!obj.optBoolean("enabled", true)) {
				return false;
			}
			String baseUrl = obj.optString("api_base", "");
			String manageUrl = obj.optString("manage_url", "");
			if (baseUrl.length() <= 0) {
				return false;
			}

			prefs(context).edit()
					.putString("api_base", baseUrl)
					.putString("manage_url", manageUrl)
					.apply();
			applyBase(baseUrl, manageUrl);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Keeps non-blank lines not starting with "#" and returns one at random, prefixed with
	 * endpoint 14. Returns null when there are no codes or on any error.
	 */
	private static String pickRandomUrl(Context context) {
		if (context == null) {
			return null;
		}
		try {
			java.io.InputStream is = context.getAssets().open("remote_url_codes.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			ArrayList codes = new ArrayList();
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					codes.add(line);
				}
			}
			reader.close();

			int count = codes.size();
			if (count <= 0) {
				return null;
			}
			String code = (String) codes.get(new Random().nextInt(count));
			return concat(getCodeEndpoint(), code);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Uses the same line filter, keeps file order, and returns whatever was read before any error.
	 */
	private static ArrayList loadAllUrls(Context context) {
		ArrayList urls = new ArrayList();
		if (context == null) {
			return urls;
		}
		try {
			java.io.InputStream is = context.getAssets().open("remote_url_codes.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			String prefix = getCodeEndpoint();
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					urls.add(concat(prefix, line));
				}
			}
			reader.close();
		} catch (Exception ignored) {
		}
		return urls;
	}

	private static String fetchUrlContent(String url) {
		try {
			URL u = new URL(url);
			URLConnection conn = u.openConnection();
			// Three seconds each for connect and read, so an unreachable source holds the loop for
			// about 3 s before the next is tried.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			// The reader is closed on a failed read as well
			try (BufferedReader reader = new BufferedReader(
					new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine drops line breaks, so lines are joined without separators; JSON
					// parsing tolerates this outside string values.
					sb.append(line);
				}
				reader.close();
				return sb.toString();
			}
		} catch (Exception e) {
			return null;
		}
	}

	// Tries each configured source until one returns a usable config
	public static void refresh(Context context) {
		// Does blocking network reads on the calling thread; handleLogoTap runs it on a new
		// thread.
		if (context == null) {
			return;
		}
		try {
			ArrayList urls = loadAllUrls(context);
			int total = urls.size();
			for (int i = 0; i < total; i++) {
				String url = (String) urls.get(i);
				String content = fetchUrlContent(url);
				// A failed fetch gives null, which applyConfigJson rejects, so the next source is
				// tried. The first success ends the loop, and later sources are not fetched.
				if (applyConfigJson(context, content)) {
					return;
				}
			}
		} catch (Exception ignored) {
		}
	}

	// Every third tap triggers a background refresh
	public static void handleLogoTap(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences p = prefs(context);
		// The count is kept in preferences, so it survives restarts. Taps one and two store 1 and
		// 2; the third resets it to 0 and starts a refresh.
		int count = p.getInt("tap_count", 0) + 1;
		if (count >= 3) {
			p.edit().putInt("tap_count", 0).apply();
			Toast.makeText(context, "Updating connection...", Toast.LENGTH_SHORT).show();
			new Thread(new RemoteUrlConfig(context)).start();
		} else {
			p.edit().putInt("tap_count", count).apply();
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("remote_url_config", Context.MODE_PRIVATE);
	}

	/**
	 * A lone "/" is kept as is, and only one slash goes: "x//" becomes "x/".
	 */
	private static String trimTrailingSlash(String url) {
		if (url == null) {
			return "";
		}
		String value = url.trim();
		if (value.endsWith("/")) {
			int length = value.length();
			if (length > 1) {
				value = value.substring(0, length - 1);
			}
		}
		return value;
	}

	@Override
	public final void run() {
		refresh(context);
	}
}
