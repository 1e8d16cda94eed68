package com.zaltero.uiextensions.annots.common;

import com.zaltero.sdk.Task;
import com.zaltero.uiextensions.utils.Event;

/**
 * Runs an a_2 operation as a view control task (add, modify or delete by its mType) and reports
 * the operation and whether it succeeded to the callback.
 */
public class b_2 extends Task {
    private final a_2 event;
    private boolean success;

    public b_2(final a_2 event, final Event.Callback callback) {
        super(new CallBack() {
            @Override
            public void result(Task task) {
                if (callback != null) {
                    callback.result(event, ((b_2) task).success);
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
                success = event.a();
                break;
            case 2:
                success = event.e();
                break;
            case 3:
                success = event.b();
                break;
            default:
                break;
        }
    }
}
