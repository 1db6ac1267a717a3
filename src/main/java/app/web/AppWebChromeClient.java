/*
 * Links the WebView's loading progress and file input requests to the activity. Progress below 100
 * shows the activity's alertDialog if it is hidden, and 100 dismisses it, so the dialog serves as
 * a loading indicator. A file request replaces any pending upload callback and opens a system
 * chooser for images, with request code 1.
 */
package app.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melvevel.feverludo.MainActivity;

public final class AppWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public AppWebChromeClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        MainActivity mainActivity = this.activity;
        if (progress == 100) {
            mainActivity.alertDialog.dismiss();
        } else if (!mainActivity.alertDialog.isShowing()) {
            mainActivity.alertDialog.show();
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                           FileChooserParams fileChooserParams) {
        MainActivity mainActivity = this.activity;
        ValueCallback<Uri[]> valueCallback2 = mainActivity.fileUploadCallback;
        if (valueCallback2 != null) {
            // The earlier request is answered with null so the WebView releases it before the new
            // callback takes its place.
            valueCallback2.onReceiveValue(null);
        }

        mainActivity.fileUploadCallback = valueCallback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        mainActivity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        // Returning true tells the WebView that this client has taken the request and that the
        // stored callback will deliver the result.
        return true;
    }
}
