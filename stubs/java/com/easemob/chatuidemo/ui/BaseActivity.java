// Stand-in for com.easemob.chatuidemo.ui.BaseActivity (base screen of the Easemob chat demo app,
// not available here). The app's MyMainActivity extends it and needs a support FragmentActivity.
package com.easemob.chatuidemo.ui;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
