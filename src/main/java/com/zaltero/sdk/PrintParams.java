/*
 * Java handle over a native set of print options: binding, duplex, page handling and tiling
 * settings, copy count, printer and output names, and a page range. The int constants name the
 * values for the int-typed options. Each getter or setter is one ActionCallbackModuleJNI call on
 * the stored pointer, so nothing is cached on the Java side. The no-arg and copy constructors own
 * their native object and free it in delete, while the pointer constructor owns it only when
 * cMemoryOwn is true.
 */
package com.zaltero.sdk;

import com.zaltero.sdk.common.Range;

public class PrintParams {
    /**
     * Address of the native object; delete resets it to 0.
     */
    private transient long swigCPtr;
    /**
     * Whether delete must free the native object; it is cleared before the free, so the free
     * happens at most once.
     */
    protected transient boolean swigCMemOwn;
    /**
     * Binding values for setBinding and getBinding. Right binding is 0, left is 1, left tall is 2
     * and right tall is 3, so the numeric order does not follow the declaration order.
     */
    public static final int e_BookletBindingLeft = 1;
    public static final int e_BookletBindingLeftTall = 2;
    public static final int e_BookletBindingRight = 0;
    public static final int e_BookletBindingRightTall = 3;
    /**
     * Booklet duplex modes for setBooklet_duplex_mode: both sides is 0, front side only is 1 and
     * back side only is 2.
     */
    public static final int e_BookletDuplexModeBackSideOnly = 2;
    public static final int e_BookletDuplexModeBothSides = 0;
    public static final int e_BookletDuplexModeFrontSideOnly = 1;
    /**
     * Duplex types for setDuplex_type: simplex is 0, flip on the long edge is 1 and flip on the
     * short edge is 2.
     */
    public static final int e_DuplexTypeDuplexFlipLongEdge = 1;
    public static final int e_DuplexTypeDuplexFlipShortEdge = 2;
    public static final int e_DuplexTypeSimplex = 0;
    /**
     * Page order values for setPage_order: 0 is horizontal, 1 is horizontal reversed and 2 is
     * vertical.
     */
    public static final int e_PageOrderHorizontal = 0;
    public static final int e_PageOrderHorizontalReversed = 1;
    public static final int e_PageOrderVertical = 2;
    /**
     * Print content values for setPrint_content: 0 is the document only, 1 is the document with
     * annotations and 2 is form fields only.
     */
    public static final int e_PrintContentDocAndAnnots = 1;
    public static final int e_PrintContentDocument = 0;
    public static final int e_PrintContentFormFieldsOnly = 2;
    /**
     * Handling modes for setHandling: 0 none, 1 fit paper, 2 reduce paper, 3 multiple pages, 4
     * tile large pages and 5 booklet.
     */
    public static final int e_PrintHandlingBooklet = 5;
    public static final int e_PrintHandlingFitPaper = 1;
    public static final int e_PrintHandlingMultiplePages = 3;
    public static final int e_PrintHandlingNone = 0;
    public static final int e_PrintHandlingReducePaper = 2;
    public static final int e_PrintHandlingTileLargePages = 4;

    /**
     * Wraps an existing native pointer; when cMemoryOwn is false, delete only zeroes the pointer
     * and leaves the native object alone.
     */
    public PrintParams(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Returns 0 for null; the setters and the copy constructor pass this value on to native code
     * as the pointer.
     */
    public static long getCPtr(PrintParams obj) {
        return (obj == null) ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Synchronized, so concurrent calls, or a call racing finalize, cannot free the native object
     * twice; later calls find the pointer already 0 and do nothing.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;

                ActionCallbackModuleJNI.delete_PrintParams(this.swigCPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    /**
     * Allocates a fresh native object that this wrapper owns; its initial field values are
     * whatever the native side sets.
     */
    public PrintParams() {
        this(ActionCallbackModuleJNI.new_PrintParams__SWIG_0(), true);
    }

    /**
     * Returns the raw int, which is meant to be compared with the e_BookletBinding constants.
     */
    public int getBinding() {
        return ActionCallbackModuleJNI.PrintParams_binding_get(this.swigCPtr, this);
    }

    public int getBooklet_duplex_mode() {
        return ActionCallbackModuleJNI.PrintParams_booklet_duplex_mode_get(this.swigCPtr, this);
    }

    public int getDuplex_type() {
        return ActionCallbackModuleJNI.PrintParams_duplex_type_get(this.swigCPtr, this);
    }

    /**
     * Returns the raw int, to be compared with the e_PrintHandling constants.
     */
    public int getHandling() {
        return ActionCallbackModuleJNI.PrintParams_handling_get(this.swigCPtr, this);
    }

    public boolean getIs_print_as_image() {
        return ActionCallbackModuleJNI.PrintParams_is_print_as_image_get(this.swigCPtr, this);
    }

    public boolean getIs_print_auto_center() {
        return ActionCallbackModuleJNI.PrintParams_is_print_auto_center_get(this.swigCPtr, this);
    }

    public boolean getIs_print_auto_rotate() {
        return ActionCallbackModuleJNI.PrintParams_is_print_auto_rotate_get(this.swigCPtr, this);
    }

    public boolean getIs_print_page_border() {
        return ActionCallbackModuleJNI.PrintParams_is_print_page_border_get(this.swigCPtr, this);
    }

    public boolean getIs_reverse() {
        return ActionCallbackModuleJNI.PrintParams_is_reverse_get(this.swigCPtr, this);
    }

    public boolean getIs_show_ui() {
        return ActionCallbackModuleJNI.PrintParams_is_show_ui_get(this.swigCPtr, this);
    }

    public boolean getIs_simulate_overprinting() {
        return ActionCallbackModuleJNI.PrintParams_is_simulate_overprinting_get(this.swigCPtr, this);
    }

    public boolean getIs_tile_label() {
        return ActionCallbackModuleJNI.PrintParams_is_tile_label_get(this.swigCPtr, this);
    }

    public int getNum_copies() {
        return ActionCallbackModuleJNI.PrintParams_num_copies_get(this.swigCPtr, this);
    }

    public int getNum_pages_h() {
        return ActionCallbackModuleJNI.PrintParams_num_pages_h_get(this.swigCPtr, this);
    }

    public int getNum_pages_v() {
        return ActionCallbackModuleJNI.PrintParams_num_pages_v_get(this.swigCPtr, this);
    }

    public String getOutput_file_name() {
        return ActionCallbackModuleJNI.PrintParams_output_file_name_get(this.swigCPtr, this);
    }

    public int getPage_order() {
        return ActionCallbackModuleJNI.PrintParams_page_order_get(this.swigCPtr, this);
    }

    /**
     * The Range wraps the native range without owning it, so deleting the Range frees nothing; a
     * native pointer of 0 gives null.
     */
    public Range getPage_range() {
        long cPtr = ActionCallbackModuleJNI.PrintParams_page_range_get(this.swigCPtr, this);
        return (cPtr == 0L) ? null : new Range(cPtr, false);
    }

    public int getPrint_content() {
        return ActionCallbackModuleJNI.PrintParams_print_content_get(this.swigCPtr, this);
    }

    public String getPrinter_name() {
        return ActionCallbackModuleJNI.PrintParams_printer_name_get(this.swigCPtr, this);
    }

    public boolean getTile_mark() {
        return ActionCallbackModuleJNI.PrintParams_tile_mark_get(this.swigCPtr, this);
    }

    public float getTile_overlap() {
        return ActionCallbackModuleJNI.PrintParams_tile_overlap_get(this.swigCPtr, this);
    }

    public float getTile_scale() {
        return ActionCallbackModuleJNI.PrintParams_tile_scale_get(this.swigCPtr, this);
    }

    /**
     * The Java side does not check the int before passing it on; it is meant to be one of the
     * e_BookletBinding constants.
     */
    public void setBinding(int binding) {
        ActionCallbackModuleJNI.PrintParams_binding_set(this.swigCPtr, this, binding);
    }

    public void setBooklet_duplex_mode(int booklet_duplex_mode) {
        ActionCallbackModuleJNI.PrintParams_booklet_duplex_mode_set(this.swigCPtr, this, booklet_duplex_mode);
    }

    public void setDuplex_type(int duplex_type) {
        ActionCallbackModuleJNI.PrintParams_duplex_type_set(this.swigCPtr, this, duplex_type);
    }

    /**
     * The Java side does not check the int; it is meant to be one of the e_PrintHandling
     * constants, 0 to 5.
     */
    public void setHandling(int handling) {
        ActionCallbackModuleJNI.PrintParams_handling_set(this.swigCPtr, this, handling);
    }

    public void setIs_print_as_image(boolean is_print_as_image) {
        ActionCallbackModuleJNI.PrintParams_is_print_as_image_set(this.swigCPtr, this, is_print_as_image);
    }

    public void setIs_print_auto_center(boolean is_print_auto_center) {
        ActionCallbackModuleJNI.PrintParams_is_print_auto_center_set(this.swigCPtr, this, is_print_auto_center);
    }

    public void setIs_print_auto_rotate(boolean is_print_auto_rotate) {
        ActionCallbackModuleJNI.PrintParams_is_print_auto_rotate_set(this.swigCPtr, this, is_print_auto_rotate);
    }

    public void setIs_print_page_border(boolean is_print_page_border) {
        ActionCallbackModuleJNI.PrintParams_is_print_page_border_set(this.swigCPtr, this, is_print_page_border);
    }

    public void setIs_reverse(boolean is_reverse) {
        ActionCallbackModuleJNI.PrintParams_is_reverse_set(this.swigCPtr, this, is_reverse);
    }

    public void setIs_show_ui(boolean is_show_ui) {
        ActionCallbackModuleJNI.PrintParams_is_show_ui_set(this.swigCPtr, this, is_show_ui);
    }

    public void setIs_simulate_overprinting(boolean is_simulate_overprinting) {
        ActionCallbackModuleJNI.PrintParams_is_simulate_overprinting_set(this.swigCPtr, this, is_simulate_overprinting);
    }

    public void setIs_tile_label(boolean is_tile_label) {
        ActionCallbackModuleJNI.PrintParams_is_tile_label_set(this.swigCPtr, this, is_tile_label);
    }

    public void setNum_copies(int num_copies) {
        ActionCallbackModuleJNI.PrintParams_num_copies_set(this.swigCPtr, this, num_copies);
    }

    public void setNum_pages_h(int num_pages_h) {
        ActionCallbackModuleJNI.PrintParams_num_pages_h_set(this.swigCPtr, this, num_pages_h);
    }

    public void setNum_pages_v(int num_pages_v) {
        ActionCallbackModuleJNI.PrintParams_num_pages_v_set(this.swigCPtr, this, num_pages_v);
    }

    public void setOutput_file_name(String output_file_name) {
        ActionCallbackModuleJNI.PrintParams_output_file_name_set(this.swigCPtr, this, output_file_name);
    }

    public void setPage_order(int page_order) {
        ActionCallbackModuleJNI.PrintParams_page_order_set(this.swigCPtr, this, page_order);
    }

    /**
     * Range.getCPtr gives 0 for a null range; the native side receives the pointer together with
     * the Range object.
     */
    public void setPage_range(Range page_range) {
        ActionCallbackModuleJNI.PrintParams_page_range_set(this.swigCPtr, this, Range.getCPtr(page_range), page_range);
    }

    public void setPrint_content(int print_content) {
        ActionCallbackModuleJNI.PrintParams_print_content_set(this.swigCPtr, this, print_content);
    }

    public void setPrinter_name(String printer_name) {
        ActionCallbackModuleJNI.PrintParams_printer_name_set(this.swigCPtr, this, printer_name);
    }

    public void setTile_mark(boolean mark) {
        ActionCallbackModuleJNI.PrintParams_tile_mark_set(this.swigCPtr, this, mark);
    }

    /**
     * Float values are passed through unchanged, with no range check on the Java side.
     */
    public void setTile_overlap(float overlap) {
        ActionCallbackModuleJNI.PrintParams_tile_overlap_set(this.swigCPtr, this, overlap);
    }

    public void setTile_scale(float scale) {
        ActionCallbackModuleJNI.PrintParams_tile_scale_set(this.swigCPtr, this, scale);
    }

    /**
     * Builds a new native object from other's pointer (0 when other is null); this wrapper owns
     * that object and frees it in its own delete, separately from other.
     */
    public PrintParams(PrintParams other) {
        this(ActionCallbackModuleJNI.new_PrintParams__SWIG_1(getCPtr(other), other), true);
    }
}
