package analytics;

/**
 * Stand-in for Firebase's analytics connector interface (Firebase, an online service, can't run
 * here), under the name the tree's copy of its implementation (FirebaseAnalyticsImpl) uses: no
 * member called.
 */
public interface AnalyticsProvider {
}
