/*
 * Bit flags for suggestion matching; combine with OR, zero means neither.
 */
package com.zaltero.uiextensions.data;

public interface ISuggestionsSearchType {
    int e_SearchNormal = 0x0000;
    int e_SearchMatchCase = 0x0001;
    int e_SearchConsecutive = 0x0002;
}
