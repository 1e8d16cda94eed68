/*
 * A games client that wraps each operation in a Callable and hands it to com.huawei.b.a.k.a,
 * returning that result typed as g. The getAppId Callable reads the app id from the application
 * context stored at construction. The setGravityForPopups Callable returns null.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.b.a.g;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.utils.Util;

import java.util.concurrent.Callable;

final class GamesClientImpl extends GamesBaseClientImpl implements GamesClient {

    Context mBaseContext;
    public GamesClientImpl(Activity activity, SignInHuaweiId signInId) {
        super(activity, signInId);
        // The application context is kept rather than the activity, so the deferred Callable does
        // not reference the activity.
        mBaseContext = activity.getApplicationContext();
    }


    public GamesClientImpl(Context context, SignInHuaweiId signInId) {
        super(context, signInId);
        mBaseContext = context.getApplicationContext();
    }

    @Override
    public g<String> getAppId() {
        return com.huawei.b.a.k.a(new Callable<String>() {
            @Override
            public String call() {
                return Util.getAppId(mBaseContext);
            }
        });
    }

    @Override
    public g<Void> setGravityForPopups(int gravity) {
        return com.huawei.b.a.k.a(new GamesClientCallable());
    }

    private static class GamesClientCallable implements Callable<Void> {

        @Override
        public Void call() throws Exception {
            return null;
        }
    }
}
