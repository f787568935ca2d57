package com.melnetec.qmssl.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager (main_vp): a ViewPager whose swiping between pages can be switched off,
 * so that only the bottom tabs change the page.
 */
public class SlidableViewPager extends ViewPager {
  private boolean canSliding = true;

  public SlidableViewPager(@NonNull Context context) {
    super(context);
  }

  public SlidableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCanSliding(boolean canSliding) {
    this.canSliding = canSliding;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return canSliding && super.onInterceptTouchEvent(ev);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return canSliding && super.onTouchEvent(ev);
  }
}
