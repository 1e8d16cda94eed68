/*
 * Wraps a native search-options record through a raw pointer: boolean switches for case, accents,
 * full width, proximity, stemming, whole words and which content to search, plus a document limit
 * and a word-matching mode. Every getter and setter forwards the pointer and this object to the
 * JNI layer, so the values live only on the native side. Ownership follows swigCMemOwn: delete
 * frees the native record at most once, and finalize calls delete as a fallback.
 */
package com.zaltero.sdk;

public class SearchOption {

    /**
     * Address of the native record; it is 0 after delete, and from then on every accessor passes 0
     * to native code.
     */
    private transient long swigCPtr;
    /**
     * When false, delete only drops the pointer and does not free the native record.
     */
    protected transient boolean swigCMemOwn;

    public SearchOption(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Gives 0 for null, so a null option reaches native code as a null pointer.
     */
    public static long getCPtr(SearchOption obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    public SearchOption(SearchOption obj) {
        // The new wrapper always owns the native copy returned, regardless of obj's own flag.
        this(ActionCallbackModuleJNI.new_SearchOption__SWIG_2(getCPtr(obj), obj), true);
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    /**
     * Synchronized so finalize and an explicit call cannot both free; clearing swigCMemOwn first
     * and then zeroing the pointer turns later calls into no-ops.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                ActionCallbackModuleJNI.delete_SearchOption(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }
    }

    public boolean getIs_case_sensitive() {
        return ActionCallbackModuleJNI.SearchOption_is_case_sensitive_get(this.swigCPtr, this);
    }

    public boolean getIs_ignore_accents() {
        return ActionCallbackModuleJNI.SearchOption_is_ignore_accents_get(this.swigCPtr, this);
    }

    public boolean getIs_ignore_full_width() {
        return ActionCallbackModuleJNI.SearchOption_is_ignore_full_width_get(this.swigCPtr, this);
    }

    public boolean getIs_proximity() {
        return ActionCallbackModuleJNI.SearchOption_is_proximity_get(this.swigCPtr, this);
    }

    public boolean getIs_search_bookmarks() {
        return ActionCallbackModuleJNI.SearchOption_is_search_bookmarks_get(this.swigCPtr, this);
    }

    public boolean getIs_search_doc_text() {
        return ActionCallbackModuleJNI.SearchOption_is_search_doc_text_get(this.swigCPtr, this);
    }

    public boolean getIs_search_in_attachments() {
        return ActionCallbackModuleJNI.SearchOption_is_search_in_attachments_get(this.swigCPtr, this);
    }

    public boolean getIs_search_in_markup() {
        return ActionCallbackModuleJNI.SearchOption_is_search_in_markup_get(this.swigCPtr, this);
    }

    public boolean getIs_stemming() {
        return ActionCallbackModuleJNI.SearchOption_is_stemming_get(this.swigCPtr, this);
    }

    public boolean getIs_whole_word() {
        return ActionCallbackModuleJNI.SearchOption_is_whole_word_get(this.swigCPtr, this);
    }

    /**
     * Returned as stored natively; this wrapper applies no range check.
     */
    public int getMax_docs() {
        return ActionCallbackModuleJNI.SearchOption_max_docs_get(this.swigCPtr, this);
    }

    /**
     * Meant to hold one of the e_WordMatching constants at the end of this class, though the
     * setter passes any int through unchecked.
     */
    public int getWord_matching() {
        return ActionCallbackModuleJNI.SearchOption_word_matching_get(this.swigCPtr, this);
    }

    public SearchOption() {
        // Builds a native record with native-side default values and owns it.
        this(ActionCallbackModuleJNI.new_SearchOption__SWIG_0(), true);
    }

    /**
     * Twelve positional arguments: max_docs and word_matching come before is_whole_word, unlike
     * the getter order. Because nine booleans sit side by side, a swapped pair still compiles, so
     * callers must keep this exact order.
     */
    public SearchOption(boolean is_case_sensitive, boolean is_ignore_accents, boolean is_ignore_full_width, boolean is_proximity, boolean is_search_bookmarks, boolean is_search_doc_text, boolean is_search_in_attachments, boolean is_search_in_markup, boolean is_stemming, int max_docs, int word_matching, boolean is_whole_word) {
        this(ActionCallbackModuleJNI.new_SearchOption__SWIG_1(is_case_sensitive, is_ignore_accents, is_ignore_full_width, is_proximity, is_search_bookmarks, is_search_doc_text, is_search_in_attachments, is_search_in_markup, is_stemming, max_docs, word_matching, is_whole_word), true);
    }

    /**
     * Overwrites all twelve fields in one native call, using the same argument order as the
     * twelve-argument constructor.
     */
    public void set(boolean is_case_sensitive, boolean is_ignore_accents, boolean is_ignore_full_width, boolean is_proximity, boolean is_search_bookmarks, boolean is_search_doc_text, boolean is_search_in_attachments, boolean is_search_in_markup, boolean is_stemming, int max_docs, int word_matching, boolean is_whole_word) {
        ActionCallbackModuleJNI.SearchOption_set(this.swigCPtr, this, is_case_sensitive, is_ignore_accents, is_ignore_full_width, is_proximity, is_search_bookmarks, is_search_doc_text, is_search_in_attachments, is_search_in_markup, is_stemming, max_docs, word_matching, is_whole_word);
    }

    public void setIs_case_sensitive(boolean is_case_sensitive) {
        ActionCallbackModuleJNI.SearchOption_is_case_sensitive_set(this.swigCPtr, this, is_case_sensitive);
    }

    public void setIs_ignore_accents(boolean is_ignore_accents) {
        ActionCallbackModuleJNI.SearchOption_is_ignore_accents_set(this.swigCPtr, this, is_ignore_accents);
    }

    public void setIs_ignore_full_width(boolean is_ignore_full_width) {
        ActionCallbackModuleJNI.SearchOption_is_ignore_full_width_set(this.swigCPtr, this, is_ignore_full_width);
    }

    public void setIs_proximity(boolean is_proximity) {
        ActionCallbackModuleJNI.SearchOption_is_proximity_set(this.swigCPtr, this, is_proximity);
    }

    public void setIs_search_bookmarks(boolean is_search_bookmarks) {
        ActionCallbackModuleJNI.SearchOption_is_search_bookmarks_set(this.swigCPtr, this, is_search_bookmarks);
    }

    public void setIs_search_doc_text(boolean is_search_doc_text) {
        ActionCallbackModuleJNI.SearchOption_is_search_doc_text_set(this.swigCPtr, this, is_search_doc_text);
    }

    public void setIs_search_in_attachments(boolean is_search_in_attachments) {
        ActionCallbackModuleJNI.SearchOption_is_search_in_attachments_set(this.swigCPtr, this, is_search_in_attachments);
    }

    public void setIs_search_in_markup(boolean is_search_in_markup) {
        ActionCallbackModuleJNI.SearchOption_is_search_in_markup_set(this.swigCPtr, this, is_search_in_markup);
    }

    public void setIs_stemming(boolean is_stemming) {
        ActionCallbackModuleJNI.SearchOption_is_stemming_set(this.swigCPtr, this, is_stemming);
    }

    public void setIs_whole_word(boolean is_whole_word) {
        ActionCallbackModuleJNI.SearchOption_is_whole_word_set(this.swigCPtr, this, is_whole_word);
    }

    /**
     * Stored as given; nothing here checks for zero or negative values.
     */
    public void setMax_docs(int max_docs) {
        ActionCallbackModuleJNI.SearchOption_max_docs_set(this.swigCPtr, this, max_docs);
    }

    /**
     * Intended for one of the e_WordMatching constants below; the value is not validated here.
     */
    public void setWord_matching(int word_matching) {
        ActionCallbackModuleJNI.SearchOption_word_matching_set(this.swigCPtr, this, word_matching);
    }
    /**
     * Values for word_matching: 0 matches a phrase, 1 matches all words, 2 matches any word.
     */
    public final static int e_WordMatchingMatchPhrase = 0;
    public final static int e_WordMatchingMatchAllWords = 1;
    public final static int e_WordMatchingMatchAnyWord = 2;
}
