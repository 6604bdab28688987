package com.zalvono.dscloud.activities;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * Common parent of the injected AppCompat screens; the injector fills the fields of each subclass.
 */
public abstract class BaseActivity extends DaggerAppCompatActivity {
}
