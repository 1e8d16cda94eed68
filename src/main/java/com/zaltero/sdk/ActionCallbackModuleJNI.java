/*
 * JNI bridge between Java and a native PDF action-callback layer, carrying calls both ways. Its
 * native static methods are downcalls: each takes the raw native address of an object plus,
 * usually, the Java wrapper holding it, and reads, writes, creates or deletes native callback
 * objects and the value records they exchange. These records cover menu and button configuration,
 * search options, media-player arguments and settings, print parameters, dialog descriptions, SOAP
 * requests and responses, and menu trees. The public static SwigDirector_ methods are upcalls:
 * native code enters through them, each incoming address is wrapped in a Java object, the matching
 * method on a Java ActionCallback runs, and any object result goes back as an address via getCPtr.
 * Native registration runs once, from the static initializer at the end of the class, before any
 * of these methods can be used.
 */
package com.zaltero.sdk;

import android.graphics.Bitmap;

import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.common.WStringArray;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.Rendition;
import com.zaltero.sdk.pdf.Signature;
import com.zaltero.sdk.pdf.actions.Destination;
import com.zaltero.sdk.pdf.annots.Screen;

/**
 * Stateless holder of static entry points; nothing here keeps a Java-side cache of native
 * addresses, so every call depends entirely on the address the caller passes in.
 */
public class ActionCallbackModuleJNI {

    /**
     * Instances carry no fields, so creating one has no effect on the native side; all members are
     * used statically.
     */
    public ActionCallbackModuleJNI() {
    }

    /**
     * Returns the address of a new native callback object as a plain long; Java code can do
     * nothing with the number except hand it back to these natives, usually by wrapping it in an
     * ActionCallback.
     */
    public static final native long new_ActionCallback();

    /**
     * The ActionCallback downcalls all start with the same pair: cPtr is the native callback's
     * address and the following argument is its Java wrapper. Other objects travel the same way,
     * an address followed by its wrapper. Passing the wrapper with its address keeps that wrapper
     * reachable from Java for the length of the native call, so it can't be collected halfway
     * through.
     */
    public static final native void ActionCallback_notifyAfterDataChange(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, long infoPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo);

    /**
     * jobType is an int code handed to native code unchanged; nothing on the Java side checks its
     * range.
     */
    public static final native void ActionCallback_notifyBeginDoJob(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, int jobType);

    public static final native void ActionCallback_notifyEndDoJob(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, int jobType);

    /**
     * Returns a boolean from native code; pageIndex and itemType are plain ints and name is a Java
     * String converted at the JNI boundary.
     */
    public static final native boolean ActionCallback_initModifyItem(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, int pageIndex, int itemType, String name);

    /**
     * Takes only the callback and document pairs, with no item identity, unlike initModifyItem.
     */
    public static final native void ActionCallback_resetModifyItem(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc);

    /**
     * Only the URL string crosses the boundary; the boolean result comes back from native code
     * unchanged.
     */
    public static final native boolean ActionCallback_launchURL(long cPtr, ActionCallback actioncallback, String url);

    /**
     * Argument order here is to, subject, cc, bcc, message, unlike mailDoc, which uses to, cc,
     * bcc, subject, message; since all are Strings, a swapped argument still compiles and silently
     * sends the wrong text. data is an untyped Object handed to native code as is.
     */
    public static final native boolean ActionCallback_mailData(long cPtr, ActionCallback actioncallback, Object data, boolean isUI, String to, String subject, String cc, String bcc, String message);

    /**
     * Returns an int status rather than the boolean that mailData returns, and takes isUI last
     * instead of second.
     */
    public static final native int ActionCallback_mailDoc(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, String to, String cc, String bcc, String subject, String message, boolean isUI);

    /**
     * type and icon are int codes passed through without checks; the int result is whatever native
     * code returns.
     */
    public static final native int ActionCallback_alert(long cPtr, ActionCallback actioncallback, String message, String title, int type, int icon);

    /**
     * The only user-text prompt that returns a String; isPassword is the last argument, after four
     * Strings whose order matters.
     */
    public static final native String ActionCallback_response(long cPtr, ActionCallback actioncallback, String question, String title, String defaultValue, String label, boolean isPassword);

    /**
     * type is an int selector; the answer comes back as a Java String.
     */
    public static final native String ActionCallback_getAppInfo(long cPtr, ActionCallback actioncallback, int type);

    public static final native boolean ActionCallback_beep(long cPtr, ActionCallback actioncallback, int type);

    /**
     * The SearchOption pair sits between the int scope and the directory String, so callers must
     * pass the option's address and then the option itself in that position.
     */
    public static final native void ActionCallback_query(long cPtr, ActionCallback actioncallback, String keywords, int scope, long optionPtr, SearchOption searchoption, String directory);

    /**
     * Returns the language as an int code, with no Java-side mapping.
     */
    public static final native int ActionCallback_getLanguage(long cPtr, ActionCallback actioncallback);

    /**
     * startOffset and endOffset are plain ints; nothing on this side checks that start is at most
     * end.
     */
    public static final native void ActionCallback_selectPageNthWord(long cPtr, ActionCallback actioncallback, int pageIndex, int startOffset, int endOffset, boolean isShowSelection);

    /**
     * The point goes in as an address plus its PointF wrapper; nothing comes back.
     */
    public static final native void ActionCallback_scroll(long cPtr, ActionCallback actioncallback, long pointPtr, PointF pointf);

    /**
     * Returns a long address rather than a RectF; the caller must wrap it before use. On the
     * upcall side the same value comes from RectF.getCPtr.
     */
    public static final native long ActionCallback_getPageWindowRect(long cPtr, ActionCallback actioncallback);

    /**
     * Returns an address; the matching upcall below produces it with WStringArray.getCPtr, so the
     * caller wraps it as a WStringArray.
     */
    public static final native long ActionCallback_getPrinterNameList(long cPtr, ActionCallback actioncallback);

    /**
     * The dialog description goes in as an address plus wrapper; the boolean result is native
     * code's.
     */
    public static final native boolean ActionCallback_showDialog(long cPtr, ActionCallback actioncallback, long configPtr, DialogDescriptionConfig dialogdescriptionconfig);

    /**
     * era, year and month are ints passed unchanged; the result is a String.
     */
    public static final native String ActionCallback_getJapaneseEras(long cPtr, ActionCallback actioncallback, int era, int year, int month);

    /**
     * Returns an address that the matching upcall fills with IdentityProperties.getCPtr.
     */
    public static final native long ActionCallback_getIdentityProperties(long cPtr, ActionCallback actioncallback);

    /**
     * Takes an IdentityProperties pair; the boolean result comes from native code.
     */
    public static final native boolean ActionCallback_setIdentityProperties(long cPtr, ActionCallback actioncallback, long propertiesPtr, IdentityProperties identityproperties);

    public static final native String ActionCallback_getTemporaryDirectory(long cPtr, ActionCallback actioncallback);

    /**
     * Returns an address; the upcall below produces it from the SearchIndexConfig the Java
     * implementation returns.
     */
    public static final native long ActionCallback_addSearchIndex(long cPtr, ActionCallback actioncallback, String path, boolean isSelected);

    /**
     * Removal is keyed by a whole SearchIndexConfig pair, not by a name or path String.
     */
    public static final native boolean ActionCallback_removeSearchIndex(long cPtr, ActionCallback actioncallback, long configPtr, SearchIndexConfig searchindexconfig);

    /**
     * isPrepend follows the config pair and is the only extra argument.
     */
    public static final native boolean ActionCallback_addMenuItem(long cPtr, ActionCallback actioncallback, long configPtr, MenuItemConfig menuitemconfig, boolean isPrepend);

    public static final native boolean ActionCallback_addSubMenu(long cPtr, ActionCallback actioncallback, long configPtr, MenuItemConfig menuitemconfig);

    /**
     * Returns an address that the matching upcall builds with MenuListArray.getCPtr.
     */
    public static final native long ActionCallback_getMenuItemNameList(long cPtr, ActionCallback actioncallback);

    /**
     * Takes only the callback pair; native code decides what releasing means.
     */
    public static final native void ActionCallback_release(long cPtr, ActionCallback actioncallback);

    /**
     * The named action is a String paired with a document; the boolean result is native code's.
     */
    public static final native boolean ActionCallback_executeNamedAction(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, String name);

    /**
     * Returns a document address, produced on the upcall side by PDFDoc.getCPtr of the PDFDoc the
     * Java implementation opens.
     */
    public static final native long ActionCallback_openDoc(long cPtr, ActionCallback actioncallback, String filePath, String password);

    /**
     * Like openDoc, the result is a document address and not a PDFDoc.
     */
    public static final native long ActionCallback_createBlankDoc(long cPtr, ActionCallback actioncallback);

    /**
     * The _SWIG_0 and _SWIG_1 suffixes split the Java overloads of print into separate JNI
     * symbols: this one takes loose flags and a Range pair, the next takes a PrintParams pair.
     * Five booleans follow rangePtr/range in a fixed order, and swapping two of them still
     * compiles.
     */
    public static final native boolean ActionCallback_print__SWIG_0(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, boolean isUI, long rangePtr, Range range, boolean isSilent, boolean isShrunkToFit, boolean isPrintAsImage, boolean isReverse, boolean isAnnotations);

    /**
     * Print overload driven by a single PrintParams record instead of separate flags; see the
     * PrintParams accessors for what the record holds.
     */
    public static final native boolean ActionCallback_print__SWIG_1(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, long paramsPtr, PrintParams printparams);

    /**
     * type and direction are both Strings, so passing them in the wrong order compiles unnoticed.
     */
    public static final native void ActionCallback_setDefaultPageTransitionMode(long cPtr, ActionCallback actioncallback, String type, String direction);

    /**
     * The button is passed as an address plus its ButtonItem wrapper.
     */
    public static final native boolean ActionCallback_addToolButton(long cPtr, ActionCallback actioncallback, long buttonPtr, ButtonItem builtinuibutton);

    /**
     * Removal is by name String alone, while adding needs a full ButtonItem pair.
     */
    public static final native boolean ActionCallback_removeToolButtom(long cPtr, ActionCallback actioncallback, String name);

    /**
     * Returns an address that the matching upcall produces from a SOAPResponseInfo via getCPtr.
     */
    public static final native long ActionCallback_soapRequest(long cPtr, ActionCallback actioncallback, long requestPtr, SOAPRequestProperties soaprequestproperties);

    /**
     * Returns the picked entry as a String, whereas popupMenuEx returns an address.
     */
    public static final native String ActionCallback_popupMenu(long cPtr, ActionCallback actioncallback, long menusPtr, MenuListArray tmenulistvector, boolean isSelectedItem);

    /**
     * Returns an address that the upcall produces as MenuItemEx.getCPtr of the chosen item.
     */
    public static final native long ActionCallback_popupMenuEx(long cPtr, ActionCallback actioncallback, long menusPtr, MenuItemExArray menuitemexarray, boolean isSelectedItem);

    /**
     * Overload without arguments of browseFile; the suffix keeps it apart from the three-argument
     * form below.
     */
    public static final native String ActionCallback_browseFile__SWIG_0(long cPtr, ActionCallback actioncallback);

    /**
     * isOpenDialog comes before two Strings, fileFormat then fileFilter, which must not be
     * swapped.
     */
    public static final native String ActionCallback_browseFile__SWIG_1(long cPtr, ActionCallback actioncallback, boolean isOpenDialog, String fileFormat, String fileFilter);

    /**
     * Returns an address that the matching upcall builds with WStringArray.getCPtr.
     */
    public static final native long ActionCallback_getSignatureAPStyleNameList(long cPtr, ActionCallback actioncallback);

    /**
     * The message is a WStringArray pair; nothing is returned.
     */
    public static final native void ActionCallback_postMessageToHtml(long cPtr, ActionCallback actioncallback, long messagePtr, WStringArray wstringarray);

    /**
     * data is a Java byte array handed to native code as is, followed by the URL and an int format
     * code.
     */
    public static final native boolean ActionCallback_submitForm(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, byte data[], String url, int fileFormatType);

    /**
     * Returns an address; the upcall produces it from a PointF via getCPtr.
     */
    public static final native long ActionCallback_getMousePosition(long cPtr, ActionCallback actioncallback);

    /**
     * isPromptToSave follows the document pair; nothing is returned.
     */
    public static final native void ActionCallback_closeDoc(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, boolean isPromptToSave);

    /**
     * Returns a document address, not a PDFDoc.
     */
    public static final native long ActionCallback_getCurrentDoc(long cPtr, ActionCallback actioncallback);

    /**
     * index is an int passed unchanged; no bounds check is made here against getOpenedDocCount.
     */
    public static final native long ActionCallback_getOpenedDoc(long cPtr, ActionCallback actioncallback, int index);

    public static final native int ActionCallback_getOpenedDocCount(long cPtr, ActionCallback actioncallback);

    /**
     * Getter paired with setFullScreen below; both carry only a boolean.
     */
    public static final native boolean ActionCallback_getFullScreen(long cPtr, ActionCallback actioncallback);

    public static final native void ActionCallback_setFullScreen(long cPtr, ActionCallback actioncallback, boolean isFullScreen);

    /**
     * Returns the name as a Java String.
     */
    public static final native String ActionCallback_getUntitledBookmarkName(long cPtr, ActionCallback actioncallback);

    public static final native int ActionCallback_getCurrentPage(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc);

    /**
     * Page-index overload of setCurrentPage; the suffix separates it from the Destination
     * overload.
     */
    public static final native void ActionCallback_setCurrentPage__SWIG_0(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, int pageIndex);

    /**
     * Destination overload of setCurrentPage; the target travels as a Destination pair instead of
     * an int.
     */
    public static final native void ActionCallback_setCurrentPage__SWIG_1(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, long destPtr, Destination destination);

    /**
     * Returns a float scale straight from native code.
     */
    public static final native float ActionCallback_getPageScale(long cPtr, ActionCallback actioncallback);

    /**
     * The zoom mode int comes before the Destination pair, and no document is passed.
     */
    public static final native void ActionCallback_setPageScale(long cPtr, ActionCallback actioncallback, int zoomMode, long destPtr, Destination destination);

    public static final native int ActionCallback_getPageZoomMode(long cPtr, ActionCallback actioncallback);

    /**
     * Getter for the int layout mode; the setter below also carries a separate isCoverMode flag
     * that this getter doesn't return.
     */
    public static final native int ActionCallback_getLayoutMode(long cPtr, ActionCallback actioncallback);

    public static final native void ActionCallback_setLayoutMode(long cPtr, ActionCallback actioncallback, int layoutMode, boolean isCoverMode);

    /**
     * Getter paired with setDocChangeMark below, both keyed by a document pair.
     */
    public static final native boolean ActionCallback_getDocChangeMark(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc);

    /**
     * Unlike most setters here, returns a boolean result from native code.
     */
    public static final native boolean ActionCallback_setDocChangeMark(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, boolean changeMark);

    /**
     * fileSuffixName is a String passed through; the result is a String name.
     */
    public static final native String ActionCallback_getTemporaryFileName(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, String fileSuffixName);

    public static final native String ActionCallback_getFilePath(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc);

    /**
     * Returns a boolean for the given document pair.
     */
    public static final native boolean ActionCallback_isLocalFile(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc);

    public static final native boolean ActionCallback_isPageLoop(long cPtr, ActionCallback actioncallback);

    /**
     * Setter paired with isPageLoop above.
     */
    public static final native void ActionCallback_enablePageLoop(long cPtr, ActionCallback actioncallback, boolean enable);

    public static final native boolean ActionCallback_isCurrentDocOpenedInBrowser(long cPtr, ActionCallback actioncallback);

    /**
     * pageIndex is passed unchanged; the rotation comes back as an int.
     */
    public static final native int ActionCallback_getPageRotation(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, int pageIndex);

    /**
     * rotation is a plain int; this side doesn't restrict it to any set of values.
     */
    public static final native boolean ActionCallback_setPageRotation(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, int pageIndex, int rotation);

    /**
     * Embedded file lookup by name String for a document pair; returns a path String.
     */
    public static final native String ActionCallback_getExtractedEmbeddedFilePath(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, String name);

    /**
     * The rectangle travels as a RectF pair after the document pair and the page index.
     */
    public static final native boolean ActionCallback_invalidateRect(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, int pageIndex, long rectPtr, RectF rectf);

    /**
     * Same argument shape as getExtractedEmbeddedFilePath: document pair, then a name String.
     */
    public static final native String ActionCallback_getAttachmentsFilePath(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, String name);

    /**
     * Two WStringArray pairs follow the field name and type: the value before the change, then the
     * value after. Both have the same types, so swapping them compiles but inverts the change.
     */
    public static final native void ActionCallback_onFieldValueChanged(long cPtr, ActionCallback actioncallback, String fieldName, int type, long valueBeforePtr, WStringArray valueBefore, long valueAfterPtr, WStringArray valueAfter);

    /**
     * Signature pair after the document pair; returns an int result.
     */
    public static final native int ActionCallback_verifySignature(long cPtr, ActionCallback actioncallback, long docPtr, PDFDoc pdfdoc, long signaturePtr, Signature signature);

    public static final native void ActionCallback_updateLogicalLabel(long cPtr, ActionCallback actioncallback);

    /**
     * Returns an address that the upcall produces as MediaPlayerCallback.getCPtr of the player the
     * Java side opens.
     */
    public static final native long ActionCallback_openMediaPlayer(long cPtr, ActionCallback actioncallback, long argsPtr, PlayerArgs playerargs);

    /**
     * Unlike the other ActionCallback natives, the Java object comes first and the address second
     * here, so copying a call shape from the methods above would pass the arguments in the wrong
     * order.
     */
    public static final native void ActionCallback_change_ownership(ActionCallback actioncallback, long cPtr, boolean takeOwnership);

    /**
     * Same object-then-address order as change_ownership; memoryOwn and weakGlobal are two
     * booleans whose order must be kept, since swapping them still compiles.
     */
    public static final native void ActionCallback_director_connect(ActionCallback actioncallback, long cPtr, boolean memoryOwn, boolean weakGlobal);

    /**
     * MediaPlayerCallback downcalls follow the same address-plus-wrapper shape; this one returns
     * an address rather than a settings object.
     */
    public static final native long MediaPlayerCallback_getPlayerSettings(long cPtr, MediaPlayerCallback mediaplayercallback);

    /**
     * State comes back as an int code.
     */
    public static final native int MediaPlayerCallback_getState(long cPtr, MediaPlayerCallback mediaplayercallback);

    public static final native boolean MediaPlayerCallback_play(long cPtr, MediaPlayerCallback mediaplayercallback);

    public static final native boolean MediaPlayerCallback_stop(long cPtr, MediaPlayerCallback mediaplayercallback);

    /**
     * position is a plain int passed unchanged.
     */
    public static final native boolean MediaPlayerCallback_seek(long cPtr, MediaPlayerCallback mediaplayercallback, int position);

    public static final native void MediaPlayerCallback_close(long cPtr, MediaPlayerCallback mediaplayercallback);

    /**
     * close and release are separate native entry points; callers choose which one to use.
     */
    public static final native void MediaPlayerCallback_release(long cPtr, MediaPlayerCallback mediaplayercallback);

    /**
     * Each MenuItemConfig field has a _get/_set pair keyed by the record's native address; the
     * setter writes the native field and the getter reads it back.
     */
    public static final native String MenuItemConfig_name_get(long cPtr, MenuItemConfig menuitemconfig);

    public static final native void MenuItemConfig_name_set(long cPtr, MenuItemConfig menuitemconfig, String value);

    public static final native String MenuItemConfig_parent_get(long cPtr, MenuItemConfig menuitemconfig);

    public static final native void MenuItemConfig_parent_set(long cPtr, MenuItemConfig menuitemconfig, String value);

    public static final native String MenuItemConfig_exec_get(long cPtr, MenuItemConfig menuitemconfig);

    public static final native void MenuItemConfig_exec_set(long cPtr, MenuItemConfig menuitemconfig, String value);

    /**
     * pos is an int while pos_str below is a separate String field, so setting one doesn't change
     * the other on this side.
     */
    public static final native int MenuItemConfig_pos_get(long cPtr, MenuItemConfig menuitemconfig);

    public static final native void MenuItemConfig_pos_set(long cPtr, MenuItemConfig menuitemconfig, int value);

    public static final native String MenuItemConfig_pos_str_get(long cPtr, MenuItemConfig menuitemconfig);

    public static final native void MenuItemConfig_pos_str_set(long cPtr, MenuItemConfig menuitemconfig, String value);

    /**
     * marked and enable are Strings, not booleans, so callers pass text values here.
     */
    public static final native String MenuItemConfig_marked_get(long cPtr, MenuItemConfig menuitemconfig);

    public static final native void MenuItemConfig_marked_set(long cPtr, MenuItemConfig menuitemconfig, String value);

    public static final native String MenuItemConfig_enable_get(long cPtr, MenuItemConfig menuitemconfig);

    public static final native void MenuItemConfig_enable_set(long cPtr, MenuItemConfig menuitemconfig, String value);

    public static final native String MenuItemConfig_user_get(long cPtr, MenuItemConfig menuitemconfig);

    public static final native void MenuItemConfig_user_set(long cPtr, MenuItemConfig menuitemconfig, String value);

    /**
     * Sets all eight fields in one call, in the same order as the accessors above: name, parent,
     * exec, pos, posStr, marked, enable, user.
     */
    public static final native void MenuItemConfig_set(long cPtr, MenuItemConfig menuitemconfig, String name, String parent, String exec, int pos, String posStr, 
            String marked, String enable, String user);

    /**
     * Three creators share this pattern across the record types: _SWIG_0 takes no arguments,
     * _SWIG_1 takes every field, and _SWIG_2 builds from an existing record's address. Each
     * returns a new native address.
     */
    public static final native long new_MenuItemConfig__SWIG_0();

    public static final native long new_MenuItemConfig__SWIG_1(String name, String parent, String exec, int pos, String posStr, 
            String marked, String enable, String user);

    /**
     * Builds from another record, which is passed as an address plus its wrapper in the usual way.
     */
    public static final native long new_MenuItemConfig__SWIG_2(long otherPtr, MenuItemConfig menuitemconfig);

    /**
     * Frees the native record at cPtr; afterwards that address must not be passed to any accessor
     * again.
     */
    public static final native void delete_MenuItemConfig(long cPtr);

    /**
     * The bitmap crosses as an android.graphics.Bitmap object directly, not as an address.
     */
    public static final native Bitmap ButtonItem_bitmap_get(long cPtr, ButtonItem builtinuibutton);

    public static final native void ButtonItem_bitmap_set(long cPtr, ButtonItem builtinuibutton, Bitmap bitmap);

    public static final native String ButtonItem_name_get(long cPtr, ButtonItem builtinuibutton);

    public static final native void ButtonItem_name_set(long cPtr, ButtonItem builtinuibutton, String value);

    /**
     * pos is the only int field of ButtonItem; all the other fields except the bitmap are Strings.
     */
    public static final native int ButtonItem_pos_get(long cPtr, ButtonItem builtinuibutton);

    public static final native void ButtonItem_pos_set(long cPtr, ButtonItem builtinuibutton, int value);

    public static final native String ButtonItem_label_get(long cPtr, ButtonItem builtinuibutton);

    public static final native void ButtonItem_label_set(long cPtr, ButtonItem builtinuibutton, String value);

    public static final native String ButtonItem_tooltip_get(long cPtr, ButtonItem builtinuibutton);

    public static final native void ButtonItem_tooltip_set(long cPtr, ButtonItem builtinuibutton, String value);

    public static final native String ButtonItem_marked_get(long cPtr, ButtonItem builtinuibutton);

    public static final native void ButtonItem_marked_set(long cPtr, ButtonItem builtinuibutton, String value);

    public static final native String ButtonItem_enable_get(long cPtr, ButtonItem builtinuibutton);

    public static final native void ButtonItem_enable_set(long cPtr, ButtonItem builtinuibutton, String value);

    public static final native String ButtonItem_exec_get(long cPtr, ButtonItem builtinuibutton);

    public static final native void ButtonItem_exec_set(long cPtr, ButtonItem builtinuibutton, String value);

    /**
     * The bitmap comes last here, while the accessors list it first; the order is name, pos,
     * label, tooltip, marked, enable, exec, bitmap. Five Strings sit side by side, so misordering
     * them compiles.
     */
    public static final native void ButtonItem_set(long cPtr, ButtonItem builtinuibutton, String name, int pos, String label, 
            String tooltip, String marked, String enable, String exec, Bitmap bitmap);

    public static final native long new_ButtonItem__SWIG_0();

    /**
     * Same argument order as ButtonItem_set, with no record address.
     */
    public static final native long new_ButtonItem__SWIG_1(String name, int pos, String label, String tooltip, String marked, 
            String enable, String exec, Bitmap bitmap);

    public static final native long new_ButtonItem__SWIG_2(long otherPtr, ButtonItem builtinuibutton);

    public static final native void delete_ButtonItem(long cPtr);

    /**
     * SearchOption field accessors; unlike the other records, each setter is declared before its
     * getter.
     */
    public static final native void SearchOption_is_case_sensitive_set(long cPtr, SearchOption searchoption, boolean value);

    public static final native boolean SearchOption_is_case_sensitive_get(long cPtr, SearchOption searchoption);

    public static final native void SearchOption_is_whole_word_set(long cPtr, SearchOption searchoption, boolean value);

    public static final native boolean SearchOption_is_whole_word_get(long cPtr, SearchOption searchoption);

    public static final native void SearchOption_is_stemming_set(long cPtr, SearchOption searchoption, boolean value);

    public static final native boolean SearchOption_is_stemming_get(long cPtr, SearchOption searchoption);

    public static final native void SearchOption_is_proximity_set(long cPtr, SearchOption searchoption, boolean value);

    public static final native boolean SearchOption_is_proximity_get(long cPtr, SearchOption searchoption);

    public static final native void SearchOption_is_ignore_accents_set(long cPtr, SearchOption searchoption, boolean value);

    public static final native boolean SearchOption_is_ignore_accents_get(long cPtr, SearchOption searchoption);

    public static final native void SearchOption_is_ignore_full_width_set(long cPtr, SearchOption searchoption, boolean value);

    public static final native boolean SearchOption_is_ignore_full_width_get(long cPtr, SearchOption searchoption);

    public static final native void SearchOption_is_search_doc_text_set(long cPtr, SearchOption searchoption, boolean value);

    public static final native boolean SearchOption_is_search_doc_text_get(long cPtr, SearchOption searchoption);

    public static final native void SearchOption_is_search_bookmarks_set(long cPtr, SearchOption searchoption, boolean value);

    public static final native boolean SearchOption_is_search_bookmarks_get(long cPtr, SearchOption searchoption);

    public static final native void SearchOption_is_search_in_markup_set(long cPtr, SearchOption searchoption, boolean value);

    public static final native boolean SearchOption_is_search_in_markup_get(long cPtr, SearchOption searchoption);

    /**
     * word_matching and max_docs are the only int fields; the rest are booleans.
     */
    public static final native void SearchOption_word_matching_set(long cPtr, SearchOption searchoption, int value);

    public static final native int SearchOption_word_matching_get(long cPtr, SearchOption searchoption);

    public static final native void SearchOption_max_docs_set(long cPtr, SearchOption searchoption, int value);

    public static final native int SearchOption_max_docs_get(long cPtr, SearchOption searchoption);

    public static final native void SearchOption_is_search_in_attachments_set(long cPtr, SearchOption searchoption, boolean value);

    public static final native boolean SearchOption_is_search_in_attachments_get(long cPtr, SearchOption searchoption);

    /**
     * Twelve positional values in accessor order: nine booleans (case sensitive through search in
     * markup), then wordMatching and maxDocs as ints, then isSearchInAttachments. A shift among
     * the nine booleans compiles silently.
     */
    public static final native void SearchOption_set(long cPtr, SearchOption searchoption, boolean isCaseSensitive, boolean isWholeWord, boolean isStemming, boolean isProximity, boolean isIgnoreAccents, 
            boolean isIgnoreFullWidth, boolean isSearchDocText, boolean isSearchBookmarks, boolean isSearchInMarkup, int wordMatching, int maxDocs, boolean isSearchInAttachments);

    public static final native long new_SearchOption__SWIG_0();

    /**
     * Same order and types as SearchOption_set, without the record address.
     */
    public static final native long new_SearchOption__SWIG_1(boolean isCaseSensitive, boolean isWholeWord, boolean isStemming, boolean isProximity, boolean isIgnoreAccents, 
            boolean isIgnoreFullWidth, boolean isSearchDocText, boolean isSearchBookmarks, boolean isSearchInMarkup, int wordMatching, int maxDocs, boolean isSearchInAttachments);

    public static final native long new_SearchOption__SWIG_2(long otherPtr, SearchOption searchoption);

    public static final native void delete_SearchOption(long cPtr);

    /**
     * The document, screen annotation and rendition fields are set with address-plus-wrapper pairs
     * but read back as bare addresses, which the caller must wrap.
     */
    public static final native void PlayerArgs_doc_set(long cPtr, PlayerArgs playerargs, long docPtr, PDFDoc pdfdoc);

    public static final native long PlayerArgs_doc_get(long cPtr, PlayerArgs playerargs);

    public static final native void PlayerArgs_screen_annot_set(long cPtr, PlayerArgs playerargs, long screenPtr, Screen screen);

    public static final native long PlayerArgs_screen_annot_get(long cPtr, PlayerArgs playerargs);

    public static final native void PlayerArgs_rendition_set(long cPtr, PlayerArgs playerargs, long renditionPtr, Rendition rendition);

    public static final native long PlayerArgs_rendition_get(long cPtr, PlayerArgs playerargs);

    /**
     * URL and audio_format are plain String fields.
     */
    public static final native void PlayerArgs_URL_set(long cPtr, PlayerArgs playerargs, String value);

    public static final native String PlayerArgs_URL_get(long cPtr, PlayerArgs playerargs);

    public static final native void PlayerArgs_audio_format_set(long cPtr, PlayerArgs playerargs, String value);

    public static final native String PlayerArgs_audio_format_get(long cPtr, PlayerArgs playerargs);

    /**
     * player_settings holds a nested MediaSettings record, set as a pair and read back as an
     * address.
     */
    public static final native void PlayerArgs_player_settings_set(long cPtr, PlayerArgs playerargs, long settingsPtr, MediaSettings mediasettings);

    public static final native long PlayerArgs_player_settings_get(long cPtr, PlayerArgs playerargs);

    /**
     * Arguments follow accessor order: document pair, screen pair, rendition pair, url,
     * audioFormat, settings pair.
     */
    public static final native void PlayerArgs_set(long cPtr, PlayerArgs playerargs, long docPtr, PDFDoc pdfdoc, long screenPtr, Screen screen, long renditionPtr, 
            Rendition rendition, String url, String audioFormat, long settingsPtr, MediaSettings mediasettings);

    public static final native long new_PlayerArgs__SWIG_0();

    public static final native long new_PlayerArgs__SWIG_1(long docPtr, PDFDoc pdfdoc, long screenPtr, Screen screen, long renditionPtr, 
            Rendition rendition, String url, String audioFormat, long settingsPtr, MediaSettings mediasettings);

    public static final native long new_PlayerArgs__SWIG_2(long otherPtr, PlayerArgs playerargs);

    public static final native void delete_PlayerArgs(long cPtr);

    /**
     * window_pos, off_screen, relative_target and resize_type are int codes; has_title and
     * has_close are booleans; title is a String; rect is a nested RectF.
     */
    public static final native void FloatingInfo_window_pos_set(long cPtr, FloatingInfo floatinginfo, int value);

    public static final native int FloatingInfo_window_pos_get(long cPtr, FloatingInfo floatinginfo);

    public static final native void FloatingInfo_off_screen_set(long cPtr, FloatingInfo floatinginfo, int value);

    public static final native int FloatingInfo_off_screen_get(long cPtr, FloatingInfo floatinginfo);

    public static final native void FloatingInfo_relative_target_set(long cPtr, FloatingInfo floatinginfo, int value);

    public static final native int FloatingInfo_relative_target_get(long cPtr, FloatingInfo floatinginfo);

    public static final native void FloatingInfo_has_title_set(long cPtr, FloatingInfo floatinginfo, boolean value);

    public static final native boolean FloatingInfo_has_title_get(long cPtr, FloatingInfo floatinginfo);

    public static final native void FloatingInfo_has_close_set(long cPtr, FloatingInfo floatinginfo, boolean value);

    public static final native boolean FloatingInfo_has_close_get(long cPtr, FloatingInfo floatinginfo);

    public static final native void FloatingInfo_title_set(long cPtr, FloatingInfo floatinginfo, String value);

    public static final native String FloatingInfo_title_get(long cPtr, FloatingInfo floatinginfo);

    public static final native void FloatingInfo_resize_type_set(long cPtr, FloatingInfo floatinginfo, int value);

    public static final native int FloatingInfo_resize_type_get(long cPtr, FloatingInfo floatinginfo);

    /**
     * rect is set as a RectF pair and read back as an address.
     */
    public static final native void FloatingInfo_rect_set(long cPtr, FloatingInfo floatinginfo, long rectPtr, RectF rectf);

    public static final native long FloatingInfo_rect_get(long cPtr, FloatingInfo floatinginfo);

    /**
     * Accessor order is kept: three int codes, two booleans, title, resizeType, then the RectF
     * pair. The first three ints are adjacent, so a swap among them still compiles.
     */
    public static final native void FloatingInfo_set(long cPtr, FloatingInfo floatinginfo, int windowPos, int offScreen, int relativeTarget, boolean hasTitle, 
            boolean hasClose, String title, int resizeType, long rectPtr, RectF rectf);

    public static final native long new_FloatingInfo__SWIG_0();

    public static final native long new_FloatingInfo__SWIG_1(int windowPos, int offScreen, int relativeTarget, boolean hasTitle, 
            boolean hasClose, String title, int resizeType, long rectPtr, RectF rectf);

    public static final native long new_FloatingInfo__SWIG_2(long otherPtr, FloatingInfo floatinginfo);

    public static final native void delete_FloatingInfo(long cPtr);

    /**
     * PrintParams fields each have a _set/_get pair; page_range is the only nested record and is
     * read back as an address.
     */
    public static final native void PrintParams_print_content_set(long cPtr, PrintParams printparams, int value);

    public static final native int PrintParams_print_content_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_printer_name_set(long cPtr, PrintParams printparams, String value);

    public static final native String PrintParams_printer_name_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_output_file_name_set(long cPtr, PrintParams printparams, String value);

    public static final native String PrintParams_output_file_name_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_is_show_ui_set(long cPtr, PrintParams printparams, boolean value);

    public static final native boolean PrintParams_is_show_ui_get(long cPtr, PrintParams printparams);

    /**
     * The range is set as a Range pair and read back as a bare address.
     */
    public static final native void PrintParams_page_range_set(long cPtr, PrintParams printparams, long rangePtr, Range range);

    public static final native long PrintParams_page_range_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_is_reverse_set(long cPtr, PrintParams printparams, boolean value);

    public static final native boolean PrintParams_is_reverse_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_is_print_page_border_set(long cPtr, PrintParams printparams, boolean value);

    public static final native boolean PrintParams_is_print_page_border_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_is_print_auto_rotate_set(long cPtr, PrintParams printparams, boolean value);

    public static final native boolean PrintParams_is_print_auto_rotate_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_is_print_auto_center_set(long cPtr, PrintParams printparams, boolean value);

    public static final native boolean PrintParams_is_print_auto_center_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_is_print_as_image_set(long cPtr, PrintParams printparams, boolean value);

    public static final native boolean PrintParams_is_print_as_image_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_binding_set(long cPtr, PrintParams printparams, int value);

    public static final native int PrintParams_binding_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_duplex_type_set(long cPtr, PrintParams printparams, int value);

    public static final native int PrintParams_duplex_type_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_is_tile_label_set(long cPtr, PrintParams printparams, boolean value);

    public static final native boolean PrintParams_is_tile_label_get(long cPtr, PrintParams printparams);

    /**
     * num_pages_h and num_pages_v are ints, apparently for horizontal and vertical tile counts;
     * this side applies no limits.
     */
    public static final native void PrintParams_num_pages_h_set(long cPtr, PrintParams printparams, int value);

    public static final native int PrintParams_num_pages_h_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_num_pages_v_set(long cPtr, PrintParams printparams, int value);

    public static final native int PrintParams_num_pages_v_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_handling_set(long cPtr, PrintParams printparams, int value);

    public static final native int PrintParams_handling_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_is_simulate_overprinting_set(long cPtr, PrintParams printparams, boolean value);

    public static final native boolean PrintParams_is_simulate_overprinting_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_page_order_set(long cPtr, PrintParams printparams, int value);

    public static final native int PrintParams_page_order_get(long cPtr, PrintParams printparams);

    /**
     * tile_scale and tile_overlap are the only float fields of PrintParams.
     */
    public static final native void PrintParams_tile_scale_set(long cPtr, PrintParams printparams, float value);

    public static final native float PrintParams_tile_scale_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_tile_overlap_set(long cPtr, PrintParams printparams, float value);

    public static final native float PrintParams_tile_overlap_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_tile_mark_set(long cPtr, PrintParams printparams, boolean value);

    public static final native boolean PrintParams_tile_mark_get(long cPtr, PrintParams printparams);

    public static final native void PrintParams_booklet_duplex_mode_set(long cPtr, PrintParams printparams, int value);

    public static final native int PrintParams_booklet_duplex_mode_get(long cPtr, PrintParams printparams);

    /**
     * num_copies is a plain int with no range check on this side.
     */
    public static final native void PrintParams_num_copies_set(long cPtr, PrintParams printparams, int value);

    public static final native int PrintParams_num_copies_get(long cPtr, PrintParams printparams);

    /**
     * PrintParams has only two creators, an empty one and a copy from another record (_SWIG_1),
     * and no all-field constructor or _set, so fields are filled one at a time through the
     * setters.
     */
    public static final native long new_PrintParams__SWIG_0();

    public static final native long new_PrintParams__SWIG_1(long otherPtr, PrintParams printparams);

    /**
     * Frees the native PrintParams at cPtr; the address is dead after this call.
     */
    public static final native void delete_PrintParams(long cPtr);

    /**
     * MediaSettings accessors: bg_color is an int, bg_opacity a float, floating_wnd_info a nested
     * FloatingInfo, and the rest are booleans, ints or the base_url String.
     */
    public static final native void MediaSettings_auto_play_set(long cPtr, MediaSettings mediasettings, boolean value);

    public static final native boolean MediaSettings_auto_play_get(long cPtr, MediaSettings mediasettings);

    public static final native void MediaSettings_base_url_set(long cPtr, MediaSettings mediasettings, String value);

    public static final native String MediaSettings_base_url_get(long cPtr, MediaSettings mediasettings);

    public static final native void MediaSettings_bg_color_set(long cPtr, MediaSettings mediasettings, int value);

    public static final native int MediaSettings_bg_color_get(long cPtr, MediaSettings mediasettings);

    public static final native void MediaSettings_bg_opacity_set(long cPtr, MediaSettings mediasettings, float value);

    public static final native float MediaSettings_bg_opacity_get(long cPtr, MediaSettings mediasettings);

    public static final native void MediaSettings_duration_set(long cPtr, MediaSettings mediasettings, int value);

    public static final native int MediaSettings_duration_get(long cPtr, MediaSettings mediasettings);

    public static final native void MediaSettings_page_set(long cPtr, MediaSettings mediasettings, int value);

    public static final native int MediaSettings_page_get(long cPtr, MediaSettings mediasettings);

    public static final native void MediaSettings_repeat_set(long cPtr, MediaSettings mediasettings, int value);

    public static final native int MediaSettings_repeat_get(long cPtr, MediaSettings mediasettings);

    public static final native void MediaSettings_show_ui_set(long cPtr, MediaSettings mediasettings, boolean value);

    public static final native boolean MediaSettings_show_ui_get(long cPtr, MediaSettings mediasettings);

    public static final native void MediaSettings_is_visible_set(long cPtr, MediaSettings mediasettings, boolean value);

    public static final native boolean MediaSettings_is_visible_get(long cPtr, MediaSettings mediasettings);

    public static final native void MediaSettings_volume_set(long cPtr, MediaSettings mediasettings, int value);

    public static final native int MediaSettings_volume_get(long cPtr, MediaSettings mediasettings);

    /**
     * The nested FloatingInfo is set as a pair and read back as an address, the same way as the
     * other nested records.
     */
    public static final native void MediaSettings_floating_wnd_info_set(long cPtr, MediaSettings mediasettings, long infoPtr, FloatingInfo floatinginfo);

    public static final native long MediaSettings_floating_wnd_info_get(long cPtr, MediaSettings mediasettings);

    public static final native void MediaSettings_window_type_set(long cPtr, MediaSettings mediasettings, int value);

    public static final native int MediaSettings_window_type_get(long cPtr, MediaSettings mediasettings);

    /**
     * windowType comes before the FloatingInfo pair here, while the accessors declare
     * floating_wnd_info first. duration, page and repeat are adjacent ints, so a swap among them
     * compiles silently.
     */
    public static final native void MediaSettings_set(long cPtr, MediaSettings mediasettings, boolean autoPlay, String baseUrl, int bgColor, float bgOpacity, int duration, int page, 
            int repeat, boolean showUi, boolean isVisible, int volume, int windowType, long infoPtr, FloatingInfo floatinginfo);

    public static final native long new_MediaSettings__SWIG_0();

    /**
     * Same argument order as MediaSettings_set, without the record address.
     */
    public static final native long new_MediaSettings__SWIG_1(boolean autoPlay, String baseUrl, int bgColor, float bgOpacity, int duration, int page, 
            int repeat, boolean showUi, boolean isVisible, int volume, int windowType, long infoPtr, FloatingInfo floatinginfo);

    public static final native long new_MediaSettings__SWIG_2(long otherPtr, MediaSettings mediasettings);

    public static final native void delete_MediaSettings(long cPtr);

    /**
     * JavascriptModifyItemInfo has field accessors and creators but no all-field _set; this record
     * reaches Java through the notifyAfterDataChange upcall.
     */
    public static final native void JavascriptModifyItemInfo_page_index_set(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo, int value);

    public static final native int JavascriptModifyItemInfo_page_index_get(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo);

    public static final native void JavascriptModifyItemInfo_field_control_index_set(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo, int value);

    public static final native int JavascriptModifyItemInfo_field_control_index_get(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo);

    /**
     * field_or_annot_name is third among the accessors but comes after the six int fields in the
     * _SWIG_1 creator.
     */
    public static final native void JavascriptModifyItemInfo_field_or_annot_name_set(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo, String value);

    public static final native String JavascriptModifyItemInfo_field_or_annot_name_get(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo);

    public static final native void JavascriptModifyItemInfo_event_type_set(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo, int value);

    public static final native int JavascriptModifyItemInfo_event_type_get(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo);

    public static final native void JavascriptModifyItemInfo_modify_type_set(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo, int value);

    public static final native int JavascriptModifyItemInfo_modify_type_get(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo);

    public static final native void JavascriptModifyItemInfo_modify_item_type_set(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo, int value);

    public static final native int JavascriptModifyItemInfo_modify_item_type_get(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo);

    public static final native void JavascriptModifyItemInfo_modify_property_type_set(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo, int value);

    public static final native int JavascriptModifyItemInfo_modify_property_type_get(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo);

    public static final native void JavascriptModifyItemInfo_old_value_set(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo, String value);

    public static final native String JavascriptModifyItemInfo_old_value_get(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo);

    public static final native void JavascriptModifyItemInfo_new_value_set(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo, String value);

    public static final native String JavascriptModifyItemInfo_new_value_get(long cPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo);

    public static final native long new_JavascriptModifyItemInfo__SWIG_0();

    /**
     * Six ints come first: pageIndex, fieldControlIndex, eventType, modifyType, modifyItemType,
     * modifyPropertyType. After them come the name and the old and new value Strings. The ints'
     * order differs from accessor order, and a swap compiles unnoticed.
     */
    public static final native long new_JavascriptModifyItemInfo__SWIG_1(int pageIndex, int fieldControlIndex, int eventType, int modifyType, int modifyItemType, 
            int modifyPropertyType, String fieldOrAnnotName, String oldValue, String newValue);

    public static final native long new_JavascriptModifyItemInfo__SWIG_2(long otherPtr, JavascriptModifyItemInfo javascriptmodifyiteminfo);

    public static final native void delete_JavascriptModifyItemInfo(long cPtr);

    /**
     * Array operations shared by the list types: add appends an item pair, removeAll clears,
     * getSize returns a long count, getAt returns an item address, insertAt and removeAt work at a
     * long index. No bounds check is made on this side.
     */
    public static final native void MenuItemExArray_add(long cPtr, MenuItemExArray menuitemexarray, long itemPtr, MenuItemEx menuitemex);

    public static final native void MenuItemExArray_removeAll(long cPtr, MenuItemExArray menuitemexarray);

    public static final native long MenuItemExArray_getSize(long cPtr, MenuItemExArray menuitemexarray);

    /**
     * Returns the item's address, not a MenuItemEx, so the caller must wrap it.
     */
    public static final native long MenuItemExArray_getAt(long cPtr, MenuItemExArray menuitemexarray, long index);

    public static final native void MenuItemExArray_insertAt(long cPtr, MenuItemExArray menuitemexarray, long index, long itemPtr, MenuItemEx menuitemex);

    public static final native void MenuItemExArray_removeAt(long cPtr, MenuItemExArray menuitemexarray, long index);

    public static final native long new_MenuItemExArray__SWIG_0();

    public static final native long new_MenuItemExArray__SWIG_1(long otherPtr, MenuItemExArray menuitemexarray);

    public static final native void delete_MenuItemExArray(long cPtr);

    /**
     * MenuItemEx can hold a nested MenuItemExArray in sub_menu_item_array, which lets items form a
     * tree of arbitrary depth.
     */
    public static final native void MenuItemEx_is_checked_set(long cPtr, MenuItemEx menuitemex, boolean value);

    public static final native boolean MenuItemEx_is_checked_get(long cPtr, MenuItemEx menuitemex);

    public static final native void MenuItemEx_return_name_set(long cPtr, MenuItemEx menuitemex, String value);

    public static final native String MenuItemEx_return_name_get(long cPtr, MenuItemEx menuitemex);

    public static final native void MenuItemEx_item_name_set(long cPtr, MenuItemEx menuitemex, String value);

    public static final native String MenuItemEx_item_name_get(long cPtr, MenuItemEx menuitemex);

    public static final native void MenuItemEx_is_enabled_set(long cPtr, MenuItemEx menuitemex, boolean value);

    public static final native boolean MenuItemEx_is_enabled_get(long cPtr, MenuItemEx menuitemex);

    public static final native void MenuItemEx_sub_menu_item_array_set(long cPtr, MenuItemEx menuitemex, long arrayPtr, MenuItemExArray menuitemexarray);

    public static final native long MenuItemEx_sub_menu_item_array_get(long cPtr, MenuItemEx menuitemex);

    /**
     * Starts with itemName then returnName, both Strings, while the accessors list is_checked
     * first; the two booleans isChecked and isEnabled are also adjacent.
     */
    public static final native void MenuItemEx_set(long cPtr, MenuItemEx menuitemex, String itemName, String returnName, boolean isChecked, boolean isEnabled, 
            long arrayPtr, MenuItemExArray menuitemexarray);

    public static final native long new_MenuItemEx__SWIG_0();

    public static final native long new_MenuItemEx__SWIG_1(String itemName, String returnName, boolean isChecked, boolean isEnabled, 
            long arrayPtr, MenuItemExArray menuitemexarray);

    public static final native long new_MenuItemEx__SWIG_2(long otherPtr, MenuItemEx menuitemex);

    public static final native void delete_MenuItemEx(long cPtr);

    /**
     * IdentityProperties holds eight String fields with plain _set/_get pairs.
     */
    public static final native void IdentityProperties_name_set(long cPtr, IdentityProperties identityproperties, String value);

    public static final native String IdentityProperties_name_get(long cPtr, IdentityProperties identityproperties);

    public static final native void IdentityProperties_login_name_set(long cPtr, IdentityProperties identityproperties, String value);

    public static final native String IdentityProperties_login_name_get(long cPtr, IdentityProperties identityproperties);

    public static final native void IdentityProperties_first_name_set(long cPtr, IdentityProperties identityproperties, String value);

    public static final native String IdentityProperties_first_name_get(long cPtr, IdentityProperties identityproperties);

    public static final native void IdentityProperties_last_name_set(long cPtr, IdentityProperties identityproperties, String value);

    public static final native String IdentityProperties_last_name_get(long cPtr, IdentityProperties identityproperties);

    public static final native void IdentityProperties_title_set(long cPtr, IdentityProperties identityproperties, String value);

    public static final native String IdentityProperties_title_get(long cPtr, IdentityProperties identityproperties);

    public static final native void IdentityProperties_department_set(long cPtr, IdentityProperties identityproperties, String value);

    public static final native String IdentityProperties_department_get(long cPtr, IdentityProperties identityproperties);

    public static final native void IdentityProperties_corporation_set(long cPtr, IdentityProperties identityproperties, String value);

    public static final native String IdentityProperties_corporation_get(long cPtr, IdentityProperties identityproperties);

    public static final native void IdentityProperties_email_set(long cPtr, IdentityProperties identityproperties, String value);

    public static final native String IdentityProperties_email_get(long cPtr, IdentityProperties identityproperties);

    /**
     * The order here is corporation, email, loginName, name, firstName, lastName, title,
     * department, which differs from accessor order. All eight are Strings, so any misplacement
     * compiles and silently stores values in the wrong fields.
     */
    public static final native void IdentityProperties_set(long cPtr, IdentityProperties identityproperties, String corporation, String email, String loginName, String name, 
            String firstName, String lastName, String title, String department);

    public static final native long new_IdentityProperties__SWIG_0();

    /**
     * Same eight-String order as IdentityProperties_set.
     */
    public static final native long new_IdentityProperties__SWIG_1(String corporation, String email, String loginName, String name, 
            String firstName, String lastName, String title, String department);

    public static final native long new_IdentityProperties__SWIG_2(long otherPtr, IdentityProperties identityproperties);

    public static final native void delete_IdentityProperties(long cPtr);

    /**
     * DialogDescriptionElement holds String layout attributes, four int sizes, two style booleans
     * and a nested DialogDescriptionElementArray. The nested array allows child elements, so a
     * dialog is described as a tree.
     */
    public static final native void DialogDescriptionElement_name_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, String value);

    public static final native String DialogDescriptionElement_name_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElement_next_tab_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, String value);

    public static final native String DialogDescriptionElement_next_tab_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElement_item_id_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, String value);

    public static final native String DialogDescriptionElement_item_id_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElement_align_children_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, String value);

    public static final native String DialogDescriptionElement_align_children_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElement_type_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, String value);

    public static final native String DialogDescriptionElement_type_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElement_alignment_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, String value);

    public static final native String DialogDescriptionElement_alignment_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElement_font_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, String value);

    public static final native String DialogDescriptionElement_font_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElement_char_width_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, int value);

    public static final native int DialogDescriptionElement_char_width_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElement_char_height_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, int value);

    public static final native int DialogDescriptionElement_char_height_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElement_width_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, int value);

    public static final native int DialogDescriptionElement_width_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElement_height_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, int value);

    public static final native int DialogDescriptionElement_height_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElement_bold_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, boolean value);

    public static final native boolean DialogDescriptionElement_bold_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElement_italic_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, boolean value);

    public static final native boolean DialogDescriptionElement_italic_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    /**
     * Children are set as an array pair and read back as an address to wrap.
     */
    public static final native void DialogDescriptionElement_element_array_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, long arrayPtr, DialogDescriptionElementArray dialogdescriptionelementarray);

    public static final native long DialogDescriptionElement_element_array_get(long cPtr, DialogDescriptionElement dialogdescriptionelement);

    /**
     * Order: name, itemId, type, nextTab, then four ints (width, height, charWidth, charHeight),
     * font, bold, italic, alignment, alignChildren, and the child array pair. This differs from
     * accessor order; the four adjacent ints are the easiest to swap unnoticed.
     */
    public static final native void DialogDescriptionElement_set(long cPtr, DialogDescriptionElement dialogdescriptionelement, String name, String itemId, String type, String nextTab, 
            int width, int height, int charWidth, int charHeight, String font, boolean bold, boolean italic, String alignment, 
            String alignChildren, long arrayPtr, DialogDescriptionElementArray dialogdescriptionelementarray);

    public static final native long new_DialogDescriptionElement__SWIG_0();

    public static final native long new_DialogDescriptionElement__SWIG_1(String name, String itemId, String type, String nextTab, 
            int width, int height, int charWidth, int charHeight, String font, boolean bold, boolean italic, String alignment, 
            String alignChildren, long arrayPtr, DialogDescriptionElementArray dialogdescriptionelementarray);

    public static final native long new_DialogDescriptionElement__SWIG_2(long otherPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void delete_DialogDescriptionElement(long cPtr);

    /**
     * Same operations as the other array types, declared in a different order; getSize and getAt
     * use long counts and indices.
     */
    public static final native long DialogDescriptionElementArray_getSize(long cPtr, DialogDescriptionElementArray dialogdescriptionelementarray);

    public static final native long DialogDescriptionElementArray_getAt(long cPtr, DialogDescriptionElementArray dialogdescriptionelementarray, long index);

    public static final native void DialogDescriptionElementArray_insertAt(long cPtr, DialogDescriptionElementArray dialogdescriptionelementarray, long index, long elementPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElementArray_removeAt(long cPtr, DialogDescriptionElementArray dialogdescriptionelementarray, long index);

    public static final native void DialogDescriptionElementArray_add(long cPtr, DialogDescriptionElementArray dialogdescriptionelementarray, long elementPtr, DialogDescriptionElement dialogdescriptionelement);

    public static final native void DialogDescriptionElementArray_removeAll(long cPtr, DialogDescriptionElementArray dialogdescriptionelementarray);

    public static final native long new_DialogDescriptionElementArray__SWIG_0();

    public static final native long new_DialogDescriptionElementArray__SWIG_1(long otherPtr, DialogDescriptionElementArray dialogdescriptionelementarray);

    public static final native void delete_DialogDescriptionElementArray(long cPtr);

    /**
     * DialogDescriptionConfig is the root of a dialog tree: a few top-level attributes plus the
     * element array that holds the elements.
     */
    public static final native void DialogDescriptionConfig_name_set(long cPtr, DialogDescriptionConfig dialogdescriptionconfig, String value);

    public static final native String DialogDescriptionConfig_name_get(long cPtr, DialogDescriptionConfig dialogdescriptionconfig);

    public static final native void DialogDescriptionConfig_align_children_set(long cPtr, DialogDescriptionConfig dialogdescriptionconfig, String value);

    public static final native String DialogDescriptionConfig_align_children_get(long cPtr, DialogDescriptionConfig dialogdescriptionconfig);

    public static final native void DialogDescriptionConfig_first_tab_set(long cPtr, DialogDescriptionConfig dialogdescriptionconfig, String value);

    public static final native String DialogDescriptionConfig_first_tab_get(long cPtr, DialogDescriptionConfig dialogdescriptionconfig);

    public static final native void DialogDescriptionConfig_char_height_set(long cPtr, DialogDescriptionConfig dialogdescriptionconfig, int value);

    public static final native int DialogDescriptionConfig_char_height_get(long cPtr, DialogDescriptionConfig dialogdescriptionconfig);

    public static final native void DialogDescriptionConfig_char_width_set(long cPtr, DialogDescriptionConfig dialogdescriptionconfig, int value);

    public static final native int DialogDescriptionConfig_char_width_get(long cPtr, DialogDescriptionConfig dialogdescriptionconfig);

    public static final native void DialogDescriptionConfig_width_set(long cPtr, DialogDescriptionConfig dialogdescriptionconfig, int value);

    public static final native int DialogDescriptionConfig_width_get(long cPtr, DialogDescriptionConfig dialogdescriptionconfig);

    public static final native void DialogDescriptionConfig_height_set(long cPtr, DialogDescriptionConfig dialogdescriptionconfig, int value);

    public static final native int DialogDescriptionConfig_height_get(long cPtr, DialogDescriptionConfig dialogdescriptionconfig);

    public static final native void DialogDescriptionConfig_element_array_set(long cPtr, DialogDescriptionConfig dialogdescriptionconfig, long arrayPtr, DialogDescriptionElementArray dialogdescriptionelementarray);

    public static final native long DialogDescriptionConfig_element_array_get(long cPtr, DialogDescriptionConfig dialogdescriptionconfig);

    /**
     * Order: name, firstTab, width, height, charWidth, charHeight, alignChildren, then the element
     * array pair; the four ints are adjacent.
     */
    public static final native void DialogDescriptionConfig_set(long cPtr, DialogDescriptionConfig dialogdescriptionconfig, String name, String firstTab, int width, int height, 
            int charWidth, int charHeight, String alignChildren, long arrayPtr, DialogDescriptionElementArray dialogdescriptionelementarray);

    public static final native long new_DialogDescriptionConfig__SWIG_0();

    public static final native long new_DialogDescriptionConfig__SWIG_1(String name, String firstTab, int width, int height, 
            int charWidth, int charHeight, String alignChildren, long arrayPtr, DialogDescriptionElementArray dialogdescriptionelementarray);

    public static final native long new_DialogDescriptionConfig__SWIG_2(long otherPtr, DialogDescriptionConfig dialogdescriptionconfig);

    public static final native void delete_DialogDescriptionConfig(long cPtr);

    /**
     * SearchIndexConfig: name and path Strings plus two booleans, is_selected and is_available.
     */
    public static final native void SearchIndexConfig_name_set(long cPtr, SearchIndexConfig searchindexconfig, String value);

    public static final native String SearchIndexConfig_name_get(long cPtr, SearchIndexConfig searchindexconfig);

    public static final native void SearchIndexConfig_is_selected_set(long cPtr, SearchIndexConfig searchindexconfig, boolean value);

    public static final native boolean SearchIndexConfig_is_selected_get(long cPtr, SearchIndexConfig searchindexconfig);

    public static final native void SearchIndexConfig_path_set(long cPtr, SearchIndexConfig searchindexconfig, String value);

    public static final native String SearchIndexConfig_path_get(long cPtr, SearchIndexConfig searchindexconfig);

    public static final native void SearchIndexConfig_is_available_set(long cPtr, SearchIndexConfig searchindexconfig, boolean value);

    public static final native boolean SearchIndexConfig_is_available_get(long cPtr, SearchIndexConfig searchindexconfig);

    /**
     * The two booleans are swapped against the accessors: here isAvailable is second and
     * isSelected fourth, while the accessors declare is_selected before is_available. Passing them
     * in accessor order compiles and stores each in the other's field.
     */
    public static final native void SearchIndexConfig_set(long cPtr, SearchIndexConfig searchindexconfig, String name, boolean isAvailable, String path, boolean isSelected);

    public static final native long new_SearchIndexConfig__SWIG_0();

    /**
     * Same order as SearchIndexConfig_set: name, isAvailable, path, isSelected.
     */
    public static final native long new_SearchIndexConfig__SWIG_1(String name, boolean isAvailable, String path, boolean isSelected);

    public static final native long new_SearchIndexConfig__SWIG_2(long otherPtr, SearchIndexConfig searchindexconfig);

    public static final native void delete_SearchIndexConfig(long cPtr);

    /**
     * SOAPAuthenticateInfo: username and password Strings plus a boolean flag; it sits nested
     * inside SOAPRequestProperties.
     */
    public static final native void SOAPAuthenticateInfo_username_set(long cPtr, SOAPAuthenticateInfo soapauthenticateinfo, String value);

    public static final native String SOAPAuthenticateInfo_username_get(long cPtr, SOAPAuthenticateInfo soapauthenticateinfo);

    public static final native void SOAPAuthenticateInfo_password_set(long cPtr, SOAPAuthenticateInfo soapauthenticateinfo, String value);

    public static final native String SOAPAuthenticateInfo_password_get(long cPtr, SOAPAuthenticateInfo soapauthenticateinfo);

    public static final native void SOAPAuthenticateInfo_is_use_platform_auth_set(long cPtr, SOAPAuthenticateInfo soapauthenticateinfo, boolean value);

    public static final native boolean SOAPAuthenticateInfo_is_use_platform_auth_get(long cPtr, SOAPAuthenticateInfo soapauthenticateinfo);

    /**
     * Order matches the accessors: username, password, isUsePlatformAuth.
     */
    public static final native void SOAPAuthenticateInfo_set(long cPtr, SOAPAuthenticateInfo soapauthenticateinfo, String username, String password, boolean isUsePlatformAuth);

    public static final native long new_SOAPAuthenticateInfo__SWIG_0();

    public static final native long new_SOAPAuthenticateInfo__SWIG_1(String username, String password, boolean isUsePlatformAuth);

    public static final native long new_SOAPAuthenticateInfo__SWIG_2(long otherPtr, SOAPAuthenticateInfo soapauthenticateinfo);

    public static final native void delete_SOAPAuthenticateInfo(long cPtr);

    /**
     * SOAPRequestProperties: request and SOAP String fields, two booleans and a nested
     * SOAPAuthenticateInfo; it reaches Java through the soapRequest upcall.
     */
    public static final native void SOAPRequestProperties_request_url_set(long cPtr, SOAPRequestProperties soaprequestproperties, String value);

    public static final native String SOAPRequestProperties_request_url_get(long cPtr, SOAPRequestProperties soaprequestproperties);

    public static final native void SOAPRequestProperties_request_header_set(long cPtr, SOAPRequestProperties soaprequestproperties, String value);

    public static final native String SOAPRequestProperties_request_header_get(long cPtr, SOAPRequestProperties soaprequestproperties);

    public static final native void SOAPRequestProperties_request_content_set(long cPtr, SOAPRequestProperties soaprequestproperties, String value);

    public static final native String SOAPRequestProperties_request_content_get(long cPtr, SOAPRequestProperties soaprequestproperties);

    public static final native void SOAPRequestProperties_soap_action_set(long cPtr, SOAPRequestProperties soaprequestproperties, String value);

    public static final native String SOAPRequestProperties_soap_action_get(long cPtr, SOAPRequestProperties soaprequestproperties);

    public static final native void SOAPRequestProperties_soap_namespace_set(long cPtr, SOAPRequestProperties soaprequestproperties, String value);

    public static final native String SOAPRequestProperties_soap_namespace_get(long cPtr, SOAPRequestProperties soaprequestproperties);

    public static final native void SOAPRequestProperties_soap_version_set(long cPtr, SOAPRequestProperties soaprequestproperties, String value);

    public static final native String SOAPRequestProperties_soap_version_get(long cPtr, SOAPRequestProperties soaprequestproperties);

    public static final native void SOAPRequestProperties_is_encode_set(long cPtr, SOAPRequestProperties soaprequestproperties, boolean value);

    public static final native boolean SOAPRequestProperties_is_encode_get(long cPtr, SOAPRequestProperties soaprequestproperties);

    public static final native void SOAPRequestProperties_is_wiredump_set(long cPtr, SOAPRequestProperties soaprequestproperties, boolean value);

    public static final native boolean SOAPRequestProperties_is_wiredump_get(long cPtr, SOAPRequestProperties soaprequestproperties);

    public static final native void SOAPRequestProperties_content_type_set(long cPtr, SOAPRequestProperties soaprequestproperties, String value);

    public static final native String SOAPRequestProperties_content_type_get(long cPtr, SOAPRequestProperties soaprequestproperties);

    /**
     * The authentication record is set as a pair and read back as a bare address.
     */
    public static final native void SOAPRequestProperties_authenticate_set(long cPtr, SOAPRequestProperties soaprequestproperties, long authenticatePtr, SOAPAuthenticateInfo soapauthenticateinfo);

    public static final native long SOAPRequestProperties_authenticate_get(long cPtr, SOAPRequestProperties soaprequestproperties);

    /**
     * requestHeader comes ninth here, after the two booleans, though its accessor follows
     * request_url. Six Strings lead the list (url, content, action, namespace, version, content
     * type), so a misplacement compiles silently.
     */
    public static final native void SOAPRequestProperties_set(long cPtr, SOAPRequestProperties soaprequestproperties, String requestUrl, String requestContent, String soapAction, String soapNamespace, 
            String soapVersion, String contentType, boolean isEncode, boolean isWiredump, String requestHeader, long authenticatePtr, SOAPAuthenticateInfo soapauthenticateinfo);

    public static final native long new_SOAPRequestProperties__SWIG_0();

    /**
     * Same order as SOAPRequestProperties_set, without the record address.
     */
    public static final native long new_SOAPRequestProperties__SWIG_1(String requestUrl, String requestContent, String soapAction, String soapNamespace, 
            String soapVersion, String contentType, boolean isEncode, boolean isWiredump, String requestHeader, long authenticatePtr, SOAPAuthenticateInfo soapauthenticateinfo);

    public static final native long new_SOAPRequestProperties__SWIG_2(long otherPtr, SOAPRequestProperties soaprequestproperties);

    public static final native void delete_SOAPRequestProperties(long cPtr);

    /**
     * SOAPResponseInfo holds header, body and network error Strings plus an int status code;
     * soapRequest upcalls return it to native code as an address.
     */
    public static final native void SOAPResponseInfo_response_header_set(long cPtr, SOAPResponseInfo soapresponseinfo, String value);

    public static final native String SOAPResponseInfo_response_header_get(long cPtr, SOAPResponseInfo soapresponseinfo);

    public static final native void SOAPResponseInfo_response_body_set(long cPtr, SOAPResponseInfo soapresponseinfo, String value);

    public static final native String SOAPResponseInfo_response_body_get(long cPtr, SOAPResponseInfo soapresponseinfo);

    public static final native void SOAPResponseInfo_network_error_set(long cPtr, SOAPResponseInfo soapresponseinfo, String value);

    public static final native String SOAPResponseInfo_network_error_get(long cPtr, SOAPResponseInfo soapresponseinfo);

    public static final native void SOAPResponseInfo_status_code_set(long cPtr, SOAPResponseInfo soapresponseinfo, int value);

    public static final native int SOAPResponseInfo_status_code_get(long cPtr, SOAPResponseInfo soapresponseinfo);

    /**
     * Order matches the accessors: responseHeader, responseBody, networkError, statusCode.
     */
    public static final native void SOAPResponseInfo_set(long cPtr, SOAPResponseInfo soapresponseinfo, String responseHeader, String responseBody, String networkError, int statusCode);

    public static final native long new_SOAPResponseInfo__SWIG_0();

    public static final native long new_SOAPResponseInfo__SWIG_1(String responseHeader, String responseBody, String networkError, int statusCode);

    public static final native long new_SOAPResponseInfo__SWIG_2(long otherPtr, SOAPResponseInfo soapresponseinfo);

    public static final native void delete_SOAPResponseInfo(long cPtr);

    /**
     * MenuList holds a name, an int level and a nested MenuListArray, so menus form a tree;
     * popupMenu receives an array of these.
     */
    public static final native void MenuList_name_set(long cPtr, MenuList menulist, String value);

    public static final native String MenuList_name_get(long cPtr, MenuList menulist);

    public static final native void MenuList_level_set(long cPtr, MenuList menulist, int value);

    public static final native int MenuList_level_get(long cPtr, MenuList menulist);

    public static final native void MenuList_sub_menu_list_array_set(long cPtr, MenuList menulist, long arrayPtr, MenuListArray tmenulistvector);

    public static final native long MenuList_sub_menu_list_array_get(long cPtr, MenuList menulist);

    /**
     * level comes before name here, although the accessors declare name first.
     */
    public static final native void MenuList_set(long cPtr, MenuList menulist, int level, String name, long arrayPtr, MenuListArray tmenulistvector);

    public static final native long new_MenuList__SWIG_0();

    public static final native long new_MenuList__SWIG_1(int level, String name, long arrayPtr, MenuListArray tmenulistvector);

    public static final native long new_MenuList__SWIG_2(long otherPtr, MenuList menulist);

    public static final native void delete_MenuList(long cPtr);

    /**
     * Same array operations as MenuItemExArray, with MenuList items; getAt returns an address for
     * the caller to wrap.
     */
    public static final native void MenuListArray_add(long cPtr, MenuListArray tmenulistvector, long itemPtr, MenuList menulist);

    public static final native void MenuListArray_removeAll(long cPtr, MenuListArray tmenulistvector);

    public static final native long MenuListArray_getSize(long cPtr, MenuListArray tmenulistvector);

    public static final native long MenuListArray_getAt(long cPtr, MenuListArray tmenulistvector, long index);

    public static final native void MenuListArray_insertAt(long cPtr, MenuListArray tmenulistvector, long index, long itemPtr, MenuList menulist);

    public static final native void MenuListArray_removeAt(long cPtr, MenuListArray tmenulistvector, long index);

    /**
     * Only two creators: an empty array, and a copy built from another array's address.
     */
    public static final native long new_MenuListArray__SWIG_0();

    public static final native long new_MenuListArray__SWIG_1(long otherPtr, MenuListArray tmenulistvector);

    public static final native void delete_MenuListArray(long cPtr);

    // Upcalls from the native director into the Java ActionCallback implementation.

    public static boolean SwigDirector_ActionCallback_addMenuItem(ActionCallback callback, long configPtr, boolean isPrepend) {
        // Each upcall wraps incoming addresses in Java objects before calling the callback. The
        // second constructor argument is the SWIG ownership flag; false here means the wrapper
        // doesn't own the native MenuItemConfig. The wrapper should therefore not outlive the
        // native object, which native code keeps after this returns.
        return callback.addMenuItem(new MenuItemConfig(configPtr, false), isPrepend);
    }

    public static long SwigDirector_ActionCallback_addSearchIndex(ActionCallback callback, String path, boolean isSelected) {
        // Only the native address of the returned SearchIndexConfig goes back. Nothing here keeps
        // that Java object reachable after return, so whatever the native side does with the
        // address depends on how the implementation holds its result.
        return SearchIndexConfig.getCPtr(callback.addSearchIndex(path, isSelected));
    }

    public static boolean SwigDirector_ActionCallback_addSubMenu(ActionCallback callback, long configPtr) {
        // Same non-owning wrap as addMenuItem, with no prepend flag.
        return callback.addSubMenu(new MenuItemConfig(configPtr, false));
    }

    public static boolean SwigDirector_ActionCallback_addToolButton(ActionCallback callback, long buttonPtr) {
        // The button record is wrapped as a non-owning ButtonItem for the duration of the
        // callback.
        return callback.addToolButton(new ButtonItem(buttonPtr, false));
    }

    public static int SwigDirector_ActionCallback_alert(ActionCallback callback, String message, String title, int type, int icon) {
        // Primitive and String arguments pass straight through; the int the implementation returns
        // goes back to native code unchanged.
        return callback.alert(message, title, type, icon);
    }

    public static boolean SwigDirector_ActionCallback_beep(ActionCallback callback, int type) {
        return callback.beep(type);
    }

    public static String SwigDirector_ActionCallback_browseFile__SWIG_0(ActionCallback callback) {
        // Upcall for the no-argument browseFile overload; the _SWIG_0 suffix keeps it separate
        // from the three-argument one below.
        return callback.browseFile();
    }

    public static String SwigDirector_ActionCallback_browseFile__SWIG_1(ActionCallback callback, boolean isOpenDialog, String fileFormat,
            String fileFilter) {
        // Argument order is kept exactly: isOpenDialog, fileFormat, fileFilter.
        return callback.browseFile(isOpenDialog, fileFormat, fileFilter);
    }

    public static void SwigDirector_ActionCallback_closeDoc(ActionCallback callback, long docPtr, boolean isPromptToSave) {
        // The document is wrapped without ownership, so dropping the PDFDoc wrapper in Java
        // doesn't affect the native document.
        callback.closeDoc(new PDFDoc(docPtr, false), isPromptToSave);
    }

    public static long SwigDirector_ActionCallback_createBlankDoc(ActionCallback callback) {
        // Returns the new document's address via PDFDoc.getCPtr; the Java PDFDoc itself isn't
        // retained here.
        return PDFDoc.getCPtr(callback.createBlankDoc());
    }

    public static void SwigDirector_ActionCallback_enablePageLoop(ActionCallback callback, boolean enable) {
        callback.enablePageLoop(enable);
    }

    public static boolean SwigDirector_ActionCallback_executeNamedAction(ActionCallback callback, long docPtr, String name) {
        // Named action run against a non-owning document wrapper; the boolean result goes straight
        // back.
        return callback.executeNamedAction(new PDFDoc(docPtr, false), name);
    }

    public static String SwigDirector_ActionCallback_getAppInfo(ActionCallback callback, int type) {
        return callback.getAppInfo(type);
    }

    public static String SwigDirector_ActionCallback_getAttachmentsFilePath(ActionCallback callback, long docPtr, String name) {
        // Document wrapped without ownership; the returned String goes back as is.
        return callback.getAttachmentsFilePath(new PDFDoc(docPtr, false), name);
    }

    public static long SwigDirector_ActionCallback_getCurrentDoc(ActionCallback callback) {
        // Returns the address of whichever PDFDoc the implementation reports as current.
        return PDFDoc.getCPtr(callback.getCurrentDoc());
    }

    public static int SwigDirector_ActionCallback_getCurrentPage(ActionCallback callback, long docPtr) {
        // The page index the implementation returns goes back as a plain int.
        return callback.getCurrentPage(new PDFDoc(docPtr, false));
    }

    public static boolean SwigDirector_ActionCallback_getDocChangeMark(ActionCallback callback, long docPtr) {
        return callback.getDocChangeMark(new PDFDoc(docPtr, false));
    }

    public static String SwigDirector_ActionCallback_getExtractedEmbeddedFilePath(ActionCallback callback, long docPtr,
            String name) {
        // Same shape as getAttachmentsFilePath: non-owning document plus name, returning a String.
        return callback.getExtractedEmbeddedFilePath(new PDFDoc(docPtr, false), name);
    }

    public static String SwigDirector_ActionCallback_getFilePath(ActionCallback callback, long docPtr) {
        return callback.getFilePath(new PDFDoc(docPtr, false));
    }

    public static boolean SwigDirector_ActionCallback_getFullScreen(ActionCallback callback) {
        return callback.getFullScreen();
    }

    public static long SwigDirector_ActionCallback_getIdentityProperties(ActionCallback callback) {
        // The implementation's IdentityProperties result is reduced to its address for native
        // code.
        return IdentityProperties.getCPtr(callback.getIdentityProperties());
    }

    public static String SwigDirector_ActionCallback_getJapaneseEras(ActionCallback callback, int era, int year, int month) {
        // era, year and month pass through in that order.
        return callback.getJapaneseEras(era, year, month);
    }

    public static int SwigDirector_ActionCallback_getLanguage(ActionCallback callback) {
        return callback.getLanguage();
    }

    public static int SwigDirector_ActionCallback_getLayoutMode(ActionCallback callback) {
        return callback.getLayoutMode();
    }

    public static long SwigDirector_ActionCallback_getMenuItemNameList(ActionCallback callback) {
        // Returns the address of the MenuListArray the implementation builds; only the address
        // leaves Java.
        return MenuListArray.getCPtr(callback.getMenuItemNameList());
    }

    public static long SwigDirector_ActionCallback_getMousePosition(ActionCallback callback) {
        // The mouse position goes back as the address of the returned PointF.
        return PointF.getCPtr(callback.getMousePosition());
    }

    public static long SwigDirector_ActionCallback_getOpenedDoc(ActionCallback callback, int index) {
        // index is forwarded unchanged, and the document the implementation picks goes back as an
        // address.
        return PDFDoc.getCPtr(callback.getOpenedDoc(index));
    }

    public static int SwigDirector_ActionCallback_getOpenedDocCount(ActionCallback callback) {
        return callback.getOpenedDocCount();
    }

    public static int SwigDirector_ActionCallback_getPageRotation(ActionCallback callback, long docPtr, int pageIndex) {
        // Non-owning document plus page index; the int rotation goes back unchanged.
        return callback.getPageRotation(new PDFDoc(docPtr, false), pageIndex);
    }

    public static float SwigDirector_ActionCallback_getPageScale(ActionCallback callback) {
        return callback.getPageScale();
    }

    public static long SwigDirector_ActionCallback_getPageWindowRect(ActionCallback callback) {
        // The RectF result is reduced to its address.
        return RectF.getCPtr(callback.getPageWindowRect());
    }

    public static int SwigDirector_ActionCallback_getPageZoomMode(ActionCallback callback) {
        return callback.getPageZoomMode();
    }

    public static long SwigDirector_ActionCallback_getPrinterNameList(ActionCallback callback) {
        // Printer names go back as the address of a WStringArray.
        return WStringArray.getCPtr(callback.getPrinterNameList());
    }

    public static long SwigDirector_ActionCallback_getSignatureAPStyleNameList(ActionCallback callback) {
        // Same pattern as getPrinterNameList, for style names.
        return WStringArray.getCPtr(callback.getSignatureAPStyleNameList());
    }

    public static String SwigDirector_ActionCallback_getTemporaryDirectory(ActionCallback callback) {
        return callback.getTemporaryDirectory();
    }

    public static String SwigDirector_ActionCallback_getTemporaryFileName(ActionCallback callback, long docPtr, String fileSuffixName) {
        // The suffix String and a non-owning document are forwarded; the name String goes back.
        return callback.getTemporaryFileName(new PDFDoc(docPtr, false), fileSuffixName);
    }

    public static String SwigDirector_ActionCallback_getUntitledBookmarkName(ActionCallback callback) {
        return callback.getUntitledBookmarkName();
    }

    public static boolean SwigDirector_ActionCallback_initModifyItem(ActionCallback callback, long docPtr, int pageIndex, int itemType,
            String name) {
        // Forwards the document, page index, item type and name in declaration order.
        return callback.initModifyItem(new PDFDoc(docPtr, false), pageIndex, itemType, name);
    }

    public static boolean SwigDirector_ActionCallback_invalidateRect(ActionCallback callback, long docPtr, int pageIndex, long rectPtr) {
        // Both the document and the rectangle are wrapped without ownership; the rectangle is
        // valid only during this callback.
        return callback.invalidateRect(new PDFDoc(docPtr, false), pageIndex, new RectF(rectPtr, false));
    }

    public static boolean SwigDirector_ActionCallback_isCurrentDocOpenedInBrowser(ActionCallback callback) {
        return callback.isCurrentDocOpenedInBrowser();
    }

    public static boolean SwigDirector_ActionCallback_isLocalFile(ActionCallback callback, long docPtr) {
        return callback.isLocalFile(new PDFDoc(docPtr, false));
    }

    public static boolean SwigDirector_ActionCallback_isPageLoop(ActionCallback callback) {
        return callback.isPageLoop();
    }

    public static boolean SwigDirector_ActionCallback_launchURL(ActionCallback callback, String url) {
        return callback.launchURL(url);
    }

    public static boolean SwigDirector_ActionCallback_mailData(ActionCallback callback, Object data, boolean isUI, String to,
            String subject, String cc, String bcc, String message) {
        // data arrives as an untyped Object and is forwarded unchanged, along with the Strings in
        // to, subject, cc, bcc, message order.
        return callback.mailData(data, isUI, to, subject, cc, bcc, message);
    }

    public static int SwigDirector_ActionCallback_mailDoc(ActionCallback callback, long docPtr, String to, String cc,
            String bcc, String subject, String message, boolean isUI) {
        // String order differs from mailData (to, cc, bcc, subject, message); both orders are kept
        // exactly as received.
        return callback.mailDoc(new PDFDoc(docPtr, false), to, cc, bcc, subject, message, isUI);
    }

    public static void SwigDirector_ActionCallback_notifyAfterDataChange(ActionCallback callback, long docPtr, long infoPtr) {
        // Unlike almost every other upcall, the JavascriptModifyItemInfo wrapper is created with
        // the ownership flag true, while the document stays non-owning. Changing this flag on one
        // side only risks a double free or a leak.
        callback.notifyAfterDataChange(new PDFDoc(docPtr, false), new JavascriptModifyItemInfo(infoPtr, true));
    }

    public static void SwigDirector_ActionCallback_notifyBeginDoJob(ActionCallback callback, long docPtr, int jobType) {
        // notifyBeginDoJob and notifyEndDoJob share one shape, a non-owning document and an int
        // job type.
        callback.notifyBeginDoJob(new PDFDoc(docPtr, false), jobType);
    }

    public static void SwigDirector_ActionCallback_notifyEndDoJob(ActionCallback callback, long docPtr, int jobType) {
        callback.notifyEndDoJob(new PDFDoc(docPtr, false), jobType);
    }

    public static void SwigDirector_ActionCallback_onFieldValueChanged(ActionCallback callback, String fieldName, int type, long valueBeforePtr,
            long valueAfterPtr) {
        // Both value arrays are wrapped without ownership; the before array is passed first and
        // the after array second, matching the native argument order.
        callback.onFieldValueChanged(fieldName, type, new WStringArray(valueBeforePtr, false), new WStringArray(valueAfterPtr, false));
    }

    public static long SwigDirector_ActionCallback_openDoc(ActionCallback callback, String filePath, String password) {
        // filePath and password are forwarded as received; the opened document goes back as an
        // address.
        return PDFDoc.getCPtr(callback.openDoc(filePath, password));
    }

    public static long SwigDirector_ActionCallback_openMediaPlayer(ActionCallback callback, long argsPtr) {
        // PlayerArgs is wrapped without ownership, and the player the implementation returns goes
        // back as its address.
        return MediaPlayerCallback.getCPtr(callback.openMediaPlayer(new PlayerArgs(argsPtr, false)));
    }

    public static String SwigDirector_ActionCallback_popupMenu(ActionCallback callback, long menusPtr, boolean isSelectedItem) {
        // The menu tree is wrapped as a non-owning MenuListArray, and the chosen entry comes back
        // as a String.
        return callback.popupMenu(new MenuListArray(menusPtr, false), isSelectedItem);
    }

    public static long SwigDirector_ActionCallback_popupMenuEx(ActionCallback callback, long menusPtr, boolean isSelectedItem) {
        // The chosen MenuItemEx goes back as an address.
        return MenuItemEx.getCPtr(callback.popupMenuEx(new MenuItemExArray(menusPtr, false), isSelectedItem));
    }

    public static void SwigDirector_ActionCallback_postMessageToHtml(ActionCallback callback, long messagePtr) {
        // The message array is wrapped with the ownership flag true, one of only two upcalls that
        // do this; its lifetime then follows the Java wrapper's.
        callback.postMessageToHtml(new WStringArray(messagePtr, true));
    }

    public static boolean SwigDirector_ActionCallback_print__SWIG_0(ActionCallback callback, long docPtr, boolean isUI, long rangePtr,
            boolean isSilent, boolean isShrunkToFit, boolean isPrintAsImage, boolean isReverse, boolean isAnnotations) {
        // The Range is wrapped without ownership, and the five trailing booleans are forwarded in
        // native order.
        return callback.print(new PDFDoc(docPtr, false), isUI, new Range(rangePtr, false), isSilent, isShrunkToFit, isPrintAsImage, isReverse, isAnnotations);
    }

    public static boolean SwigDirector_ActionCallback_print__SWIG_1(ActionCallback callback, long docPtr, long paramsPtr) {
        // Print overload with a record: a non-owning PrintParams wrapper carries every setting.
        return callback.print(new PDFDoc(docPtr, false), new PrintParams(paramsPtr, false));
    }

    public static void SwigDirector_ActionCallback_query(ActionCallback callback, String keywords, int scope, long optionPtr, String directory) {
        // SearchOption is wrapped without ownership and forwarded between scope and directory.
        callback.query(keywords, scope, new SearchOption(optionPtr, false), directory);
    }

    public static void SwigDirector_ActionCallback_release(ActionCallback callback) {
        // Callback-level release; no address is passed or wrapped.
        callback.release();
    }

    public static boolean SwigDirector_ActionCallback_removeSearchIndex(ActionCallback callback, long configPtr) {
        // The config is wrapped without ownership, so the implementation must not keep it after
        // returning.
        return callback.removeSearchIndex(new SearchIndexConfig(configPtr, false));
    }

    public static boolean SwigDirector_ActionCallback_removeToolButtom(ActionCallback callback, String name) {
        // Only the name String crosses; the method name is used as declared on ActionCallback.
        return callback.removeToolButtom(name);
    }

    public static void SwigDirector_ActionCallback_resetModifyItem(ActionCallback callback, long docPtr) {
        callback.resetModifyItem(new PDFDoc(docPtr, false));
    }

    public static String SwigDirector_ActionCallback_response(ActionCallback callback, String question, String title, String defaultValue,
            String label, boolean isPassword) {
        // Forwards question, title, defaultValue, label, isPassword in that order and returns the
        // answer String.
        return callback.response(question, title, defaultValue, label, isPassword);
    }

    public static void SwigDirector_ActionCallback_scroll(ActionCallback callback, long pointPtr) {
        // The point is wrapped without ownership and valid only during the call.
        callback.scroll(new PointF(pointPtr, false));
    }

    public static void SwigDirector_ActionCallback_selectPageNthWord(ActionCallback callback, int pageIndex, int startOffset, int endOffset,
            boolean isShowSelection) {
        callback.selectPageNthWord(pageIndex, startOffset, endOffset, isShowSelection);
    }

    public static void SwigDirector_ActionCallback_setCurrentPage__SWIG_0(ActionCallback callback, long docPtr, int pageIndex) {
        // Upcall for the page-index overload of setCurrentPage.
        callback.setCurrentPage(new PDFDoc(docPtr, false), pageIndex);
    }

    public static void SwigDirector_ActionCallback_setCurrentPage__SWIG_1(ActionCallback callback, long docPtr, long destPtr) {
        // Upcall for the Destination overload; the Destination is non-owning.
        callback.setCurrentPage(new PDFDoc(docPtr, false), new Destination(destPtr, false));
    }

    public static void SwigDirector_ActionCallback_setDefaultPageTransitionMode(ActionCallback callback, String type,
            String direction) {
        callback.setDefaultPageTransitionMode(type, direction);
    }

    public static boolean SwigDirector_ActionCallback_setDocChangeMark(ActionCallback callback, long docPtr, boolean changeMark) {
        // Forwards the change mark for a non-owning document; the boolean result goes back.
        return callback.setDocChangeMark(new PDFDoc(docPtr, false), changeMark);
    }

    public static void SwigDirector_ActionCallback_setFullScreen(ActionCallback callback, boolean isFullScreen) {
        callback.setFullScreen(isFullScreen);
    }

    public static boolean SwigDirector_ActionCallback_setIdentityProperties(ActionCallback callback, long propertiesPtr) {
        // The incoming identity record is wrapped without ownership.
        return callback.setIdentityProperties(new IdentityProperties(propertiesPtr, false));
    }

    public static void SwigDirector_ActionCallback_setLayoutMode(ActionCallback callback, int layoutMode, boolean isCoverMode) {
        callback.setLayoutMode(layoutMode, isCoverMode);
    }

    public static boolean SwigDirector_ActionCallback_setPageRotation(ActionCallback callback, long docPtr, int pageIndex, int rotation) {
        // Forwards page index and rotation as ints with no checks.
        return callback.setPageRotation(new PDFDoc(docPtr, false), pageIndex, rotation);
    }

    public static void SwigDirector_ActionCallback_setPageScale(ActionCallback callback, int zoomMode, long destPtr) {
        // The Destination is wrapped without ownership; no document is involved.
        callback.setPageScale(zoomMode, new Destination(destPtr, false));
    }

    public static boolean SwigDirector_ActionCallback_showDialog(ActionCallback callback, long configPtr) {
        // The dialog tree is passed by its root config, wrapped without ownership.
        return callback.showDialog(new DialogDescriptionConfig(configPtr, false));
    }

    public static long SwigDirector_ActionCallback_soapRequest(ActionCallback callback, long requestPtr) {
        // The request is wrapped without ownership, and the SOAPResponseInfo the implementation
        // builds goes back as its address.
        return SOAPResponseInfo.getCPtr(callback.soapRequest(new SOAPRequestProperties(requestPtr, false)));
    }

    public static boolean SwigDirector_ActionCallback_submitForm(ActionCallback callback, long docPtr, byte[] data, String url,
            int fileFormatType) {
        // data is a Java byte array forwarded unchanged with the URL and format code.
        return callback.submitForm(new PDFDoc(docPtr, false), data, url, fileFormatType);
    }

    public static void SwigDirector_ActionCallback_updateLogicalLabel(ActionCallback callback) {
        callback.updateLogicalLabel();
    }

    public static int SwigDirector_ActionCallback_verifySignature(ActionCallback callback, long docPtr, long signaturePtr) {
        // Both the document and the signature are wrapped without ownership; the int result goes
        // back unchanged.
        return callback.verifySignature(new PDFDoc(docPtr, false), new Signature(signaturePtr, false));
    }

    /**
     * Private native hook, used only by the static initializer below.
     */
    private static final native void swig_module_init();

    static {
        // Runs once, when the JVM initializes this class; the native library must already be
        // loaded by then, otherwise this call throws UnsatisfiedLinkError and every method in the
        // class becomes unusable.
        swig_module_init();
    }
}
