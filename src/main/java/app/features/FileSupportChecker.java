package app.features;

import com.fx.module.startup.StartUpPageModule;

import app.module.AppController;
import app.settingpanel.SettingsPanel;

/**
 * Which files the app opens (PDF and protected PDF), and the list of modules the app is made of:
 * registerModules adds the modules loaded when the main activity attaches, registerDelayedModules
 * those loaded once the native libraries are ready.
 */
public class FileSupportChecker {

    public static boolean isSupported(String path) {
        if (path == null) return false;
        String lower = path.toLowerCase();
        return lower.endsWith(".pdf") || lower.endsWith(".ppdf");
    }

    public static void registerModules() {
        AppController controller = AppController.getInstance();
        controller.addModule(new StartUpPageModule());
        controller.addModule(new SettingsPanel());
    }

    public static void registerDelayedModules() {
    }
}
