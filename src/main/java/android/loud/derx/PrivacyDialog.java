/*
 * Builds the consent text with the policy title as a tappable span that opens the bundled policy
 * page. It shows the text in an AlertDialog that cannot be cancelled, and reports the choice
 * through Callback.
 */
package android.loud.derx;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.belvino.common.ui.act.WebViewActivity;

/** The privacy consent asked for on a first start, with a link to the privacy policy page. */
public class PrivacyDialog {

  public interface Callback {
    void onAgree();

    void onDisagree();
  }

  public static void show(Activity activity, Callback callback) {
    String link = "《隐私政策》";
    String text = "感谢您使用本应用！请您阅读并同意" + link + "，我们将严格保护您的个人信息。";
    SpannableString message = new SpannableString(text);
    // The span covers exactly the link text, found by indexOf, so the text may change as long as
    // it still contains the link string.
    message.setSpan(new ClickableSpan() {
      @Override public void onClick(View widget) {
        WebViewActivity.start(activity, AppConfig.PRIVACY_URL, "隐私政策");
      }
    }, text.indexOf(link), text.indexOf(link) + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Back and outside taps cannot close it, so one of the two buttons decides. The message view
    // exists only after show(), and a ClickableSpan receives taps only with LinkMovementMethod,
    // hence the call after it.
    AlertDialog dialog = new AlertDialog.Builder(activity)
        .setTitle("隐私政策")
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton("同意", (d, which) -> callback.onAgree())
        .setNegativeButton("不同意", (d, which) -> callback.onDisagree())
        .show();
    ((TextView) dialog.findViewById(android.R.id.message))
        .setMovementMethod(LinkMovementMethod.getInstance());
  }
}
