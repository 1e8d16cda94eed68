/*
 * Wraps one native choice-field option with a label, an export value, and current and default
 * selection flags. Each of these is read or written through InterFormModuleJNI on the wrapper's
 * native pointer. The three public constructors create owning native objects, and delete() or
 * finalize() frees such an object once.
 */
package com.zaltero.sdk.pdf.interform;

public class ChoiceOption {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	/**
	 * Adopts an existing native pointer; pass cMemoryOwn true only when this wrapper should free
	 * it.
	 */
	public ChoiceOption(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}


	public static long getCPtr(ChoiceOption obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Clearing swigCMemOwn before the native delete and zeroing swigCPtr afterwards makes repeated
	 * calls, including the one from finalize(), do nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				InterFormModuleJNI.delete_ChoiceOption(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	protected void finalize() {
		this.delete();
	}

	public boolean getDefault_selected() {
		return InterFormModuleJNI.ChoiceOption_default_selected_get(swigCPtr, this);
	}

	public String getOption_label() {
		return InterFormModuleJNI.ChoiceOption_option_label_get(swigCPtr, this);
	}

	public String getOption_value() {
		return InterFormModuleJNI.ChoiceOption_option_value_get(swigCPtr, this);
	}

	public boolean getSelected() {
		return InterFormModuleJNI.ChoiceOption_selected_get(swigCPtr, this);
	}

	/**
	 * Sets all four members in a single native call, taking them in the same order as the
	 * four-argument constructor.
	 */
	public void set(String option_label, String option_value, boolean selected, boolean is_default_selected) {
		InterFormModuleJNI.ChoiceOption_set(swigCPtr, this, option_label, option_value, selected, is_default_selected);
	}

	public void setDefault_selected(boolean default_selected) {
		InterFormModuleJNI.ChoiceOption_default_selected_set(swigCPtr, this, default_selected);
	}

	public void setOption_label(String option_label) {
		InterFormModuleJNI.ChoiceOption_option_label_set(swigCPtr, this, option_label);
	}

	public void setOption_value(String option_value) {
		InterFormModuleJNI.ChoiceOption_option_value_set(swigCPtr, this, option_value);
	}

	public void setSelected(boolean selected) {
		InterFormModuleJNI.ChoiceOption_selected_set(swigCPtr, this, selected);
	}

	public ChoiceOption() {
		this(InterFormModuleJNI.new_ChoiceOption__SWIG_0(), true);
	}

	public ChoiceOption(String option_label, String option_value, boolean selected, boolean default_selected) {
		this(InterFormModuleJNI.new_ChoiceOption__SWIG_1(option_label, option_value, selected, default_selected), true);
	}

	public ChoiceOption(ChoiceOption choiceoption) {
		this(InterFormModuleJNI.new_ChoiceOption__SWIG_2(ChoiceOption.getCPtr(choiceoption), choiceoption), true);
	}

}
