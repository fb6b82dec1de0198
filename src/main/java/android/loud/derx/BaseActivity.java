package android.loud.derx;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout from getLayoutId() (none when it is 0), binds its views
 * with ButterKnife, creates the presenter, then runs initView(), setListeners() and initData().
 */
public class BaseActivity extends AppCompatActivity {

  public BasePresenter presenter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no layout there is no view to bind, so ButterKnife runs only after setContentView().
    if (getLayoutId() != 0) {
      setContentView(getLayoutId());
      ButterKnife.bind(this);
    }
    // Created before initView() so the hooks below can use it. It stays null unless a subclass
    // overrides createPresenter().
    presenter = createPresenter();
    initView();
    setListeners();
    initData();
  }

  public int getLayoutId() {
    return 0;
  }

  public BasePresenter createPresenter() {
    return null;
  }

  public void initView() {
  }

  public void setListeners() {
  }

  public void initData() {
  }
}
