/*
 * A RelativeLayout that keeps the context it was built with in a public field; WebViewActivity
 * inflates the loading page into it and passes it to that page's script bridge.
 */
package com.belvino.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container of the loading page shown over a web page.
 */
public class WebLoadingLayout extends RelativeLayout {

  public Context context;

  public WebLoadingLayout(Context context) {
    super(context);
    this.context = context;
  }

  public WebLoadingLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public WebLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }
}
