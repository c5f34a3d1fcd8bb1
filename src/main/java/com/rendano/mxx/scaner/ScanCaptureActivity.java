/*
 * Hosts a barcode scanning screen. Once the layout's view exists, it wraps the
 * DecoratedBarcodeView in a CaptureManager and starts decoding. Lifecycle, permission-result and
 * key callbacks are then forwarded to the manager or the view. captureManager is only created in
 * onViewCreated, so the forwarding callbacks rely on that method having run first.
 */
package com.rendano.mxx.scaner;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.rendano.mcc.R;
import com.rendano.mxx.base.BaseActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanCaptureActivity extends BaseActivity{
    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;

    @Override
    protected String title() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zxing_capture;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);

        // The status text is cleared so that no prompt string appears over the scanner view.
        barcodeView.setStatusText("");

        captureManager = new CaptureManager(this, barcodeView);
        // Scan settings are read from the launching intent, and any saved state is restored,
        // before decoding begins.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first, and the activity's default handling runs only if
        // the view returns false.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The manager writes its own state into the same bundle that initializeFromIntent later
        // reads back.
        captureManager.onSaveInstanceState(outState);
    }
}
