package app.features;

import com.fx.module.account.AppZalteroAccount;
import com.fx.module.ai.AiModule;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cpdf.ConnectPdfModule;
import com.fx.module.cpdf.CpdfMessageBoxModule;
import com.fx.module.cpdf.jscore.JSC_Module;
import com.fx.module.cooperation.CooperationModule;
import com.fx.module.foxitad.ZalteroAdModule;
import com.fx.module.startup.StartUpPageModule;
import com.fx.module.tags.TagsModule;
import com.fx.module.template.TemplateModule;
import com.fx.module.wifi.WifiModule;
import com.fx.security.aip.MipModule;
import com.fx.security.pubkey.PubkeyModule;
import com.fx.security.rms.RmsModule;

import activation.HelpModule;
import allpdfs.AllPdfsModule;
import app.autosave.AutoSaveModule;
import app.autosave.LocalSaveAsModule;
import app.billing.TrialManager;
import app.cloud.BoxCloudProvider;
import config.FeatureFlags;
import app.cloud.CmisCloudProvider;
import app.cloud.DropboxCloudProvider;
import app.cloud.GoogleDriveServer;
import app.cloud.OneDriveBusinessCloud;
import app.cloud.OneDriveCloud;
import app.cloud.ZalteroCloudStorage;
import app.convert.OcrModule;
import app.convert2.CreatePdfModule;
import app.docinfo.DocumentInfoModule;
import app.dornenix.DorneNixModule;
import app.localfiles.LocalFileModule;
import app.module.AppController;
import app.multitab.MultipleTabView;
import app.reduce.ReduceFileModule;
import app.settingpanel.SettingsPanel;
import app.share.ShareBarModule;
import app.sync.SyncFolderModule;
import app.ui.dictionary.DictionaryModule;
import convert.ConvertModule;
import fileoption.FileOptionModule;
import melvario.MelvaRioModule;
import sandbox.SandboxModule;
import search.HomeSearchModule;

/**
 * Which files the app opens (PDF and protected PDF), and the modules the app is made of.
 * registerModules adds those loaded when the main activity attaches (start page, home screen tabs
 * and their file actions, reader-side helpers); registerDelayedModules adds those loaded after
 * the native libraries (rights management, cloud and account services, ads).
 */
public class FileSupportChecker {

    public static boolean isSupported(String path) {
        if (path == null) return false;
        String lower = path.toLowerCase();
        return lower.endsWith(".pdf") || lower.endsWith(".ppdf");
    }

    public static void registerModules() {
        AppController controller = AppController.getInstance();
        controller.addModule(new AppZalteroAccount());
        controller.addModule(new StartUpPageModule());
        controller.addModule(new SettingsPanel());
        controller.addModule(new AllPdfsModule());
        controller.addModule(new LocalFileModule());
        controller.addModule(new FileOptionModule());
        controller.addModule(new DocumentInfoModule());
        controller.addModule(new HomeSearchModule());
        controller.addModule(new TagsModule());
        controller.addModule(new TemplateModule());
        controller.addModule(new CreatePdfModule());
        controller.addModule(new ConvertModule());
        controller.addModule(new MelvaRioModule());
        controller.addModule(new ReduceFileModule());
        controller.addModule(new OcrModule());
        controller.addModule(new ShareBarModule());
        controller.addModule(new AutoSaveModule());
        controller.addModule(new LocalSaveAsModule());
        controller.addModule(new MultipleTabView());
        controller.addModule(new DictionaryModule());
        controller.addModule(new HelpModule());
        controller.addModule(new SandboxModule());
    }

    public static void registerDelayedModules() {
        AppController controller = AppController.getInstance();
        controller.addModule(new TrialManager());
        controller.addModule(new CloudModule());
        // the "Zaltero Cloud Documents" provider; the account swaps it for the other one when the
        // region's service list says so (AppZalteroAccount.switchCloudModule)
        controller.addModule(FeatureFlags.isDmsEnabled() ? new ZalteroCloudStorage() : new CmisCloudProvider());
        controller.addModule(new DropboxCloudProvider());
        controller.addModule(new BoxCloudProvider());
        controller.addModule(new GoogleDriveServer());
        controller.addModule(new OneDriveCloud());
        controller.addModule(new OneDriveBusinessCloud());
        controller.addModule(new SyncFolderModule());
        controller.addModule(new WifiModule());
        controller.addModule(new ConnectPdfModule());
        controller.addModule(new CpdfMessageBoxModule());
        controller.addModule(new CooperationModule());
        controller.addModule(new AiModule());
        controller.addModule(new JSC_Module());
        controller.addModule(new DorneNixModule());
        controller.addModule(new MipModule());
        controller.addModule(new RmsModule());
        controller.addModule(new PubkeyModule());
        controller.addModule(new ZalteroAdModule());
    }
}
