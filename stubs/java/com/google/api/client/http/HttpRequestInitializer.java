// Stand-in for the Google HTTP client: what prepares each request (here, the sign-in).
package com.google.api.client.http;

public interface HttpRequestInitializer {
}
