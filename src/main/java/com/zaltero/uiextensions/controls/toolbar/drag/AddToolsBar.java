/*
 * Builds the home drag toolbar (type 0) and the catalog of grouped tools behind its add-tools
 * dialog. initToolLists, or setAddToolsBeans when saved groups are restored, fills toolItemsByType
 * with one ToolItemBean list per group key 0 to 4, and addToolsBeans holds the matching
 * AddToolsBean entries. A click on the tab menu item builds the catalog if needed and passes it,
 * with the bar's own toolItems, to a new AddToolsDialog. On dismiss, the bar is laid out again if
 * the dialog reports a change. setEnabled applies per-tag document and permission rules to the
 * bar's items, and updateStampToolItems clears custom stamp settings from both the bar and the
 * catalog.
 */
package com.zaltero.uiextensions.controls.toolbar.drag;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.stamp.StampStyles;
import com.zaltero.uiextensions.annots.stamp.customstamp.CustomStampItem;
import com.zaltero.uiextensions.config.ConfigUtils;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.IToolItemProvider;
import com.zaltero.uiextensions.controls.toolbar.ToolProperty;
import com.zaltero.uiextensions.controls.toolbar.ToolsManager;
import com.zaltero.uiextensions.controls.toolbar.UIToolView;
import com.zaltero.uiextensions.controls.toolbar.drag.addtools.AddToolsDialog;
import com.zaltero.uiextensions.controls.toolbar.impl.ToolItemProviderBase;
import com.zaltero.uiextensions.controls.toolbar.impl.ToolbarLayoutItem;
import com.zaltero.uiextensions.pdfreader.AddToolsBean;
import com.zaltero.uiextensions.security.standard.PasswordModule;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddToolsBar extends AbstractDragToolBar {
    /**
     * Read by setupAddToolsClick: when false at initItems time, the tab menu item is neither shown
     * nor given a click listener.
     */
    private boolean addToolsEnabled = true;
    /**
     * Replaced by a new dialog on every tab click; set to null only by dismissAddToolsDialog.
     */
    private AddToolsDialog addToolsDialog;
    /**
     * Tags for group 4, kept without duplicates as boxed Integers; addProtectTools adds 600, 601
     * and 603 and sorts the list before building items.
     */
    private List protectToolIds = new ArrayList();

    /**
     * Maps a group key to its List of ToolItemBean. It stays null until initToolLists or
     * setAddToolsBeans stores a group, and the click handler uses that null to decide whether to
     * build the catalog.
     */
    private SparseArray toolItemsByType;
    /**
     * One AddToolsBean per group built by addToolItems, in build order; getAddToolsBeans exposes
     * this list object.
     */
    private List addToolsBeans;

    public AddToolsBar(Context context, int index, UIExtensionsManager uiExtensionsManager, UIDragToolBar toolBar) {
        super(context, index, false, uiExtensionsManager, toolBar);
    }

    /**
     * Builds the beans for one group and stores them under type in both toolItemsByType and
     * addToolsBeans, so both collections must already exist. Tags with no registered provider are
     * skipped, so a group may come out empty but is still stored. Each item is created with
     * createToolItem(tag, true), tagged with its tool type and given the view id from
     * setToolItemId.
     */
    private void addToolItems(int type, int[] array) {
        List<ToolItemBean> list = new ArrayList<>();
        for (int tag : array) {
            ToolsManager toolsManager = uiExtensionsManager.getToolsManager();
            IToolItemProvider provider = toolsManager.getItemProvider(tag);
            if (provider == null) continue;
            ToolItemBean itemBean = new ToolItemBean();
            itemBean.type = tag;
            if (provider instanceof ToolItemProviderBase) {
                // Base providers supply their own name key; any other provider falls back to the
                // string resource that the tools manager maps to the tag, when it maps one.
                itemBean.name = ((ToolItemProviderBase) provider).getPrefKey(0);
            } else if (toolsManager.getItemNameRes(tag) != 0) {
                itemBean.name = AppResource.getString(context, toolsManager.getItemNameRes(tag));
            }
            // When the configured property is present it also supplies the item's initial color
            // below; a null property leaves the item's default color.
            itemBean.property = ConfigUtils.config2ToolBean(uiExtensionsManager, tag);
            ToolbarLayoutItem layoutItem = provider.createToolItem(tag, true);
            layoutItem.setTag(tag);
            itemBean.toolItem = layoutItem;
            if (itemBean.property != null) {
                layoutItem.setColor(itemBean.property.color);
            }
            list.add(itemBean);
            setToolItemId(itemBean.toolItem, tag);
        }

        // SparseArray.append replaces the list when the key is already present, while
        // addToolsBeans.add appends another bean each time.
        toolItemsByType.append(type, list);
        AddToolsBean addBean = new AddToolsBean();
        addBean.toolsType = type;
        addBean.toolItems = list;
        addToolsBeans.add(addBean);
    }

    /**
     * Returns the catalog list for one group, or null when the catalog was never built or has no
     * entry for that key.
     */
    private List getToolItems(int type) {
        List items = null;
        if (toolItemsByType != null) {
            items = (List) toolItemsByType.get(type);
        }
        return items;
    }

    /**
     * tools is the bar's item list at initItems time: a non-empty list puts the tab button at the
     * right-bottom position, an empty one centers it.
     */
    private void setupAddToolsClick(final List tools) {
        if (!addToolsEnabled) return;
        setShowTabMenuItem(true);
        tabMenuItem.setRootContentDescription(AppResource.getString(context, R.string.add_tools_title));
        if (tools.size() > 0) {
            setTabMenuItemPosition(BaseBar.TB_Position.Position_RB);
        } else {
            setTabMenuItemPosition(BaseBar.TB_Position.Position_CENTER);
        }
        tabMenuItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                uiExtensionsManager.onUIInteractElementClicked("Reading_HomeBar_AddTools");
                // addToolsView comes from the base class; when it exists, its own click handler
                // runs before the dialog is built.
                if (addToolsView != null) {
                    addToolsView.performClick();
                }
                // A new dialog is built on every click, so nothing from an earlier opening carries
                // over through this field.
                addToolsDialog = new AddToolsDialog(uiExtensionsManager.getAttachedActivity(), uiExtensionsManager);
                // The catalog is built on first open unless setAddToolsBeans already stored
                // groups.
                if (toolItemsByType == null) {
                    initToolLists();
                }

                // On pads a catalog with fewer than five groups lacks group 4. For example,
                // restored groups 0 to 3 give size 4, so the protect group is appended here.
                // Phones never get a protect group from this path.
                if(AppDisplay.isPad()) {
                    if (toolItemsByType.size() < 5) {
                        addProtectTools();
                    }
                }

                addToolsDialog.resetWH();
                // The dialog receives the bar's toolItems list object together with the catalog;
                // after a change, that same toolItems reference is passed back to setToolItems on
                // dismiss.
                addToolsDialog.setToolData(toolItems, toolItemsByType);
                addToolsDialog.showDialog();
                // Auto-hiding of toolbars is paused while the dialog is open and resumed first
                // thing in the dismiss listener.
                uiExtensionsManager.stopHideToolbarsTimer();

                addToolsDialog.setOnDLDismissListener(new MatchDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        uiExtensionsManager.startHideToolbarsTimer();
                        if (addToolsDialog != null) {
                            // Only a change reported by the dialog triggers the rebuild: items are
                            // reapplied, the bar is laid out again, and the current state is set
                            // to itself through changeState.
                            if (addToolsDialog.isChanged()) {
                                setToolItems(toolItems);
                                layoutToolbar();
                                uiExtensionsManager.changeState(uiExtensionsManager.getState());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Groups 0 to 3 each use a fixed tag range. The array order becomes the order of the group's
     * stored list, minus any tag without a provider.
     */
    private void addEditTools() {
        int[] array = new int[]{0,
                1,
                2,
                3,
                4};
        addToolItems(0, array);
    }

    private void addCommentTools() {
        int[] array = new int[]{100,
                101,
                102,
                103,
                104,
                105,
                106,
                107,
                108,
                109,
                110,
                111,
                112,
                113,
                114};
        addToolItems(1, array);
    }

    private void addDrawingTools() {
        int[] array = new int[]{200,
                201,
                202,
                203,
                204,
                205,
                206,
                207,
                208,
                209};
        addToolItems(2, array);
    }

    private void addFormTools() {
        int[] array = new int[]{300,
                301,
                302,
                303,
                304,
                305,
                306};
        addToolItems(3, array);
    }

    /**
     * Adds the three fixed tags to protectToolIds, then sorts it so the group's order does not
     * depend on when addProtectTool was called. For example, an earlier addProtectTool(605) gives
     * [605, 600, 601, 603], which sorts to [600, 601, 603, 605]. Each run appends another group-4
     * bean to addToolsBeans.
     */
    private void addProtectTools() {
        if (!protectToolIds.contains(600)) {
            protectToolIds.add(600);
        }
        if (!protectToolIds.contains(601)) {
            protectToolIds.add(601);
        }
        if (!protectToolIds.contains(603)) {
            protectToolIds.add(603);
        }

        Collections.sort(protectToolIds);

        int[] array = new int[protectToolIds.size()];
        for (int i = 0; i < protectToolIds.size(); i++) {
            // The list is raw and holds boxed Integers, so the cast unboxes each entry.
            array[i] = (int) protectToolIds.get(i);
        }
        addToolItems(4, array);
    }

    /**
     * A toolbar at position 0 gets index 0; any other position gets index 1.
     */
    public static AddToolsBar create(Context context, UIExtensionsManager uiExtensionsManager, UIDragToolBar toolBar) {
        AddToolsBar addToolsBar;
        if (toolBar.getToolBarPosition() == 0) {
            addToolsBar = new AddToolsBar(context, 0, uiExtensionsManager, toolBar);
        } else {
            addToolsBar = new AddToolsBar(context, 1, uiExtensionsManager, toolBar);
        }
        return addToolsBar;
    }

    /**
     * Returns a stamp item to style 0 and drops its mTag link, then sets a UIToolView's fill
     * background to the style-0 stamp image. property must be non-null; a null toolItem only skips
     * the view update.
     */
    private void resetToolItem(ToolItemBean toolItemBean) {
        toolItemBean.property.style = 0;
        toolItemBean.property.mTag = null;
        IBaseItem toolItem = toolItemBean.toolItem;
        if (toolItem != null) {
            ToolbarLayoutItem toolbarItem = (ToolbarLayoutItem) toolItem;
            View view = toolbarItem.getView();
            if (view instanceof UIToolView) {
                ((UIToolView) view).setFillBackgroundResource(StampStyles.getStampResource(0));
            }
        }
    }

    /**
     * Assigns the view id that belongs to the given tool type.
     */
    private void setToolItemId(IBaseItem item, int type) {
        switch (type) {
            case 0:
                item.setId(R.id.id_at_edit_toolbar_text);
                break;
            case 1:
                item.setId(R.id.id_at_edit_toolbar_image);
                break;
            case 2:
                item.setId(R.id.id_at_edit_toolbar_audio);
                break;
            case 3:
                item.setId(R.id.id_at_edit_toolbar_video);
                break;
            case 4:
                item.setId(R.id.id_at_edit_toolbar_link);
                break;
            case 100:
                item.setId(R.id.id_comment_Note);
                break;
            case 101:
                item.setId(R.id.id_comment_Attachments);
                break;
            case 102:
                item.setId(R.id.id_comment_Stamp);
                break;
            case 103:
                item.setId(R.id.id_comment_Typewriter);
                break;
            case 104:
                item.setId(R.id.id_comment_Callout);
                break;
            case 105:
                item.setId(R.id.id_comment_Textbox);
                break;
            case 106:
                item.setId(R.id.id_comment_Highlight);
                break;
            case 107:
                item.setId(R.id.id_comment_Underline);
                break;
            case 108:
                item.setId(R.id.id_comment_Squiggly);
                break;
            case 109:
                item.setId(R.id.id_comment_Strikeout);
                break;
            case 110:
                item.setId(R.id.id_comment_Replace_Text);
                break;
            case 111:
                item.setId(R.id.id_comment_Insert_Text);
                break;
            case 112:
                item.setId(R.id.id_comment_Area_Highlight);
                break;
            case 113:
                item.setId(R.id.id_comment_Measure);
                break;
            case 114:
                item.setId(R.id.id_comment_Image_Annotation);
                break;
            case 200:
                item.setId(R.id.id_at_drawing_toolbar_pencil);
                break;
            case 201:
                item.setId(R.id.id_at_drawing_toolbar_highlight);
                break;
            case 202:
                item.setId(R.id.id_at_drawing_toolbar_eraser);
                break;
            case 203:
                item.setId(R.id.id_at_drawing_toolbar_rectangle);
                break;
            case 204:
                item.setId(R.id.id_at_drawing_toolbar_oval);
                break;
            case 205:
                item.setId(R.id.id_at_drawing_toolbar_line);
                break;
            case 206:
                item.setId(R.id.id_at_drawing_toolbar_arrow);
                break;
            case 207:
                item.setId(R.id.id_at_drawing_toolbar_polyline);
                break;
            case 208:
                item.setId(R.id.id_at_drawing_toolbar_polygon);
                break;
            case 209:
                item.setId(R.id.id_at_drawing_toolbar_cloud);
                break;
            case 300:
                item.setId(R.id.id_at_form_toolbar_textfield);
                break;
            case 301:
                item.setId(R.id.id_at_form_toolbar_checkbox);
                break;
            case 302:
                item.setId(R.id.id_at_form_toolbar_radiobutton);
                break;
            case 303:
                item.setId(R.id.id_at_form_toolbar_combobox);
                break;
            case 304:
                item.setId(R.id.id_at_form_toolbar_listbox);
                break;
            case 305:
                item.setId(R.id.id_at_form_toolbar_signaturefield);
                break;
            case 306:
                item.setId(R.id.id_at_form_toolbar_imagefield);
                break;
            case 600:
                item.setId(R.id.add_tools_protect_toolbar_1);
                break;
            case 601:
                item.setId(R.id.add_tools_protect_toolbar_2);
                break;
            case 602:
                item.setId(R.id.add_tools_protect_toolbar_6);
                break;
            case 603:
                item.setId(R.id.add_tools_protect_toolbar_3);
                break;
            case 604:
                item.setId(R.id.add_tools_protect_toolbar_4);
                break;
            case 605:
                item.setId(R.id.add_tools_protect_toolbar_5);
                break;
            case 606:
                item.setId(R.id.add_tools_protect_toolbar_7);
                break;
            case 607:
                item.setId(R.id.add_tools_protect_toolbar_8);
                break;
            // Tags with no case here keep whatever id the item already had.
            default:
                break;
        }
    }

    /**
     * Only read when initItems runs, so it must be set before then to take effect.
     */
    public void setAddToolsEnabled(boolean enabled) {
        this.addToolsEnabled = enabled;
    }

    @Override
    public int getToolbarType() {
        // Toolbar type 0; ProtectBar reports 7.
        return 0;
    }

    @Override
    public void initItems(List toolItemBeans) {
        // setupAddToolsClick reads toolItems after super.initItems, so the list's size at that
        // moment decides the tab button position.
        super.initItems(toolItemBeans);
        setShowCloseButton(true);
        setShowTitle(true);
        setShowDivider(true);
        setShowEditButton(true);
        // the home bar shows every tool the user added to it
        setShowPadItems(true);
        // The sort button appears only on pads.
        if(AppDisplay.isPad()){
            setShowSortButton(true);
        }
        setupAddToolsClick(toolItems);
    }

    /**
     * Keeps only tags 100, 106, 103, 200, 202, 0 and 1 from the manager's type-0 list and returns
     * them in that order. For example, [1, 300, 100, 202] gives keys 70000, 10000 and 50000 and
     * the result [100, 202, 1]. Duplicate tags collapse to one because they share a key. Returns
     * null when the manager has no list, and an empty list when nothing matches.
     */
    @Override
    public List filterToolItems(ToolsManager toolsManager) {
        List temp = toolsManager.getToolTypes(0);//filter some tools
        ArrayList topToolTypes = null;
        if (temp != null) {
            // the keys fix the display order of the kept tools
            SparseIntArray orderedToolTypes = new SparseIntArray();
            int size = temp.size();
            for (int i = 0; i < size; i++) {
                int tag = (int) temp.get(i);
                if (tag == 100) {
                    orderedToolTypes.put(10000, tag);
                } else if (tag == 106) {
                    orderedToolTypes.put(20000, tag);
                } else if (tag == 103) {
                    orderedToolTypes.put(30000, tag);
                } else if (tag == 200) {
                    orderedToolTypes.put(40000, tag);
                } else if (tag == 202) {
                    orderedToolTypes.put(50000, tag);
                } else if (tag == 0) {
                    orderedToolTypes.put(60000, tag);
                }else if (tag == 1) {
                    orderedToolTypes.put(70000, tag);
                }
            }
            size = orderedToolTypes.size();
            topToolTypes = new ArrayList();
            for (int i = 0; i < size; i++) {
                // SparseIntArray keeps keys in ascending order, so reading valueAt by index gives
                // the tags in key order.
                topToolTypes.add(orderedToolTypes.valueAt(i));
            }
        }
        return topToolTypes;
    }

    @Override
    void init(Context context, int index, UIDragToolBar toolBar) {
        super.init(context, index, toolBar);
    }

    /**
     * Only records the tag, ignoring repeats. It reaches the catalog the next time addProtectTools
     * runs, that is, when the catalog is built or topped up on a pad.
     */
    public void addProtectTool(int tool) {
        if (!protectToolIds.contains(tool)) {
            protectToolIds.add(tool);
        }
    }

    /**
     * Acts only on a dialog that is showing, and clears the reference only then; a dialog that was
     * built but is hidden stays referenced.
     */
    public void dismissAddToolsDialog() {
        if (this.addToolsDialog != null && addToolsDialog.isShowing()) {
            addToolsDialog.dismiss();
            addToolsDialog = null;
        }
    }

    /**
     * Returns the list object itself, which is null before the catalog is built or after
     * setAddToolsBeans(null).
     */
    public List getAddToolsBeans() {
        return addToolsBeans;
    }

    @Override
    public void onThemeColorChanged() {
        // The context is re-read from ThemeConfig before repainting. The open dialog is then
        // closed, and the next click builds a new one.
        context = ThemeConfig.getContext();
        updateThemeColor();
        dismissAddToolsDialog();
    }

    /**
     * Discards any previous catalog, including groups restored by setAddToolsBeans, and rebuilds
     * groups 0 to 3 in key order, plus group 4 on pads.
     */
    public void initToolLists() {
        toolItemsByType = new SparseArray();
        addToolsBeans = new ArrayList();

        addEditTools();
        addCommentTools();
        addDrawingTools();
        addFormTools();
        if(AppDisplay.isPad()){
            addProtectTools();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Stored for the fallback branch below. Only items with itemStyle 0 are touched; other
        // items keep their current enable state.
        this.enabled = enabled;

        for (int i = 0; i < toolItems.size(); i++) {
            ToolItemBean toolItemBean = toolItems.get(i);
            if (toolItemBean.itemStyle == 0) {
                IBaseItem toolItem = toolItemBean.toolItem;

                // In state 2 every item is disabled before any per-tool rule runs. This branch
                // skips a null toolItem.
                if (uiExtensionsManager.getState() == 2) {
                    if (toolItem != null) toolItem.setEnable(false);
                } else if (toolItem != null) {
                    int tag = toolItem.getTag();
                    // Tags 300 to 306 need an open document, modification enabled, a document that
                    // is neither XFA nor signed, modifiable forms and add permission; any failed
                    // check disables the item.
                    if (tag == 300
                            || tag == 301
                            || tag == 302
                            || tag == 303
                            || tag == 304
                            || tag == 305
                            || tag == 306) {
                        DocumentManager documentManager = uiExtensionsManager.getDocumentManager();
                        if (uiExtensionsManager.getPDFViewCtrl().getDoc() == null
                                || !uiExtensionsManager.isEnableModification()
                                || documentManager.isXFA() || documentManager.isSign() || !documentManager.canModifyForm() || !documentManager.withAddPermission()){
                            toolItem.setEnable(false);
                        } else {
                            toolItem.setEnable(true);
                        }
                    } else if (tag == 3
                            || tag == 2
                            || tag == 4) {
                        DocumentManager documentManager = uiExtensionsManager.getDocumentManager();
                        if (!documentManager.withAddPermission() || !documentManager.canEdit() || !uiExtensionsManager.isEnableModification()) {
                            toolItem.setEnable(false);
                        } else {
                            toolItem.setEnable(true);
                        }
                    } else if (tag == 0 || tag == 1) {
                        DocumentManager documentManager = uiExtensionsManager.getDocumentManager();
                        if (!documentManager.canEdit() || !uiExtensionsManager.isEnableModification()) {
                            toolItem.setEnable(false);
                        } else {
                            toolItem.setEnable(true);
                        }
                    } else if (tag == 601 || tag == 602) {
                        String path = uiExtensionsManager.getPDFViewCtrl().getFilePath();
                        boolean isPackagePdf = false;
                        if (!TextUtils.isEmpty(path))
                            isPackagePdf = path.endsWith(".ppdf");
                        PasswordModule module = (PasswordModule) uiExtensionsManager.getModuleByName("Password Module");
                        boolean enable = module != null && module.getSecurityHandler().isAuthorized();
                        if (!enable || isPackagePdf)
                            toolItem.setEnable(false);
                        else
                            toolItem.setEnable(true);
                    } else if (tag == 600) {
                        // Tag 600 follows annotation rights and modification, 603 is always
                        // enabled, and any other tag takes the enabled argument.
                        toolItem.setEnable(uiExtensionsManager.getDocumentManager().canAddAnnot() && uiExtensionsManager.isEnableModification());
                    }else if (tag == 603) {
                        toolItem.setEnable(true);
                    }else {
                        toolItem.setEnable(enabled);
                    }
                }
            }
        }
    }

    /**
     * Clears custom stamp settings from stamp items (tag 102) whose style is 10000 or 10001. With
     * update true every such item is reset; otherwise only items whose mTag equals the id of an
     * entry in stamps are reset. The bar's items are handled first, with their views reset, then
     * the group-1 catalog entry, data only. When update is false, stamps must be non-null and hold
     * CustomStampItem objects.
     */
    public void updateStampToolItems(boolean update, List stamps) {
        // With no bar items nothing is done, not even the catalog part.
        if (toolItems == null) return;
        List<ToolItemBean> imageStamps = new ArrayList<>();
        for (ToolItemBean item : toolItems) {
            if (item.type != 102) continue;
            // Every tag-102 bar item needs a non-null property here.
            int style = item.property.style;
            if (style == 10000 || style == 10001) {
                imageStamps.add(item);
            }
        }

        if (imageStamps.size() > 0) {
            if (update) {
                for (ToolItemBean toolItemBean : imageStamps) {
                    resetToolItem(toolItemBean);
                }
            } else {
                for (Object o : stamps) {
                    CustomStampItem item = (CustomStampItem) o;
                    for (ToolItemBean toolItemBean : imageStamps) {
                        Long tag = (Long) toolItemBean.property.mTag;
                        if (tag != null) {
                            if (tag == item.id) {
                                resetToolItem(toolItemBean);
                            }
                        }
                    }
                }
            }

            // An open dialog is refreshed whenever bar stamp items with those styles exist, even
            // if none matched a stamp id.
            if (addToolsDialog != null) {
                addToolsDialog.refreshAddedTools();
            }
        }

        List beans = getToolItems(1);
        if (beans != null) {
            ToolItemBean stampBean = null;
            // Only the first tag-102 entry in group 1 is examined: the loop breaks on it whether
            // or not its style matches.
            for (Object obj : beans) {
                ToolItemBean item = (ToolItemBean) obj;
                if (item.type == 102) {
                    if (item.property.style == 10000 || item.property.style == 10001) {
                        stampBean = item;
                    }
                    break;
                }
            }
            if (stampBean != null) {
                if (update) {
                    // The catalog reset clears only the data; unlike resetToolItem, it leaves the
                    // item's view as it is.
                    stampBean.property.style = 0;
                    stampBean.property.mTag = null;
                } else {
                    for (Object obj : stamps) {
                        CustomStampItem item = (CustomStampItem) obj;
                        Long tag = (Long) stampBean.property.mTag;
                        if (tag != null) {
                            if (tag == item.id) {
                                stampBean.property.style = 0;
                                stampBean.property.mTag = null;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adopts the given list as addToolsBeans and appends its groups into toolItemsByType, creating
     * the array if needed but not clearing existing entries. Each saved bean is rebuilt with a
     * fresh view from createToolItem(type, false) and keeps the saved property object. Null beans
     * and tags without a provider are dropped. Unlike addToolItems, no view id is assigned. A null
     * list leaves the catalog unchanged.
     */
    public void setAddToolsBeans(List addToolsBeans) {
        this.addToolsBeans = addToolsBeans;

        if (addToolsBeans == null) return;

        for (int i = 0; i < addToolsBeans.size(); i++) {
            AddToolsBean addToolsBean = (AddToolsBean) addToolsBeans.get(i);
            List tempItemBeans = new ArrayList();
            for (int j = 0; j < addToolsBean.toolItems.size(); j++) {
                ToolItemBean toolItem = (ToolItemBean) addToolsBean.toolItems.get(j);
                if (toolItem == null) continue;
                int toolType = toolItem.type;
                ToolsManager toolsManager = uiExtensionsManager.getToolsManager();
                IToolItemProvider provider = toolsManager.getItemProvider(toolType);
                if (provider == null) continue;
                ToolItemBean itemBean = new ToolItemBean();
                itemBean.type = toolType;
                if (provider instanceof ToolItemProviderBase) {
                    itemBean.name = ((ToolItemProviderBase) provider).getPrefKey(0);
                } else if (toolsManager.getItemNameRes(toolType) != 0) {
                    itemBean.name = AppResource.getString(context, toolsManager.getItemNameRes(toolType));
                }
                itemBean.property = toolItem.property;
                ToolbarLayoutItem layoutItem = provider.createToolItem(toolType, false);
                layoutItem.setTag(toolType);
                itemBean.toolItem = layoutItem;
                if (itemBean.property != null) {
                    layoutItem.setColor(itemBean.property.color);
                }
                tempItemBeans.add(itemBean);
            }

            if (toolItemsByType == null) {
                toolItemsByType = new SparseArray();
            }
            // Once any group is stored here, toolItemsByType is non-null, so the click handler
            // skips initToolLists and only adds group 4 on pads.
            toolItemsByType.append(addToolsBean.toolsType, tempItemBeans);
        }
    }
}
