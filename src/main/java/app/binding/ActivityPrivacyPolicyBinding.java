/*
 * Binds the privacy policy layout. inflate creates the layout detached and passes it to bind,
 * which finds the toolbar and the WebView under the root and stores them for the caller. A lookup
 * that returns null leaves the labelled block, and the id last assigned is reported in a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.gmail.makasewicz.maciej.R;

import viewutil.ViewFinder;

/**
 * Holds a typed reference to each view of the activity_privacy_policy layout. bind throws if a
 * required view is absent.
 */
public final class ActivityPrivacyPolicyBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final WebView webView;

  private ActivityPrivacyPolicyBinding(@NonNull LinearLayout rootLayout, @NonNull Toolbar myToolbar,
      @NonNull WebView webView) {
    this.rootLayout = rootLayout;
    this.myToolbar = myToolbar;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root is detached until the caller places it.
    View root = inflater.inflate(R.layout.activity_privacy_policy, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the error after the block can name whichever view
    // was missing.
    int id;
    missingId: {
      id = R.id.my_toolbar;
      Toolbar myToolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) ViewFinder.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when both lookups found their view; the root must be a LinearLayout for this
      // cast to pass.
      return new ActivityPrivacyPolicyBinding((LinearLayout) rootView, myToolbar, webView);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
