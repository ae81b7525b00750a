/*
 * WebChromeClient that copies the page title into a TextView, drives a ProgressBar, and answers
 * file inputs with a chooser offering picked images plus a camera capture. onShowFileChooser keeps
 * the WebView's callback and first asks for camera permission when it is missing. The host
 * activity must forward onRequestPermissionsResult and onActivityResult here; these then open the
 * chooser or deliver the chosen Uri and clear the callback.
 */
package com.cymevia.home.uniplugin_uwebview;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 标题、进度条，以及页面 input type=file 的拍照/选图上传
 */
public class UploadPhotoWebChromeClient extends WebChromeClient {
    /**
     * onActivityResult ignores results that carry any other request code.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 100;

    private Activity activity;
    private TextView title;
    private ProgressBar progressBar;
    /**
     * Any non-null value keeps the progress bar from being shown.
     */
    private String hidNav;
    /**
     * The pending WebView callback; it is answered once, with Uris or null, and then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * The MediaStore entry created for the camera to write into; it is deleted if the result does
     * not use it.
     */
    private Uri cameraUri;

    public UploadPhotoWebChromeClient(Activity activity, TextView title, ProgressBar progressBar, String hidNav) {
        this.activity = activity;
        this.title = title;
        this.progressBar = progressBar;
        this.hidNav = hidNav;
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String t) {
        super.onReceivedTitle(view, t);
        title.setText(t);
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the bar hides; below 100 the progress value still updates even while hidNav keeps
        // the bar hidden.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            // 隐藏导航时不再显示进度条
            if (hidNav == null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> callback,
                                     FileChooserParams fileChooserParams) {
        // Stored before the permission check because the chooser may open only after the
        // permission result comes back.
        filePathCallback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    WebActivity.CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            openChooser();
        }
        // True tells the WebView that this client will call the callback.
        return true;
    }

    // 选图 + 拍照；拍照存到媒体库返回的 content Uri
    private void openChooser() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new empty media row is inserted each time the chooser opens, so the camera has a
        // target Uri.
        cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        Intent chooser = Intent.createChooser(pick, "选择图片");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, FILE_CHOOSER_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || filePathCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // A picked image comes back as data; a camera shot written to EXTRA_OUTPUT usually
            // returns no data, so cameraUri is used instead.
            if (data != null && data.getData() != null) {
                results = new Uri[]{data.getData()};
            } else if (cameraUri != null) {
                results = new Uri[]{cameraUri};
            }
        }
        // 没有用上的拍照条目删掉，免得媒体库里留下空图片
        if (cameraUri != null && (results == null || !cameraUri.equals(results[0]))) {
            activity.getContentResolver().delete(cameraUri, null, null);
        }
        // A null result tells the WebView that nothing was chosen, which releases the input.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only while a file request is pending.
        if (filePathCallback == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openChooser();
        } else {
            // Denied permission answers null so the page is not left waiting.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }
}
