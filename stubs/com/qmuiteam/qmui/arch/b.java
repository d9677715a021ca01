package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for QMUI arch's activity base (not served by the registry): an AppCompatActivity whose
 * back key goes through doOnBackPressed(), which subclasses override; the default is the normal back.
 */
public class b extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
