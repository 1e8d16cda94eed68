// Stand-in for the Google HTTP client's JSON factory (the Drive stand-in needs no JSON).
package com.google.api.client.json;

public abstract class JsonFactory {
}
