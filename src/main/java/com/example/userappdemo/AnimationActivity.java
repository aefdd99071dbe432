/*
 * Plays an intro sequence on launch and then hands off to MainActivity. loadViewLayout sets the
 * layout, creates and registers an IWXAPI handle through WXAPIFactory, and gives rl_ainimation its
 * background. initView then chains three animations through their end listeners: ivImages fades
 * in, ivDraterex slides in, and intoguide_button fades in. Tapping intoguide_button starts
 * MainActivity and finishes this activity, so Back does not return to the intro. The onReq and
 * onResp callbacks required by IWXAPIEventHandler are empty.
 */
package com.example.userappdemo;

import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.draterex.mm.R;

public class AnimationActivity extends BaseActivity implements IWXAPIEventHandler{
	private ImageView ivImages;
	private LinearLayout rl_ainimation;
	private ImageView ivDraterex;
	private IWXAPI api;
	private ImageView intoguide_button;
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.animation4);
		 // Registration happens before any view lookup because it needs only the activity as a
		 // context.
		 onRegistered();
		rl_ainimation=(LinearLayout) findViewById(R.id.rl_ainimation);
		rl_ainimation.setBackgroundResource(R.drawable.animation);
	}

	public void onRegistered() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		 
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
	ivImages = (ImageView) findViewById(R.id.ivImages);
	ivDraterex = (ImageView) findViewById(R.id.ivDraterex);
	intoguide_button = (ImageView) findViewById(R.id.intoguide_button);
	intoguide_button.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {

			Intent intent = new Intent(AnimationActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	});
		

		// ivImages is shown before its fade starts so that the first animation is visible.
		ivImages.setVisibility(View.VISIBLE);
		
		//透明度动画
		Animation animation = new AlphaAnimation(0.1f, 1.0f);
		// Alpha goes from 0.1 to 1.0 over 1200 ms, so the image never starts fully transparent.
		animation.setDuration(1200);
	
		// setAnimation does not start the animation at once; it plays on the view's next draw. The
		// listener attached just below is therefore in place before the first frame.
		ivImages.setAnimation(animation);
		//监听动画是否执行完毕
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				//透明度动画执行完后，执行位移动画
				ivDraterex.setVisibility(View.VISIBLE);

				//设置位移动画
				Animation anim = new TranslateAnimation(
						-500, 0, 0, 0);
				anim.setDuration(800);
				anim.setRepeatMode(Animation.REVERSE);
				// Fill-after holds the final frame, which is the laid-out position, once the 800
				// ms slide ends.
				anim.setFillAfter(true);
				ivDraterex.setAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						//按钮透明度
						intoguide_button.setVisibility(View.VISIBLE);
						Animation anims = new AlphaAnimation(0.1f, 1.0f);
						anims.setDuration(500);
						// Fill-after keeps the button fully opaque after the fade.
						anims.setFillAfter(true);
						intoguide_button.setAnimation(anims);
					}
				});
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp arg0) {

	}
}
