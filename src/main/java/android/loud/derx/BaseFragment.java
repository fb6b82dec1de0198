package android.loud.derx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A page of the main screen's pager. MainActivity calls onPageShown() when the page is turned to
 * and onPageHidden() when it is turned away from.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

  /**
   * Must name a real layout; 0 makes the inflate in onCreateView() throw.
   */
  public abstract int getLayoutId();

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the view to the container itself.
    return inflater.inflate(getLayoutId(), container, false);
  }

  public void onPageShown() {
  }

  public void onPageHidden() {
  }
}
