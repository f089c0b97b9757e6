/*
 * Shows a four-page swipeable welcome tutorial above login and sign-up buttons. onActivityCreated
 * makes a horizontal container four screen widths wide and gives each page one width. It then
 * places the container by its left margin for currentPage. showPage changes pages by sliding that
 * margin, fading the overlay images and dimming the page indicators. fadeView keeps each view's
 * target alpha in a view tag, and timed fades start from it, so every view must first get an
 * instant fade. The animating flag, set by showPage and cleared by stopAnimating, makes the
 * gesture listener ignore touches.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.ixratra.ixratra.R;

public final class WelcomeFragment extends BaseFragment {

	View tutorialContainer;

	private ImageView tutorialImage1;

	private ImageView tutorialImage2;

	private ImageView tutorialImage3;

	View indicator0;

	View indicator1;

	View indicator2;

	View indicator3;

	/**
	 * Index of the shown page, kept in 0..3 by showPage; the container's left margin for it is
	 * -screenWidth * currentPage.
	 */
	int currentPage = 0;

	/**
	 * Display width in pixels, read in onActivityCreated; it is one page's width and the unit that
	 * slide durations scale by.
	 */
	int screenWidth;

	float dragOffset;

	float dragStartMargin;

	/**
	 * Horizontal velocity of the last fling, stored only while no page animation is running.
	 */
	float flingVelocity;

	/**
	 * True from the moment showPage starts a page change until stopAnimating clears it; while
	 * true, down and fling events are rejected.
	 */
	boolean animating;

	/**
	 * Starts true; cleared by stopAutoAdvance, by onPause, or if posting the delayed runnable
	 * throws.
	 */
	boolean autoAdvanceEnabled = true;

	GestureDetector gestureDetector;

	/**
	 * Clears the animating flag and always returns false, so the call can stand where a boolean
	 * result is expected.
	 */
	static boolean stopAnimating(WelcomeFragment fragment) {
		fragment.animating = false;
		return false;
	}

	/**
	 * Zero-duration variants: these set margin or alpha at once instead of animating.
	 */
	static void moveContainer(WelcomeFragment fragment, int offset) {
		fragment.slideContainer(offset, 0);
	}

	static void setTutorialImageAlpha(WelcomeFragment fragment, int index, float alpha) {
		fragment.fadeTutorialImage(index, alpha, 0);
	}

	static void setViewAlpha(WelcomeFragment fragment, View view, float alpha) {
		fragment.fadeView(view, alpha, 0);
	}

	void setTutorialOpacity(int index, float alpha) {
		setTutorialImageAlpha(this, index, alpha);
	}

	void displayTutorialPage(int page) {
		showPage(this, page);
	}

	// Clamps the page, animates the container and images to it and updates the indicators
	static void showPage(WelcomeFragment fragment, int page) {
		// Out-of-range pages are clamped, e.g. -1 becomes 0 and 5 becomes 3.
		if(page < 0) {
			page = 0;
		}

		if(page >= 4) {
			page = 3;
		}

		// Only steps of one page, or none, fade images; a jump of two or more only slides and
		// updates indicators.
		int delta = page - fragment.currentPage;

		if(delta == 1) {
			fragment.fadeTutorialImage(fragment.currentPage, 1, 500);
			fragment.fadeTutorialImage(fragment.currentPage + 1, 1, 500);
		}
		else if(delta == -1) {
			// Going back, e.g. from 2 to 1, fades images 2 and 3 to transparent, so only images up
			// to the new page stay visible.
			fragment.fadeTutorialImage(fragment.currentPage, 0, 500);
			fragment.fadeTutorialImage(fragment.currentPage + 1, 0, 500);
		}
		else if(delta == 0) {
			fragment.fadeTutorialImage(fragment.currentPage, 1, 500);
			fragment.fadeTutorialImage(fragment.currentPage + 1, 0, 500);
		}

		// Target margin is minus page widths, e.g. width 1080 and page 2 gives -2160.
		fragment.slideContainer(-(fragment.screenWidth * page), 500);
		fragment.fadeView(fragment.indicator0, page == 0 ? 1 : 0.4f, 0);
		fragment.fadeView(fragment.indicator1, page == 1 ? 1 : 0.4f, 0);
		fragment.fadeView(fragment.indicator2, page == 2 ? 1 : 0.4f, 0);
		fragment.fadeView(fragment.indicator3, page == 3 ? 1 : 0.4f, 0);
		fragment.currentPage = page;
		// Set after the animations start, so touches are ignored until stopAnimating runs.
		fragment.animating = true;

		if(fragment.currentPage == 3) {
			// Logged every time the last page is shown, not only the first time.
			UserSession.getInstance(fragment.getActivity()).logTutorialStep(fragment, UserSession.TutorialStep.welcome_xLastTutorialReached);
		}
	}

	static boolean stopAutoAdvance(WelcomeFragment fragment) {
		fragment.autoAdvanceEnabled = false;
		return false;
	}

	@Override
	protected int getClickTargetId() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_welcome, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Button btnLogin = (Button) getView().findViewById(R.id.btnLogin);
		Button btnSignUp = (Button) getView().findViewById(R.id.btnSignUp);

		btnLogin.setOnClickListener(new LoginClickListener(this));
		btnSignUp.setOnClickListener(new SignUpClickListener(this));

		// Reset so a recreated view accepts gestures from the start.
		this.animating = false;

		DisplayMetrics metrics = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.screenWidth = metrics.widthPixels;

		View root = getView().findViewById(R.id.rootLayout);

		this.tutorialContainer = getView().findViewById(R.id.tutorialContainer);

		View tutorial0 = getView().findViewById(R.id.tutorial0);
		View tutorial1 = getView().findViewById(R.id.tutorial1);
		View tutorial2 = getView().findViewById(R.id.tutorial2);
		View tutorial3 = getView().findViewById(R.id.tutorial3);

		ImageView tutorialImage0 = (ImageView) getView().findViewById(R.id.imgTutorial0);
		this.tutorialImage1 = (ImageView) getView().findViewById(R.id.imgTutorial1);
		this.tutorialImage2 = (ImageView) getView().findViewById(R.id.imgTutorial2);
		this.tutorialImage3 = (ImageView) getView().findViewById(R.id.imgTutorial3);

		this.indicator0 = getView().findViewById(R.id.imgCircle0);
		this.indicator1 = getView().findViewById(R.id.imgCircle1);
		this.indicator2 = getView().findViewById(R.id.imgCircle2);
		this.indicator3 = getView().findViewById(R.id.imgCircle3);

		ViewGroup.LayoutParams params = this.tutorialContainer.getLayoutParams();

		if(params != null) {
			// Four pages side by side, each one screen wide, so moving the margin by one width
			// shows the next page.
			params.width = this.screenWidth * 4;
		}

		this.tutorialContainer.setLayoutParams(params);

		params = tutorial0.getLayoutParams();

		if(params != null) {
			params.width = this.screenWidth;
		}

		tutorial0.setLayoutParams(params);

		params = tutorial1.getLayoutParams();

		if(params != null) {
			params.width = this.screenWidth;
		}

		tutorial1.setLayoutParams(params);

		params = tutorial2.getLayoutParams();

		if(params != null) {
			params.width = this.screenWidth;
		}

		tutorial2.setLayoutParams(params);

		params = tutorial3.getLayoutParams();

		if(params != null) {
			params.width = this.screenWidth;
		}

		tutorial3.setLayoutParams(params);

		// Image 0 is always opaque; image k is opaque when currentPage is k or more, e.g. page 2
		// shows images 1 and 2 and hides 3. These instant calls also set the alpha tags that later
		// timed fades start from.
		this.fadeView(tutorialImage0, 1, 0);
		this.fadeTutorialImage(1, this.currentPage > 0 ? 1 : 0, 0);
		this.fadeTutorialImage(2, this.currentPage > 1 ? 1 : 0, 0);
		this.fadeTutorialImage(3, this.currentPage > 2 ? 1 : 0, 0);
		this.fadeView(this.indicator0, this.currentPage == 0 ? 1 : 0.4f, 0);
		this.fadeView(this.indicator1, this.currentPage == 1 ? 1 : 0.4f, 0);
		this.fadeView(this.indicator2, this.currentPage == 2 ? 1 : 0.4f, 0);
		this.fadeView(this.indicator3, this.currentPage == 3 ? 1 : 0.4f, 0);
		// Restores the container to currentPage's position without animation.
		this.slideContainer(this.currentPage * -this.screenWidth, 0);

		this.gestureDetector = new GestureDetector(this.getActivity(), new TutorialGestureListener());

		root.setOnTouchListener(new SliderTouchListener(this));

		// The runnable is posted on the main looper to run after 5000 ms; any failure to post
		// turns auto-advance off instead.
		try {
			new Handler(Looper.getMainLooper()).postDelayed(new AutoAdvanceRunnable(this), 5000);
		}
		catch(Exception e) {
			this.autoAdvanceEnabled = false;
		}

		View fragmentContainer = this.getActivity().findViewById(R.id.fragmentContainer);
		// Sets the activity's shared fragment container to this screen's background colour.
		fragmentContainer.setBackgroundColor(this.getResources().getColor(R.color.main_bg));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared on pause.
		this.autoAdvanceEnabled = false;
	}

	final class TutorialGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Flings during a page animation are rejected and their velocity is not recorded.
			if(WelcomeFragment.this.animating) {
				return false;
			}

			WelcomeFragment.this.flingVelocity = velocityX;
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Reports the down event as unhandled while a page animation runs.
			return !WelcomeFragment.this.animating;
		}

	}

	private void fadeTutorialImage(int index, float to, int duration) {
		// Index 0 has no case and does nothing; image 0 is faded directly through fadeView.
		switch(index) {
			case 1:
				this.fadeView(this.tutorialImage1, to, duration);
				break;

			case 2:
				this.fadeView(this.tutorialImage2, to, duration);
				break;

			case 3:
				this.fadeView(this.tutorialImage3, to, duration);
				break;
		}
	}

	private void fadeView(View view, float to, int duration) {
		// Alpha is clamped to 0..1.
		if(to < 0) {
			to = 0;
		}

		if(to > 1) {
			to = 1;
		}

		if(duration == 0) {
			// A zero-length AlphaAnimation with fillAfter holds the alpha visually; the view's own
			// alpha property is not changed.
			AlphaAnimation animation = new AlphaAnimation(to, to);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
		else {
			Object tagFrom = view.getTag(R.id.alpha);

			// Without a stored start alpha no animation runs, and only the tag is updated.
			if(tagFrom != null) {
				float from = (Float) tagFrom;
				AlphaAnimation animation = new AlphaAnimation(from, to);
				animation.setInterpolator(new DecelerateInterpolator());
				// Duration scales with distance, e.g. a 500 ms fade from 0.5 to 1 lasts 250 ms.
				animation.setDuration((long) (duration * Math.abs(to - from)));
				animation.setAnimationListener(new FadeAnimationListener(this, view, to));
				view.startAnimation(animation);
			}
		}

		// The tag takes the target right away, so a fade started mid-animation begins from this
		// target, not from the alpha on screen.
		view.setTag(R.id.alpha, to);
	}

	private void slideContainer(int to, int duration) {
		// Margin is kept between -3 widths, the last page, and 0, the first.
		if(to < -this.screenWidth * 3) {
			to = -this.screenWidth * 3;
		}

		else if(to > 0) {
			to = 0;
		}

		if(duration == 0) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.tutorialContainer.getLayoutParams();

			if(params != null) {
				params.leftMargin = to;
				this.tutorialContainer.setLayoutParams(params);
			}
		}
		else {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.tutorialContainer.getLayoutParams();

			if(params != null) {
				int from = params.leftMargin;
				// The animation moves the container by the offset only; the margin stays at from
				// here, and the target is passed to ContainerSlideListener.
				TranslateAnimation animation = new TranslateAnimation(0, to - from, 0, 0);
				animation.setInterpolator(new DecelerateInterpolator());
				// Duration scales with distance in page widths, e.g. width 1080, 500 ms and a
				// 540-pixel slide give 250 ms.
				animation.setDuration((long) (duration * ((float) Math.abs(to - from) / this.screenWidth)));
				animation.setAnimationListener(new ContainerSlideListener(this, to));
				this.tutorialContainer.startAnimation(animation);
			}
		}
	}

}
