package com.example.userappdemo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens: onCreate runs the four set-up steps in order, so code after
 * super.onCreate in a subclass sees the views and lists they create.
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadViewLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	/** Sets the content view. */
	public abstract void loadViewLayout();

	public abstract void dealLogicBeforeInitView();

	/** Looks up the views and wires their listeners. */
	public abstract void initView();

	public abstract void dealLogicAfterInitView();
}
