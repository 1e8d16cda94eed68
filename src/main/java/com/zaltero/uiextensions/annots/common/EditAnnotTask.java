package com.zaltero.uiextensions.annots.common;

import com.zaltero.sdk.Task;
import com.zaltero.uiextensions.utils.Event;

/**
 * Runs an EditAnnotEvent operation as a view control task (add, modify or delete by its mType) and
 * reports the operation and whether it succeeded to the callback.
 */
public class EditAnnotTask extends Task {
    private final EditAnnotEvent event;
    private boolean success;

    public EditAnnotTask(final EditAnnotEvent event, final Event.Callback callback) {
        super(new CallBack() {
            @Override
            public void result(Task task) {
                if (callback != null) {
                    callback.result(event, ((EditAnnotTask) task).success);
                }
            }
        });
        this.event = event;
    }

    @Override
    protected void execute() {
        if (event == null) {
            return;
        }
        switch (event.mType) {
            case 1:
                success = event.add();
                break;
            case 2:
                success = event.modify();
                break;
            case 3:
                success = event.delete();
                break;
            default:
                break;
        }
    }
}
