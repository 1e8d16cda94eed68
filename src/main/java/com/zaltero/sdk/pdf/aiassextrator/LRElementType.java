/*
 * Maps each kind of extracted layout element to a fixed integer code used by native calls.
 * swigValue reads the code, and swigToEnum turns a code back into a constant or throws if no
 * constant has it.
 */
package com.zaltero.sdk.pdf.aiassextrator;

public enum LRElementType {
	e_Unknow(-1),
	e_Paragraph(512),
	e_Header(513),
	e_Header_1(514),
	e_Header_2(515),
	e_Header_3(516),
	e_Header_4(517),
	e_Header_5(518),
	e_Header_6(519),
	e_Header_n(520),
	e_Caption(260),
	e_List(521),
	e_Table(525),
	e_Figure(1024),
	e_Section(258);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * The array lookup succeeds only when a code equals its constant's position; otherwise a linear
   * scan runs. For example, 520 is not below the 15 constants, so the scan returns e_Header_n, and
   * -1 returns e_Unknow.
   */
  public static LRElementType swigToEnum(int swigValue) {
    LRElementType[] swigValues = LRElementType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (LRElementType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + LRElementType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private LRElementType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private LRElementType(int swigValue) {
    this.swigValue = swigValue;
    // Sets the next code to this value plus one, so a constant declared without an explicit code
    // would take the code after the previous one.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private LRElementType(LRElementType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
	  private static int next = 0;
  }
}
