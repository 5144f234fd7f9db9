/*
 * Binds the premium screen layout for a fragment. inflate creates the view against an optional
 * parent and attaches it only when asked, then bind finds the price text, button, slider and title
 * under the root. The root view is stored twice, as the private root and as the public background
 * field, so both refer to the same LinearLayout. As in the other bindings, a failed lookup breaks
 * out of a labelled block, and the last id set names the missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daimajia.slider.library.SliderLayout;
import com.gmail.makasewicz.maciej.R;

import viewutil.ViewFinder;

/**
 * Holds a typed reference to each view of the fragment_premium layout. The root itself is the
 * background. bind throws if a required view is absent.
 */
public final class FragmentPremiumBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final Button premiumButton;

  @NonNull
  public final SliderLayout slider;

  @NonNull
  public final TextView titleText;

  private FragmentPremiumBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout background,
      @NonNull TextView priceText, @NonNull Button premiumButton, @NonNull SliderLayout slider,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.background = background;
    this.priceText = priceText;
    this.premiumButton = premiumButton;
    this.slider = slider;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the parent's layout params, while false keeps the
    // view unattached; the attach is done separately below.
    View root = inflater.inflate(R.layout.fragment_premium, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the background itself, so it needs no lookup or null check; a root that is not
      // a LinearLayout throws ClassCastException here, before any other lookup.
      LinearLayout background = (LinearLayout) rootView;

      id = R.id.priceText;
      TextView priceText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.premiumButton;
      Button premiumButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (premiumButton == null) {
        break missingId;
      }

      id = R.id.slider;
      SliderLayout slider = (SliderLayout) ViewFinder.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; rootView and background are the same object.
      return new FragmentPremiumBinding((LinearLayout) rootView, background, priceText,
          premiumButton, slider, titleText);
    }
    // The id last assigned above is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
