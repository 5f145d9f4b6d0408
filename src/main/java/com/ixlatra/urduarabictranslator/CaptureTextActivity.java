/*
 * Screen that extracts text from an image passed in by the launching intent. onCreate builds a
 * Vision TextRecognizer, an OcrEngineHolder and the toolbar, and reads FROM_LANGUAGE and IMAGE_URI
 * from the intent. It may also start an OcrTask with flag 1 for that language. onStart decodes the
 * image, scaled to the display, into the CaptureTextView, and for a supported OCR language it
 * starts an OcrTask with flag 0 on that bitmap. The menu either clears the text field and the
 * drawn selection, or returns the text as SELECTED_TEXT with RESULT_OK and finishes.
 */
package com.ixlatra.urduarabictranslator;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.vision.text.TextRecognizer;
import com.ixlatra.urduarabictranslator.view.CaptureTextView;

import java.io.IOException;
import java.util.ArrayList;

import app.listeners.OcrTask;
import ocr.OcrEngineHolder;
import app.util.AppUtils;

public class CaptureTextActivity extends TTMABaseActivity {

    public CaptureTextView captureView;
    public Uri imageUri;
    public Toolbar toolbar;
    public OcrEngineHolder ocrEngine;
    public String fromLanguage;
    public TextRecognizer textRecognizer;
    public Bitmap scaledBitmap;
    public EditText resultEditText;
    public ArrayList results;
    public OcrTask ocrLoadTask;
    public OcrTask recognizeTask;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_capture_text);
        this.textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        // Registering a null receiver only returns the sticky storage-low broadcast, which is
        // non-null while storage is low. The toast therefore appears only when the recognizer is
        // not operational and storage is low.
        if (!this.textRecognizer.isOperational() && registerReceiver(null, new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) != null) {
            Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
        }
        this.ocrEngine = new OcrEngineHolder(this);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.resultEditText = (EditText) findViewById(R.id.edt_capture_text);
        this.results = new ArrayList();
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.activity_capture_text));
        this.fromLanguage = getIntent().getStringExtra("FROM_LANGUAGE");
        if (AppUtils.isSupportedOcrLanguage(this, this.fromLanguage) || this.ocrEngine.hasLanguageData(this.fromLanguage)) {
            // The load task runs only when the engine holder reports data for the source language,
            // and it takes that language code as its argument.
            if (this.ocrEngine.hasLanguageData(this.fromLanguage)) {
                this.ocrLoadTask = new OcrTask(this, this, 1);
                this.ocrLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.fromLanguage});
            }
        }
        this.captureView = (CaptureTextView) findViewById(R.id.capture_text);
        getWindowManager().getDefaultDisplay().getSize(new Point());
        this.imageUri = getIntent().getParcelableExtra("IMAGE_URI");
        // Gives the view a back reference so that it can reach this activity.
        this.captureView.activity = this;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_capture_text, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The Up arrow enabled in onCreate acts like Back.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (itemId != R.id.action_clear_text) {
            if (itemId != R.id.action_select_text) {
                return super.onOptionsItemSelected(menuItem);
            }
            // The edited text is copied into the result before the clearing below runs, so the
            // caller receives it intact.
            Intent intent = new Intent();
            intent.putExtra("SELECTED_TEXT", this.resultEditText.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
        this.resultEditText.setText("");
        // Clearing also drops the drawn selection path and points, then redraws the view without
        // them.
        this.captureView.path.reset();
        if (this.captureView.points != null) {
            this.captureView.points.clear();
        }
        this.captureView.invalidate();
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // If the image cannot be read, the IOException is swallowed: the view stays empty and no
        // recognition starts.
        try {
            // onStart runs every time the screen becomes visible, so the image is decoded and
            // recognized again on each return. The display's height and width bound the decoded
            // size.
            this.scaledBitmap = AppUtils.decodeScaledBitmapFromSdCard(this, this.imageUri, getResources().getDisplayMetrics().heightPixels, getResources().getDisplayMetrics().widthPixels);
            this.captureView.setImageBitmap(this.scaledBitmap);
            if (AppUtils.isSupportedOcrLanguage(this, this.fromLanguage)) {
                this.recognizeTask = new OcrTask(this, this, 0);
                this.recognizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{this.scaledBitmap});
            }
        } catch (IOException unused) {
        }
    }

    @Override
    public final void onStop() {
        // Both tasks are cancelled when the screen stops, and onStart starts recognition again
        // when the user comes back.
        if (this.ocrLoadTask != null) {
            this.ocrLoadTask.cancel(true);
        }
        if (this.recognizeTask != null) {
            this.recognizeTask.cancel(true);
        }
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        if (this.textRecognizer != null) {
            // Releases the recognizer built in onCreate.
            this.textRecognizer.release();
        }
        super.onDestroy();
    }
}
