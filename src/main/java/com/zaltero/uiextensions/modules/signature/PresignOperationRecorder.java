/*
 * Keeps a log of document modifications, grouped per event, and turns each logged entry into
 * localized display text. Callers fill currentGroup through addEvent, add it to the committed list
 * with commitCurrentGroup, and start a fresh group with startNewGroup. Readers then address
 * entries by one flat index that runs across all committed groups in commit order, through
 * getEntryCount, getEntry, describeEvent, getModifyTypeLabel and getDescription. Each entry
 * carries either a JavaScript modification record or an XFA widget record. The describe methods
 * pick a string resource and format it with the record's names, values and one-based page number,
 * reading the context from ThemeConfig.getContext() for every lookup.
 */
package com.zaltero.uiextensions.modules.signature;

import android.content.Context;

import com.zaltero.sdk.JavascriptModifyItemInfo;
import com.zaltero.sdk.addon.xfa.XFAWidgetModifyInfo;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;

class PresignOperationRecorder {
    /**
     * Committed groups in commit order. The flat entry index used by getEntry runs through these
     * groups in list order, then through each group's pendingItems in their order, so reordering
     * this list renumbers every later entry. The list stores group references. A committed group
     * that is still currentGroup therefore goes on receiving items from addEvent, and those items
     * appear at the end of its range.
     */
    private ArrayList<ModifyItemState> groups = new ArrayList();
    /**
     * Group that addEvent appends to. It starts as an empty, uncommitted group. Its items are not
     * counted by getEntryCount or reachable through getEntry until commitCurrentGroup puts it into
     * groups. Because it is protected, other classes in this package and subclasses can also read
     * or replace it.
     */
    protected ModifyItemState currentGroup = new ModifyItemState();

    PresignOperationRecorder() {
    }

    /**
     * Replaces the working group without committing the old one. If commitCurrentGroup was not
     * called first, the old group and everything added to it are dropped from this recorder. The
     * committed list is left unchanged.
     */
    void startNewGroup() {
        this.currentGroup = new ModifyItemState();
    }

    /**
     * Appends the current group object itself to groups. Calling this twice before startNewGroup
     * adds the same object twice, so each of its items is then counted and indexed twice.
     * Committing before any addEvent adds an empty group, which removeEmptyGroups drops on the
     * next describe call.
     */
    void commitCurrentGroup() {
        this.groups.add(this.currentGroup);
    }

    /**
     * Wraps one modification in a PendingModifyItem that points back to the current group, then
     * appends it there in call order. When both records are given, only jsInfo is stored and the
     * kind is set to 0. When both are null, this method sets neither a record nor a kind, so those
     * fields keep whatever PendingModifyItem starts with.
     */
    void addEvent(PDFDoc doc, JavascriptModifyItemInfo jsInfo, XFAWidgetModifyInfo widgetInfo) {
        ModifyItemState group = this.currentGroup;
        PendingModifyItem item = new PendingModifyItem();
        // The back reference lets describeEvent read eventType, dictName and pageIndex from the
        // group when it has only an item to start from.
        item.state = group;
        // 0 marks a JavaScript modification, 1 an XFA widget modification
        if (jsInfo != null) {
            item.index = 0;
            item.jsInfo = jsInfo;
        } else if (widgetInfo != null) {
            item.index = 1;
            item.widgetInfo = widgetInfo;
        }
        group.addPendingItem(item);
    }

    /**
     * Empties the committed list only. currentGroup keeps its items, so a later commitCurrentGroup
     * brings them back into the index range.
     */
    void clearGroups() {
        this.groups.clear();
    }

    /**
     * Builds the event sentence for the entry at the flat index. The event type, target name and
     * page come from the entry's group, not from the item, so every entry of one group gets the
     * same sentence except in the two save cases. An index outside 0 to getEntryCount() - 1 gives
     * an empty string.
     */
    String describeEvent(int index) {
        // Dropping empty groups does not shift indices, because an empty group adds no entries to
        // the count. It only trims the list.
        removeEmptyGroups();
        PendingModifyItem item = getEntry(index);
        if (item == null) {
            return "";
        }
        ModifyItemState group = item.state;
        int type = group.eventType;
        String targetName = group.dictName;
        // The stored page index is zero-based; adding one gives the number shown to users. For
        // example, a stored 0 prints as page 1.
        int pageIndex = group.pageIndex + 1;
        String eventName = "";
        // The event type picks both the name string and the template, and the templates take
        // different arguments. other_base and doc_base take only the name. The page, screen, link
        // and media templates take name and page. field_base takes name, target name and page.
        // other_bookmark takes name and target name. doc_save_path takes name and the item's new
        // value. No case handles 5, so it falls to default along with every number outside the
        // listed cases.
        switch (type) {
            // Types 0, 1 and 2 use the template that takes only the event name, as do the
            // execution types 33 to 36 further down.
            case 0:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_UNKNOWN);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_other_base), new Object[]{eventName});
            case 1:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_APP_INIT);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_other_base), new Object[]{eventName});
            case 2:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_HTML_CALLBACK);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_other_base), new Object[]{eventName});
            // Document-level events. The group's page and target name are not passed to the
            // template.
            case 3:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_DOC_OPEN);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_doc_base), new Object[]{eventName});
            case 4:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_DOC_WILLPRINT);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_doc_base), new Object[]{eventName});
            // The two save events read item.jsInfo, so they expect the entry to have been recorded
            // from a JavaScript modification. The record's new value becomes the template's second
            // argument.
            case 6:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_DOC_WILLSAVE);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_doc_save_path), new Object[]{eventName, item.jsInfo.getNew_value()});
            case 7:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_DOC_DIDSAVE);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_doc_save_path), new Object[]{eventName, item.jsInfo.getNew_value()});
            case 8:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_DOC_WILLCLOSE);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_doc_base), new Object[]{eventName});
            // Page events pass the event name and the one-based page number; a stored pageIndex of
            // 4 prints as 5.
            case 9:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_PAGE_OPEN);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_page_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 10:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_PAGE_CLOSE);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_page_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 11:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_PAGE_INVIEW);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_page_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 12:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_PAGE_OUTVIEW);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_page_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            // Field events 13 to 22 also pass the group's dictName as the target, between the
            // event name and the page.
            case 13:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_FIELD_MOUSEDOWN);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_field_base), new Object[]{eventName, targetName, Integer.valueOf(pageIndex)});
            case 14:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_FIELD_MOUSEUP);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_field_base), new Object[]{eventName, targetName, Integer.valueOf(pageIndex)});
            case 15:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_FIELD_MOUSEENTER);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_field_base), new Object[]{eventName, targetName, Integer.valueOf(pageIndex)});
            case 16:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_FIELD_MOUSEEXIT);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_field_base), new Object[]{eventName, targetName, Integer.valueOf(pageIndex)});
            case 17:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_FIELD_FOCUS);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_field_base), new Object[]{eventName, targetName, Integer.valueOf(pageIndex)});
            case 18:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_FIELD_BLUR);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_field_base), new Object[]{eventName, targetName, Integer.valueOf(pageIndex)});
            case 19:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_FIELD_KEYSTROKE);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_field_base), new Object[]{eventName, targetName, Integer.valueOf(pageIndex)});
            case 20:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_FIELD_VALIDATE);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_field_base), new Object[]{eventName, targetName, Integer.valueOf(pageIndex)});
            case 21:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_FIELD_CALCULATE);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_field_base), new Object[]{eventName, targetName, Integer.valueOf(pageIndex)});
            case 22:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_FIELD_FORMAT);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_field_base), new Object[]{eventName, targetName, Integer.valueOf(pageIndex)});
            case 23:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_SCREEN_FOCUS);
                // Like the other screen events, this one passes the event name and the page, so
                // the screen template gets two arguments.
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_screen_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 24:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_SCREEN_BLUR);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_screen_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 25:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_SCREEN_OPEN);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_screen_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 26:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_SCREEN_CLOSE);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_screen_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 27:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_SCREEN_MOUSEDOWN);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_screen_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 28:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_SCREEN_MOUSEUP);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_screen_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 29:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_SCREEN_MOUSEENTER);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_screen_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 30:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_SCREEN_MOUSEEXIT);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_screen_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 31:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_SCREEN_INVIEW);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_screen_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 32:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_SCREEN_OUTVIEW);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_screen_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 33:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_BATCH_EXEC);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_other_base), new Object[]{eventName});
            case 34:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_MENU_EXEC);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_other_base), new Object[]{eventName});
            case 35:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_CONSOLE_EXEC);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_other_base), new Object[]{eventName});
            case 36:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_EXTERNAL_EXEC);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_other_base), new Object[]{eventName});
            // Bookmark events name their target but give no page, while the link event below gives
            // the page but no target.
            case 37:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_BOOKMARK_MOUSEUP);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_other_bookmark), new Object[]{eventName, targetName});
            case 38:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_LINK_MOUSEUP);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_other_link), new Object[]{eventName, Integer.valueOf(pageIndex)});
            // Media events 39 to 45 all format media_base with the event name and the one-based
            // page.
            case 39:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_MEDIA_BLUR);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_media_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 40:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_MEDIA_CLOSE);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_media_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 41:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_MEDIA_DONE);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_media_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 42:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_MEDIA_PLAY);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_media_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 43:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_MEDIA_READY);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_media_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 44:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_MEDIA_SEEK);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_media_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            case 45:
                eventName = AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_name_JET_MEDIA_STOP);
                return String.format(AppResource.getString(ThemeConfig.getContext(), R.string.presign_event_media_base), new Object[]{eventName, Integer.valueOf(pageIndex)});
            // A type without a case, including 5 and any negative value, gets the generic
            // unknown-modification string, which is returned without formatting.
            default:
                return AppResource.getString(ThemeConfig.getContext(), R.string.presign_modification_unknown);
        }
    }

    /**
     * Counts entries across committed groups only; the uncommitted currentGroup is not included.
     * Empty groups add zero, so the result is the same whether or not removeEmptyGroups has run.
     * For example, committed groups holding 2 and 3 items give 5, and the valid indices for
     * getEntry are then 0 to 4.
     */
    int getEntryCount() {
        int count = 0;
        Iterator it = this.groups.iterator();
        while (it.hasNext()) {
            count += ((ModifyItemState) it.next()).pendingItems.size();
        }
        return count;
    }

    /**
     * Maps a flat index to an item by walking the groups and their items in order while counting.
     * With group sizes 2 and 3 and index 3, the first group's items are counts 0 and 1, and the
     * second group's items are counts 2, 3 and 4, so the second item of the second group is
     * returned. Negative indices and indices at or past the total never match and give null. Each
     * call walks from the start, so the cost grows with the index.
     */
    PendingModifyItem getEntry(int index) {
        int count = 0;
        Iterator groupIt = this.groups.iterator();
        while (true) {
            if (groupIt.hasNext()) {
                Iterator itemIt = ((ModifyItemState) groupIt.next()).pendingItems.iterator();
                while (true) {
                    if (!itemIt.hasNext()) {
                        break;
                    }
                    PendingModifyItem item = (PendingModifyItem) itemIt.next();
                    // The comparison comes before the increment, so when an item is checked, count
                    // equals the number of items already passed.
                    if (count == index) {
                        return item;
                    }
                    count++;
                }
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * Gives the category label for an entry. JavaScript entries use the record's item type: 1
     * gives presign_field_modify_type, 2 presign_annot_modify_type, 3 presign_page_modify_type, 4
     * presign_doc_modify_type, and any other value the unknown string. XFA entries always get the
     * field label. A missing entry, or an item whose kind is neither 0 nor 1, gives an empty
     * string.
     */
    String getModifyTypeLabel(int index) {
        removeEmptyGroups();
        PendingModifyItem item = getEntry(index);
        if (item != null) {
            if (item.index == 0) {
                // jsInfo is read without a null check; this relies on addEvent storing it whenever
                // the kind is 0.
                switch (item.jsInfo.getModify_item_type()) {
                    case 1:
                        return AppResource.getString(ThemeConfig.getContext(), R.string.presign_field_modify_type);
                    case 2:
                        return AppResource.getString(ThemeConfig.getContext(), R.string.presign_annot_modify_type);
                    case 3:
                        return AppResource.getString(ThemeConfig.getContext(), R.string.presign_page_modify_type);
                    case 4:
                        return AppResource.getString(ThemeConfig.getContext(), R.string.presign_doc_modify_type);
                    default:
                        return AppResource.getString(ThemeConfig.getContext(), R.string.presign_modification_unknown);
                }
            } else if (item.index == 1) {
                return AppResource.getString(ThemeConfig.getContext(), R.string.presign_field_modify_type);
            }
        }
        return "";
    }

    /**
     * Builds the main description of an entry. For JavaScript entries, a nonzero property type
     * takes precedence over the modify type, so an entry with modify type 3 and property type 5
     * goes to describePropertyModify, not describeDeleteItem. With property type 0, modify type 1
     * goes to describeAddItem, 2 to describePropertyModify and 3 to describeDeleteItem; any other
     * value gives an empty string. XFA entries go to describeXfaModify.
     */
    String getDescription(int index) {
        removeEmptyGroups();
        PendingModifyItem item = getEntry(index);
        if (item != null) {
            if (item.index == 0) {
                int addOrDelete = item.jsInfo.getModify_type();
                if (item.jsInfo.getModify_property_type() != 0) {
                    return describePropertyModify(item.jsInfo);
                }
                if (addOrDelete == 1) {
                    return describeAddItem(item.jsInfo);
                }
                // Here the property type is 0, and describePropertyModify's switch has no case for
                // 0, so this branch returns an empty string.
                if (addOrDelete == 2) {
                    return describePropertyModify(item.jsInfo);
                }
                if (addOrDelete == 3) {
                    return describeDeleteItem(item.jsInfo);
                }
                return "";
            } else if (item.index == 1) {
                return describeXfaModify(item.widgetInfo);
            }
        }
        return "";
    }

    /**
     * Removes committed groups that have no items. Each index-based describe method calls this
     * first. It does not change which item an index points to, because empty groups hold no
     * entries.
     */
    void removeEmptyGroups() {
        this.groups.removeIf(group -> group.pendingItems.isEmpty());
    }

    /**
     * Describes an added item from the JavaScript record. Item types 1 and 2 fill their templates
     * with the field or annotation name and the one-based page, so a page_index of 2 prints as 3.
     * Item type 3 fills the page-insert template with the record's new value. Any other item type
     * returns the empty string the method starts with.
     */
    String describeAddItem(JavascriptModifyItemInfo jsInfo) {
        String desc = "";
        Context context = ThemeConfig.getContext();
        int itemType = jsInfo.getModify_item_type();
        String targetName = jsInfo.getField_or_annot_name();
        int pageIndex = jsInfo.getPage_index() + 1;
        if (itemType == 1) {
            desc = String.format(AppResource.getString(context, R.string.presign_field_add_form_named), new Object[]{targetName, Integer.valueOf(pageIndex)});
        } else if (itemType == 2) {
            desc = String.format(AppResource.getString(context, R.string.presign_annot_add), new Object[]{targetName, Integer.valueOf(pageIndex)});
        } else if (itemType == 3) {
            // Page additions ignore the target name and page index and show only the new value.
            desc = String.format(AppResource.getString(context, R.string.presign_page_add_insert), new Object[]{jsInfo.getNew_value()});
        }
        return desc;
    }

    /**
     * Works like describeAddItem with the delete templates. Types 1 and 2 pass the name and the
     * one-based page, type 3 passes only the new value, and other types give an empty string.
     */
    String describeDeleteItem(JavascriptModifyItemInfo jsInfo) {
        String desc = "";
        Context context = ThemeConfig.getContext();
        int itemType = jsInfo.getModify_item_type();
        String targetName = jsInfo.getField_or_annot_name();
        int pageIndex = jsInfo.getPage_index() + 1;
        if (itemType == 1) {
            desc = String.format(AppResource.getString(context, R.string.presign_field_delete_form_named), new Object[]{targetName, Integer.valueOf(pageIndex)});
        } else if (itemType == 2) {
            desc = String.format(AppResource.getString(context, R.string.presign_annot_delete), new Object[]{targetName, Integer.valueOf(pageIndex)});
        } else if (itemType == 3) {
            desc = String.format(AppResource.getString(context, R.string.presign_page_delete), new Object[]{jsInfo.getNew_value()});
        }
        return desc;
    }

    /**
     * Describes a property change. The switch either returns a finished sentence at once, for
     * cases whose templates have their own wording, or sets propType to the changed property's
     * name and breaks to the shared templates at the end. For eight properties (6, 8, 9, 13, 14,
     * 20, 24 and 33), the raw old and new values are first turned into display labels by the label
     * helpers.
     */
    String describePropertyModify(JavascriptModifyItemInfo jsInfo) {
        String annotDesc;
        String fieldDesc;
        Context context = ThemeConfig.getContext();
        int modify_item_type = jsInfo.getModify_item_type();
        String targetName = jsInfo.getField_or_annot_name();
        int pageIndex = jsInfo.getPage_index() + 1;
        int propertyType = jsInfo.getModify_property_type();
        // These are kept as separate locals so the label cases can overwrite them, while the
        // emptiness test at the end still checks the raw old value from jsInfo.
        String oldStrValue = jsInfo.getOld_value();
        String newStrValue = jsInfo.getNew_value();
        String propType = "";
        // Cases 1 to 41, 46 to 71 and 99 break to the shared tail. Cases 42 to 45, 72 to 98 and
        // 100 return their own sentence. Any other value returns an empty string.
        switch (propertyType) {
            case 1:
                propType = AppResource.getString(context, R.string.presign_field_prop_BorderColor);
                break;
            case 2:
                propType = AppResource.getString(context, R.string.presign_field_prop_FillColor);
                break;
            case 3:
                propType = AppResource.getString(context, R.string.presign_field_prop_TextColor);
                break;
            case 4:
                propType = AppResource.getString(context, R.string.presign_field_prop_Value);
                break;
            case 5:
                propType = AppResource.getString(context, R.string.presign_field_prop_CharLimit);
                break;
            case 6:
                propType = AppResource.getString(context, R.string.presign_field_prop_ButtonPosition);
                // Button position arrives as a digit code, and both sides are converted so the
                // sentence shows labels rather than digits. The helpers call equals on the value
                // they receive, so a null old or new value throws here.
                oldStrValue = getButtonPositionLabel(oldStrValue);
                newStrValue = getButtonPositionLabel(newStrValue);
                break;
            case 7:
                propType = AppResource.getString(context, R.string.presign_field_prop_SelectChange);
                break;
            case 8:
                propType = AppResource.getString(context, R.string.presign_field_prop_Alignment);
                // For example, an old value of "1" and a new value of "2" become the center and
                // right alignment strings. Any other code, including "0", becomes left.
                oldStrValue = getAlignmentLabel(oldStrValue);
                newStrValue = getAlignmentLabel(newStrValue);
                break;
            case 9:
                propType = AppResource.getString(context, R.string.presign_field_prop_BorderStyle);
                // Border style accepts either digit or letter codes; getBorderStyleLabel does the
                // matching.
                oldStrValue = getBorderStyleLabel(oldStrValue);
                newStrValue = getBorderStyleLabel(newStrValue);
                break;
            case 10:
                propType = AppResource.getString(context, R.string.presign_field_prop_ButtonAlignX);
                break;
            case 11:
                propType = AppResource.getString(context, R.string.presign_field_prop_ButtonAlignY);
                break;
            case 12:
                propType = AppResource.getString(context, R.string.presign_field_prop_ButtonFitBounds);
                break;
            case 13:
                propType = AppResource.getString(context, R.string.presign_field_prop_ButtonScaleHow);
                oldStrValue = getButtonScaleHowLabel(oldStrValue);
                newStrValue = getButtonScaleHowLabel(newStrValue);
                break;
            case 14:
                propType = AppResource.getString(context, R.string.presign_field_prop_ButtonScaleWhen);
                oldStrValue = getButtonScaleWhenLabel(oldStrValue);
                newStrValue = getButtonScaleWhenLabel(newStrValue);
                break;
            case 15:
                propType = AppResource.getString(context, R.string.presign_field_prop_Comb);
                break;
            case 16:
                propType = AppResource.getString(context, R.string.presign_field_prop_DefaultStyle);
                break;
            case 17:
                propType = AppResource.getString(context, R.string.presign_field_prop_DefaultValue);
                break;
            case 18:
                propType = AppResource.getString(context, R.string.presign_field_prop_DoNotScroll);
                break;
            case 19:
                propType = AppResource.getString(context, R.string.presign_field_prop_Delay);
                break;
            case 20:
                propType = AppResource.getString(context, R.string.presign_field_prop_Display);
                oldStrValue = getDisplayLabel(oldStrValue);
                newStrValue = getDisplayLabel(newStrValue);
                break;
            case 21:
                propType = AppResource.getString(context, R.string.presign_field_prop_Editable);
                break;
            case 22:
                propType = AppResource.getString(context, R.string.presign_field_prop_NotSpellCheck);
                break;
            case 23:
                propType = AppResource.getString(context, R.string.presign_field_prop_Hidden);
                break;
            case 24:
                propType = AppResource.getString(context, R.string.presign_field_prop_Highlight);
                oldStrValue = getHighlightLabel(oldStrValue);
                newStrValue = getHighlightLabel(newStrValue);
                break;
            case 25:
                propType = AppResource.getString(context, R.string.presign_field_prop_LineWidth);
                break;
            case 26:
                propType = AppResource.getString(context, R.string.presign_field_prop_Multiline);
                break;
            case 27:
                propType = AppResource.getString(context, R.string.presign_field_prop_Password);
                break;
            case 28:
                propType = AppResource.getString(context, R.string.presign_field_prop_Rect);
                break;
            case 29:
                propType = AppResource.getString(context, R.string.presign_field_prop_Required);
                break;
            case 30:
                propType = AppResource.getString(context, R.string.presign_field_prop_RichText);
                break;
            case 31:
                propType = AppResource.getString(context, R.string.presign_field_prop_RichValue);
                break;
            case 32:
                propType = AppResource.getString(context, R.string.presign_field_prop_Rotation);
                break;
            case 33:
                propType = AppResource.getString(context, R.string.presign_field_prop_NormalCaption);
                oldStrValue = getNormalCaptionLabel(oldStrValue);
                newStrValue = getNormalCaptionLabel(newStrValue);
                break;
            case 34:
                propType = AppResource.getString(context, R.string.presign_field_prop_DownCaption);
                break;
            case 35:
                propType = AppResource.getString(context, R.string.presign_field_prop_RolloverCaption);
                break;
            case 36:
                propType = AppResource.getString(context, R.string.presign_field_prop_TextFont);
                break;
            case 37:
                propType = AppResource.getString(context, R.string.presign_field_prop_UserName);
                break;
            case 38:
                propType = AppResource.getString(context, R.string.presign_field_prop_ButtonSetIcon);
                break;
            case 39:
                propType = AppResource.getString(context, R.string.presign_field_prop_CheckThisBox);
                break;
            case 40:
                propType = AppResource.getString(context, R.string.presign_field_prop_ClearItems);
                break;
            case 41:
                propType = AppResource.getString(context, R.string.presign_field_prop_DefaultIsChecked);
                break;
            case 42:
                // List-item removal names the removed entry from the raw old value and the list by
                // target name and page. No property name is used.
                return String.format(AppResource.getString(context, R.string.presign_field_modify_remove_list_item_named), new Object[]{jsInfo.getOld_value(), targetName, Integer.valueOf(pageIndex)});
            case 43:
                // Adding a list item passes the new value in the same position that removal uses
                // for the old value.
                return String.format(AppResource.getString(context, R.string.presign_field_modify_add_list_item_named), new Object[]{newStrValue, targetName, Integer.valueOf(pageIndex)});
            case 44:
                // The value-change template takes target, raw old value, raw new value and page,
                // in that order.
                return String.format(AppResource.getString(context, R.string.presign_field_modify_value_of_form), new Object[]{targetName, jsInfo.getOld_value(), jsInfo.getNew_value(), Integer.valueOf(pageIndex)});
            case 45:
                // Wraps the activated-status property name in the generic other_base template. No
                // names, values or page are shown.
                return String.format(AppResource.getString(context, R.string.presign_event_other_base), new Object[]{AppResource.getString(context, R.string.presign_field_prop_ActivatedStatus)});
            case 46:
                propType = AppResource.getString(context, R.string.presign_annot_prop_ArrowBegin);
                break;
            case 47:
                propType = AppResource.getString(context, R.string.presign_annot_prop_ArrowEnd);
                break;
            case 48:
                propType = AppResource.getString(context, R.string.presign_annot_prop_AttachIcon);
                break;
            case 49:
                propType = AppResource.getString(context, R.string.presign_annot_prop_BorderEffectIntensity);
                break;
            case 50:
                propType = AppResource.getString(context, R.string.presign_annot_prop_BorderEffectStyle);
                break;
            case 51:
                propType = AppResource.getString(context, R.string.presign_annot_prop_CallOut);
                break;
            case 52:
                propType = AppResource.getString(context, R.string.presign_annot_prop_CaretSymbol);
                break;
            case 53:
                propType = AppResource.getString(context, R.string.presign_annot_prop_Contents);
                break;
            case 54:
                propType = AppResource.getString(context, R.string.presign_annot_prop_Dash);
                break;
            case 55:
                propType = AppResource.getString(context, R.string.presign_annot_prop_DoCaption);
                break;
            case 56:
                propType = AppResource.getString(context, R.string.presign_annot_prop_Gestures);
                break;
            case 57:
                propType = AppResource.getString(context, R.string.presign_annot_prop_Intent);
                break;
            case 58:
                propType = AppResource.getString(context, R.string.presign_annot_prop_LeaderExtend);
                break;
            case 59:
                propType = AppResource.getString(context, R.string.presign_annot_prop_LeaderLength);
                break;
            case 60:
                propType = AppResource.getString(context, R.string.presign_annot_prop_LineEnding);
                break;
            case 61:
                propType = AppResource.getString(context, R.string.presign_annot_prop_NoteIcon);
                break;
            case 62:
                propType = AppResource.getString(context, R.string.presign_annot_prop_ToggleNoView);
                break;
            case 63:
                propType = AppResource.getString(context, R.string.presign_annot_prop_Opacity);
                break;
            case 64:
                propType = AppResource.getString(context, R.string.presign_annot_prop_Points);
                break;
            case 65:
                propType = AppResource.getString(context, R.string.presign_annot_prop_Quads);
                break;
            case 66:
                propType = AppResource.getString(context, R.string.presign_annot_prop_TextSize);
                break;
            case 67:
                propType = AppResource.getString(context, R.string.presign_annot_prop_RichContents);
                break;
            case 68:
                propType = AppResource.getString(context, R.string.presign_annot_prop_RichDefaults);
                break;
            case 69:
                propType = AppResource.getString(context, R.string.presign_annot_prop_SoundIcon);
                break;
            case 70:
                propType = AppResource.getString(context, R.string.presign_annot_prop_Subject);
                break;
            case 71:
                propType = AppResource.getString(context, R.string.presign_annot_prop_Vertices);
                break;
            case 72:
                // Cases 72 to 100, apart from 99, return whole sentences about document and page
                // operations. Each fills its template with only the pieces it needs, and several
                // read nothing from the record.
                return String.format(AppResource.getString(context, R.string.presign_doc_modify_import_from), new Object[]{newStrValue});
            case 73:
                // String.format with no arguments still processes the template, so a %% in it
                // becomes a single %. The other cases below that pass no arguments behave the same
                // way.
                return String.format(AppResource.getString(context, R.string.presign_doc_remove_data_object));
            case 74:
                return AppResource.getString(context, R.string.presign_doc_modify_import_data_object);
            case 75:
                return String.format(AppResource.getString(context, R.string.presign_doc_remove_template));
            case 76:
                return String.format(AppResource.getString(context, R.string.presign_doc_add_page_template));
            case 77:
                // Resetting named fields shows only the new value. Case 78 resets all forms and
                // returns its string unformatted.
                return String.format(AppResource.getString(context, R.string.presign_field_modify_reset_values_of_named), new Object[]{newStrValue});
            case 78:
                return AppResource.getString(context, R.string.presign_field_modify_reset_all_forms);
            case 79:
                // A title change shows the old and new values as they were recorded.
                return String.format(AppResource.getString(context, R.string.presign_doc_modify_title), new Object[]{oldStrValue, newStrValue});
            case 80:
                // Page resize, remove-all-links and add-weblink pass only the one-based page
                // number.
                return String.format(AppResource.getString(context, R.string.presign_page_resize), new Object[]{Integer.valueOf(pageIndex)});
            case 81:
                return String.format(AppResource.getString(context, R.string.presign_page_modify_create), new Object[]{Integer.valueOf(pageIndex), newStrValue});
            case 82:
                return String.format(AppResource.getString(context, R.string.presign_page_add_web_links), new Object[]{newStrValue});
            case 83:
                return String.format(AppResource.getString(context, R.string.presign_page_remove_web_links), new Object[]{newStrValue});
            case 84:
                return String.format(AppResource.getString(context, R.string.presign_annot_remove_all_links), new Object[]{Integer.valueOf(pageIndex)});
            case 85:
                // Rotation passes the page number first, then the raw old and new values.
                return String.format(AppResource.getString(context, R.string.presign_page_modify_rotate), new Object[]{Integer.valueOf(pageIndex), oldStrValue, newStrValue});
            case 86:
                // Same template as the type 3 branch of describeAddItem, again with only the new
                // value.
                return String.format(AppResource.getString(context, R.string.presign_page_add_insert), new Object[]{newStrValue});
            case 87:
                return String.format(AppResource.getString(context, R.string.presign_page_modify_move), new Object[]{oldStrValue, newStrValue});
            case 88:
                // Argument order differs between these two cases. Inserts pass old value, target
                // name, new value; replace passes old value, new value, target name. Each
                // template's placeholders have to follow its own order.
                return String.format(AppResource.getString(context, R.string.presign_page_add_inserts), new Object[]{oldStrValue, targetName, newStrValue});
            case 89:
                return String.format(AppResource.getString(context, R.string.presign_page_modify_replace), new Object[]{oldStrValue, newStrValue, targetName});
            case 90:
                // Same template as case 72. Reading jsInfo.getNew_value() gives the same value
                // newStrValue holds, because this case does no label mapping.
                return String.format(AppResource.getString(context, R.string.presign_doc_modify_import_from), new Object[]{jsInfo.getNew_value()});
            case 91:
                // Reuses the annotation delete template with the target name and the one-based
                // page.
                return String.format(AppResource.getString(context, R.string.presign_annot_delete), new Object[]{targetName, Integer.valueOf(pageIndex)});
            case 92:
                return String.format(AppResource.getString(context, R.string.presign_doc_add_watermark));
            case 93:
                // The page-operation template gets the flat-operation label as its first argument
                // and the new value as its second.
                return String.format(AppResource.getString(context, R.string.presign_page_modify_ops), new Object[]{AppResource.getString(context, R.string.presign_page_op_flat), newStrValue});
            case 94:
                return String.format(AppResource.getString(context, R.string.presign_doc_add_file_attachment));
            case 95:
                // Both highlighting cases pass the raw old value, then the raw new value.
                return String.format(AppResource.getString(context, R.string.presign_doc_modify_hightling_from_to), new Object[]{oldStrValue, newStrValue});
            case 96:
                return String.format(AppResource.getString(context, R.string.presign_doc_modify_hightling_color_from_to), new Object[]{oldStrValue, newStrValue});
            case 97:
                // Same template and arguments as case 81.
                return String.format(AppResource.getString(context, R.string.presign_page_modify_create), new Object[]{Integer.valueOf(pageIndex), newStrValue});
            case 98:
                return String.format(AppResource.getString(context, R.string.presign_page_op_add_the_weblink), new Object[]{Integer.valueOf(pageIndex)});
            case 99:
                // Multiple selection is the only case after 71 that falls through to the shared
                // property templates.
                propType = AppResource.getString(context, R.string.presign_field_prop_MultipleSelection);
                break;
            case 100:
                // A template change takes the target name, the old value and the new value.
                return String.format(AppResource.getString(context, R.string.presign_doc_modify_template), new Object[]{targetName, oldStrValue, newStrValue});
            default:
                return "";
        }
        // Shared tail for every case that broke out of the switch. Item type 1 uses the field
        // templates; every other item type, not just 2, uses the annotation templates. The _2
        // variants leave out the old value and take four arguments: property, target, new value,
        // page. The full variants take five: property, target, old value, new value, page. For
        // example, property 4 with old "a", new "b" and page_index 0 fills the five-argument field
        // template with the value property name, the target, "a", "b" and 1.
        if (modify_item_type == 1) {
            // The test uses the raw old value, not oldStrValue, so in a label-mapped case it
            // reflects what the record holds rather than the label.
            if (AppUtil.isEmpty(jsInfo.getOld_value())) {
                fieldDesc = String.format(AppResource.getString(context, R.string.presign_field_modify_form_field_2), new Object[]{propType, targetName, newStrValue, Integer.valueOf(pageIndex)});
            } else {
                fieldDesc = String.format(AppResource.getString(context, R.string.presign_field_modify_form_field), new Object[]{propType, targetName, oldStrValue, newStrValue, Integer.valueOf(pageIndex)});
            }
            return fieldDesc;
        }
        if (AppUtil.isEmpty(jsInfo.getOld_value())) {
            annotDesc = String.format(AppResource.getString(context, R.string.presign_annot_modify_property_2), new Object[]{propType, targetName, newStrValue, Integer.valueOf(pageIndex)});
        } else {
            annotDesc = String.format(AppResource.getString(context, R.string.presign_annot_modify_property), new Object[]{propType, targetName, oldStrValue, newStrValue, Integer.valueOf(pageIndex)});
        }
        return annotDesc;
    }

    /**
     * Maps alignment codes to labels: "1" gives center, "2" gives right, and anything else,
     * including "0" and unknown codes, gives left. equals is called on v, so v must not be null.
     */
    String getAlignmentLabel(String v) {
        int result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ALIGNMENT_LEFT;
        if (v.equals("2")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ALIGNMENT_RIGHT;
        } else if (v.equals("1")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ALIGNMENT_CENTER;
        }
        return AppResource.getString(ThemeConfig.getContext(), result);
    }

    /**
     * Maps the digit codes "0" to "6" to the button-position strings, one resource per code.
     * Matching is exact, so " 1" or "01" match none of them. v must not be null.
     */
    String getButtonPositionLabel(String v) {
        int result = 0;
        if (v.equals("0")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ButtonPosition_PPBL_LABEL;
        } else if (v.equals("1")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ButtonPosition_PPBL_ICON;
        } else if (v.equals("2")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ButtonPosition_PPBL_ICONTOPLABELBOTTOM;
        } else if (v.equals("3")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ButtonPosition_PPBL_LABELTOPICONBOTTOM;
        } else if (v.equals("4")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ButtonPosition_PPBL_ICONLEFTLABELRIGHT;
        } else if (v.equals("5")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ButtonPosition_PPBL_LABELLEFTICONRIGHT;
        } else if (v.equals("6")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ButtonPosition_PPBL_LABELOVERICON;
        }
        return AppResource.getString(ThemeConfig.getContext(), result);
    }

    /**
     * Matches "0" and "1" exactly; v must not be null.
     */
    String getButtonScaleHowLabel(String v) {
        int result = 0;
        if (v.equals("0")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ButtonScaleHow_ANA;
        } else if (v.equals("1")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ButtonScaleHow_PRO;
        }
        return AppResource.getString(ThemeConfig.getContext(), result);
    }

    /**
     * Four exact digit codes, "0" to "3", each with its own string; v must not be null.
     */
    String getButtonScaleWhenLabel(String v) {
        int result = 0;
        if (v.equals("0")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ButtonScaleWhen_ALWAYS;
        } else if (v.equals("1")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ButtonScaleWhen_BIG;
        } else if (v.equals("2")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ButtonScaleWhen_SMALL;
        } else if (v.equals("3")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_ButtonScaleWhen_NEVER;
        }
        return AppResource.getString(ThemeConfig.getContext(), result);
    }

    /**
     * Display codes "0" to "3" map to the visible, hidden, no-print and no-view strings, matched
     * exactly; v must not be null.
     */
    String getDisplayLabel(String v) {
        int result = 0;
        if (v.equals("0")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_Display_Visible;
        } else if (v.equals("1")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_Display_Hidden;
        } else if (v.equals("2")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_Display_NoPrint;
        } else if (v.equals("3")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_Display_NoView;
        }
        return AppResource.getString(ThemeConfig.getContext(), result);
    }

    /**
     * Five exact codes, "0" to "4", each select one highlight-mode string; v must not be null.
     */
    String getHighlightLabel(String v) {
        int result = 0;
        if (v.equals("0")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_Highlight_None;
        } else if (v.equals("1")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_Highlight_Invert;
        } else if (v.equals("2")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_Highlight_Push;
        } else if (v.equals("3")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_Highlight_Outline;
        } else if (v.equals("4")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_Highlight_Toggle;
        }
        return AppResource.getString(ThemeConfig.getContext(), result);
    }

    /**
     * Matches six single-character codes exactly. The comparison is case-sensitive, so "h" does
     * not reach the "H" branch and "L" does not reach the "l" branch.
     */
    String getNormalCaptionLabel(String v) {
        int result = 0;
        if (v.equals("l")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_NormalCaption_L;
        } else if (v.equals("8")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_NormalCaption_8;
        } else if (v.equals("u")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_NormalCaption_U;
        } else if (v.equals("n")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_NormalCaption_N;
        } else if (v.equals("H")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_NormalCaption_H;
        } else if (v.equals("4")) {
            result = R.string.IDS_PRESIGN_OPERATION_PROPERTY_NormalCaption_4;
        }
        return AppResource.getString(ThemeConfig.getContext(), result);
    }

    /**
     * Accepts each border style as a digit or a letter: "0"/"S" solid, "1"/"D" dashed, "2"/"B"
     * beveled, "3"/"I" inset, "4"/"U" underline. Anything else keeps the initial solid id. The
     * nested negations read from the inside out: each level handles the codes it rejects in its
     * else branch. For example, "B" passes the first two tests, fails the third and gets beveled.
     */
    String getBorderStyleLabel(String v) {
        int repr = R.string.IDS_PRESIGN_OPERATION_PROPERTY_BORDERSTYLE_SOLID;
        if (!v.equals("0") && !v.equals("S")) {
            if (!v.equals("1") && !v.equals("D")) {
                if (!v.equals("2") && !v.equals("B")) {
                    if (!v.equals("3") && !v.equals("I")) {
                        if (v.equals("4") || v.equals("U")) {
                            repr = R.string.IDS_PRESIGN_OPERATION_PROPERTY_BORDERSTYLE_UNDERLINE;
                        }
                    } else {
                        repr = R.string.IDS_PRESIGN_OPERATION_PROPERTY_BORDERSTYLE_INSET;
                    }
                } else {
                    repr = R.string.IDS_PRESIGN_OPERATION_PROPERTY_BORDERSTYLE_BEVELED;
                }
            } else {
                repr = R.string.IDS_PRESIGN_OPERATION_PROPERTY_BORDERSTYLE_DASHED;
            }
        } else {
            repr = R.string.IDS_PRESIGN_OPERATION_PROPERTY_BORDERSTYLE_SOLID;
        }
        return AppResource.getString(ThemeConfig.getContext(), repr);
    }

    /**
     * Describes an XFA widget change with the same two field templates that describePropertyModify
     * uses for item type 1: property name, widget name, old and new values, one-based page. No
     * value is turned into a label here. Attribute types without a case, such as 41 or anything
     * above 52, leave propType empty, so the sentence is still built but with a blank property
     * name.
     */
    String describeXfaModify(XFAWidgetModifyInfo info) {
        String desc;
        Context context = ThemeConfig.getContext();
        String targetName = info.getWidget_name();
        // The record's page index is zero-based and is shown one-based.
        int pageIndex = info.getPage_index() + 1;
        String oldStrValue = info.getOld_value();
        String newStrValue = info.getNew_value();
        String propType = "";
        switch (info.getAttribute_type()) {
            case 0:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_H);
                break;
            case 1:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_W);
                break;
            case 2:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_X);
                break;
            case 3:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Y);
                break;
            case 4:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_LineThrough);
                break;
            case 5:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_HAlign);
                break;
            case 6:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Typeface);
                break;
            case 7:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_FontHorizontalScale);
                break;
            case 8:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_TextIndent);
                break;
            case 9:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_LeftInset);
                break;
            case 10:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_BottomInset);
                break;
            case 11:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_AllowRichText);
                break;
            case 12:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_TopInset);
                break;
            case 13:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Access);
                break;
            case 14:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_MarginRight);
                break;
            case 15:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Rotate);
                break;
            case 16:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Underline);
                break;
            case 17:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_BaselineShift);
                break;
            case 18:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_OverlinePeriod);
                break;
            case 19:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_FracDigits);
                break;
            case 20:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_MarginLeft);
                break;
            case 21:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Stroke);
                break;
            case 22:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Presence);
                break;
            case 23:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_MultiLine);
                break;
            case 24:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_SpaceBelow);
                break;
            case 25:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_NumberOfCells);
                break;
            case 26:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_LetterSpacing);
                break;
            case 27:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_PasswordChar);
                break;
            case 28:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_VAlign);
                break;
            case 29:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_MaxH);
                break;
            case 30:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_MaxW);
                break;
            case 31:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_MinH);
                break;
            case 32:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_MinW);
                break;
            case 33:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Layout);
                break;
            case 34:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_RightInset);
                break;
            case 35:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_LineThroughPeriod);
                break;
            case 36:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Shape);
                break;
            case 37:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_BorderWidth);
                break;
            case 38:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Locale);
                break;
            case 39:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Weight);
                break;
            case 40:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_UnderlinePeriod);
                break;
            case 42:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Overline);
                break;
            case 43:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_LineHeight);
                break;
            case 44:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Value);
                break;
            case 45:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_TextEncoding);
                break;
            case 46:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_LeadDigits);
                break;
            case 47:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_SpaceAbove);
                break;
            case 48:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_Placement);
                break;
            case 49:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_BorderColor);
                break;
            case 50:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_FillColor);
                break;
            case 51:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_FontColor);
                break;
            case 52:
                propType = AppResource.getString(context, R.string.presign_field_prop_XFA_WIDGETINFO_ATTRIBUTE_UNKNOW);
                break;
        }
        // The short template is used when the old value is empty, so a first-time set shows only
        // the new value; otherwise the five-argument form is used. For example, old "", new "10"
        // and page_index 1 give the four-argument template with the property name, the widget
        // name, "10" and 2.
        if (AppUtil.isEmpty(info.getOld_value())) {
            desc = String.format(AppResource.getString(context, R.string.presign_field_modify_form_field_2), new Object[]{propType, targetName, newStrValue, Integer.valueOf(pageIndex)});
        } else {
            desc = String.format(AppResource.getString(context, R.string.presign_field_modify_form_field), new Object[]{propType, targetName, oldStrValue, newStrValue, Integer.valueOf(pageIndex)});
        }
        return desc;
    }
}
