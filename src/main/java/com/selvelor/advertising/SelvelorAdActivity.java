/*
 * Shows a full-screen ad described by a serialized DataResponse passed in the launching intent, as
 * either a tappable image or an HTML page. onCreate reads the data, sets orientation and builds a
 * transparent root frame, then adds the image or web content. When the image download succeeds or
 * the page finishes loading, showLayout animates the ad in once, shows a countdown toast and
 * starts the timers: a skip timer that reveals a close button and a close timer that dismisses the
 * ad. close() is reached from the button, the close timer or a load failure; it cancels the toast
 * and timer and runs the onPause teardown, which animates the layout out and then finishes.
 * HTML5WebView nests the WebView in frames so that full-screen video requested by the page can be
 * laid over it.
 */
package com.selvelor.advertising;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Browser;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvelor.advertising.error.ErrorType;
import com.selvelor.advertising.http.delegates.ImageHttpDelegate;
import com.selvelor.advertising.http.response.DataResponse;
import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.tasks.ImageHttpTask;
import com.selvelor.advertising.layouts.animations.AnimationFactory;
import com.selvelor.advertising.utils.Constants;
import com.selvelor.advertising.utils.Locales;
import com.selvelor.advertising.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ImageHttpDelegate so the image download task started in setImageLayout reports back
 * through onImageSuccess and onImageFailure.
 */
public class SelvelorAdActivity extends Activity implements ImageHttpDelegate {
    /**
     * Set only by setHtmlLayout, so it stays null for image ads; onPause checks for that.
     */
    HTML5WebView mWebView;
    /**
     * Static, so it is shared by every instance: true from onStart until onStop, onDestroy or the
     * onPause teardown clears it.
     */
    static boolean active = false;

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Already closed: close() ran this before finishing, so the framework's own pause that
        // follows has nothing left to do
        if (isFinishing())
            return;

        // Image ads have no WebView, so only the animation part of the teardown applies to them.
        if (this.mWebView != null) {
            // Closes any full-screen video the page opened before the WebView is paused;
            // onHideCustomView does nothing when no video is showing.
            this.mWebView.hideCustomView();

            try {
                // WebView.onPause is looked up and invoked by reflection; any failure is printed
                // and the teardown still goes on to the exit animation.
                Method pause = Class.forName("android.webkit.WebView").getMethod("onPause");
                pause.invoke(this.mWebView);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Cleared here as well so the flag is false as soon as teardown starts, before onStop
        // runs.
        active = false;

        Animation animation = null;

        // The exit animation follows the slot's entry animation. FADE and both FLIP types fade
        // out, SLIDEUP and CURLUP leave toward the bottom, SLIDEDOWN and CURLDOWN leave toward the
        // top, and left or right slides leave the same way. Any other value finishes at once and
        // leaves animation null.
        switch (data.getSlot().getAnimation()) {
            case FLIP_FROM_LEFT:
            case FLIP_FROM_RIGHT:
            case FADE:
                animation = AnimationFactory.fadeOutAnimation(1000, 1);
                break;
            case CURLUP:
            case SLIDEUP:
                animation = AnimationFactory.outToBottomAnimation(1000, null);
                break;
            case SLIDEDOWN:
            case CURLDOWN:
                animation = AnimationFactory.outToTopAnimation(1000, null);
                break;
            case SLIDELEFT:
                animation = AnimationFactory.outToLeftAnimation(1000, null);
                break;
            case SLIDERIGHT:
                animation = AnimationFactory.outToRightAnimation(1000, null);
                break;
            default:
                SelvelorAdActivity.this.finish();
                break;
        }

        // The layout is marked invisible before the exit animation runs on it. When there is an
        // animation, finish() is only called from onAnimationEnd, so the activity closes after the
        // 1000 ms animation rather than straight away.
        layout.setVisibility(View.INVISIBLE);

        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    SelvelorAdActivity.this.finish();
                }
            });

            layout.startAnimation(animation);
        }
    }

    /**
     * The ad to show, read once in onCreate and consulted by every later step for its format,
     * URLs, timings and slot animation.
     */
    private DataResponse data;
    private WebView content;
    private FrameLayout layout;
    /**
     * Supplies the toast format strings and the singular and plural words for seconds.
     */
    private Locales locales;
    /**
     * Also acts as a state flag: null before the toast is built and again after close(), and the
     * skip timer's callbacks stop updating once it is null.
     */
    private Toast toast;
    private TextView toastText;
    /**
     * Milliseconds before the close button appears; init overwrites it from the asset. -1000 means
     * no button and 0 means the button appears at once.
     */
    private long closeButtonStartTime = 100;
    /**
     * Milliseconds from display until the ad closes itself.
     */
    private long closeStartTime;
    /**
     * Tick period in milliseconds used by both countdown timers.
     */
    private long interval = 1000;
    /**
     * Guards showLayout so the entry animation, toast and timers start only once.
     */
    private boolean layoutShown = false;
    /**
     * Kept so close() can cancel the automatic close; the skip timer is not stored and instead
     * checks toast.
     */
    private CountDownTimer closeTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity requires a serializable DataResponse under the "data" extra; the next line
        // reads it at once.
        data = (DataResponse) getIntent().getSerializableExtra("data");
        locales = new Locales();

        // This check uses the lowercase string form of the format. HTML ads rotate with the
        // sensor, while other ads keep an orientation that ignores the sensor.
        if (this.data.getAsset().getFormat().toString().equals("html"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // Window features must be requested before content is set, and setContentView runs inside
        // init(), so this line has to come before it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the ad can end only through close() or the exit path in
        // onPause.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;

        return super.onKeyDown(keyCode, event);
    }

    private void init() {
        // Converts seconds to milliseconds: an asset value of 5 gives 5000, and -1 gives the -1000
        // that addCountDownTimers treats as no button.
        this.closeButtonStartTime = this.data.getAsset().getTimeCloseButton() * 1000;
        // Starts at the minimum close delay and is raised only if the asset asks for strictly
        // more. For example, were the minimum 5, an asset value of 8 gives 8000 ms and 3 keeps
        // 5000 ms.
        this.closeStartTime = (long) Constants.MIN_TIME_BEFORE_CLOSE * 1000;

        if (this.data.getAsset().getTimeBeforeClosed() > Constants.MIN_TIME_BEFORE_CLOSE) {
            this.closeStartTime = (int) this.data.getAsset().getTimeBeforeClosed() * 1000;
        }

        // Root container for the ad. The close button is added to it later, on top of the content.
        this.layout = new FrameLayout(this);
        this.layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.layout.setBackgroundColor(Color.TRANSPARENT);
        SelvelorAdActivity.this.setContentView(layout);

        if (this.data.getAsset().getFormat() == Format.HTML)
            setHtmlLayout();
        else
            setImageLayout();
    }

    /**
     * Stretches the image to fill the screen. The layout is shown only once the asynchronous
     * download succeeds through onImageSuccess.
     */
    private void setImageLayout() {
        ImageView content = new ImageView(this);
        content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        content.setScaleType(ImageView.ScaleType.FIT_XY);
        content.setClickable(true);

        layout.addView(content);

        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the redirection URL with an ACTION_VIEW intent. A fixed referer
                // header is placed in the Browser.EXTRA_HEADERS bundle for browsers that read that
                // extra.
                Map<String, String> extraHeader = new HashMap<String, String>();
                extraHeader.put("referer", "customer.adserver.example");
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getAsset().getRedirectionUrl()));
                Bundle b = new Bundle();

                if (extraHeader != null) {
                    for (String key: extraHeader.keySet()) {
                        b.putString(key, extraHeader.get(key));
                    }
                }

                i.putExtra(Browser.EXTRA_HEADERS, b);

                SelvelorAdActivity.this.startActivity(i);
            }
        });

        // Downloads the asset URL into this view and reports the result to this activity.
        new ImageHttpTask(content, this).execute(this.data.getAsset().getUrl());
    }

    private void setHtmlLayout() {
        this.content = new WebView(SelvelorAdActivity.this);

        // HTML5WebView builds its own frame tree, and the root from getLayout() is what gets added
        // to the activity layout, not the WebView itself.
        this.mWebView = new HTML5WebView(this);

        this.mWebView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.mWebView.setHorizontalScrollBarEnabled(false);
        this.mWebView.setVerticalScrollBarEnabled(false);
        // Ad scripts may run and open windows by themselves, and pinch zoom is allowed.
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.mWebView.getSettings().setBuiltInZoomControls(true);
        this.mWebView.getSettings().setSupportZoom(true);
        this.mWebView.getSettings().setUseWideViewPort(false);
        this.mWebView.getSettings().setPluginsEnabled(true);
        this.mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.mWebView.getSettings().setSavePassword(true);
        this.mWebView.getSettings().setSaveFormData(true);
        // LOAD_NO_CACHE makes each display fetch the ad's resources again.
        this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.mWebView.setHorizontalScrollBarEnabled(false);
        this.mWebView.setVerticalScrollBarEnabled(false);
        // This replaces the MyWebViewClient that HTML5WebView installed in its constructor, so
        // these callbacks are the ones in effect.
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error ends the ad through close().
                Logger.d("Error " + errorCode + " : " + description);

                SelvelorAdActivity.this.close();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The content frame starts GONE and is revealed only when a page has finished
                // loading, so a partly loaded page is not shown.
                SelvelorAdActivity.this.mWebView.mContentView.setVisibility(View.VISIBLE);

                // Runs for every finished page, including later navigations; the layoutShown guard
                // in showLayout keeps this to one entry.
                showLayout();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Chooses which URLs leave the ad for an external viewer. For image-format data
                // every URL is replaced by the redirection URL. Otherwise the URL itself is opened
                // when its query, fragment or scheme-specific part contains the redirect marker,
                // or it matches the tracker path.
                Uri overrideUrl = null;
                Uri currentUrl = Uri.parse(url);

                if (SelvelorAdActivity.this.data.getAsset().getFormat().equals(Format.IMAGE)) {
                    overrideUrl = Uri.parse(SelvelorAdActivity.this.data.getAsset().getRedirectionUrl());
                } else if (currentUrl.getQuery() != null && currentUrl.getQuery().contains("mbsdkredirect")) {
                    overrideUrl = currentUrl;
                } else if (currentUrl.getFragment() != null && currentUrl.getFragment().contains("mbsdkredirect")) {
                    overrideUrl = currentUrl;
                } else if (currentUrl.getEncodedSchemeSpecificPart().contains("mbsdkredirect")) {
                    overrideUrl = currentUrl;
                } else if (currentUrl.getEncodedSchemeSpecificPart().contains("adserver.example/tracker")) {
                    overrideUrl = currentUrl;
                }

                if(overrideUrl != null) {
                    Intent redirectionIntent = new Intent(Intent.ACTION_VIEW);
                    redirectionIntent.setData(overrideUrl);

                    SelvelorAdActivity.this.startActivity(redirectionIntent);

                    return true;
                }

                // Any other URL loads inside the same WebView; returning true reports that this
                // method has handled the navigation.
                view.loadUrl(url);

                return true;
            }
        });

        this.layout.addView(this.mWebView.getLayout());

        // Returning true for ACTION_MOVE consumes drags so the ad cannot be scrolled, while taps
        // and other events still reach the page.
        this.mWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        // Takes the base URL from the ad HTML. The loop keeps the last http host that ends in
        // .com, so with two such hosts the second one becomes the base, with a trailing slash.
        // With no match the base stays empty.
        Pattern p = Pattern.compile("http://([\\w.-]+)\\.com");
        Matcher m = p.matcher(this.data.getAsset().getHtml());

        String baseURL = "";

        while (m.find()) {
            baseURL = "http://" + m.group(1) + ".com/";
        }

        // Loads the inline HTML, resolving relative references against that base; the null history
        // URL leaves no previous-page entry.
        this.mWebView.loadDataWithBaseURL(baseURL, this.data.getAsset().getHtml(), "text/html", "UTF-8", null);
    }

    /**
     * Builds a custom toast view: a translucent black bar holding an info icon and a text line.
     * The text first gives the close delay in whole seconds, so 5000 ms reads 5 with the plural
     * word and 1000 ms uses the singular.
     */
    private void setToaster() {
        int closeTime = (int) (this.closeStartTime / 1000);

        LinearLayout toastLayout = new LinearLayout(this);
        toastLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM));
        toastLayout.setOrientation(LinearLayout.HORIZONTAL);
        toastLayout.setPadding(10, 0, 10, 0);
        toastLayout.setBackgroundColor(Color.BLACK);
        // An alpha of 99 out of 255 leaves the bar mostly see-through.
        toastLayout.getBackground().setAlpha(99);

        ImageView toastIcon = new ImageView(this);
        toastIcon.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        toastIcon.setPadding(0, 5, 5, 5);
        toastIcon.setImageResource(android.R.drawable.ic_dialog_info);

        toastText = new TextView(this);
        toastText.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        toastText.setGravity(Gravity.CENTER);
        toastText.setTextColor(Color.WHITE);
        toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        toastText.setText(String.format(this.locales.closeAdToast, closeTime, closeTime <= 1 ? this.locales.sec : this.locales.secs));

        toastLayout.addView(toastIcon);
        toastLayout.addView(toastText);

        // The toast is placed bottom-centre and shown by showLayout; the skip timer shows it again
        // on each tick.
        toast = new Toast(getApplicationContext());
        toast.setView(toastLayout);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
    }

    /**
     * Added after the content, so it is drawn over it at the top-right corner and fades in. It is
     * called either at once, when the delay is 0, or when the skip timer ends.
     */
    private void showCloseButton() {
        ImageView button = new ImageView(this);

        button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.RIGHT));
        button.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        button.setAdjustViewBounds(true);

        layout.addView(button);
        AnimationFactory.fadeIn(button);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelvelorAdActivity.this.close();
            }
        });
    }

    /**
     * Toast is cleared first so skip-timer callbacks still pending see null and stop. The close
     * timer is cancelled so it cannot fire a second close. onPause then runs the exit animation
     * and finish.
     */
    public void close() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        if (closeTimer != null)
            closeTimer.cancel();

        this.onPause();
    }

    /**
     * Reached from onImageSuccess for image ads and from onPageFinished for HTML ads.
     */
    private void showLayout() {
        // An HTML ad that loads another page finishes loading again: the layout is shown once
        if (this.layoutShown)
            return;

        this.layoutShown = true;

        // Entry animation chosen by slot; animation types not listed show the layout without one.
        switch (data.getSlot().getAnimation()) {
            case FLIP_FROM_LEFT:
            case SLIDELEFT:
                layout.startAnimation(AnimationFactory.inFromLeftAnimation(1000, null));
                break;
            case FLIP_FROM_RIGHT:
            case SLIDERIGHT:
                layout.startAnimation(AnimationFactory.inFromRightAnimation(1000, null));
                break;
            case FADE:
                layout.startAnimation(AnimationFactory.fadeInAnimation(1000, 1));
                break;
            case CURLUP:
            case SLIDEUP:
                layout.startAnimation(AnimationFactory.inFromBottomAnimation(1000, null));
                break;
            case SLIDEDOWN:
            case CURLDOWN:
                layout.startAnimation(AnimationFactory.inFromTopAnimation(1000, null));
                break;
            default:
                break;
        }

        // The toast is built and shown only the first time, with the close-time text.
        if (this.toast == null) {
            setToaster();

            this.toast.show();
        }

        // Timers start only here, so both countdowns run from the moment the ad is displayed, not
        // from onCreate.
        this.addCountDownTimers();
    }

    /**
     * Switches on the button delay in milliseconds: -1000 adds no button and 0 adds it at once.
     * Any other value, such as 3000, changes the toast to the skip message, here 3 with the plural
     * word, and starts the skip countdown.
     */
    private void addCountDownTimers() {
        switch ((int) this.closeButtonStartTime) {
            case -1000:
                break;
            case 0:
                this.showCloseButton();
                break;
            default:
                int skipTime = (int) (this.closeButtonStartTime / 1000);

                this.toastText.setText(String.format(this.locales.skipAdToast, skipTime, skipTime <= 1 ? this.locales.sec : this.locales.secs));

                this.addSkipCountDownTimer();
                break;
        }

        // The close countdown starts in every case, whether or not a button is shown.
        this.addCloseCountDownTimer();
    }

    private void addCloseCountDownTimer() {
        // Calls close() after closeStartTime ms; ticks do nothing.
        this.closeTimer = new CountDownTimer(this.closeStartTime, this.interval) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                SelvelorAdActivity.this.close();
            }
        }.start();
    }

    private void addSkipCountDownTimer() {
        // Ticks once a second. Each tick rewrites the toast with the whole seconds left, truncated
        // so 2500 ms reads 2, and shows it again to keep it on screen. When the countdown ends it
        // shows 0 and the close button, but only if close() has not already cleared the toast.
        new CountDownTimer(this.closeButtonStartTime , this.interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (SelvelorAdActivity.this.toast != null) {
                    int last = (int) (millisUntilFinished / 1000);

                    SelvelorAdActivity.this.toastText.setText(String.format(SelvelorAdActivity.this.locales.skipAdToast, last, last <= 1 ? SelvelorAdActivity.this.locales.sec : SelvelorAdActivity.this.locales.secs));
                    SelvelorAdActivity.this.toast.show();
                }
            }

            @Override
            public void onFinish() {
                if (SelvelorAdActivity.this.toast != null) {
                    SelvelorAdActivity.this.toastText.setText(String.format(SelvelorAdActivity.this.locales.skipAdToast, 0, SelvelorAdActivity.this.locales.sec));

                    SelvelorAdActivity.this.showCloseButton();
                }
            }
        }.start();
    }

    /**
     * The image is in place, so the ad can be revealed.
     */
    @Override
    public void onImageSuccess(ImageView imageView) {
        this.showLayout();
    }

    /**
     * A failed download logs the message, if there is one, and closes the ad before it is ever
     * shown.
     */
    @Override
    public void onImageFailure(Throwable throwable, ErrorType errorType) {
        if (throwable.getMessage() != null)
            Logger.d(throwable.getMessage());

        this.close();
    }

    /**
     * An inner class, so it needs the activity instance. Its tree is mLayout, then
     * mBrowserFrameLayout, then mContentView holding this WebView with mCustomViewContainer after
     * it, so video in that container is drawn over the page.
     */
    public class HTML5WebView extends WebView {
        private FrameLayout mContentView;
        private FrameLayout mBrowserFrameLayout;
        private FrameLayout mLayout;

        private Context mContext;

        /**
         * Called by every constructor after super(). The WebView is put into mContentView, which
         * stays GONE until the activity's onPageFinished shows it.
         */
        private void init(Context context) {
            this.mContext = context;

            this.mLayout = new FrameLayout(context);
            this.mBrowserFrameLayout = new FrameLayout(context);

            this.mContentView = new FrameLayout(context);

            this.mContentView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            this.mBrowserFrameLayout.addView(this.mContentView);

            this.mCustomViewContainer = new FrameLayout(context);
            this.mCustomViewContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            this.mBrowserFrameLayout.addView(this.mCustomViewContainer);

            // COVER_SCREEN_PARAMS is a field initializer; these run right after super(), before
            // init() is called, so it is already set here.
            this.mLayout.addView(this.mBrowserFrameLayout, COVER_SCREEN_PARAMS);

            this.mWebChromeClient = new MyWebChromeClient();
            this.setWebChromeClient(this.mWebChromeClient);

            // A default client that the activity replaces with its own after construction.
            this.setWebViewClient(new MyWebViewClient());

            this.mContentView.addView(this);
            this.mContentView.setVisibility(View.GONE);
        }

        public HTML5WebView(Context context) {
            super(context);
            init(context);
        }

        public HTML5WebView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        public FrameLayout getLayout() {
            return this.mLayout;
        }

        private View mCustomView;
        private FrameLayout mCustomViewContainer;
        private CustomViewCallback mCustomViewCallback;
        private MyWebChromeClient mWebChromeClient;
        final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        /**
         * Handles the page's requests to show and hide full-screen custom views such as video.
         */
        private class MyWebChromeClient extends WebChromeClient {
            private Bitmap mDefaultVideoPoster;
            private View mVideoProgressView;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Hides the page first. If a custom view is already up, the new request is refused
                // by calling its callback at once.
                HTML5WebView.this.setVisibility(View.GONE);

                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                // Opaque black behind the custom view so the hidden page does not show through.
                HTML5WebView.this.mCustomViewContainer.setBackgroundColor(Color.parseColor("#ff000000"));
                HTML5WebView.this.mCustomViewContainer.addView(view);

                mCustomView = view;
                mCustomViewCallback = callback;

                HTML5WebView.this.mCustomViewContainer.setVisibility(View.VISIBLE);
            }

            /**
             * Does nothing when no custom view is shown. Otherwise it removes the view, hides the
             * container, notifies the stored callback and shows the page again.
             */
            @Override
            public void onHideCustomView() {
                if (mCustomView == null)
                    return;

                mCustomView.setVisibility(View.GONE);
                HTML5WebView.this.mCustomViewContainer.removeView(mCustomView);
                mCustomView = null;
                HTML5WebView.this.mCustomViewContainer.setVisibility(View.GONE);
                mCustomViewCallback.onCustomViewHidden();

                HTML5WebView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return this.mDefaultVideoPoster;
            }

            @Override
            public View getVideoLoadingProgressView() {
                return this.mVideoProgressView;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Requires an Activity context; the activity passes itself when it creates this
                // view.
                Activity a = (Activity) HTML5WebView.this.mContext;
                a.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Activity a = (Activity) HTML5WebView.this.mContext;
                // Scales the WebView's 0 to 100 progress to the window's 0 to 10000 progress
                // range, so 50 becomes 5000.
                a.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
            }

            /**
             * Asks the user before sharing location. OK grants access, while Cancel or dismissing
             * the dialog denies it, and the final false keeps the answer from being retained.
             */
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                new AlertDialog.Builder(HTML5WebView.this.mContext)
                        .setMessage("Share your location with " + origin + "?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }
        }

        /**
         * Returning false lets the WebView load every URL itself; setHtmlLayout replaces this
         * client.
         */
        private class MyWebViewClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        }

        /**
         * True while a full-screen custom view is showing.
         */
        public boolean inCustomView() {
            return (mCustomView != null);
        }

        /**
         * Used by onPause to close any full-screen video before the WebView is paused.
         */
        public void hideCustomView() {
            mWebChromeClient.onHideCustomView();
        }

        /**
         * Back moves through page history only when no custom view is showing and there is a page
         * to return to; in all other cases the default handling applies.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (mCustomView == null && canGoBack()) {
                    goBack();
                    return true;
                }
            }

            return super.onKeyDown(keyCode, event);
        }

    }
}
