package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;

/**
 * Stand-in for QMUI arch's activity base (not served by the registry): an AppCompatActivity whose
 * back key goes through doOnBackPressed(), which subclasses override; the default is the normal back.
 * While started it is registered with QMUI's default skin, which tints QMUI views such as the top bar's
 * back button.
 */
public class QMUIActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        QMUISkinManager.defaultInstance(this).register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QMUISkinManager.defaultInstance(this).unRegister(this);
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
