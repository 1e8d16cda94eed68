package taskinfo;

public abstract class TaskActions {

    /**
     * A New Task is available
     */
    public static String getNewTaskAction() {
        // Action string for a new task; callers must match it exactly.
        return "havenewtask";
    }

}
