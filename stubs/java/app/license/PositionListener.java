package app.license;

import app.threading.TaskBase;

/**
 * Stand-in for the licence server's registration request (the server can't be had here), under the
 * name the activator uses. It sends a registration request (the product, the device and the serial
 * number) to the licence server at the base URL and API path the task is run with, and hands the
 * server's response code and key file to the listener. The licence server can't be had here: it
 * refuses every request, so the listener gets an empty code and an empty key, which the activator
 * shows as a failure.
 */
class PositionListener extends TaskBase {
    private final String requestContent;
    private final ResultListener listener;

    PositionListener(String requestContent, ResultListener listener) {
        this.requestContent = requestContent;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        listener.onResult("", "");
    }
}
