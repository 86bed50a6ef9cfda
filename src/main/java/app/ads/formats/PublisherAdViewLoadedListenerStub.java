package app.ads.formats;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.remote.RemoteObject;

public abstract class PublisherAdViewLoadedListenerStub extends RemoteStub implements PublisherAdViewListener {

  /**
   * Returns null for a null binder, the object itself for a local binder, and a proxy otherwise.
   */
  public static PublisherAdViewListener asInterface(IBinder iBinder) {
    if (iBinder == null) {
      return null;
    }
    IInterface queryLocalInterface =
        iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
    if (queryLocalInterface instanceof PublisherAdViewListener) {
      return (PublisherAdViewListener) queryLocalInterface;
    }
    return new PublisherAdViewListenerProxy(iBinder);
  }

  public PublisherAdViewLoadedListenerStub() {
    super("com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
  }

  @Override
  public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    // Only code 1 is handled; other codes return false. The two binders must be read in the order
    // they were written, and subclasses must be PublisherAdViewHandler or the cast fails.
    if (i != 1) {
      return false;
    }
    ((PublisherAdViewHandler) this).onAdViewLoaded(AdRequestWrapper.asInterface(parcel.readStrongBinder()),
        RemoteObject.Stub.asInterface(parcel.readStrongBinder()));
    parcel2.writeNoException();
    return true;
  }
}
