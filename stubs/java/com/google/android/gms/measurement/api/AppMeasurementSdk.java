package com.google.android.gms.measurement.api;

/**
 * Stand-in for Play services' app measurement SDK (an online service, which can't run here): named
 * by the tree's copy of Firebase's analytics connector, no member called.
 */
public class AppMeasurementSdk {
}
