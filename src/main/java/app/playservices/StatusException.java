package app.playservices;

import com.google.android.gms.common.api.Status;

/**
 * An Exception carrying the Status returned.
 */
public class StatusException extends Exception {

  @Deprecated
  protected final Status status;

  public StatusException(Status status) {
    super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
    this.status = status;
  }

  /** Returns the Status that was returned. */
  public Status getStatus() {
    return status;
  }
}
