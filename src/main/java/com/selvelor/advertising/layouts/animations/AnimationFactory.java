/*
 * Builds the transitions of the ad layouts, and each call returns a new Animation for one view or
 * flipper. All slides go through glissement and both fades through alpha. flipTransition sets both
 * halves of a card turn on the flipper before calling showNext, so they apply to the change it
 * makes.
 */
package com.selvelor.advertising.layouts.animations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Builds the transitions of the ad views. Durations and offsets are in milliseconds; a null
 * interpolator keeps the animation's default.
 */
public class AnimationFactory {

  public enum FlipDirection {
    LEFT_RIGHT,
    RIGHT_LEFT
  }

  /**
   * Turns the flipper to its next child like a card: the shown child folds to one edge, then the
   * next one unfolds from the other.
   */
  public static void flipTransition(ViewFlipper flipper, FlipDirection direction) {
    // depart is the x pivot of the child that folds away, as a fraction of its own width: 1 folds
    // it toward its right edge for LEFT_RIGHT, 0 toward its left edge for RIGHT_LEFT, and the
    // incoming child unfolds from the opposite edge, 1 - depart.
    float depart = (direction == FlipDirection.LEFT_RIGHT) ? 1f : 0f;
    Animation sortie = new ScaleAnimation(1f, 0f, 1f, 1f,
        Animation.RELATIVE_TO_SELF, depart, Animation.RELATIVE_TO_SELF, 0.5f);
    sortie.setDuration(250);
    Animation entree = new ScaleAnimation(0f, 1f, 1f, 1f,
        Animation.RELATIVE_TO_SELF, 1f - depart, Animation.RELATIVE_TO_SELF, 0.5f);
    entree.setDuration(250);
    // The in half waits the 250 ms that the out half lasts, so the halves play one after the other
    // and a whole turn takes 500 ms, rather than both running at once.
    entree.setStartOffset(250);
    // Both animations must be on the flipper before showNext, which applies them to the change it
    // makes.
    flipper.setOutAnimation(sortie);
    flipper.setInAnimation(entree);
    flipper.showNext();
  }

  public static Animation fadeInAnimation(long duration, long delay) {
    return alpha(0f, 1f, duration, delay);
  }

  public static Animation fadeOutAnimation(long duration, long delay) {
    return alpha(1f, 0f, duration, delay);
  }

  public static Animation inFromLeftAnimation(long duration, Interpolator interpolator) {
    // Offsets are in parent sizes: -1 starts the view one full parent width to its left, and 0 is
    // its own place.
    return glissement(-1f, 0f, 0f, 0f, duration, interpolator);
  }

  public static Animation inFromRightAnimation(long duration, Interpolator interpolator) {
    return glissement(1f, 0f, 0f, 0f, duration, interpolator);
  }

  public static Animation inFromTopAnimation(long duration, Interpolator interpolator) {
    return glissement(0f, 0f, -1f, 0f, duration, interpolator);
  }

  public static Animation inFromBottomAnimation(long duration, Interpolator interpolator) {
    return glissement(0f, 0f, 1f, 0f, duration, interpolator);
  }

  public static Animation outToLeftAnimation(long duration, Interpolator interpolator) {
    return glissement(0f, -1f, 0f, 0f, duration, interpolator);
  }

  public static Animation outToRightAnimation(long duration, Interpolator interpolator) {
    return glissement(0f, 1f, 0f, 0f, duration, interpolator);
  }

  public static Animation outToTopAnimation(long duration, Interpolator interpolator) {
    return glissement(0f, 0f, 0f, -1f, duration, interpolator);
  }

  public static Animation outToBottomAnimation(long duration, Interpolator interpolator) {
    return glissement(0f, 0f, 0f, 1f, duration, interpolator);
  }

  public static void fadeIn(View view) {
    // The view is made visible first, since a fade on an invisible or gone view would not be seen.
    view.setVisibility(View.VISIBLE);
    view.startAnimation(fadeInAnimation(500, 0));
  }

  private static Animation alpha(float from, float to, long duration, long delay) {
    Animation animation = new AlphaAnimation(from, to);
    animation.setDuration(duration);
    // The start offset delays the fade: with duration 300 and delay 200 the alpha changes from 200
    // ms to 500 ms.
    animation.setStartOffset(delay);
    return animation;
  }

  /**
   * Slides by whole widths and heights of the parent.
   */
  private static Animation glissement(float fromX, float toX, float fromY, float toY,
      long duration, Interpolator interpolator) {
    Animation animation = new TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
        Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
    animation.setDuration(duration);
    // Only a given interpolator is set, so null keeps the animation's default.
    if (interpolator != null) {
      animation.setInterpolator(interpolator);
    }
    return animation;
  }
}
