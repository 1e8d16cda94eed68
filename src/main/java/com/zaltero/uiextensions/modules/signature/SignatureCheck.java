/*
 * Records document changes made by form JavaScript and XFA widgets in one static
 * PresignOperationRecorder, and shows a warning before signing when such changes or optional
 * content layers exist. initModifyItem opens a group. notifyBeginDoJob fixes the group's event
 * type and counts nested begins of the same type. notifyAfterDataChange and notifyWidgetChange add
 * changes while a group is open. notifyEndDoJob commits a non-empty group and starts a new one
 * once the nesting unwinds. showPreSign reads the recorder to decide which dialog to show, if any,
 * and reports the user's choice through a TaskResult.
 */
package com.zaltero.uiextensions.modules.signature;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.zaltero.sdk.JavascriptModifyItemInfo;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.TaskResult;
import com.zaltero.sdk.addon.xfa.XFADoc;
import com.zaltero.sdk.addon.xfa.XFAWidgetModifyInfo;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.dialog.UITextEditDialog;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppSharedPreferences;

public abstract class SignatureCheck {
    /**
     * Created in the static initializer and shared by all static methods here and by the list
     * adapter. Every method reads currentGroup without a null check.
     */
    static PresignOperationRecorder signatureState;
    /**
     * A document counts as having optional content when its catalog has the OCProperties key. A
     * PDFException while reading the catalog is treated as no optional content.
     */
    static boolean hasOptionalContent(PDFDoc doc) {
        try {
            if (doc.getCatalog().hasKey("OCProperties")) {
                return true;
            }
        } catch (PDFException e) {
        }
        return false;
    }

    /**
     * Opens a group only when none is open, that is, when currentGroup.itemType is 0. A second
     * call before the group ends returns false and leaves the group's page and dict name
     * unchanged. Passing itemType 0 returns true but leaves the group still counted as not open.
     */
    public static boolean initModifyItem(PDFDoc doc, int itemType, int pageIndex, String dictName) {
        if (signatureState.currentGroup.itemType != 0) {
            log("*** IGNOR ***InitModifyItem*** item_type: " + itemType + " page_index: " + pageIndex + " dict_name: " + dictName);
            return false;
        }
        log("===InitModifyItem=== item_type: " + itemType + " page_index: " + pageIndex + " dict_name: " + dictName);
        ModifyItemState state = signatureState.currentGroup;
        state.itemType = itemType;
        state.pageIndex = pageIndex;
        state.dictName = dictName;
        return true;
    }

    /**
     * Builds one row per recorder entry, reading every text straight from signatureState by
     * position. getItem returns null, so nothing may depend on adapter items.
     */
    static class PresignListAdapter extends BaseAdapter {
        public int getCount() {
            return SignatureCheck.signatureState.getEntryCount();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows skip inflation and are only refilled.
            if (convertView == null) {
                convertView = View.inflate(ThemeConfig.getContext(), R.layout.presign_list_item, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_presign_item_group_title);
            TextView tv_type = (TextView) convertView.findViewById(R.id.tv_presign_item_type_content);
            TextView tv_operation = (TextView) convertView.findViewById(R.id.tv_presign_item_operation_content);
            TextView tv_event = (TextView) convertView.findViewById(R.id.tv_presign_item_event_content);
            // Titles count from 1, so position 0 shows the title string followed by 1.
            String title = AppResource.getString(ThemeConfig.getContext(), R.string.presign_item_title) + (position + 1);
            String type = SignatureCheck.signatureState.getModifyTypeLabel(position);
            String operation = SignatureCheck.signatureState.getDescription(position);
            String event = SignatureCheck.signatureState.describeEvent(position);
            tv_title.setText(title);
            tv_type.setText(type);
            tv_operation.setText(operation);
            tv_event.setText(event);
            // Only the last row gets 18dp of bottom padding. Other rows reset it to 0 because a
            // recycled view may still carry the last row's padding.
            if (position == SignatureCheck.signatureState.getEntryCount() - 1) {
                convertView.setPadding(0, 0, 0, AppDisplay.dp2px(18.0f));
            } else {
                convertView.setPadding(0, 0, 0, 0);
            }
            return convertView;
        }
    }

    /**
     * The description text is replaced with the OCG warning only when the document has optional
     * content. Otherwise the layout's own text stays.
     */
    static void fillPresignContent(UIExtensionsManager extensionsManager, View content) {
        TextView tv_description = (TextView) content.findViewById(R.id.tv_presign_description);
        ListView lv_list = (ListView) content.findViewById(R.id.lv_presign_list);
        if (hasOptionalContent(extensionsManager.getPDFViewCtrl().getDoc())) {
            tv_description.setText(AppResource.getString(ThemeConfig.getContext(), R.string.presign_alert_warning_with_ocg));
        }
        lv_list.setAdapter(new PresignListAdapter());
    }

    // Debug logging is disabled.
    static void log(String message) {
    }

    /**
     * Changes are dropped when no group is open, and when the property type is 95 or 96. All
     * others are added with the document and JavaScript info and no widget info.
     */
    public static void notifyAfterDataChange(PDFDoc doc, JavascriptModifyItemInfo javascriptModifyItemInfo) {
        log("===NotifyAfterDataChange=== /modify_item_type:" + javascriptModifyItemInfo.getModify_item_type() + " /modify_type:" + javascriptModifyItemInfo.getModify_type() + " /modify_property_type:" + javascriptModifyItemInfo.getModify_property_type() + " /event_type:" + javascriptModifyItemInfo.getEvent_type() + " page_index:" + javascriptModifyItemInfo.getPage_index() + " field_control_index:" + javascriptModifyItemInfo.getField_control_index() + " field_or_annot_name:" + javascriptModifyItemInfo.getField_or_annot_name() + " old_value:" + javascriptModifyItemInfo.getOld_value() + " new_value:" + javascriptModifyItemInfo.getNew_value());
        if (!(javascriptModifyItemInfo.getModify_item_type() == 1 || javascriptModifyItemInfo.getModify_type() == 1)) {
            if (javascriptModifyItemInfo.getModify_property_type() != 1) {
                javascriptModifyItemInfo.getEvent_type();
            }
        }
        if (signatureState.currentGroup.itemType == 0) {
            log("****** ===notifyAfterDataChange=== ****** IGNORE:1 ****** ===");
        } else if (javascriptModifyItemInfo.getModify_property_type() == 95 || javascriptModifyItemInfo.getModify_property_type() == 96) {
            log("****** ===notifyAfterDataChange=== ****** IGNORE:2 ****** ===");
        } else {
            signatureState.addEvent(doc, javascriptModifyItemInfo, null);
        }
    }

    /**
     * A begin call is ignored when no group is open, and when its type differs from the group's
     * event type. Example: begin(5) on a fresh group sets eventType to 5. A second begin(5) raises
     * sameEventCount to 1, and begin(7) is then ignored.
     */
    public static void notifyBeginDoJob(PDFDoc doc, int event_type) {
        if (signatureState.currentGroup.itemType == 0) {
            log("*** IGNOR ***NotifyBeginDoJob*** event_type: " + event_type);
            return;
        }
        int i = signatureState.currentGroup.eventType;
        if (i == 0 || i == event_type) {
            log("===NotifyBeginDoJob=== event_type: " + event_type);
            if (signatureState.currentGroup.eventType == 0) {
                signatureState.currentGroup.eventType = event_type;
            } else if (signatureState.currentGroup.eventType == event_type) {
                signatureState.currentGroup.sameEventCount++;
            }
        } else {
            log("*** IGNOR:2 ***NotifyBeginDoJob*** event_type: " + event_type);
        }
    }

    /**
     * Ends are matched to begins by event type. Continuing the example, the first end(5) only
     * drops sameEventCount from 1 to 0. The next end(5) closes the group, and end(7) is ignored.
     */
    public static void notifyEndDoJob(PDFDoc doc, int event_type) {
        if (signatureState.currentGroup.itemType == 0) {
            log("*** IGNOR:1 ***NotifyEndDoJob*** event_type: " + event_type);
        } else if (event_type != signatureState.currentGroup.eventType) {
            log("*** IGNOR:2 ***NotifyEndDoJob*** event_type: " + event_type);
        } else {
            log("===NotifyEndDoJob=== event_type: " + event_type);
            if (signatureState.currentGroup.sameEventCount > 0) {
                ModifyItemState modifyItemState = signatureState.currentGroup;
                modifyItemState.sameEventCount--;
                log("****** ===notifyEndDoJob=== ****** IGNORE:3 mSameEventCount -- ****** ===");
                return;
            }
            // A group with no pending items isn't committed, but startNewGroup still runs, so the
            // empty group is replaced.
            if (signatureState.currentGroup.pendingItems.size() > 0) {
                signatureState.commitCurrentGroup();
            }
            signatureState.startNewGroup();
        }
    }

    /**
     * XFA changes carry no PDFDoc; they are added with only the widget info, and only while a
     * group is open.
     */
    public static void notifyWidgetChange(XFADoc xfaDoc, XFAWidgetModifyInfo infoIn) {
        log("===notifyWidgetChangeInfo=== event_type: " + infoIn.getEvent_type() + " attribute_type: " + infoIn.getAttribute_type() + " element: " + infoIn.getElement() + " page_index: " + infoIn.getPage_index() + " widget_name: " + infoIn.getWidget_name() + " old_value: " + infoIn.getOld_value() + " new_value: " + infoIn.getNew_value());
        if (infoIn.getEvent_type() != 0) {
            infoIn.getAttribute_type();
        }
        if (signatureState.currentGroup.itemType == 0) {
            log("****** ===notifyWidgetChangeInfo=== ****** IGNORE: ****** ===");
            return;
        }
        signatureState.addEvent(null, null, infoIn);
    }

    /**
     * Calls startNewGroup without committing, so the open group's pending items are not committed
     * here. The doc argument is not read.
     */
    public static void resetModifyItem(PDFDoc doc) {
        log("===ResetModifyItem===");
        signatureState.startNewGroup();
    }

    static {
        signatureState = new PresignOperationRecorder();
    }

    /**
     * Only onDocClosed acts: it calls clearGroups so recorded changes don't carry over to the next
     * document. All other callbacks do nothing.
     */
    static PDFViewCtrl.IDocEventListener docEventListener = new PDFViewCtrl.IDocEventListener() {

        public void onDocOpened(PDFDoc document, int errCode) {
        }


        public void onDocClosed(PDFDoc document, int errCode) {
            signatureState.clearGroups();
        }

        public void onDocWillOpen() {

        }

        public void onDocWillClose(PDFDoc document) {

        }

        public void onDocWillSave(PDFDoc document) {

        }

        public void onDocSaved(PDFDoc document, int errCode) {

        }

        public void onDocLoading(PDFDoc document, int index) {

        }
    };

    /**
     * The static listener is unregistered and registered again on every call, so it is attached to
     * the current view control. The result is reported as true with no dialog when there is no
     * document, when the don't-show preference is set, or when there are no entries and no
     * optional content.
     */
    public static void showPreSign(final UIExtensionsManager extensionsManager, final TaskResult result) {
        extensionsManager.getPDFViewCtrl().unregisterDocEventListener(docEventListener);
        extensionsManager.getPDFViewCtrl().registerDocEventListener(docEventListener);
        if (extensionsManager.getPDFViewCtrl().getDoc() == null) {
            result.onResult(true, null, null, null);
        } else if (AppSharedPreferences.getInstance(ThemeConfig.getContext()).getBoolean(ThemeConfig.getContext().getPackageName(), "presign_dont_show", false)) {
            result.onResult(true, null, null, null);
        } else if (signatureState.getEntryCount() == 0 && !hasOptionalContent(extensionsManager.getPDFViewCtrl().getDoc())) {
            result.onResult(true, null, null, null);
        } else if (signatureState.getEntryCount() != 0 || !hasOptionalContent(extensionsManager.getPDFViewCtrl().getDoc())) {
            UIMatchDialog dialog = new UIMatchDialog(extensionsManager.getAttachedActivity());
            dialog.setTitle(AppResource.getString(ThemeConfig.getContext(), R.string.fx_string_warning_title));
            dialog.setBackButtonStyle(0);
            dialog.setBackButtonText(AppResource.getString(ThemeConfig.getContext(), R.string.fx_string_cancel));
            dialog.setRightButtonVisible(0);
            dialog.setRightButtonText(AppResource.getString(ThemeConfig.getContext(), R.string.fx_string_signature));
            View content = View.inflate(ThemeConfig.getContext(), R.layout.presign_content, null);
            final Switch swith_dont_show_again = (Switch) content.findViewById(R.id.swith_dont_show_again);
            fillPresignContent(extensionsManager, content);
            dialog.setContentView(content);
            dialog.showDialog();
            // Back reports false and the right title button reports true, and each saves the
            // don't-show choice first. onResult does nothing.
            dialog.setListener(new MatchDialog.DialogListener() {
                public void onResult(long btnID) {

                }

                public void onBackClick() {
                    saveDontShowAgain();
                    result.onResult(false, null, null, null);
                }

                public void onTitleRightButtonClick() {
                    saveDontShowAgain();
                    result.onResult(true, null, null, null);
                }

                // Only writes true, under the package name with key presign_dont_show. An
                // unchecked switch never clears a value stored earlier.
                void saveDontShowAgain() {
                    if (swith_dont_show_again.isChecked()) {
                        AppSharedPreferences.getInstance(ThemeConfig.getContext()).setBoolean(ThemeConfig.getContext().getPackageName(), "presign_dont_show", true);
                    }
                }
            });
        } else {
            // A text edit dialog with its input hidden serves as a plain message box. Cancel
            // reports false and OK reports true, each after dismissing it. This dialog has no
            // don't-show switch, so it never sets the preference.
            final UITextEditDialog textDialog = new UITextEditDialog(extensionsManager.getAttachedActivity());
            textDialog.setTitle(AppResource.getString(ThemeConfig.getContext(), R.string.fx_string_warning_title));
            textDialog.getPromptTextView().setText(AppResource.getString(ThemeConfig.getContext(), R.string.fx_ocg_tip1) + "\n" + AppResource.getString(ThemeConfig.getContext(), R.string.fx_ocg_tip2));
            textDialog.getInputEditText().setVisibility(View.GONE);
            textDialog.getCancelButton().setText(AppResource.getString(ThemeConfig.getContext(), R.string.fx_string_cancel));
            textDialog.getOKButton().setText(AppResource.getString(ThemeConfig.getContext(), R.string.fx_string_signature));
            textDialog.show();
            textDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    textDialog.dismiss();
                    result.onResult(false, null, null, null);
                }
            });
            textDialog.getOKButton().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    textDialog.dismiss();
                    result.onResult(true, null, null, null);
                }
            });
        }
    }
}
