/*
 * Builds a BaseTask for a task id and a seed object.
 */
package app.task;

public interface RunnableFactory {
    public BaseTask create(String taskId, Object seed);
}
