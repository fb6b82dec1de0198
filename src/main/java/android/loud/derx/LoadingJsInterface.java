package android.loud.derx;

import com.belvino.common.ui.view.WebLoadingLayout;

/** The "tinyLoading" script interface of the loading overlay's page. */
public class LoadingJsInterface {

  public WebLoadingLayout loadingLayout;

  public LoadingJsInterface(WebLoadingLayout loadingLayout) {
    this.loadingLayout = loadingLayout;
  }
}
