package com.microsoft.intune.mam.client.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.microsoft.intune.mam.client.app.AppIdentitySwitchResult;
import com.microsoft.intune.mam.client.app.AppIdentitySwitchResultCallback;
import com.microsoft.intune.mam.client.app.HookedJobIntentService;
import com.microsoft.intune.mam.client.app.JobIntentServiceBehavior;
import com.microsoft.intune.mam.client.app.MAMComponents;

/**
 * A {@link JobIntentService} whose entry points are routed through the MAM
 * {@link JobIntentServiceBehavior}.
 *
 * @see HookedJobIntentService
 */
@SuppressWarnings("all")
public abstract class MAMJobIntentService extends JobIntentService implements
    HookedJobIntentService {

  /**
   * As in the activity, the behavior is fetched once per instance and owns all routing.
   */
  private final JobIntentServiceBehavior mBehavior =
      MAMComponents.get(JobIntentServiceBehavior.class);
  private String mOfflineIdentity;

  @Override
  protected void attachBaseContext(Context newBase) {
    // Unlike the activity, this forwards without trace logging.
    mBehavior.attachBaseContext(this, newBase);
  }

  public final void attachBaseContextReal(Context newBase) {
    super.attachBaseContext(newBase);
  }

  @Override
  @Deprecated
  @SuppressWarnings("deprecation")
  public final void onStart(Intent intent, int startId) {
    mBehavior.onStart(intent, startId);
  }

  @Deprecated
  public final void onStartReal(Intent intent, int startId) {
    super.onStart(intent, startId);
  }

  /**
   * See (service in terminology) Service.onStart
   */
  @Deprecated
  public void onMAMStart(Intent intent, int startId) {
    mBehavior.onMAMStart(intent, startId);
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    // The start mode returned to the system is whatever the behavior decides, not
    // JobIntentService's default.
    return mBehavior.onStartCommand(intent, flags, startId);
  }

  public final int onStartCommandReal(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * See (service in terminology) Service.onStartCommand
   */
  public int onMAMStartCommand(Intent intent, int flags, int startId) {
    return mBehavior.onMAMStartCommand(intent, flags, startId);
  }

  @Override
  public final void onHandleWork(@NonNull Intent intent) {
    // onHandleWork is final, and no onMAM counterpart is declared in this class.
    mBehavior.onHandleWork(intent);
  }

  /**
   * Called when a switch to a new MAM identity is required.
   *
   * <p>By default the switch is reported as successful.
   *
   * @param identity The new MAM identity to switch to.
   * @param identitySwitchResultCallback Used to report back the success or failure of the identity
   * switch request.
   */
  public void onMAMIdentitySwitchRequired(String identity,
      AppIdentitySwitchResultCallback identitySwitchResultCallback) {
    // Reports SUCCESS synchronously and ignores the identity. identitySwitchResultCallback must
    // not be null.
    identitySwitchResultCallback.reportIdentitySwitchResult(AppIdentitySwitchResult.SUCCESS);
  }

  /**
   * Sets the offline MAM Identity.
   *
   * @param offlineMAMIdentity The old MAM identity that the app was using before logging into
   *                           the new identity.
   */
  public void setMAMOfflineIdentity(String offlineMAMIdentity) {
    mOfflineIdentity = offlineMAMIdentity;
  }

  /**
   * Gets the additional offline MAM Identity as set by
   * {@link #setMAMOfflineIdentity(String)}
   */
  public String getMAMOfflineIdentity() {
    return mOfflineIdentity;
  }

  public IBinder onMAMBind(Intent intent) {
    return mBehavior.onMAMBind(intent);
  }

  @Override
  public final IBinder onBind(Intent intent) {
    // Final. Subclasses customise binding through onMAMBind, and the behavior reaches the
    // framework through onBindReal.
    return mBehavior.onBind(intent);
  }

  /**
   * See (service in terminology) Service.onBind
   */
  public final IBinder onBindReal(Intent intent) {
    return super.onBind(intent);
  }

  @Override
  public JobIntentService asService() {
    return this;
  }
}
