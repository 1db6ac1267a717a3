/*
 * Starts the app's web content in two steps. Any mode other than 0 fetches the base URL as the
 * first line of a text response from the "config.url" system property address. It stores that URL
 * with /main.php as the first page and posts mode 0 to the UI thread. Mode 0 configures the
 * WebView, attaches the chrome and page clients, and loads secondaryUrl.
 */
package app.web;

import android.webkit.WebSettings;

import com.melvevel.feverludo.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WebViewLoader implements Runnable {
    // 0: sets up the WebView, otherwise fetches the base URL first
    public final int mode;
    public final MainActivity activity;

    public WebViewLoader(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                WebSettings settings = mainActivity.webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setAllowFileAccess(true);
                settings.setSupportMultipleWindows(true);

                mainActivity.webView.setWebChromeClient(new AppWebChromeClient(mainActivity));

                mainActivity.webView.setWebViewClient(new AppWebViewClient(mainActivity));

                mainActivity.webView.loadUrl(mainActivity.secondaryUrl);

                return;
            default:
                try {
                    URL url = new URL(System.getProperty("config.url", "https://config.example/endpoint.php"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // If the connection or a read takes longer than 5000 ms, an exception is
                    // thrown and the catch below loads the offline page.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    // On an empty body readLine returns null and trim throws a
                    // NullPointerException, which the catch below also turns into the offline
                    // page.
                    String urlValue = reader.readLine().trim();  // Read and trim the string
                    reader.close();
                    inputStream.close();

                    // Update the baseUrl and open the WebView
                    mainActivity.baseUrl = urlValue;
                    mainActivity.secondaryUrl = mainActivity.baseUrl + "/main.php";

                    // WebView calls must run on the UI thread, so the setup is posted there
                    // instead of running on this thread.
                    mainActivity.runOnUiThread(new WebViewLoader(mainActivity, 0));

                } catch (Exception e) {
                    e.printStackTrace();
                    // Without a base URL the offline page shows instead of an empty WebView
                    mainActivity.runOnUiThread(() -> mainActivity.webView.loadUrl("file:///android_asset/offline.html"));
                }
        }
    }
}
