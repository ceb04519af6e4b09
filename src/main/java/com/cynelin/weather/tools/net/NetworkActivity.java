/*
 * Shows a network speed "optimization" screen. It reads the current speed and adds a random
 * increment to it, plays two Lottie animations one after the other while a handler cycles
 * description lines, then shows a full-screen video ad or opens the result page with code 16.
 * onCreate runs initView (which starts the first animation), then initData, then loadInsAD. The ad
 * callbacks write isAdLoaded and isShowed, and showAdOrJumpToResultActivity reads them once the
 * second animation ends. mDescIndex is shared by initData and mHandler.
 */
package com.cynelin.weather.tools.net;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cynelin.weather.BaseActivity;
import com.cynelin.weather.R;
import com.cynelin.weather.adhelper.ADClubListener;
import com.cynelin.weather.adhelper.AdBusinessUtils;
import com.cynelin.weather.tools.utils.JumpUtil;
import com.cynelin.weather.tools.utils.NetUtil;
import com.cynelin.weather.umeng.UmConstant;
import com.cynelin.weather.umeng.UmengEvent;
import com.cynelin.weather.utils.PreferenceUtil;
import com.cynelin.weather.utils.Utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class NetworkActivity extends BaseActivity {

	private LottieAnimationView mFirstAnim, mSecondAnim;
	private View mAnimText1, mAnimText2;
	private TextView mCurSpeedText, mSpeedUnit, mOptimizeSize, mOptimize, mCurSpeed, mCurUnit, mOptimizeDesc1, mOptimizeDesc2;

	private final String NET_FIRST_ANIMATION_JSON = "net_anim1/data.json";
	private final String NET_FIRST_ANIMATION_IMAGES = "net_anim1/images/";
	private final String NET_SECOND_ANIMATION_JSON = "net_anim2/data.json";
	private final String NET_SECOND_ANIMATION_IMAGES = "net_anim2/images/";

	private NetUtil.NetSpeed mCurNetSpeed;

	private float mOptimizeSpeed;
	private RelativeLayout mLayout;
	private int mDescIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setUseTiniManagerUtils(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_optimization);
		initView();
		initData();
		// Loading starts at creation so the ad can finish loading during the animations; if it has
		// not loaded by then, the result page opens directly.
		loadInsAD();
	}

	public void initView() {
		UmengEvent.onEvent(NetworkActivity.this, UmConstant.OPEN_NET_SPEED);
		mFirstAnim = findViewById(R.id.first_anim);
		mSecondAnim = findViewById(R.id.second_anim);
		mAnimText1 = findViewById(R.id.anim_text1);
		mAnimText2 = findViewById(R.id.anim_text2);
		mCurSpeedText = findViewById(R.id.cur_speed_text);
		mSpeedUnit = findViewById(R.id.speed_unit);
		mOptimizeSize = findViewById(R.id.optimize_size_text);
		mOptimize = findViewById(R.id.optimize_size);
		mCurSpeed = findViewById(R.id.cur_speed);
		mCurUnit = findViewById(R.id.cur_speed_unit);
		mOptimizeDesc1 = findViewById(R.id.optimize_desc1);
		mOptimizeDesc2 = findViewById(R.id.optimize_desc2);
		mLayout = findViewById(R.id.view_layout);

		mFirstAnim.setAnimation(NET_FIRST_ANIMATION_JSON);
		mFirstAnim.setImageAssetsFolder(NET_FIRST_ANIMATION_IMAGES);
		// When the first animation ends, it is swapped for the second animation and the second
		// caption, and a success description is shown.
		mFirstAnim.addAnimatorListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Animation callbacks can still arrive while the activity is finishing, so view
				// work is skipped then.
				if (isFinishing()) {
					return;
				}
				mFirstAnim.setVisibility(View.GONE);
				mSecondAnim.setVisibility(View.VISIBLE);
				mSecondAnim.playAnimation();
				mAnimText1.setVisibility(View.GONE);

				mAnimText2.setVisibility(View.VISIBLE);
				setDescText(getString(R.string.optimize_success));
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		mSecondAnim.setAnimation(NET_SECOND_ANIMATION_JSON);
		mSecondAnim.setImageAssetsFolder(NET_SECOND_ANIMATION_IMAGES);
		mSecondAnim.addAnimatorListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!isFinishing() && mAnimText1 != null) {
					// Waits 500 ms on the view's message queue before choosing between ad and
					// result page, and checks again that the activity is not finishing.
					mAnimText1.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (isFinishing()) {
								return;
							}
							showAdOrJumpToResultActivity();
						}
					}, 500);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		mSecondAnim.setVisibility(View.GONE);
		mFirstAnim.playAnimation();
	}

	// Cycles through the optimization descriptions, one per second
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String[] texts = getResources().getStringArray(R.array.network_optimize_text);
			if (mDescIndex < texts.length) {
				setDescText(texts[mDescIndex]);
				mDescIndex++;
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}

		}
	};

	protected void initData() {
		mAnimText1.setVisibility(View.VISIBLE);
		mAnimText2.setVisibility(View.GONE);
		mCurNetSpeed = NetUtil.getCurrentNetworkSpeed(this);
		// A zero speed skips straight to the result page, so no speed text is set and no
		// description messages are queued.
		if (mCurNetSpeed.getSpeed() == 0.0f) {
			mFirstAnim.setVisibility(View.GONE);
			JumpUtil.startResultActivity(this, 16);
			return;
		}


		if (mCurNetSpeed.getUnit().equals("KB/s")) {
			// The increment is a whole number from 10 to 99 plus a random fraction rounded to one
			// decimal. Locale.ENGLISH makes the formatter emit a '.' that Float.parseFloat
			// accepts. Example: 42 plus 0.37 gives "0.4", so 42.4 is added to 120.0, which
			// displays "162.4".
			mOptimizeSpeed = new Random().nextInt(90) + 10 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat()));
			mCurSpeedText.setText(new DecimalFormat("##0.0").format(mCurNetSpeed.getSpeed() + mOptimizeSpeed));
		} else {
			// For other units, an increment of 50 to 850 is drawn and divided by 1024 before
			// adding it to the current value. Example: 512.0 / 1024 adds 0.5 to 3.2, which
			// displays "3.7".
			mOptimizeSpeed = new Random().nextInt(800) + 50 + Float.parseFloat(new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(new Random().nextFloat()));
			mCurSpeedText.setText(new DecimalFormat("##0.0").format(mCurNetSpeed.getSpeed() + mOptimizeSpeed / 1024.0f));
		}
		mCurSpeed.setText(String.valueOf(mCurNetSpeed.getSpeed()));
		mCurUnit.setText(mCurNetSpeed.getUnit());
		mSpeedUnit.setText(mCurNetSpeed.getUnit());
		// String.valueOf prints the raw float, so these labels are not passed through the
		// one-decimal format used above.
		mOptimizeSize.setText(String.valueOf(mOptimizeSpeed));
		mOptimize.setText("+" + mOptimizeSpeed);


		// Index 0 is shown right away and then incremented, so the first handler message, 800 ms
		// later, starts at index 1.
		mOptimizeDesc1.setText(getResources().getStringArray(R.array.network_optimize_text)[mDescIndex]);
		mDescIndex++;
		mHandler.sendEmptyMessageDelayed(0, 800);
	}

	/**
	 * Two text views alternate: the new text goes into whichever one is hidden, the visible one is
	 * hidden, and the new one becomes visible only when the layout transition ends. Each listener
	 * then removes itself. mLayout must have a LayoutTransition, because getLayoutTransition() is
	 * dereferenced directly.
	 */
	private void setDescText(final String descText) {
		if (isFinishing()) {
			return;
		}
		if (mOptimizeDesc1.getVisibility() == View.GONE) {
			mOptimizeDesc1.setText(descText);
			mOptimizeDesc2.setVisibility(View.GONE);
			mLayout.getLayoutTransition().addTransitionListener(new LayoutTransition.TransitionListener() {
				@Override
				public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

				}

				@Override
				public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
					if (mOptimizeDesc1 == null) {
						return;
					}
					mOptimizeDesc1.setVisibility(View.VISIBLE);
					mLayout.getLayoutTransition().removeTransitionListener(this);
				}
			});
		} else {
			mOptimizeDesc2.setText(descText);
			mOptimizeDesc1.setVisibility(View.GONE);
			mLayout.getLayoutTransition().addTransitionListener(new LayoutTransition.TransitionListener() {
				@Override
				public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

				}

				@Override
				public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
					if (mOptimizeDesc2 == null) {
						return;
					}
					mOptimizeDesc2.setVisibility(View.VISIBLE);
					mLayout.getLayoutTransition().removeTransitionListener(this);
				}
			});
		}
	}

	/**
	 * Set true only by a successful load callback; it stays false when no ad is requested.
	 */
	private boolean isAdLoaded = false;
	/**
	 * Set by the ad's show callback and read by the 1.5 s fallback timer.
	 */
	private boolean isShowed = false;

	private void loadInsAD() {
		// The ad is requested only when the preference allows ads and the market check is false;
		// otherwise nothing loads.
		if (PreferenceUtil.isShowAd(this)) {
			if (!Utility.isHuaweiMarket(this)) {
				AdBusinessUtils.getInstance().loadFullVideoAd(this, "resultIns", new ADClubListener.ADFullVideoListener() {
					@Override
					public void onLoaded() {
						isAdLoaded = true;
					}

					@Override
					public void onFailedToLoad(int errorCode, String errorMsg) {
						isAdLoaded = false;
					}

					@Override
					public void onShow() {
						isShowed = true;
					}

					@Override
					public void onClick() {

					}

					@Override
					public void onClosed() {
						// Closing a shown ad is what leads to the result page in the ad path.
						JumpUtil.startResultActivity(NetworkActivity.this, 16);
					}
				});
			}
		}

	}

	/**
	 * With a loaded ad, this shows the ad and waits 1500 ms; if onShow has not fired by then, it
	 * opens the result page itself. Without an ad, it opens the result page immediately.
	 */
	public void showAdOrJumpToResultActivity() {
		if (isAdLoaded) {
			AdBusinessUtils.getInstance().showFullVideoAd("resultIns");
			// Fall back to the result page if the ad has not shown in time
			mLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isShowed) {
						JumpUtil.startResultActivity(NetworkActivity.this, 16);
					}
				}
			}, 1500);
		} else {
			JumpUtil.startResultActivity(this, 16);
		}

	}

	/**
	 * The empty body turns the back button into a no-op on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the ad under the same "resultIns" key used to load and show it.
		AdBusinessUtils.getInstance().onRecoveryInsAd("resultIns");
	}

}
