/*
 * Each presenter takes its screen's view interface and passes it to BasePresenter, which stores it
 * untyped; @JvmField lets Java read view as a field.
 */
package android.loud.derx

/** A screen's presenter; it holds the screen's view. */
open class BasePresenter(@JvmField val view: Any)

interface SplashView
class SplashPresenter(view: SplashView) : BasePresenter(view)

interface MainView
class MainPresenter(view: MainView) : BasePresenter(view)

interface FeedBackView
class FeedBackPresenter(view: FeedBackView) : BasePresenter(view)

interface VipGuideView
class VipGuidePresenter(view: VipGuideView) : BasePresenter(view)
