/*
 * Keeps two in-memory lists: rights policies loaded from XML templates in one directory, and
 * watermark settings loaded from XML files in another. It also turns user and option choices from
 * a dialog into PolicyDescriptor objects. loadPolicies and refreshPolicies replace these lists and
 * fill them inside a Runnable handed to the toolbar's runOnMain, parsing each accepted .xml file
 * through readPolicy (which delegates to PolicyXmlReader) or WatermarkXml.load. addWatermark
 * builds rights with buildUserRights, sets expiry, referrer and watermark app data, and may write
 * the template on a new thread through savePolicyAsync. The query methods walk a descriptor's
 * UserRights list and classify each entry by whether its rights include OWNER or MODIFY; policies
 * and watermarks stay null until loadPolicies or refreshPolicies has run.
 */
package app.rms.template;

import rms.template.UserGroup;

import android.os.Environment;

import com.microsoft.rightsmanagement.EditableDocumentRights;
import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.UserRights;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import app.module.AppController;
import app.file.StoragePaths;
import app.watermark.WatermarkSettings;
import app.watermark.WatermarkXml;
import app.ui.support.CommonUtil;

public class FileRightsRepository implements RmsPolicyManager {

    /**
     * Both paths end in a slash because file names are appended directly, as in templateDir + name
     * + ".xml".
     */
    public static String templateDir =  Environment.getExternalStorageDirectory() + "/DocReader/RMSTemplate/";
    public static String watermarkDir =  Environment.getExternalStorageDirectory() + "/DocReader/RMSWatermark/";

    /**
     * Holds the WatermarkSettings read by refreshPolicies; getAllPolicies hands out this list
     * object itself, so callers see later changes made by removeWatermark and applyWatermark.
     */
    private ArrayList watermarks;
    /**
     * Holds the PolicyDescriptor objects read by loadPolicies, plus those appended by
     * addWatermark; getTemplates returns this list object itself.
     */
    private ArrayList policies;

    /**
     * Static initialisers run in textual order, so this instance is built after the two path
     * defaults above, and its constructor's paths are the ones in effect once getInstance can be
     * called.
     */
    private static RmsPolicyManager INSTANCE = new FileRightsRepository();

    public FileRightsRepository() {
        // Replaces the external-storage defaults above with paths under StoragePaths.getZalteroPath().
        // Because the fields are static, every new instance overwrites them for all callers.
        templateDir = StoragePaths.getZalteroPath() + "/RMSTemplate/";
        watermarkDir = StoragePaths.getZalteroPath() + "/RMSWatermark/";
    }

    /**
     * Used by loadPolicies, refreshPolicies and deleteXmlFileAsync. It accepts only visible,
     * readable regular files whose names end in ".xml" in any case: "Draft.XML" passes, a
     * directory named "a.xml" does not.
     */
    private FileFilter xmlFileFilter = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            if(pathname == null
                    || pathname.isHidden()
                    || !pathname.canRead()
                    || !pathname.isFile() ) {

                return false;
            }

            String path = pathname.getName();
            // Locale.ROOT keeps the lowercasing independent of the device locale, so the suffix
            // test gives the same answer under locales with special casing rules.
            if(path.toLowerCase(Locale.ROOT).endsWith(".xml")) {
                return true;
            }

            return false;
        }
    };

    public static RmsPolicyManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when every element of a2 is also in a1. Nulls: both null gives true, only a1 null gives
     * false, and only a2 null gives true just when a1 contains a null element. An empty a2 always
     * gives true, e.g. a1 = [x] and a2 = [] is true. PolicyXmlReader uses this to test whether
     * every member of a group holds a right.
     */
    public static boolean containsAll(ArrayList a1, ArrayList a2) {
        if(a1 == null && a2 == null)
            return true;

        if(a1 == null && a2 != null)
            return false;

        if(a1 != null && a2 == null)
            return a1.contains(null);

        Iterator itor = a2.iterator();
        while(itor.hasNext()) {
            Object obj = itor.next();
            if(!a1.contains(obj))
                return false;
        }

        return true;
    }

    /**
     * Builds a descriptor only when the root element is named XrML, and returns null for any other
     * root name, for a parse error, or when no "Main-Rights" rights list can be read. Name and
     * description are set even when they are null; expiry, referrer and app data are set only when
     * the file supplied them.
     */
    public PolicyDescriptor readPolicy(File xmlFile) {
        SAXReader xmlReader = new SAXReader();
        // keep external entities and DTDs out of the parsed template
        String[] disabledFeatures = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        };
        // Each feature is switched off in its own try, so a parser that rejects one feature still
        // gets the others; a rejection is only printed.
        for (String feature : disabledFeatures) {
            try {
                xmlReader.setFeature(feature, false);
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }
        Document doc = null;
        try {
            doc = xmlReader.read(xmlFile);
        } catch (DocumentException e) {
            e.printStackTrace();
            return null;
        }

        PolicyDescriptor pd = null;
        if(doc != null && "XrML".equals(doc.getRootElement().getName())) {
            Date contentValidUntil = PolicyXmlReader.parseValidityTime(doc);
            String templateId = PolicyXmlReader.parseTemplateId(doc);
            String name = PolicyXmlReader.parseName(doc);
            String description = PolicyXmlReader.parseDescription(doc);
            String distributionUrl = PolicyXmlReader.parseDistributionUrl(doc);
            int offlineDays = PolicyXmlReader.parseOfflineDays(doc);
            ArrayList list = PolicyXmlReader.parseUserRights(doc);
            Map authData = PolicyXmlReader.parseAuthenticatedData(doc);

            // A null here means parseUserRights found no usable RIGHTSGROUP, so the whole file is
            // skipped by loadPolicies rather than yielding a descriptor with no rights.
            if(list == null)
                return null;

            pd = PolicyDescriptor.createPolicyDescriptorFromUserRights(list);
            pd.setName(name);
            pd.setDescription(description);
            if (contentValidUntil != null) {
                pd.setContentValidUntil(contentValidUntil);
            }
            if (distributionUrl != null) {
                pd.setReferrer(distributionUrl);
            }
            if (authData != null) {
                pd.setEncryptedAppData(authData);
            }
        }

        return pd;
    }

    /**
     * Builds the document on a new thread and hands the callback to XmlWriter.saveDocument, so any
     * reporting comes from there. This method returns before the file is written.
     */
    public void savePolicyAsync(final PolicyDescriptor policyDescriptor, final ResultCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Document doc = XmlWriter.createDocument();
                final Element body = doc.getRootElement().addElement("BODY");
                body.addAttribute("type", "Microsoft Rights Template")
                        .addAttribute("version","3");

                XmlWriter.addIssuedTime(body);
                XmlWriter.addDescriptor(body, policyDescriptor);
                XmlWriter.addValidityTime(body, policyDescriptor);
                XmlWriter.addReferrer(body, policyDescriptor);
                XmlWriter.addOfflineDays(body, policyDescriptor);

                final Element work = body.addElement("WORK");
                final Element object = work.addElement("OBJECT");
                object.addElement("ID").addAttribute("type", "");
                // The group name and the WORK/RIGHTSGROUP/RIGHTSLIST nesting must match what
                // PolicyXmlReader.parseUserRights reads, or the saved template is dropped on the
                // next loadPolicies.
                Element fr = work.addElement("RIGHTSGROUP").addAttribute("name", "Main-Rights");
                Element prl = fr.addElement("RIGHTSLIST");
                XmlWriter.addUserRights(prl, policyDescriptor);

                XmlWriter.addAppData(body, policyDescriptor);

                // The descriptor name is used verbatim as the file name. updatePolicy later finds
                // the file by the same name + ".xml", so two policies with one name share one
                // path.
                File file = new File(templateDir + policyDescriptor.getName() + ".xml");
                XmlWriter.saveDocument(file, doc, callback);
            }
        });
        thread.start();
    }

    /**
     * Turns dialog choices into UserRights entries. Users come from the UserGroup entries with
     * type 1, 2 and 4; a later group of the same type replaces an earlier one. The copy, comment
     * and print option groups set the flags. Type 1 users get a restricted set built from those
     * flags, type 2 users a fixed editing set plus print rights when print is checked, and type 4
     * users the full editable set. Example: type 1 users with only print checked get VIEW, PRINT,
     * PRINTHIGH and PRINTLOW.
     */
    private ArrayList buildUserRights(ArrayList selectedUsers, ArrayList options) {
        ArrayList arr = new ArrayList();

        ArrayList ownerList = new ArrayList();
        ArrayList editorList = new ArrayList();
        ArrayList everyoneList = new ArrayList();

        Iterator itor = selectedUsers.iterator();
        while(itor.hasNext()) {
            UserGroup pl = (UserGroup) itor.next();
            if(pl.type == 1) {
                // The group's own list object is reused here, not copied into a new list.
                ownerList = pl.users;
            } else if(pl.type == 2) {
                editorList = pl.users;
            } else if(pl.type == 4) {
                everyoneList = pl.users;
            }
        }

        boolean print = false;
        boolean comment = false;
        boolean copy = false;

        itor = options.iterator();
        while(itor.hasNext()) {
            MoreOptionsGroup group = (MoreOptionsGroup) itor.next();
            if(group.getKey().equals("MORE_OPTIONS_GROUP_COPY_ID")) {
                copy = group.isChecked();
            } else if(group.getKey().equals("MORE_OPTIONS_GROUP_COMMENT_ID")) {
                comment = group.isChecked();
            } else if(group.getKey().equals("MORE_OPTIONS_GROUP_PRINT_ID")) {
                print = group.isChecked();
            }
        }

        ArrayList viewerRights = new ArrayList();
        viewerRights.add("VIEW");
        if(copy) {
            viewerRights.add("EXTRACT");
            viewerRights.add("EXTRACTACCESS");
        }

        if(comment) {
            viewerRights.add("COMMENT");
        }

        if(print) {
            viewerRights.add("PRINT");
            viewerRights.add("PRINTHIGH");
            viewerRights.add("PRINTLOW");
        }

        // The type 1 and type 2 entries are added only when they have users.
        if(ownerList.size() != 0) {
            UserRights ownerRights = new UserRights(ownerList, viewerRights);
            arr.add(ownerRights);
        }

        ArrayList editorRights = new ArrayList();
        editorRights.add("VIEW");
        editorRights.add("COMMENT");
        editorRights.add("EXTRACT");
        editorRights.add("EXTRACTACCESS");
        editorRights.add("MODIFY");
        editorRights.add("FILLFORM");
        editorRights.add("ASSEMBLE");
        editorRights.add("ANNOTATE");
        if(print) {
            editorRights.add("PRINT");
            editorRights.add("PRINTHIGH");
            editorRights.add("PRINTLOW");
        }

        if(editorList.size() != 0) {
            UserRights editorRightsObj = new UserRights(editorList, editorRights);
            arr.add(editorRightsObj);
        }

        ArrayList everyoneRights = new ArrayList();
        everyoneRights.addAll(EditableDocumentRights.ALL);
        everyoneRights.add("PRINTHIGH");
        everyoneRights.add("PRINTLOW");
        // The type 4 entry is always added, even with an empty user list, so the result never has
        // fewer than one element.
        UserRights everyone = new UserRights(everyoneList, everyoneRights);
        arr.add(everyone);

        return arr;
    }

    @Override
    public ArrayList getWatermarks(PolicyDescriptor descriptor) {
        if(descriptor.getUserRightsList() != null) {
            Iterator itor = descriptor.getUserRightsList().iterator();
            while(itor.hasNext()) {
                UserRights ur = (UserRights) itor.next();
                if(!ur.getRights().contains("OWNER") &&
                        !ur.getRights().contains("MODIFY")) {
                    return new ArrayList(ur.getUsers());
                }
            }
        }

        return new ArrayList();
    }

    @Override
    public ArrayList getSavedWatermarks(PolicyDescriptor descriptor) {
        if(descriptor.getUserRightsList() != null) {
            Iterator itor = descriptor.getUserRightsList().iterator();
            while(itor.hasNext()) {
                UserRights ur = (UserRights) itor.next();
                if(ur.getRights().contains("OWNER")) {
                    return new ArrayList(ur.getUsers());
                }
            }
        }

        return new ArrayList();
    }

    @Override
    public ArrayList getAllPolicies() {
        // Returns the watermarks list itself, which is null until refreshPolicies has run.
        return watermarks;
    }

    @Override
    public PolicyDescriptor addWatermark(String name, String description, OptionsDialogHost dialog) {
        ArrayList selectedUsers = dialog.getListPanel().getItems();
        ArrayList options = dialog.getDetailPanel().getItems();

        ArrayList arr = buildUserRights(selectedUsers, options);
        PolicyDescriptor policyDescriptor = PolicyDescriptor.createPolicyDescriptorFromUserRights(arr);

        Iterator itor = options.iterator();
        boolean selectedValid = false;
        boolean selectedWatermark = false;
        // If the expiry group has no date or time child, these stay empty and the string parsed
        // below becomes just " ".
        String date = "";
        String time = "";
        String requestURL = "";
        while(itor.hasNext()) {
            MoreOptionsGroup item = (MoreOptionsGroup) itor.next();
            if(item.getKey().equals("MORE_OPTIONS_GROUP_EXPIRES_ID")) {
                selectedValid = item.isChecked();
                ArrayList expiresOptions = item.getChildren();
                Iterator itor2 = expiresOptions.iterator();
                while(itor2.hasNext()) {
                    MoreOptionsItem item2 = (MoreOptionsItem) itor2.next();
                    if(item2.isDateItem()) {
                        date = item2.getSummary();
                    } else if(item2.isTimeItem()) {
                        time = item2.getSummary();
                    }
                }
            } else if(item.getKey().equals("MORE_OPTIONS_GROUP_REQUST_ID")) {
                requestURL = item.getSummary();
            } else if(item.getKey().equals("MORE_OPTIONS_GROUP_AUTHENTICATED_ID")) {
                item.isChecked();
            } else if(item.getKey().equals("MORE_OPTIONS_GROUP_WATERMARK_ID")) {
                selectedWatermark = item.isChecked();
            }
        }

        if(selectedValid) {
            // The date and time summaries are joined with one space, so they must together form
            // what DateUtils.parseLocalizedDateTime accepts; its result is stored without a null
            // check.
            Date validUntil = DateUtils.parseLocalizedDateTime(date + " " + time);
            policyDescriptor.setContentValidUntil(validUntil);
        }

        if(!CommonUtil.isEmpty(requestURL)) {
            policyDescriptor.setReferrer(requestURL);
        }

        if(selectedWatermark) {
            // Data is attached only when a watermark is selected and its compressed data is
            // non-empty. The key is "FXRMSDWM-" + title + "_LCID_1034"; isExpired and getWatermark
            // find it by that prefix, and getWatermark cuts it back to the title.
            if((dialog.getDetailPanel().getSelectedItem() != null) && (!CommonUtil.isEmpty(dialog.getDetailPanel().getSelectedItem().getCompressedData()))) {
                WatermarkSettings setting = dialog.getDetailPanel().getSelectedItem();
                Map data = new HashMap();
                data.put("FXRMSDWM-" + setting.getTitle() + "_LCID_1034", setting.getCompressedData());
                policyDescriptor.setEncryptedAppData(data);
            }
        }

        if(CommonUtil.isEmpty(name) || CommonUtil.isEmpty(description)) {
            policyDescriptor.setName("Restricted Access");
            policyDescriptor.setDescription("descriptor");
        } else {
            policyDescriptor.setName(name);
            policyDescriptor.setDescription(description);
            // The null callback means the outcome of the save is not reported; the write runs on
            // its own thread and may finish after this method returns.
            savePolicyAsync(policyDescriptor, null);
        }

        policies.add(policyDescriptor);

        return policyDescriptor;
    }

    @Override
    public void removeWatermark(WatermarkSettings watermark) {
        if(watermark != null && watermarks != null) {
            if(!watermarks.contains(watermark)) {
                watermarks.add(watermark);
            }
        }
    }

    @Override
    public String getWatermarkText(PolicyDescriptor descriptor) {
        if(descriptor.getContentValidUntil() != null) {
            return DateUtils.formatTime(descriptor.getContentValidUntil());
        }

        return null;
    }

    @Override
    public boolean isWatermarkEnabled(PolicyDescriptor descriptor) {
        if(descriptor.getUserRightsList() != null) {
            Iterator itor = descriptor.getUserRightsList().iterator();
            while(itor.hasNext()) {
                UserRights ur = (UserRights) itor.next();
                if(!ur.getRights().contains("OWNER") &&
                        !ur.getRights().contains("MODIFY")) {
                    return ur.getRights().contains("COMMENT");
                }
            }
        }

        return false;
    }

    @Override
    public void applyWatermark(WatermarkSettings setting, ResultCallback callback) {
        if(watermarks != null) {
            for(int i = watermarks.size() - 1; i >= 0; i--) {
                WatermarkSettings ws = (WatermarkSettings) watermarks.get(i);
                if(ws.getTitle().equals(setting.getTitle())) {
                    watermarks.remove(i);
                    break;
                }
            }
        }

        File directory = new File(watermarkDir);
        deleteXmlFileAsync(setting.getTitle(), directory, callback);
    }

    /**
     * The file work runs when the toolbar's runOnMain executes the Runnable, not on the caller's
     * stack. The directory is created if missing, and only the first accepted file named exactly
     * name + ".xml" is deleted. The filter ignores case but this match does not: "Draft" removes
     * "Draft.xml" but not "Draft.XML". onSuccess(null) is called whether or not a file was found
     * or deleted.
     */
    private void deleteXmlFileAsync(final String name, final File directory, final ResultCallback callback) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                File[] files = directory.listFiles(xmlFileFilter);
                if ((files != null) && (files.length > 0)) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        String psName = name;
                        if (file.getName().equals(psName + ".xml")) {
                            if (file.isFile()) {
                                file.delete();
                                break;
                            }
                        }
                    }
                }

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    @Override
    public boolean isExpired(PolicyDescriptor descriptor) {
        Map data = descriptor.getEncryptedAppData();
        if(data != null && data.keySet() != null) {
            Iterator itor = data.keySet().iterator();
            while(itor.hasNext()) {
                String key = (String) itor.next();
                if(key.trim().startsWith("FXRMSDWM-")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public ArrayList getTemplates() {
        return policies;
    }

    @Override
    public String getPolicyName(PolicyDescriptor descriptor) {
        return descriptor.getReferrer();
    }

    @Override
    public boolean isProtected(PolicyDescriptor descriptor) {
        return false;
    }

    @Override
    public void loadPolicies(final ResultCallback callback) {
        policies = new ArrayList();
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                File file = new File(templateDir);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File[] files = file.listFiles(xmlFileFilter);
                if ((files != null) && (files.length > 0)) {
                    for (int i = 0; i < files.length; i++) {
                        File file1 = files[i];
                        PolicyDescriptor pdObj = readPolicy(file1);
                        if (pdObj != null) {
                            policies.add(pdObj);
                        }
                    }
                }

                if (callback != null) {
                    callback.onSuccess(policies);
                }
            }
        });
    }

    @Override
    public void refreshPolicies(final ResultCallback callback) {
        watermarks = new ArrayList();
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                File file = new File(watermarkDir);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File[] files = file.listFiles(xmlFileFilter);
                if ((files != null) && (files.length > 0)) {
                    for (int i = 0; i < files.length; i++) {
                        File file1 = files[i];
                        WatermarkSettings setting = WatermarkXml.load(file1);
                        if (setting != null) {
                            watermarks.add(setting);
                        }
                    }
                }

                if (callback != null) {
                    callback.onSuccess(watermarks);
                }
            }
        });
    }

    @Override
    public WatermarkSettings getWatermark(PolicyDescriptor pd) {
        if(pd == null) {
            WatermarkSettings ws = new WatermarkSettings();
            String data = "<?xml version=\"1.0\"?><WatermarkSettings version=\"1\"><TextMarkup name=\"Highly Confidential\">HIGHLY CONFIDENTIAL<Font name=\"System\" size=\"48\" underline=\"0\"/><Color b=\"0\" g=\"0\" r=\"0\"/><TextAlign value=\"0\"/><Rotation value=\"45\"/><Opacity value=\"20\"/><Scale value=\"50\"/><PageRange from=\"1\" subtype=\"1\" to=\"5\" type=\"0\"/><Location horizvalue=\"0\" type=\"4\" unit=\"1\" vertvalue=\"0\"/></TextMarkup><TextMarkup name=\"Open time\">$DATE$&amp;#x0D;&amp;#x0A;$TIME$<Font name=\"System\" size=\"24\" underline=\"0\"/><Color b=\"0\" g=\"0\" r=\"0\"/><TextAlign value=\"0\"/><Rotation value=\"0\"/><Opacity value=\"20\"/><Scale value=\"20\"/><PageRange from=\"1\" subtype=\"0\" to=\"1\" type=\"0\"/><Location horizvalue=\"3.43\" type=\"8\" unit=\"1\" vertvalue=\"0.8\"/></TextMarkup><TextMarkup name=\"Current User\">$CURRENTUSER_EMAIL$" +
                    "<Font name=\"System\" size=\"24\" underline=\"0\"/><Color b=\"0\" g=\"0\" r=\"0\"/><TextAlign value=\"0\"/><Rotation value=\"0\"/><Opacity value=\"20\"/><Scale value=\"50\"/><PageRange from=\"1\" subtype=\"0\" to=\"1\" type=\"0\"/><Location horizvalue=\"2.65\" type=\"0\" unit=\"1\" vertvalue=\"1.97\"/></TextMarkup></WatermarkSettings>";

            ws.setCompressedData(data, false);
            return ws;
        }

        WatermarkSettings ws = new WatermarkSettings();
        Map<String, String> data = pd.getEncryptedAppData();
        if(data != null && data.keySet() != null) {
            Iterator itor = data.keySet().iterator();
            while(itor.hasNext()) {
                String key = (String) itor.next();
                if(key.trim().startsWith("FXRMSDWM-")) {
                    // Example: the key "FXRMSDWM-Draft_LCID_1034" is 24 characters long, so
                    // substring(9, 14) yields "Draft". The map lookup uses the untrimmed key.
                    ws.setCompressedData(data.get(key), true);
                    // title sits between the "FXRMSDWM-" prefix and the "_LCID_1034" suffix
                    ws.setTitle(key.trim().substring(9, key.trim().length() - 10));
                    break;
                }

            }
        }

        return ws;
    }

    @Override
    public boolean isEditable(PolicyDescriptor pd) {
        if(pd.getUserRightsList() != null) {
            Iterator itor = pd.getUserRightsList().iterator();
            while(itor.hasNext()) {
                UserRights ur = (UserRights) itor.next();
                if(ur.getRights().contains("OWNER") || ur.getRights().contains("MODIFY"))
                    continue;

                if(ur.getRights().contains("EXTRACT") &&
                        ur.getRights().contains("EXTRACTACCESS"))
                    return true;

                break;
            }
        }

        return false;
    }

    @Override
    public boolean isExportable(PolicyDescriptor pd) {
        return pd.getContentValidUntil() != null;
    }

    @Override
    public void updatePolicy(PolicyDescriptor policy, ResultCallback callback) {
        if(policies != null) {
            for(int i = policies.size() - 1; i >= 0; i--) {
                PolicyDescriptor pd = (PolicyDescriptor) policies.get(i);
                if(pd.getName().equals(policy.getName())) {
                    policies.remove(i);
                    break;
                }
            }
        }

        File directory = new File(templateDir);
        deleteXmlFileAsync(policy.getName(), directory, callback);
    }

    @Override
    public ArrayList getUsers(PolicyDescriptor desc) {
        if(desc.getUserRightsList() != null) {
            Iterator itor = desc.getUserRightsList().iterator();
            while(itor.hasNext()) {
                UserRights ur = (UserRights) itor.next();
                if(ur.getRights().contains("OWNER"))
                    continue;

                if(ur.getRights().contains("MODIFY")) {
                    return new ArrayList(ur.getUsers());
                }
            }
        }

        return new ArrayList();
    }

    @Override
    public boolean isOwner(PolicyDescriptor desc) {
        if(desc.getUserRightsList() != null) {
            Iterator itor = desc.getUserRightsList().iterator();
            while(itor.hasNext()) {
                UserRights ur = (UserRights) itor.next();
                if(!ur.getRights().contains("OWNER") &&
                        !ur.getRights().contains("MODIFY")) {
                    return ur.getRights().contains("PRINT") ||
                            ur.getRights().contains("PRINTHIGH");
                }
            }
        }

        return false;
    }

    @Override
    public String getOwner(PolicyDescriptor pd) {
        if(pd.getContentValidUntil() != null) {
            return DateUtils.formatLocalizedDate(pd.getContentValidUntil());
        }

        return null;
    }
}
