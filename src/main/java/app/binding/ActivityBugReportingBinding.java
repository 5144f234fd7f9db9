/*
 * A view-binding holder for the bug report layout. inflate builds the layout without a parent and
 * hands the root to bind. bind looks up the toolbar and the two text fields under that root and
 * keeps them in final fields. Lookups run in a fixed order inside a labelled block, and the first
 * one that returns null jumps out to the error path.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.gmail.makasewicz.maciej.R;

import viewutil.ViewFinder;

/**
 * Holds a typed reference to each view of the activity_bug_reporting layout. bind throws if a
 * required view is absent.
 */
public final class ActivityBugReportingBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final EditText descriptionEditText;

  private ActivityBugReportingBinding(@NonNull LinearLayout rootLayout, @NonNull Toolbar toolbar,
      @NonNull EditText emailEditText, @NonNull EditText descriptionEditText) {
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.emailEditText = emailEditText;
    this.descriptionEditText = descriptionEditText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityBugReportingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false gives a detached view with no parent layout params applied;
    // the caller must place the returned root.
    View root = inflater.inflate(R.layout.activity_bug_reporting, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityBugReportingBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still holds the id of the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      EditText emailEditText = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.descriptionEditText;
      EditText descriptionEditText = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the layout's root to be a
      // LinearLayout, or a ClassCastException is thrown here.
      return new ActivityBugReportingBinding((LinearLayout) rootView, toolbar, emailEditText,
          descriptionEditText);
    }
    // getResourceName gives the id's name in package:type/entry form, so the message names the
    // missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
