/*
 * Runs the same fade, slide and button-fade sequence as AnimationActivity. Here the fade and the
 * slide are applied to the whole rl_ainimation container with startAnimation, and only the final
 * fade targets intoguide_button. Each step is started from the previous animation's end callback,
 * so the steps run strictly one after another. The button then opens MainActivity and finishes
 * this screen.
 */
package com.example.userappdemo;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draterex.mm.R;

public class AnimationActivity2 extends BaseActivity {

	private ImageView intoguide_button;
	private LinearLayout rl_ainimation;
	private AlphaAnimation mAlphaAnimation;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.animation44);
		rl_ainimation = (LinearLayout) findViewById(R.id.rl_ainimation);
		rl_ainimation.setBackgroundResource(R.drawable.animation);

	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {

		intoguide_button = (ImageView) findViewById(R.id.intoguide_button);
		intoguide_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AnimationActivity2.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});


		// The container fades from 0.1 to 1.0 alpha over 1200 ms; the slide below waits for this
		// fade to end.
		Animation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(1200);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// This slides the container in from 500 px left of its layout position, at a
				// constant Y, over 800 ms.
				Animation animation = new TranslateAnimation(-500, 0, 0, 0);
				animation.setDuration(800);
				animation.setRepeatMode(Animation.REVERSE);
				// Fill-after leaves the container at its final position instead of snapping back.
				animation.setFillAfter(true);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {

						// 按钮透明度
						intoguide_button.setVisibility(View.VISIBLE);
						Animation anims = new AlphaAnimation(0.1f, 1.0f);
						anims.setDuration(500);
						anims.setFillAfter(true);
						intoguide_button.setAnimation(anims);

					}
				});
				// This replaces the finished fade on the same container, so the slide begins only
				// after the fade completes.
				rl_ainimation.startAnimation(animation);

			}
		});
		// startAnimation begins the chain at once.
		rl_ainimation.startAnimation(animation);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

}
