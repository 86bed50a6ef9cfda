package app.ads.formats;

import android.os.RemoteException;

import app.util.AdUtils;

import com.google.android.gms.ads.MuteThisAdReason;

public final class MuteReasonAdapter implements MuteThisAdReason {

  public final String description;

  public MuteReasonStub reason;

  /**
   * The description is fetched once here. A remote failure leaves it null, so getDescription and
   * toString then return null.
   */
  public MuteReasonAdapter(MuteReasonStub reasonStub) {
    this.reason = reasonStub;
    String scratchValue;
    try {
      scratchValue = reasonStub.getDescription();
    } catch (RemoteException exception) {
      AdUtils.logException("", exception);
      scratchValue = null;
    }
    this.description = scratchValue;
  }

  @Override
  public final String getDescription() {
    return this.description;
  }

  @Override
  public final String toString() {
    return this.description;
  }
}
