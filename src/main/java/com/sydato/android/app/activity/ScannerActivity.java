package com.sydato.android.app.activity;

import com.sydato.android.controller.scanner.CaptureActivity;

/**
 * The app's scan screen, opened by gb://scanner or a guide's scanner item. It needs no guide: the
 * prodIdent and id extras a guide's item adds are not needed to scan.
 */
public class ScannerActivity extends CaptureActivity {
}
