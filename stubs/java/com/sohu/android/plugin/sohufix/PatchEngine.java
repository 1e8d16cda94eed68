package com.sohu.android.plugin.sohufix;

import dalvik.system.DexClassLoader;

/**
 * Stand-in for the hot-fix engine SHPatchLoader names as its patchEngine: loads a patch file's
 * classes into a class loader over that file (the engine's hooking of the host's own classes is not
 * done here).
 */
public class PatchEngine {
    private ClassLoader patchClassLoader;

    public void loadPatch(String patchFile, String optimizedDir) {
        patchClassLoader = new DexClassLoader(patchFile, optimizedDir, null, getClass().getClassLoader());
    }
}
