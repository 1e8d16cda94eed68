/*
 * Bridges the editor page callback between native code and Java. The native declarations create,
 * delete and invoke a native callback and attach a Java subclass to it as its director. The static
 * SwigDirector methods are the entry points native code uses to reach Java overrides. Each
 * director method wraps the raw pointers it receives in Java proxy objects and then calls the
 * matching method on the given callback instance. The static initializer runs swig_module_init
 * when the class is first initialized, which is before any method here can run.
 */
package com.zaltero.sdk;

import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.EditorPage;
import com.zaltero.sdk.pdf.EditorParagraphRich;

public class EditorPageCallbackModuleJNI {
	static {
		// Runs once at class initialization, so it comes before every native call and every
		// director dispatch through this class.
		swig_module_init();
	}

	public final static native void delete_EditorPageCallback(long jarg1);
	public final static native long new_EditorPageCallback();
	/**
	 * Links a Java callback object to the native pointer cptr. mem_owner and weak_global are
	 * passed straight through, and change_ownership below changes ownership later with
	 * take_or_release.
	 */
	public final static native void EditorPageCallback_director_connect(EditorPageCallback obj, long cptr, boolean mem_owner, boolean weak_global);
	public final static native void EditorPageCallback_change_ownership(EditorPageCallback obj, long cptr, boolean take_or_release);
	/**
	 * Each native call takes a raw pointer followed by the Java object it belongs to, both for the
	 * callback itself and for each proxied argument such as a page, paragraph or rect. Scalar
	 * arguments like the trailing boolean pass through unchanged.
	 */
	public final static native void EditorPageCallback_invalidateRect(long jarg1, EditorPageCallback jarg1_, long jarg2, EditorPage jarg2_, long jarg3, RectF jarg3_, boolean jarg4);
	public final static native void EditorPageCallback_onUnspportEditerSelect(long jarg1, EditorPageCallback jarg1_, long jarg2, EditorPage jarg2_);
	public final static native void EditorPageCallback_onActiveEditer(long jarg1, EditorPageCallback jarg1_, long jarg2, EditorPage jarg2_, long jarg3, EditorParagraphRich jarg3_, long jarg4, RectF jarg4_);
	public final static native void EditorPageCallback_deactivateEditer(long jarg1, EditorPageCallback jarg1_, long jarg2, EditorPage jarg2_, long jarg3, EditorParagraphRich jarg3_);
	public final static native void EditorPageCallback_onEditorShowMenu(long jarg1, EditorPageCallback jarg1_, long jarg2, EditorParagraphRich jarg2_, long jarg3, RectF jarg3_, int jarg4);
	public final static native void EditorPageCallback_onEditorHiddenMenu(long jarg1, EditorPageCallback jarg1_, long jarg2, EditorParagraphRich jarg2_);
	public final static native void EditorPageCallback_onContentRectChanged(long jarg1, EditorPageCallback jarg1_, long jarg2, EditorParagraphRich jarg2_, long jarg3, RectF jarg3_);
	public final static native void EditorPageCallback_onShowCaret(long jarg1, EditorPageCallback jarg1_, long jarg2, EditorPage jarg2_, boolean jarg3, long jarg4, RectF jarg4_);
	public final static native void EditorPageCallback_onFormatChange(long jarg1, EditorPageCallback jarg1_, long jarg2, EditorParagraphRich jarg2_, String jarg3, float jarg4, int jarg5, int jarg6, int jarg7, int jarg8, boolean jarg9, boolean jarg10);
	public final static native void EditorPageCallback_setChangeMark(long jarg1, EditorPageCallback jarg1_, long jarg2, EditorPage jarg2_);
	public final static native void EditorPageCallback_onCaretPosChanged(long jarg1, EditorPageCallback jarg1_, long jarg2, EditorPage jarg2_, long jarg3, RectF jarg3_);
	public final static native void EditorPageCallback_onAddUndoItem(long jarg1, EditorPageCallback jarg1_, boolean jarg2);
	public final static native void EditorPageCallback_onRemoveEditUndoItems(long jarg1, EditorPageCallback jarg1_);
	public final static native void EditorPageCallback_release(long jarg1, EditorPageCallback jarg1_);
	
	/**
	 * Called from native code with raw pointers. The page is wrapped with the second constructor
	 * flag true and the rect with false, the (pointer, owns-memory) pattern FloatingInfo follows.
	 */
	public static void SwigDirector_EditorPageCallback_invalidateRect(EditorPageCallback self, long jarg1, long jarg2, boolean jarg3) {
		self.invalidateRect(new EditorPage(jarg1, true), new RectF(jarg2, false), jarg3);
	}
	
	public static void SwigDirector_EditorPageCallback_onUnspportEditerSelect(EditorPageCallback self, long jarg1) {
		self.onUnspportEditerSelect(new EditorPage(jarg1, true));
	}
	
	public static void SwigDirector_EditorPageCallback_onActiveEditer(EditorPageCallback self, long jarg1, long jarg2, long jarg3) {
		// Unlike invalidateRect, onShowCaret and onCaretPosChanged, this method wraps its RectF
		// with the flag true, as it does the page and the paragraph.
		self.onActiveEditer(new EditorPage(jarg1, true), new EditorParagraphRich(jarg2, true), new RectF(jarg3, true));
	}
	
	public static void SwigDirector_EditorPageCallback_deactivateEditer(EditorPageCallback self, long jarg1, long jarg2) {
		self.deactivateEditer(new EditorPage(jarg1, true), new EditorParagraphRich(jarg2, true));
	}
	
	public static void SwigDirector_EditorPageCallback_onEditorShowMenu(EditorPageCallback self, long jarg1, long jarg2, int jarg3) {
		self.onEditorShowMenu(new EditorParagraphRich(jarg1, true), new RectF(jarg2, true), jarg3);
	}
	
	public static void SwigDirector_EditorPageCallback_onEditorHiddenMenu(EditorPageCallback self, long jarg1) {
		self.onEditorHiddenMenu(new EditorParagraphRich(jarg1, true));
	}
	
	public static void SwigDirector_EditorPageCallback_onContentRectChanged(EditorPageCallback self, long jarg1, long jarg2) {
		self.onContentRectChanged(new EditorParagraphRich(jarg1, true), new RectF(jarg2, true));
	}
	
	public static void SwigDirector_EditorPageCallback_onShowCaret(EditorPageCallback self, long jarg1, boolean jarg2, long jarg3) {
		self.onShowCaret(new EditorPage(jarg1, true), jarg2, new RectF(jarg3, false));
	}
	
	public static void SwigDirector_EditorPageCallback_onFormatChange(EditorPageCallback self, long jarg1, String jarg2, float jarg3, int jarg4, int jarg5, int jarg6, int jarg7, boolean jarg8, boolean jarg9) {
		// The string, float, ints and booleans are forwarded in their original order; only the
		// paragraph pointer is wrapped.
		self.onFormatChange(new EditorParagraphRich(jarg1, true), jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9);
	}
	
	public static void SwigDirector_EditorPageCallback_setChangeMark(EditorPageCallback self, long jarg1) {
		self.setChangeMark(new EditorPage(jarg1, true));
	}
	
	public static void SwigDirector_EditorPageCallback_onCaretPosChanged(EditorPageCallback self, long jarg1, long jarg2) {
		self.onCaretPosChanged(new EditorPage(jarg1, true), new RectF(jarg2, false));
	}
	
	public static void SwigDirector_EditorPageCallback_onAddUndoItem(EditorPageCallback self, boolean jarg1) {
		// Methods with no pointer arguments forward directly, so no proxy objects are created.
		self.onAddUndoItem(jarg1);
	}
	
	public static void SwigDirector_EditorPageCallback_onRemoveEditUndoItems(EditorPageCallback self) {
		self.onRemoveEditUndoItems();
	}

	public static void SwigDirector_EditorPageCallback_release(EditorPageCallback self) {
		self.release();
	}

	/**
	 * Private, so it is reached only through the static initializer above.
	 */
	private final static native void swig_module_init();
}
