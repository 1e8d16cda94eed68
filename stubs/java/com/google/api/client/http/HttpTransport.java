// Stand-in for the Google HTTP client's transport: nothing is sent (the Drive stand-in works locally).
package com.google.api.client.http;

public class HttpTransport {
}
