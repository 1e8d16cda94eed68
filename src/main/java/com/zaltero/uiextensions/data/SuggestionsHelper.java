/*
 * Keeps per-type lists of suggestion strings in memory, keyed by an int type, and filters them
 * against typed input. Added text moves to the front, so each list runs from most to least recent.
 * Lookups return matches in list order up to a limit, or null when the input is empty, the type
 * has no list, or nothing matches. A separate flag per type says whether suggestions should be
 * shown. Lists are stored and returned by reference, so changing a returned list changes the
 * stored one.
 */
package com.zaltero.uiextensions.data;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.zaltero.uiextensions.utils.AppUtil;

import java.util.ArrayList;
import java.util.Locale;

public class SuggestionsHelper {
    /**
     * Created by the first getInstance call and shared after that.
     */
    private static SuggestionsHelper suggestionsHelper;

    private final SparseBooleanArray mShowSuggestionsFlags;
    /**
     * Raw map from type to ArrayList<String>; each read casts the value back.
     */
    private final SparseArray mSuggestionsMap;

    private SuggestionsHelper() {
        mSuggestionsMap = new SparseArray();
        mShowSuggestionsFlags = new SparseBooleanArray();
    }

    public static SuggestionsHelper getInstance() {
        if (suggestionsHelper == null) {
            suggestionsHelper = new SuggestionsHelper();
        }
        return suggestionsHelper;
    }

    /**
     * Keeps each text once per type by removing an equal entry before inserting at index 0: [b, a,
     * c] plus "a" gives [a, b, c].
     */
    public void addSuggestion(int suggestType, String suggestText){
        ArrayList<String> suggestions = (ArrayList<String>) mSuggestionsMap.get(suggestType);
        if (suggestions == null){
            suggestions = new ArrayList<String>();
            suggestions.add(suggestText);
            mSuggestionsMap.put(suggestType, suggestions);
            return;
        }

        int removeIndex = -1;
        for (int i = 0; i < suggestions.size(); i++) {
            if (suggestions.get(i).equals(suggestText)) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex != -1) {
            suggestions.remove(removeIndex);
        }
        suggestions.add(0, suggestText);
    }

    /**
     * Like addSuggestion, but inserts at updateIndex, counted after the old copy is removed: [a,
     * b, c] with "b" at 2 gives [a, c, b]. For a type with no list, updateIndex is ignored. An
     * index above the size left after removal makes ArrayList.add throw IndexOutOfBoundsException.
     */
    public void updateSuggestion(int suggestType, int updateIndex, String suggestText){
        ArrayList<String> suggestions = (ArrayList<String>) mSuggestionsMap.get(suggestType);
        if (suggestions == null){
            suggestions = new ArrayList<String>();
            suggestions.add(suggestText);
            mSuggestionsMap.put(suggestType, suggestions);
            return;
        }

        int removeIndex = -1;
        for (int i = 0; i < suggestions.size(); i++) {
            if (suggestions.get(i).equals(suggestText)) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex != -1) {
            suggestions.remove(removeIndex);
        }
        suggestions.add(updateIndex, suggestText);
    }

    public void removeSuggestion(int suggestType, String suggestText){
        ArrayList<String> suggestions = (ArrayList<String>) mSuggestionsMap.get(suggestType);
        if (suggestions != null) {
            // Removes the first entry equal to the text; a type without a list is ignored.
            suggestions.remove(suggestText);
        }
    }

    public void clearSuggestions(int suggestType){
        ArrayList<String> suggestions = (ArrayList<String>) mSuggestionsMap.get(suggestType);
        if (suggestions != null) {
            // The emptied list stays in the map, so later adds reuse it and getSuggestions(int)
            // returns an empty list, not null.
            suggestions.clear();
        }
    }

    public void removeSuggestions(int suggestType){
        ArrayList<String> suggestions = (ArrayList<String>) mSuggestionsMap.get(suggestType);
        if (suggestions != null) {
            suggestions.clear();
            // Unlike clearSuggestions, this drops the entry, so getSuggestions(int) then returns
            // null; the list is also emptied, and any caller still holding it sees that.
            mSuggestionsMap.remove(suggestType);
        }
    }

    public void setSuggestions(int suggestType, ArrayList<String> suggestions){
        // Stores the caller's list itself; storing null makes the type act as if it had no list.
        mSuggestionsMap.put(suggestType, suggestions);
    }

    public ArrayList<String> getSuggestions(int suggestType){
        ArrayList<String> suggestions = (ArrayList<String>) mSuggestionsMap.get(suggestType);
        return suggestions;
    }

    public ArrayList<String> getSuggestions(int suggestType, String inputText){
        // Same as the limited lookup, capped at Integer.MAX_VALUE.
        return getSuggestions(suggestType, inputText, Integer.MAX_VALUE);
    }

    public ArrayList<String> getSuggestions(int suggestType, String inputText, int limit){
        if (AppUtil.isEmpty(inputText)){
            return null;
        }
        ArrayList<String> suggestions = (ArrayList<String>) mSuggestionsMap.get(suggestType);
        if (suggestions == null){
            return null;
        }
        ArrayList<String> targetSuggestions = null;
        String suggestText = inputText.toLowerCase();
        for (String text : suggestions) {
            // Case-insensitive prefix test: input "Ab" matches "abc" and "ABD" but not "cab".
            if (text.toLowerCase(Locale.ROOT).startsWith(suggestText)){
                if (targetSuggestions == null){
                    targetSuggestions = new ArrayList<String>();
                }
                targetSuggestions.add(text);
                // Stops once limit matches have been collected.
                if (targetSuggestions.size() >= limit){
                    break;
                }
            }
        }
        return targetSuggestions;
    }

    public ArrayList<String> getSuggestions(int suggestType, int searchType, String inputText, int limit){
        if (AppUtil.isEmpty(inputText)){
            return null;
        }
        ArrayList<String> suggestions = (ArrayList<String>) mSuggestionsMap.get(suggestType);
        if (suggestions == null){
            return null;
        }
        ArrayList<String> targetSuggestions = null;
        // Each flag is read from its own bit: searchType 3 sets both, 1 only match case, 2 only
        // consecutive, and 0 (e_SearchNormal) neither.
        boolean isMatchCase = (searchType & (ISuggestionsSearchType.e_SearchMatchCase)) == (ISuggestionsSearchType.e_SearchMatchCase);
        boolean isConsecutive = (searchType & (ISuggestionsSearchType.e_SearchConsecutive)) == (ISuggestionsSearchType.e_SearchConsecutive);
        // Match case plus consecutive means a case-sensitive prefix test.
        if (isMatchCase && isConsecutive){
            for (String text : suggestions) {
                if (text.startsWith(inputText)){
                    if (targetSuggestions == null){
                        targetSuggestions = new ArrayList<String>();
                    }
                    targetSuggestions.add(text);
                    if (targetSuggestions.size() >= limit){
                        break;
                    }
                }
            }
        }else if (isMatchCase){
            // Match case alone: a case-sensitive substring test, so "lo" matches "Hello" but "Lo"
            // does not.
            for (String text : suggestions) {
                if (text.contains(inputText)){
                    if (targetSuggestions == null){
                        targetSuggestions = new ArrayList<String>();
                    }
                    targetSuggestions.add(text);
                    if (targetSuggestions.size() >= limit){
                        break;
                    }
                }
            }
        }else if (isConsecutive){
            // Consecutive alone: a case-insensitive prefix test, as in the three-argument lookup.
            String suggestText = inputText.toLowerCase();
            for (String text : suggestions) {
                if (text.toLowerCase(Locale.ROOT).startsWith(suggestText)){
                    if (targetSuggestions == null){
                        targetSuggestions = new ArrayList<String>();
                    }
                    targetSuggestions.add(text);
                    if (targetSuggestions.size() >= limit){
                        break;
                    }
                }
            }
        }else{
            // Neither flag: a case-insensitive substring test, so "EL" matches "Hello".
            String suggestText = inputText.toLowerCase();
            for (String text : suggestions) {
                if (text.toLowerCase().contains(suggestText)){
                    if (targetSuggestions == null){
                        targetSuggestions = new ArrayList<String>();
                    }
                    targetSuggestions.add(text);
                    if (targetSuggestions.size() >= limit){
                        break;
                    }
                }
            }
        }
        return targetSuggestions;
    }

    public void setShowSuggestions(int suggestType, boolean isShowSuggestions){
        mShowSuggestionsFlags.put(suggestType, isShowSuggestions);
    }

    public boolean isShowSuggestions(int suggestType){
        // Types never set default to true, so suggestions show unless turned off.
        return mShowSuggestionsFlags.get(suggestType, true);
    }

}
