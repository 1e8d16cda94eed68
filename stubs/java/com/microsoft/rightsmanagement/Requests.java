package com.microsoft.rightsmanagement;

/**
 * Part of the Rights Management stand-in (no class of the SDK): the control of a request that is
 * already over, as each request ends at once here.
 */
public final class Requests {
    static final IAsyncControl DONE = new IAsyncControl() {
        @Override
        public void cancel() {
        }
    };

    private Requests() {
    }
}
