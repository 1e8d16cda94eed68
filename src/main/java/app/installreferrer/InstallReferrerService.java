package app.installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import y4.a_2;
import y4.b_2;
import y4.c_2;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    public static abstract class InstallReferrerStub extends b_2 implements InstallReferrerService {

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

        public static class InstallReferrerProxy extends a_2 implements InstallReferrerService {
            InstallReferrerProxy(IBinder remote) {
                super(remote);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel arguments = b();
                c_2.b(arguments, bundle);
                Parcel result = c(arguments);
                // The reply parcel is recycled only after the Bundle is read from it.
                Bundle resultBundle = c_2.a(result, Bundle.CREATOR);
                result.recycle();
                return resultBundle;
            }
        }
    }
}
