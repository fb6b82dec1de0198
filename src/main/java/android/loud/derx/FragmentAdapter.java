/*
 * Pages are served by position straight from the list given at construction, so position n is the
 * n-th fragment and the count is the list's size.
 */
package android.loud.derx;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** Serves the main screen's pages from a fixed list. */
public class FragmentAdapter extends FragmentPagerAdapter {

  public List<Fragment> fragments;

  public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
    // Only the visible page is resumed; the others stay at most started.
    super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.fragments = fragments;
  }

  @Override public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override public int getCount() {
    return fragments.size();
  }
}
