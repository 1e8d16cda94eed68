package com.zaltero.uiextensions.controls.toolbar;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools the reader's toolbars can show, by tool type (0.. edit, 100.. comment, 200.. drawing,
 * 300.. form, 600.. protect): the provider that makes a tool's toolbar item, the string resource
 * of its name and the drawable of its icon, and the tool types each toolbar type lists by default.
 */
public class ToolsManager {
    private final SparseArray<IToolItemProvider> mProviders = new SparseArray<>();
    private final SparseIntArray mNameRes = new SparseIntArray();
    private final SparseIntArray mIconRes = new SparseIntArray();
    private final SparseArray<List<Integer>> mToolTypes = new SparseArray<>();

    /** Registers a tool for a toolbar type (a drag toolbar's getToolbarType()). */
    public void addToolItem(int toolbarType, int toolType, int nameRes, int iconRes, IToolItemProvider provider) {
        mProviders.put(toolType, provider);
        mNameRes.put(toolType, nameRes);
        mIconRes.put(toolType, iconRes);
        List<Integer> types = mToolTypes.get(toolbarType);
        if (types == null) {
            types = new ArrayList<>();
            mToolTypes.put(toolbarType, types);
        }
        if (!types.contains(toolType)) {
            types.add(toolType);
        }
    }

    /** Takes the tool off the toolbar type's list (a module whose command is not available). */
    public void removeToolItem(int toolbarType, int toolType) {
        List<Integer> types = mToolTypes.get(toolbarType);
        if (types != null) {
            types.remove(Integer.valueOf(toolType));
        }
    }

    /** The provider of the tool type's toolbar item, or null when no module gave the tool. */
    public IToolItemProvider getItemProvider(int toolType) {
        return mProviders.get(toolType);
    }

    /** The string resource of the tool's name (0 when unknown). */
    public int getItemNameRes(int toolType) {
        return mNameRes.get(toolType);
    }

    /** The drawable resource of the tool's icon (0 when unknown). */
    public int getToolIconRes(int toolType) {
        return mIconRes.get(toolType);
    }

    /** The tool types the toolbar type lists, in the order they were added (a copy), or null. */
    public List getToolTypes(int toolbarType) {
        List<Integer> types = mToolTypes.get(toolbarType);
        return types == null ? null : new ArrayList<>(types);
    }
}
