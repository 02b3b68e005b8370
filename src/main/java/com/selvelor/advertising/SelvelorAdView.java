/*
 * Shows a banner or interstitial ad inside a frame layout. Construction checks two network
 * permissions, optionally gets a location fix, and sends an asynchronous request whose URL carries
 * the slot, device details and coordinates. onRequestSuccess then takes one of two paths: for
 * interstitials it launches SelvelorAdActivity, and for other ads it loads an image into one of
 * the two ImageViews of a ViewFlipper. onImageSuccess flips the new image into view. After a
 * request succeeds, or ten seconds after it errors or fails, a countdown may schedule the next
 * request, and refreshPending defers that countdown until the view is on screen.
 */
package com.selvelor.advertising;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Browser;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.selvelor.advertising.error.ErrorType;
import com.selvelor.advertising.http.delegates.ImageHttpDelegate;
import com.selvelor.advertising.http.delegates.RequestHttpDelegate;
import com.selvelor.advertising.http.response.DataResponse;
import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.response.enums.Type;
import com.selvelor.advertising.http.tasks.ImageHttpTask;
import com.selvelor.advertising.http.tasks.RequestHttpTask;
import com.selvelor.advertising.layouts.animations.AnimationFactory;
import com.selvelor.advertising.location.LocationListener;
import com.selvelor.advertising.location.LocationManager;
import com.selvelor.advertising.utils.Constants;
import com.selvelor.advertising.utils.Logger;
import com.selvelor.advertising.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own delegate for HTTP, image and location callbacks, and as its own ad listener
 * that forwards each event outward.
 */
public class SelvelorAdView extends FrameLayout
    implements RequestHttpDelegate, ImageHttpDelegate, LocationListener, SelveLorAdListener {

  /**
   * Latest response. It is null until the first request succeeds and is replaced on each success,
   * so the click handler and image callbacks read whichever ad arrived last.
   */
  private DataResponse data;
  private Context context;
  private String slot;
  private Location location;
  /**
   * Built on the first non-interstitial response with exactly two ImageView children. It stays
   * null if only interstitials arrive, and the image code runs only after it exists.
   */
  private ViewFlipper flipper;
  /**
   * True until the first image arrives. While true, downloads go into child 1 and onImageSuccess
   * copies the drawable into child 0 before the first flip.
   */
  private boolean isFirstTimeFlipped = true;
  private SelveLorAdListener listener;
  /**
   * Delay in milliseconds (10 seconds) between a request error and scheduling the next refresh.
   */
  private int errorHandlerTime = 10000;
  // A refresh due while the view was not shown, started once it is shown again
  private boolean refreshPending = false;

  public SelvelorAdView(Context context, String slot) {
    super(context);
    run(context, slot, false, null);
  }

  /**
   * A null location falls back to the blank one.
   */
  public SelvelorAdView(Context context, String slot, Location location) {
    super(context);
    run(context, slot, false, location);
  }

  /**
   * When locate is true, a LocationManager fix is tried before the first request.
   */
  public SelvelorAdView(Context context, String slot, boolean locate) {
    super(context);
    run(context, slot, locate, null);
  }

  /**
   * Shared constructor body. The first request goes out immediately, so its URL uses whatever
   * location is known at that moment. Without both permissions nothing is requested and the view
   * stays empty.
   */
  private void run(Context context, String slot, boolean locate, Location location) {
    this.context = context;
    this.slot = slot;
    this.location = (location == null) ? getBlankLocation() : location;

    setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT, Gravity.CENTER));

    if (!checkPermissions()) {
      Logger.d(
          "INTERNET and/or ACCESS_NETWORK_STATE permissions don't exist in your AndroidManifest.xml");
    } else {
      // The device is online and the location flag is true
      if (Tools.isOnline(context) && locate) {
        try {
          LocationManager locationManager = new LocationManager(context, this);
          // listen() may return null when no fix exists yet. Fixes delivered later to
          // onLocationChanged only affect requests built after them.
          this.location = locationManager.listen();
          // The location now will be the blank location
          if (this.location == null) {
            this.location = getBlankLocation();
          }
        } catch (Exception ex) {
          Logger.d(ex.getLocalizedMessage());
          this.location = getBlankLocation();
        }
      }
      // Results arrive asynchronously through the RequestHttpDelegate callbacks below.
      request();
    }
  }

  /**
   * Placeholder at latitude 0 and longitude 0, used whenever no real fix is known, so createUrl
   * can always read coordinates.
   */
  private Location getBlankLocation() {
    Location blankLocation = new Location("");
    blankLocation.setLatitude(0);
    blankLocation.setLongitude(0);
    return blankLocation;
  }

  public void setListener(SelveLorAdListener listener) {
    this.listener = listener;
  }

  /**
   * Fills each #{...}# placeholder of the parameter template with successive replace calls. The
   * timestamp and location are read at call time, so each refresh builds a new URL. X takes the
   * latitude and Y the longitude.
   */
  private String createUrl() {
    return "https://api.adservice.example/advertising/mobile.json/?"
        + Constants.API_URL_PARAMS_TEMPLATE
            .replace("#{SLOT}#", slot).replace("#{BUNDLE}#", Tools.getPackageName(context))
            .replace("#{BUNDLE_VERSION}#",
                String.valueOf(Tools.getPackageVersion(context)))
            .replace("#{LANG}#", Tools.getLocale(context))
            .replace("#{NETWORK}#", Tools.getNetwork(context, false))
            .replace("#{VERSION}#", Tools.getOSVersion())
            .replace("#{EMEI}#", Tools.getAndroidID(context))
            .replace("#{TIMESTAMP}#", Tools.getTimeStamp())
            .replace("#{IS_TABLET}#", String.valueOf(Tools.isTablet(context)))
            .replace("#{X}#", String.valueOf(location.getLatitude()))
            .replace("#{Y}#", String.valueOf(location.getLongitude()));
  }

  /**
   * Both permissions must be granted. They are checked only once, at construction.
   */
  private boolean checkPermissions() {
    boolean permission1 = Tools.checkPermission(context, "android.permission.INTERNET");
    boolean permission2 =
        Tools.checkPermission(context, "android.permission.ACCESS_NETWORK_STATE");
    return (permission1 && permission2);
  }

  /**
   * Runs on every response that shows an image. The click handler is replaced each time, but it
   * reads the data field when clicked, so it always targets the current ad.
   */
  private void setImageLayout() {
    // Add the on click listener
    this.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        adClicked(v);
        // The header map is copied into a Bundle under Browser.EXTRA_HEADERS, so the browser
        // opening the redirection URL receives a referer.
        Map<String, String> reqHeaders = new HashMap<String, String>();
        reqHeaders.put("referer", "customer.adservice.example");
        Intent i = new Intent(Intent.ACTION_VIEW,
            Uri.parse(data.getAsset().getRedirectionUrl()));
        Bundle headers = new Bundle();
        if (reqHeaders != null) {
          for (String key : reqHeaders.keySet()) {
            String value = reqHeaders.get(key);
            headers.putString(key, value);
          }
        }
        i.putExtra(Browser.EXTRA_HEADERS, headers);
        context.startActivity(i);
      }
    });
    runImageHttpTask();
  }

  /**
   * Runs after each image load. For the empty ad (asset id 0), listener events are skipped but the
   * flip still happens; for a real ad, the close events surround the flip and the show event
   * follows it.
   */
  private void animateTransition() {

    if (data.getAsset().getId() != 0) {
      adWillClose(this);
    }
    // Trick the flip
    switch (data.getSlot().getAnimation()) {
      case FLIP_FROM_LEFT:
        AnimationFactory.flipTransition(flipper, AnimationFactory.FlipDirection.RIGHT_LEFT);
        break;
      case FLIP_FROM_RIGHT:
        AnimationFactory.flipTransition(flipper, AnimationFactory.FlipDirection.LEFT_RIGHT);
        break;
      case FADE:
        flipper.setOutAnimation(AnimationFactory.fadeOutAnimation(500, 0));
        flipper.setInAnimation(AnimationFactory.fadeInAnimation(500, 0));
        flipper.showNext();
        break;
      case CURLUP:
        // Animation of curl up -> We use slide because we do not have the curl
        flipper.setOutAnimation(AnimationFactory.outToTopAnimation(500, null));
        flipper.setInAnimation(AnimationFactory.inFromBottomAnimation(500, null));
        flipper.showNext();
        break;
      case CURLDOWN:
        // Animation of curl down -> We use slide because we do not have the curl
      case SLIDEDOWN:
        // Reached by both CURLDOWN and SLIDEDOWN, since CURLDOWN has no break.
        flipper.setOutAnimation(AnimationFactory.outToBottomAnimation(500, null));
        flipper.setInAnimation(AnimationFactory.inFromTopAnimation(500, null));
        flipper.showNext();
        break;
      case SLIDEUP:
        flipper.setOutAnimation(AnimationFactory.outToTopAnimation(500, null));
        flipper.setInAnimation(AnimationFactory.inFromBottomAnimation(500, null));
        flipper.showNext();
        break;
      case SLIDELEFT:
        flipper.setOutAnimation(AnimationFactory.outToRightAnimation(500, null));
        flipper.setInAnimation(AnimationFactory.inFromLeftAnimation(500, null));
        flipper.showNext();
        break;
      case SLIDERIGHT:
        flipper.setOutAnimation(AnimationFactory.outToLeftAnimation(500, null));
        flipper.setInAnimation(AnimationFactory.inFromRightAnimation(500, null));
        flipper.showNext();
        break;
    }
    if (data.getAsset().getId() != 0) {
      adDidClose(this);
      adDidShow(this);
    }
  }

  /**
   * Calling to the API passing the slot and getting all the relevant information for showing the
   * content.
   */
  private void request() {
    // Each call builds a new URL and task. Timers and error handlers call this again to refresh.
    new RequestHttpTask(this).execute(createUrl());
  }

  /**
   * Loads into the flipper child that is not on screen, so the visible ad stays until the new one
   * is ready. Example: after the first load child 1 is displayed, so the next image goes into
   * child 0.
   */
  private void runImageHttpTask() {
    String imgURL = data.getAsset().getUrl();
    // Empty ad
    if (data.getAsset().getId() == 0) {
      // The empty ad loads a fixed URL instead of the asset URL, so its flip and click path runs
      // like a real ad's.
      imgURL = "http://customer.adservice.example";
    }

    // Before the first flip, child 0 is shown but empty. Loading into child 1 lets onImageSuccess
    // fill child 0 with the same drawable.
    if (isFirstTimeFlipped) {
      new ImageHttpTask((ImageView) flipper.getChildAt(1), this).execute(imgURL);
    } else {
      if (flipper.getDisplayedChild() == 1) {
        // Second child is displayed, load into the first
        new ImageHttpTask((ImageView) flipper.getChildAt(0), this).execute(imgURL);
      } else {
        // The first is displayed, load into the second
        new ImageHttpTask((ImageView) flipper.getChildAt(1), this).execute(imgURL);
      }
    }
  }

  /**
   * Picks the delay. With no data it is REFRESH_TIME_IS_NULL seconds. A slot refresh time of 0
   * uses that same default, unless the asset type's string form equals "interstitial", which gets
   * no timer. Any other value is the slot time in seconds, raised to MIN_REFRESH_TIME if lower.
   * Example: a refresh time of 30 gives 30000 ms when 30 is at least the minimum.
   */
  private void addRefreshCountDown() {
    long milliseconds = 0;
    if (data != null) {
      if (data.getSlot().getRefreshTime() == 0) {
        if (data.getAsset().getType().toString()
            .compareTo("interstitial") != 0) {
          milliseconds = Constants.REFRESH_TIME_IS_NULL * 1000;
        }
      } else {
        milliseconds = (long) data.getSlot().getRefreshTime() * 1000l;
        // We set a minimum of 10 seconds
        if (data.getSlot().getRefreshTime() < Constants.MIN_REFRESH_TIME) {
          milliseconds = Constants.MIN_REFRESH_TIME * 1000;
        }
      }
    } else {
      milliseconds = Constants.REFRESH_TIME_IS_NULL * 1000;
    }
    // A zero delay starts no timer, so no further refresh is scheduled.
    if (milliseconds > 0) {
      // Ticks every second but does nothing on each tick. Only onFinish matters: it sends the next
      // request, and that request's success arms the next timer in turn.
      CountDownTimer timer = new CountDownTimer(milliseconds, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {
          request();
          cancel();
        }
      };
      timer.start();
    }
  }

  /**
   * Timers start only while the view is shown. Otherwise refreshPending hands the start to
   * onVisibilityChanged, so a hidden view stops polling.
   */
  private void addRefreshCountDownWhenShown() {
    if (isShown()) {
      addRefreshCountDown();
    } else {
      refreshPending = true;
    }
  }

  @Override
  public void onRequestSuccess(DataResponse object) {
    // Slot size and offsets are converted from dp to pixels in place on this object, so the same
    // response must not pass through here twice.
    data = object;
    // First of all the content/result will be resized according to the DPI of the device
    // That's the reason that it calculates the DPI of the device
    float DPI = Tools.getDensity(context);
    Type type = data.getAsset().getType();
    Format format = data.getAsset().getFormat();
    data.getSlot().setWidth(Tools.dp2px((int) data.getSlot().getWidth(), DPI));
    data.getSlot().setHeight(Tools.dp2px((int) data.getSlot().getHeight(), DPI));
    data.getSlot().setOffsetX(Tools.dp2px((int) data.getSlot().getOffsetX(), DPI));
    data.getSlot().setOffsetY(Tools.dp2px((int) data.getSlot().getOffsetY(), DPI));

    // Just adding the device id for tracking purposes
    data.getAsset().setRedirectionUrl(
        data.getAsset().getRedirectionUrl() + "&emei=" + Tools.getAndroidID(context));
    data.getAsset().setUrl(data.getAsset().getUrl() + "&emei=" + Tools.getAndroidID(context));
    switch (type) {
      case INTERSTITIAL:
        // Launch the interstitial activity if it is not already active
        if (!SelvelorAdActivity.active && isShown()) {
          Intent myIntent = new Intent(context, SelvelorAdActivity.class);
          myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
          myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          myIntent.putExtra("data", data);
          context.startActivity(myIntent);
        }
        // Launching the refresh count down (Method already check if it is enabled
        addRefreshCountDownWhenShown();
        break;

      default:
        // The flipper and its two children are built once and reused by every later banner
        // response.
        if (flipper == null) {
          LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
              LayoutParams.FILL_PARENT, Gravity.CENTER);
          // The view flipper will hold the two ImageView children
          flipper = new ViewFlipper(context);
          flipper.setLayoutParams(params);
          flipper.setAddStatesFromChildren(true);

          ImageView view1 = new ImageView(context);
          view1.setLayoutParams(params);
          view1.setScaleType(ImageView.ScaleType.FIT_XY);
          view1.setClickable(false);
          view1.setAdjustViewBounds(true);

          ImageView view2 = new ImageView(context);
          view2.setLayoutParams(params);
          view2.setScaleType(ImageView.ScaleType.FIT_XY);
          view2.setClickable(false);
          view2.setAdjustViewBounds(true);

          flipper.addView(view1);
          flipper.addView(view2);
          addView(flipper);
        }
        // Image format always goes through setImageLayout. Other formats do so only for the empty
        // ad.
        if (format == Format.IMAGE) {
          // Adding event will happen, so ad will show
          if (data.getAsset().getId() != 0) {
            adWillShow(this);
          }
          // If the layout is image we start the image layout
          setImageLayout();
          // Adding count down refresh
          addRefreshCountDownWhenShown();
        } else {
          if (data.getAsset().getId() == 0) {
            setImageLayout();
          }
          // Refresh the minisite/empty ad
          addRefreshCountDownWhenShown();
        }
        break;
    }
  }

  @Override
  public void onRequestError(ErrorType errorType) {
    failureLoadingAd(this, errorType);
    Handler h = new Handler();
    h.postDelayed(new Runnable() {
      @Override
      public void run() {
        addRefreshCountDownWhenShown();
      }
    }, errorHandlerTime);
  }

  @Override
  public void onRequestFailure(Throwable t, ErrorType errorType) {
    if (t.getMessage() != null) {
      Logger.d(t.getMessage());
    }
    failureLoadingAd(this, errorType);
    Handler h = new Handler();
    h.postDelayed(new Runnable() {
      @Override
      public void run() {
        addRefreshCountDownWhenShown();
      }
    }, errorHandlerTime);
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (refreshPending && isShown()) {
      refreshPending = false;
      addRefreshCountDown();
    }
  }

  @Override
  public void onLocationChanged(Location object) {
    location = object;
  }

  @Override
  public void onLocationError() {
    Logger.d("An error was occurred when the location has been gotten");
  }

  @Override
  public void onImageSuccess(ImageView image) {
    ImageView firstImage = (ImageView) flipper.getChildAt(0);
    int intWidth = (int) data.getSlot().getWidth();
    int intHeight = (int) data.getSlot().getHeight();
    ViewGroup.LayoutParams layoutParams = new LayoutParams(intWidth, intHeight, Gravity.CENTER);
    image.setLayoutParams(layoutParams);
    if (isFirstTimeFlipped) {
      firstImage.setImageDrawable(image.getDrawable());
      firstImage.setLayoutParams(layoutParams);
      isFirstTimeFlipped = false;
    }
    animateTransition();
  }

  @Override
  public void onImageFailure(Throwable t, ErrorType errorType) {
    if (t.getMessage() != null) {
      Logger.d(t.getMessage());
    }
    failureLoadingAd(this, errorType);
  }

  @Override
  public void failureLoadingAd(View view, ErrorType errorType) {
    if (listener != null) {
      listener.failureLoadingAd(view, errorType);
    }
  }

  @Override
  public void adWillShow(View view) {
    if (listener != null) {
      listener.adWillShow(view);
    }
  }

  @Override
  public void adDidShow(View view) {
    if (listener != null) {
      listener.adDidShow(view);
    }
  }

  @Override
  public void adWillClose(View view) {
    if (listener != null) {
      listener.adWillClose(view);
    }
  }

  @Override
  public void adDidClose(View view) {
    if (listener != null) {
      listener.adDidClose(view);
    }
  }

  @Override
  public void adClicked(View view) {
    if (listener != null) {
      listener.adClicked(view);
    }
  }

}
