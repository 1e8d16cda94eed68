package app.module;

/**
 * Lifecycle seen by AppController: loadModule first, onAppReady once all modules in the same batch
 * are loaded, and updateTheme on every refreshTheme call.
 */
public interface AppModule {

    /**
     * get module name.
     *
     * @return module name.
     */
    String getName();

    /**
     * module do something when app ready.
     */
    void onAppReady();

    /**
     * load module.
     *
     * @return Load success.
     */
    boolean loadModule();

    /**
     * unload module.
     *
     * @return Unload success.
     */
    boolean unloadModule();

    /**
     * The module needs to reset everything when the theme is updated.
     */
    void updateTheme();

    /**
     * Gives empty onAppReady and updateTheme so that modules only need to implement naming,
     * loading and unloading.
     */
    abstract class ModuleBase implements AppModule {

        @Override
        public void onAppReady() {

        }

        @Override
        public void updateTheme() {

        }
    }
}
