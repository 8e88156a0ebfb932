/*
 * Downloads a URL into a file in a given directory on a background thread and passes the File to a
 * callback on the main thread. The request uses an OkHttp client wired to the session's cookie
 * manager, and the body is copied in 1024-byte chunks. A new task must be built for each download,
 * since an AsyncTask instance can be executed only once.
 */
package de.belbenia.smartphone.android.banking.frontend.pdf;

import android.os.AsyncTask;

import app.session.SessionManager;
import app.log.AppLogFacade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.strings.NativeBridge;

/**
 * Download the file and call a callback with ready saved file
 */
public class PdfDownloadTask extends AsyncTask<Void, Integer, File> {

    /**
     * Called from onPostExecute on the main thread, so implementations can update views directly.
     */
    public interface DownloadCallback {
        void onDownloaded(File file);
    }

    private DownloadCallback callback;
    private final byte[] buffer = new byte[1024];
    private static final String tag = PdfDownloadTask.class.getSimpleName();
    private final URL url;
    private final String fileName;
    private final String directory;

    public PdfDownloadTask(DownloadCallback callback, URL url, String fileName, String directory) {
        this.callback = callback;
        this.url = url;
        this.fileName = fileName;
        this.directory = directory;
    }

    @Override
    public File doInBackground(Void... params) {
        // The output file is opened before the request is made, so it already exists on disk when
        // the request fails.
        File file = new File(directory, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {

            CookieManager cookieManager = SessionManager.getInstance().getSslPinning().getCookieManager();
            CookieHandler.setDefault(cookieManager);
            OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();
            okClientBuilder.cookieJar(new JavaNetCookieJar(cookieManager));
            OkHttpClient client = okClientBuilder.build();

            Request.Builder builder = new Request.Builder();
            builder.url(url);
            Request request = builder.build();
            try (Response response = client.newCall(request).execute()) {
                // Any non-2xx status aborts with an IOException before anything is written to the
                // file.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected response code " + response.code());
                }

                InputStream input = response.body().byteStream();

                int count;
                // Copies until read returns -1 at end of stream, writing only the count actually
                // read on each pass.
                while ((count = input.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            }
            fos.close();
            return file;
        } catch (MalformedURLException e) {
            AppLogFacade.logErrorWithCause(tag, NativeBridge.get(12424), e);
        } catch (IOException e) {
            AppLogFacade.logErrorWithCause(tag, NativeBridge.get(12423), e);
        }
        return file;
    }

    @Override
    public void onPostExecute(File file) {
        super.onPostExecute(file);

        callback.onDownloaded(file);
    }
}
