package app.installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    public static abstract class InstallReferrerStub extends com.google.android.a.b implements InstallReferrerService {

        /**
         * A local implementation registered under the descriptor is returned directly; otherwise
         * calls go through a binder proxy.
         */
        public static InstallReferrerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iFace = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (iFace instanceof InstallReferrerService) {
                return (InstallReferrerService) iFace;
            }
            return new InstallReferrerProxy(binder);
        }

        public static class InstallReferrerProxy extends com.google.android.a.a implements InstallReferrerService {
            InstallReferrerProxy(IBinder remote) {
                super(remote);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel arguments = a();
                com.google.android.a.c.b(arguments, bundle);
                Parcel result = b(arguments);
                // The reply parcel is recycled only after the Bundle is read from it.
                Bundle resultBundle = com.google.android.a.c.a(result, Bundle.CREATOR);
                result.recycle();
                return resultBundle;
            }
        }
    }
}
