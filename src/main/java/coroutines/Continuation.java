package coroutines;

/**
 * Interface representing a continuation after a suspension point that returns a single result.
 *
 */
public interface Continuation {

    /**
     * The context of the coroutine that corresponds to this continuation.
     */
    public kotlin.coroutines.CoroutineContext getContext();

    /**
     * Resumes the execution of the corresponding coroutine,
     * passing [obj] as the result of the last suspension point.
     */
    public void resumeWith(Object obj);
}
