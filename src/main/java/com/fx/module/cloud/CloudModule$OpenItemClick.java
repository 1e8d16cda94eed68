/*
 * Event callback that ignores its arguments and asks the module to open the record's cloud folder.
 * Only when that call reports back does it open the record itself, so the folder always loads
 * before the file.
 */
package com.fx.module.cloud;

import com.fx.app.old.DM_Event;

import app.files.FileRecord;

class CloudModule$OpenItemClick implements DM_Event.EventCallback {

    final CloudModule module;

    final FileRecord file;

    CloudModule$OpenItemClick(CloudModule module, FileRecord file) {
        this.module = module;
        this.file = file;
    }

    public void onEventDispatched(DM_Event event, boolean value, int param) {
        module.openCloudFolder(true, file, new DM_Event.EventCallback(){
            public void onEventDispatched(DM_Event event, boolean value, int param) {
                module.openCloudFile(file);
            }
        });
    }
}
