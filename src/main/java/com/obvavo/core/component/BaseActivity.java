package com.obvavo.core.component;

import android.app.Activity;

/**
 * The base of the SDK's own pages.
 */
public class BaseActivity extends Activity {
}
