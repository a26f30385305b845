/*
 * Executes ServiceCommands and gives HTTP access to one server base URL. addCommand runs a
 * command's execute on an AsyncTask background thread. Back on the main thread, it calls onSuccess
 * when no exception was thrown and then passes the outcome to the command's delegate. Commands
 * call request from execute to send JSON or fetch text. Any status but 200 becomes an IOException,
 * which addCommand then reports as the error.
 */
package com.lorsavia.android.FuelSports.service;

import android.os.AsyncTask;
import android.util.Log;

import com.lorsavia.android.FuelSports.service.command.ServiceCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs commands against the magazine server in the background and hands each result to the
 * command's delegate on the main thread.
 */
public class LorsaviaService {
    private static final String TAG = "LorsaviaService";

    private final String serverUrl;

    public LorsaviaService(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void addCommand(final ServiceCommand command, Object requester) {
        // requester is used only in this log line.
        Log.d(TAG, "addCommand " + command.getName() + " from " + requester);
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    command.execute();
                    return null;
                } catch (Exception e) {
                    Log.w(TAG, command.getName() + " failed: " + e);
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception error) {
                // onSuccess runs before the delegate is told, so the delegate sees whatever
                // onSuccess stored.
                if (error == null) {
                    command.onSuccess();
                }
                // A command without a delegate still runs and still gets onSuccess; its outcome
                // just goes unreported.
                if (command.getDelegate() != null) {
                    command.getDelegate().onCommandFinished(command, error);
                }
            }
        }.execute();
    }

    /**
     * Sends body (a GET when null) to the server's path and returns the answer. Any answer but
     * 200 throws, with the server's text as the message.
     */
    public String request(String path, String body) throws IOException {
        // path is appended as-is, so the two parts must join correctly: a base ending in "/api"
        // with path "/products" gives "/api/products".
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            if (body != null) {
                // A body makes the connection write output, which HttpURLConnection sends as a
                // POST.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int status = connection.getResponseCode();
            // A non-200 answer is read from the error stream so its text can go into the
            // exception; a null stream gives empty text.
            InputStream in = status == HttpURLConnection.HTTP_OK
                    ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                // Reads in 4096-byte chunks until the stream reports its end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
                in.close();
            }
            String text = answer.toString(StandardCharsets.UTF_8.name());
            if (status != HttpURLConnection.HTTP_OK) {
                // For example, path "/x" with status 404 and body "missing" gives the message "/x:
                // 404 missing".
                throw new IOException(path + ": " + status + " " + text);
            }
            return text;
        } finally {
            // Runs in finally, so the connection is released even when writing or reading throws.
            connection.disconnect();
        }
    }
}
