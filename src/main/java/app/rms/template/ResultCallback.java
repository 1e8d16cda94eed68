/*
 * Receives either a typed result or a cancellation from an asynchronous step.
 */
package app.rms.template;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onCancel();

}
