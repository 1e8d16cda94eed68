/*
 * Base type for tasks; subclasses supply run from Runnable.
 */
package app.task;

public abstract class BaseTask implements Runnable {

}
