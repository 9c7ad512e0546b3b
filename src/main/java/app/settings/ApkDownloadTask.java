/*
 * Downloads an APK over HTTP into a local file, then hands it to a package installer. onPreExecute
 * shows a progress dialog that the user cannot cancel. doInBackground streams the response into
 * apkFile and publishes percentages, and onProgressUpdate turns the dialog into a 0–100 bar.
 * onPostExecute dismisses the dialog, then either shows the update-failed toast or installs the
 * file. The background step returns null on success and the exception text on failure, and
 * onPostExecute relies on that contract; which installApk runs depends on the constructor used.
 */
package app.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.BaseFragment;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Downloads the APK from the given URL with a progress dialog, then starts its installation.
public final class ApkDownloadTask extends AsyncTask {
        /**
         * Non-null only when the SettingsFragment constructor was used; onPostExecute checks it to
         * choose which installApk runs.
         */
        public final SettingsFragment settingsFragment;
        /**
         * Supplies the context, translated words and startActivity for the dialog, the toasts and
         * the install intent.
         */
        public BaseFragment host;

        /** Used by the settings screen, which installs the downloaded file itself. */
        public ApkDownloadTask(SettingsFragment fragment) { super(); settingsFragment = fragment; host = fragment; }
        /** Used by other screens; the task starts the installer on its own. */
        public ApkDownloadTask(BaseFragment fragment) { super(); settingsFragment = null; host = fragment; }

        /**
         * Opens the file through the FileProvider authority with read permission granted, so the
         * installer can read a file in app storage; a missing or null file does nothing, and any
         * exception becomes the update-failed toast.
         */
        public final void installApk(File file) {
            if (file != null && file.exists()) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(FileProvider.getUriForFile(host.requireContext(), "com.eldevan.online.fileprovider", file), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    host.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(Realm.getApplicationContext(), host.wordModels.getUpdate_failed(), Toast.LENGTH_SHORT).show();
                }
            }
        }

       @Override
        public final Object doInBackground(Object[] params) {
            // The task is executed with string arguments, and only the first is used as the
            // download URL.
            String[] urls = (String[]) params;
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(60000);
                connection.connect();
                // Is -1 when the server sends no length; then no progress is published and the
                // dialog stays indeterminate.
                int contentLength = connection.getContentLength();
                inputStream = connection.getInputStream();
                File file = new File(Environment.getExternalStorageDirectory() + "/" + "com.eldevan.online.apk");
                // From Android 11 (R) the file goes to the app's external files directory, before
                // that to the external storage root; SettingsCallback rebuilds the same path when
                // it retries the install, so both must change together.
                apkFile = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new File(MyApp.getInstance(host.requireContext()).getExternalFilesDir(null), "com.eldevan.online.apk") : file;
                // Removing the old file means the new download never mixes with an earlier one.
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                outputStream = new FileOutputStream(apkFile, false);
                byte[] buffer = new byte[4096];
                long total = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    // Stop early when the task was cancelled.
                    if (isCancelled()) {
                        inputStream.close();
                        break;
                    }
                    total += read;
                    if (contentLength > 0) {
                        // Computed in long before the cast so 100 * total cannot overflow int on
                        // large files; for example 2,048 of 8,192 bytes gives 25.
                        publishProgress(new Integer[]{(int) ((100 * total) / contentLength)});
                    }
                    outputStream.write(buffer, 0, read);
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                // A non-null result is what tells onPostExecute the download failed.
                return e.toString();
            } finally {
                // A failure while closing is swallowed so that disconnect below still runs.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
            // Only reached when a content length was known, so the first update switches the bar
            // to determinate.
            Integer[] progress = (Integer[]) values;
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(progress[0].intValue());
        }

        @Override
        public final void onPostExecute(Object result) {
            String error = (String) result;
            // Dismissed before either branch, since the dialog cannot be cancelled by the user.
            progressDialog.dismiss();
            if (error != null) {
                Toast.makeText(Realm.getApplicationContext(), host.wordModels.getUpdate_failed(), Toast.LENGTH_SHORT).show();
                return;
            }
            // The settings screen's installApk first checks the unknown-sources permission; the
            // local one starts the installer directly.
            if (settingsFragment != null) settingsFragment.installApk(apkFile); else installApk(apkFile);
        }

        @Override
        public final void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog exists before any
            // progress update or onPostExecute.
            progressDialog = new ProgressDialog(host.requireContext());
            progressDialog.setMessage(host.wordModels.getRequest_download());
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public ProgressDialog progressDialog;

        /**
         * Chosen in doInBackground and read in onPostExecute; stays null if the download fails
         * before the path is set.
         */
        public File apkFile;
    }
