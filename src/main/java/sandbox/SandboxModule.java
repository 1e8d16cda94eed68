/*
 * Module whose load step makes sure the directory returned by StoragePaths exists, creating it and
 * any missing parents; unloading does nothing.
 */
package sandbox;

import java.io.File;

import app.module.AppModule;
import app.file.StoragePaths;

public class SandboxModule extends AppModule.ModuleBase {

    @Override
    public String getName() {
        return "ZalteroSandBoxMode";
    }

    @Override
    public boolean loadModule() {
        File file = new File(StoragePaths.getZalteroPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        return true;
    }

    @Override
    public boolean unloadModule() {
        return true;
    }
}
