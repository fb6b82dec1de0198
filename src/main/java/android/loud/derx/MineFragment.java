/*
 * Wires two rows of the page. One opens FeedBackActivity, and the other opens WebViewActivity on
 * the bundled privacy page with the title 隐私政策.
 */
package android.loud.derx;

import android.os.Bundle;
import android.view.View;

import com.belvino.common.ui.act.WebViewActivity;
import com.belvino.fl.lry.loud.ui.act.FeedBackActivity;

/** The 我的 page: feedback and the privacy policy. */
public class MineFragment extends BaseFragment<BasePresenter> {

  @Override public int getLayoutId() {
    return R.layout.fragment_mine;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // requireContext() runs at click time, while the fragment is attached.
    view.findViewById(R.id.mine_feedback).setOnClickListener(v ->
        FeedBackActivity.start(requireContext()));
    view.findViewById(R.id.mine_privacy).setOnClickListener(v ->
        WebViewActivity.start(requireContext(), AppConfig.PRIVACY_URL, "隐私政策"));
  }
}
