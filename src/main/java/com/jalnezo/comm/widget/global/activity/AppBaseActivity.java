/*
 * Base for screens that share one start-up sequence. A subclass names its layout and toolbar ids,
 * and may override the status-bar choice and the two init hooks. onCreate wires the layout and
 * toolbar before calling those hooks.
 */
package com.jalnezo.comm.widget.global.activity;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.example.raccoon.dialogwidget.R;

/**
 * A screen of the app with its own layout and toolbar (the action bar): onCreate shows the
 * layout, then initView and initData run.
 */
public abstract class AppBaseActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before initView runs, so subclasses can use it from initView and
     * initData but not before onCreate.
     */
    public Toolbar toolbar;

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    public abstract int getToolbarId();

    /** Whether the status bar takes the app's dark colour; a screen that sets it itself says false. */
    public boolean useDefaultStatusBar() {
        return true;
    }

    public void initView() {
    }

    public void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, because findViewById searches the layout just set;
        // getToolbarId has to name a Toolbar in that layout.
        toolbar = findViewById(getToolbarId());
        setSupportActionBar(toolbar);
        if (useDefaultStatusBar()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.raccoon_primary_dark));
        }
        // The hooks run last, after the layout, action bar and status-bar colour are in place, and
        // initView always runs before initData.
        initView();
        initData();
    }
}
