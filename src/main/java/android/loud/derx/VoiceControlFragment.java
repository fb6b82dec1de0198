package android.loud.derx;

/** The 音量增强 page: the VolumeChangeView's two bars. */
public class VoiceControlFragment extends BaseFragment<BasePresenter> {

  /**
   * The page has no code of its own; the VolumeChangeView in the layout does the work.
   */
  @Override public int getLayoutId() {
    return R.layout.fragment_voice_control;
  }
}
