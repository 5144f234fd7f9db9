package app.playservices;

import com.google.android.gms.common.api.Status;

/**
 * An Exception carrying the Status returned.
 */
public class StatusException extends Exception {

  @Deprecated
  protected final Status status;

  public StatusException(Status status) {
    super(status.v() + ": " + (status.B() != null ? status.B() : ""));
    this.status = status;
  }

  /** Returns the Status that was returned. */
  public Status getStatus() {
    return status;
  }
}
