/*
 * Decides when to offer an in-reader feedback popup for one of two AI features, builds it,
 * collects the user's choices and sends them through AiModule. show() first runs
 * shouldShowFeedback(), which keeps a per-feature schedule in preferences: the last time shown,
 * the required gap and an attempt counter. It then inflates the layout, wires the tab and label
 * listeners for the given type and opens a UIMatchDialog. Every label change goes through
 * updateLabelSelection(), which keeps the view state, the shared FeedbackItem and the
 * accessibility text in step. Submitting lengthens the gap, posts the record and switches to a
 * result panel that closes itself after a countdown. Closing with the checkbox ticked stores a
 * zero gap, clicks are logged to Analytics, and refresh() rebuilds an open dialog without touching
 * the schedule.
 */
package com.fx.module.ai;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.fx.app.old.DM_Event;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.util.res.FmResource;
import app.module.AppController;
import ui.DisplayUtil;
import analytics.Analytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance holds at most one dialog at a time. Each show() replaces dialog, contentView and
 * input, and a submit result replaces dismissTimer and countdown, while feedbackRecord is created
 * once in the constructor and kept. The submit callback and the timer task post their view work
 * through the toolbar's runOnMain, because Android views may only be changed on the main thread.
 */
public class AiFeedbackDialog {
    /**
     * Receives the finished FeedbackItem in the submit handler.
     */
    AiModule aiModule;
    /**
     * Set by show() and read later by the listeners, by updateLabelSelection() and by
     * trackClickEvent(). It must therefore hold the right type before any of those run.
     */
    int popupType;//1:智能读 2:AI书签

    /**
     * Default gap between showings. 1000*60*60*24 is 86,400,000 ms, one day, and still fits an
     * int. The trailing 30L makes the product a long before it reaches 2,592,000,000, which would
     * overflow an int.
     */
    private final long hideIntervalMillis = 1000 * 60 * 60 * 24 * 30L; // 30天
    /**
     * Gap stored after a submit: 86,400,000 × 90L = 7,776,000,000 ms. It replaces the 30-day
     * value, so the next counted attempt must come three times later after the last showing.
     */
    private final long submitIntervalMillis = 1000 * 60 * 60 * 24 * 90L; // 90天
    /**
     * Each preference key is read and written inside the group named by featureKey, so the two
     * features keep separate schedules. lastTime holds the epoch millis of the last showing, with
     * 0 meaning never shown. pastDay holds the required gap in ms, with 0 meaning never show
     * again. showCount holds the attempts counted since the gap last ran out.
     */
    private String lastTimeKey = "feedback_lastTime";
    private String pastDayKey = "pastDay";
    private String showCountKey = "showCount";
    /**
     * Set in shouldShowFeedback() to "ai_voice" for type 1 and "ai_outline" for every other type.
     * The submit handler and the dismiss listener write into this group, so a refresh reuses the
     * value from the earlier check.
     */
    private String featureKey;

    /**
     * Mirrors the checkbox. Each show() resets it to false, and only the dismiss listener reads
     * it.
     */
    boolean dontShowAgain = false;
    View contentView;
    UIMatchDialog dialog;
    int strokeWidth;
    EditText input;
    /**
     * Sent to submitFeedback(). updateLabelSelection() fills name and items, the submit handler
     * fills label, and show() fills content. The same instance lives as long as this object.
     */
    FeedbackItem feedbackRecord;
    /**
     * Runs the post-submit countdown on its own thread. It is non-null only from the submit result
     * until dismiss().
     */
    private Timer dismissTimer;
    /**
     * Seconds shown on the result button. It is changed only inside runnables posted to the main
     * thread.
     */
    private int countdown;
    /**
     * True only while refresh() is calling show(), so that the rebuild skips the schedule check.
     */
    private boolean refreshing;

    /**
     * Creates the empty record and caches one dp converted to pixels. No view or dialog exists
     * until show().
     */
    public AiFeedbackDialog(AiModule aiModule) {
        this.aiModule = aiModule;
        feedbackRecord = new FeedbackItem();
        strokeWidth = DisplayUtil.dp2px(1f);
    }

    /**
     * Returns true only on an attempt that finds three earlier attempts already counted. At that
     * point it restarts the cycle: it stores the current time, resets the gap to 30 days and
     * zeroes the counter. Every other counted attempt only adds one. Example for a feature never
     * shown: calls 1 to 3 store showCount 1, 2 and 3 and return false, and call 4 sees 3 and
     * returns true.
     */
    private boolean shouldShowFeedback(int popupType) {
        // Chosen here as a side effect. show() and its listeners rely on it afterwards.
        featureKey = popupType == 1 ? "ai_voice" : "ai_outline";
        long lastTime = AppController.getInstance().getPreferences().getLong2(featureKey, lastTimeKey, 0L);
        // A missing gap defaults to 30 days, so a feature that was never shown or submitted uses
        // the standard interval.
        long pastDay = AppController.getInstance().getPreferences().getLong2(featureKey, pastDayKey, hideIntervalMillis);
        // The shown code writes zero only in the don't-show-again path of the dismiss listener.
        // Once it is stored, this feature's popup is never offered again.
        if (pastDay == 0) return false;

        long currentTime = System.currentTimeMillis();
        // With no showing recorded, attempts are counted without any time check, so the first
        // popup comes on the fourth call.
        if (lastTime == 0) { // 初始值
            int showCount = AppController.getInstance().getPreferences().getInt2(featureKey, showCountKey, 0);
            if (showCount >= 3) {
                AppController.getInstance().getPreferences().putLong2(featureKey, lastTimeKey, currentTime);
                AppController.getInstance().getPreferences().putLong2(featureKey, pastDayKey, hideIntervalMillis);
                AppController.getInstance().getPreferences().putInt2(featureKey, showCountKey, 0);
                return true;
            }
            AppController.getInstance().getPreferences().putInt2(featureKey, showCountKey, showCount + 1);
            return false;
        }


        // Example: shown at time T with the 30-day gap, a check at T plus 31 days gives an elapsed
        // 2,678,400,000 ms, which is more than 2,592,000,000, so the attempt is counted. After a
        // submit the gap is 90 days, and the same check is not counted.
        long elapsedTime = currentTime - lastTime;
        // The comparison is strict, so an attempt exactly at the gap is not counted. Attempts
        // before the gap runs out change nothing at all.
        if (elapsedTime > pastDay) {
            int showCount = AppController.getInstance().getPreferences().getInt2(featureKey, showCountKey, 0);
            if (showCount >= 3) {
                AppController.getInstance().getPreferences().putLong2(featureKey, lastTimeKey, currentTime);
                AppController.getInstance().getPreferences().putLong2(featureKey, pastDayKey, hideIntervalMillis);
                AppController.getInstance().getPreferences().putInt2(featureKey, showCountKey, 0);
                return true;
            }
            // After the gap has passed, the counter climbs from zero again. The popup therefore
            // returns on the fourth qualifying attempt, not the first.
            AppController.getInstance().getPreferences().putInt2(featureKey, showCountKey, showCount + 1);
        }
        // Reached both while the gap is still running and after a counted attempt below the
        // threshold.
        return false;
    }

    /**
     * Logs a "Feedback" analytics event. clickType 1 is the don't-show-again dismissal, 2 is the
     * close button and 3 is submit, and together with popupType it picks the two strings. Any
     * other combination leaves both strings empty, except submit with an unknown type, which sends
     * "submit" with an empty button.
     */
    private void trackClickEvent(int clickType) {
        String operationName = "";
        String button = "";
        if (clickType == 1) {
            if (popupType == 1) {
                operationName = "Click_Feedback_IntelligentRead_DoNotShow";
                button = "Feedback_IntelligentRead_PopWindow_DoNotShowBtn";
                // Besides logging, the don't-show-again path writes -1 to a separate per-feature
                // preference under a key the schedule does not use.
                AppController.getInstance().getPreferences().putInt2("ai_voice", "feedback_voice_used", -1);
            } else if (popupType == 2) {
                operationName = "Click_Feedback_AIBookmark_DoNotShow";
                button = "Feedback_AIBookmark_PopWindow_DoNotShowBtn";
                AppController.getInstance().getPreferences().putInt2("ai_outline", "feedback_used", -1);
            }

        } else if (clickType == 2) {
            if (popupType == 1) {
                operationName = "Click_Feedback_IntelligentRead_Close";
                button = "Feedback_IntelligentRead_PopWindow_CloseBtn";
            } else if (popupType == 2) {
                operationName = "Click_Feedback_AIBookmark_Close";
                button = "Feedback_AIBookmark_PopWindow_CloseBtn";
            }
        } else if (clickType == 3) {
            if (popupType == 1) {
                operationName = "Click_Feedback_IntelligentRead_Submit";
                button = "Feedback_IntelligentRead_PopWindow_SubmitBtn";
            } else if (popupType == 2) {
                operationName = "Click_Feedback_AIBookmark_Submit";
                button = "Feedback_AIBookmark_PopWindow_SubmitBtn";
            } else {
                operationName = "submit";
            }
        }


        // Every call sends the same three keys, even when the values are empty.
        Map<String, String> data = new HashMap<>();
        data.put("operationName", operationName);
        data.put("extraInformation.Tab", "Pop Up Window");
        data.put("extraInformation.Button", button);
        Analytics.logEvent("Feedback", data);
    }

    // 更新标签状态
    private void updateLabelSelection(View labelView, boolean isSelected) {
        // The view id picks the text view to recolor and the string that enters or leaves
        // feedbackRecord. Selected labels use the primary text color, and others use the t4 color.
        // The items hold the resolved, localized label text, not view ids.
        int id = labelView.getId();
        labelView.setSelected(isSelected);
        if (id == R.id.head_tab1) {
            ((UIThemeTextView) contentView.findViewById(R.id.tab_satisfied_tv))
                    .setThemeTextColorAttr(isSelected ? R.attr.theme_color_primary_text : R.attr.theme_color_text_t4_text);
            // The tabs set name only when selected, and deselecting leaves the last value. The tab
            // listeners always switch both tabs together, so name ends up matching the tab that is
            // selected.
            if (isSelected) feedbackRecord.name = "feedback_like";

        } else if (id == R.id.head_tab2) {
            ((UIThemeTextView) contentView.findViewById(R.id.tab_unsatisfied_tv))
                    .setThemeTextColorAttr(isSelected ? R.attr.theme_color_primary_text : R.attr.theme_color_text_t4_text);
            if (isSelected) feedbackRecord.name = "feedback_dislike";

        } else if (id == R.id.s_label1) {
            ((UIThemeTextView) contentView.findViewById(R.id.s_label1_tv))
                    .setThemeTextColorAttr(isSelected ? R.attr.theme_color_primary_text : R.attr.theme_color_text_t4_text);
            // The string is added on select and removed on deselect. The toggle listeners flip the
            // selected state on every tap, so each tap adds or removes once.
            if (isSelected) feedbackRecord.items.add(FmResource.getString(R.string.ai_feedback_slabel1));
            else feedbackRecord.items.remove(FmResource.getString(R.string.ai_feedback_slabel1));

        } else if (id == R.id.s_label2) {
            ((UIThemeTextView) contentView.findViewById(R.id.s_label2_tv))
                    .setThemeTextColorAttr(isSelected ? R.attr.theme_color_primary_text : R.attr.theme_color_text_t4_text);
            if (isSelected) feedbackRecord.items.add(FmResource.getString(R.string.ai_feedback_slabel2));
            else feedbackRecord.items.remove(FmResource.getString(R.string.ai_feedback_slabel2));

        } else if (id == R.id.s_label3) {
            ((UIThemeTextView) contentView.findViewById(R.id.s_label3_tv))
                    .setThemeTextColorAttr(isSelected ? R.attr.theme_color_primary_text : R.attr.theme_color_text_t4_text);
            if (isSelected) feedbackRecord.items.add(FmResource.getString(R.string.ai_feedback_slabel3));
            else feedbackRecord.items.remove(FmResource.getString(R.string.ai_feedback_slabel3));

        } else if (id == R.id.s_label4) {
            ((UIThemeTextView) contentView.findViewById(R.id.s_label4_tv))
                    .setThemeTextColorAttr(isSelected ? R.attr.theme_color_primary_text : R.attr.theme_color_text_t4_text);
            // s_label4 stands for a different string per feature: the shared other string for type
            // 1 and its own type-2 label for type 2. With any other type it changes only the
            // color.
            if (popupType == 1) {
                if (isSelected) feedbackRecord.items.add(FmResource.getString(R.string.ai_feedback_label_other));
                else feedbackRecord.items.remove(FmResource.getString(R.string.ai_feedback_label_other));
            } else if (popupType == 2) {
                if (isSelected) feedbackRecord.items.add(FmResource.getString(R.string.ai_feedback_ol_slabel4));
                else feedbackRecord.items.remove(FmResource.getString(R.string.ai_feedback_ol_slabel4));
            }

        } else if (id == R.id.s_label5) {
            ((UIThemeTextView) contentView.findViewById(R.id.s_label5_tv))
                    .setThemeTextColorAttr(isSelected ? R.attr.theme_color_primary_text : R.attr.theme_color_text_t4_text);
            // s_label5 records a string only for type 2, where it carries the shared other string.
            if (popupType == 2) {
                if (isSelected) feedbackRecord.items.add(FmResource.getString(R.string.ai_feedback_label_other));
                else feedbackRecord.items.remove(FmResource.getString(R.string.ai_feedback_label_other));
            }

        } else if (id == R.id.un_label1) {
            ((UIThemeTextView) contentView.findViewById(R.id.un_label1_tv))
                    .setThemeTextColorAttr(isSelected ? R.attr.theme_color_primary_text : R.attr.theme_color_text_t4_text);
            if (isSelected) feedbackRecord.items.add(FmResource.getString(R.string.ai_feedback_unlabel1));
            else feedbackRecord.items.remove(FmResource.getString(R.string.ai_feedback_unlabel1));

        } else if (id == R.id.un_label2) {
            ((UIThemeTextView) contentView.findViewById(R.id.un_label2_tv))
                    .setThemeTextColorAttr(isSelected ? R.attr.theme_color_primary_text : R.attr.theme_color_text_t4_text);
            if (isSelected) feedbackRecord.items.add(FmResource.getString(R.string.ai_feedback_unlabel2));
            else feedbackRecord.items.remove(FmResource.getString(R.string.ai_feedback_unlabel2));

        } else if (id == R.id.un_label3) {
            ((UIThemeTextView) contentView.findViewById(R.id.un_label3_tv))
                    .setThemeTextColorAttr(isSelected ? R.attr.theme_color_primary_text : R.attr.theme_color_text_t4_text);
            // un_label3 follows the same split as s_label4: the shared other string for type 1 and
            // a type-2 label for type 2.
            if (popupType == 1) {
                if (isSelected) feedbackRecord.items.add(FmResource.getString(R.string.ai_feedback_label_other));
                else feedbackRecord.items.remove(FmResource.getString(R.string.ai_feedback_label_other));
            } else if (popupType == 2) {
                if (isSelected) feedbackRecord.items.add(FmResource.getString(R.string.ai_feedback_ol_unlabel3));
                else feedbackRecord.items.remove(FmResource.getString(R.string.ai_feedback_ol_unlabel3));
            }

        } else if (id == R.id.un_label4) {
            ((UIThemeTextView) contentView.findViewById(R.id.un_label4_tv))
                    .setThemeTextColorAttr(isSelected ? R.attr.theme_color_primary_text : R.attr.theme_color_text_t4_text);
            // un_label4 and un_label5 record strings only for type 2, which matches show() making
            // them visible only in that branch.
            if (popupType == 2) {
                if (isSelected) feedbackRecord.items.add(FmResource.getString(R.string.ai_feedback_ol_unlabel4));
                else feedbackRecord.items.remove(FmResource.getString(R.string.ai_feedback_ol_unlabel4));
            }

        } else if (id == R.id.un_label5) {
            ((UIThemeTextView) contentView.findViewById(R.id.un_label5_tv))
                    .setThemeTextColorAttr(isSelected ? R.attr.theme_color_primary_text : R.attr.theme_color_text_t4_text);
            if (popupType == 2) {
                if (isSelected) feedbackRecord.items.add(FmResource.getString(R.string.ai_feedback_label_other));
                else feedbackRecord.items.remove(FmResource.getString(R.string.ai_feedback_label_other));
            }
        }
        // Any existing "selected" suffix is removed first, and it is appended again only when
        // selected.
        String selectedSuffix = FmResource.getString(R.string.atb_selected);
        // A null description is treated as empty, so the suffix can still be added. The type-2
        // labels get their base descriptions in show().
        CharSequence desc = labelView.getContentDescription();
        String baseDesc = desc == null ? "" : desc.toString();
        if (!selectedSuffix.isEmpty() && baseDesc.endsWith(selectedSuffix)) {
            baseDesc = baseDesc.substring(0, baseDesc.length() - selectedSuffix.length());
        }
        labelView.setContentDescription(baseDesc + (isSelected ? selectedSuffix : ""));
    }

    /**
     * Cancels the countdown before closing, so the timer schedules no further ticks. Both fields
     * are then cleared, so a second call does nothing. Closing the dialog triggers the dismiss
     * listener set in show().
     */
    public void dismiss() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Builds and opens the popup for type 1 or 2. Any other type gets only the shared parts,
     * namely the close button, checkbox, submit button and dialog, with no tab or label listeners.
     */
    void show(int type) {
        // The check is skipped when show() is reached from refresh(). Otherwise it counts as an
        // attempt and may update the stored schedule.
        if (!refreshing && !shouldShowFeedback(type)) return;

        // Set before any listener exists, because updateLabelSelection() and trackClickEvent()
        // read the field rather than this argument.
        popupType = type;
        // A new build starts with the flag cleared, and the checkbox listener sets it again if the
        // box is ticked.
        dontShowAgain = false;
        // Each call creates a fresh view tree, so the selected state of views from an earlier
        // dialog does not carry over.
        contentView = View.inflate(AppController.getInstance().getContext(), R.layout.ai_feedback, null);
        contentView.findViewById(R.id.ai_feedback_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the close event is logged. If the box was ticked,
                // the dismiss listener also logs its own don't-show-again event.
                dismiss();
                trackClickEvent(2);
            }
        });
        CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.ai_feedback_checkbox);
        // Tints the box with the theme checkbox colors. It then recolors the background drawable
        // with b1 using SRC_IN, which keeps the drawable's shape and replaces its color.
        ThemeUtil.setTintList(checkBox, ThemeUtil.getCheckboxColor(AppController.getInstance().getContext()));
        checkBox.getBackground().setColorFilter(new PorterDuffColorFilter(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.b1), PorterDuff.Mode.SRC_IN));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The value is only recorded here and takes effect in the dismiss listener.
                // Ticking the box and then submitting therefore still disables the popup once the
                // dialog closes, overriding the 90-day gap.
                dontShowAgain = b;
            }
        });

        input = (EditText) contentView.findViewById(R.id.content_input_et);
        // tabTitle (the label area) and tabContent (the free-text area) start hidden for both
        // types. The tab and label listeners toggle them.
        View tabTitle = contentView.findViewById(R.id.select_content);
        View tabContent = contentView.findViewById(R.id.content_input);
        View btnSubmit = contentView.findViewById(R.id.content_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged before sending, so the event is recorded whatever the request's outcome.
                trackClickEvent(3);
                // Stretches the gap to 90 days right away, whatever the result. lastTime keeps the
                // time of this showing, so the next counted attempt is measured 90 days from then.
                AppController.getInstance().getPreferences().putLong2(featureKey, pastDayKey, submitIntervalMillis);

                // Takes the trimmed text from the box. The label listeners empty the box whenever
                // they hide the text area, so hidden text is never sent.
                feedbackRecord.label = input.getText().toString().trim();
                // The callback's view work is posted through runOnMain, since views may only be
                // changed on the main thread.
                aiModule.submitFeedback(feedbackRecord, new DM_Event.EventCallback() {
                    @Override
                    public void onEventDispatched(DM_Event event, boolean success, int errorCode) {
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // Swaps the form for the result panel inside the same dialog
                                // instead of opening a new one.
                                contentView.findViewById(R.id.ai_feedback_main_layout).setVisibility(View.GONE);
                                contentView.findViewById(R.id.ai_feedback_result_layout).setVisibility(View.VISIBLE);


                                UIThemeImageView icon = (UIThemeImageView) contentView.findViewById(R.id.result_iv);
                                // Only success changes the icon and the text. On failure the
                                // result panel keeps its layout defaults, and the countdown below
                                // runs in both cases.
                                if (success) {
                                    icon.setThemeDayNormalIconId(R.drawable.ai_feedback_done_day);
                                    icon.setThemeNightNormalIconId(R.drawable.ai_feedback_done_night);
                                    ((TextView) contentView.findViewById(R.id.result_tv)).setText(R.string.ai_feedback_done);
                                }

                                TextView button = (TextView) contentView.findViewById(R.id.result_btn);
                                // Worked timeline: the button first shows 5. The task fires at
                                // once and then every 1000 ms, so ticks at 0, 1, 2, 3 and 4 s show
                                // 4, 3, 2, 1 and 0. The tick that reaches 0 calls dismiss(), about
                                // four seconds after the result appears.
                                countdown = 5;
                                // Locale.ROOT keeps the number's formatting independent of the
                                // device locale.
                                button.setText(String.format(Locale.ROOT, FmResource.getString(R.string.ai_feedback_cancel), countdown));
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismiss();
                                    }
                                });

                                // Each result creates a new Timer. dismiss() cancels it, which
                                // also ends the timer's thread.
                                dismissTimer = new Timer();
                                TimerTask countdownTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        // A TimerTask runs on the Timer's thread, so the decrement
                                        // and the button update are posted to the main thread. As
                                        // a result, countdown is only touched there.
                                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                countdown--;
                                                button.setText(String.format(Locale.ROOT, FmResource.getString(R.string.ai_feedback_cancel), countdown));
                                                if (countdown <= 0) {
                                                    dismiss();
                                                }
                                            }
                                        });
                                    }
                                };
                                dismissTimer.schedule(countdownTask, 0, 1000);  // 每秒执行一次，初始延迟0秒
                            }
                        });
                    }
                });
            }
        });

        // Type 1 has two tabs, four satisfied labels and three unsatisfied labels. The last label
        // in each group is the exclusive option that opens the text box.
        if (type == 1) {
            // content carries this feature's analytics name for the submit button.
            feedbackRecord.content = "Feedback_IntelligentRead_PopWindow_SubmitBtn";

            TextView title = (TextView) contentView.findViewById(R.id.head_title);
            title.setText(R.string.ai_feedback_title);

            // Nothing below the tabs shows until a tab is picked.
            tabTitle.setVisibility(View.GONE);
            tabContent.setVisibility(View.GONE);

            View tab1 = contentView.findViewById(R.id.head_tab1);
            View tab2 = contentView.findViewById(R.id.head_tab2);

            View sLabel1 = contentView.findViewById(R.id.s_label1);
            View sLabel2 = contentView.findViewById(R.id.s_label2);
            View sLabel3 = contentView.findViewById(R.id.s_label3);
            View sLabel4 = contentView.findViewById(R.id.s_label4);

            View unLabel1 = contentView.findViewById(R.id.un_label1);
            View unLabel2 = contentView.findViewById(R.id.un_label2);
            View unLabel3 = contentView.findViewById(R.id.un_label3);


            tab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the tab that is already selected does nothing, so a second tap
                    // cannot wipe the user's label choices.
                    if (tab1.isSelected()) return;
                    tabTitle.setVisibility(View.VISIBLE);

                    // Switching tabs deselects every label of the other group, which also removes
                    // their strings from feedbackRecord, and then hides and empties the text box.
                    // A record therefore never mixes the two groups.
                    updateLabelSelection(tab1, true);
                    updateLabelSelection(tab2, false);
                    contentView.findViewById(R.id.satisfied_labels).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.unsatisfied_labels).setVisibility(View.GONE);

                    updateLabelSelection(unLabel1, false);
                    updateLabelSelection(unLabel2, false);
                    updateLabelSelection(unLabel3, false);
                    tabContent.setVisibility(View.GONE);
                    input.setText("");
                }
            });

            tab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tab2.isSelected()) return;
                    tabTitle.setVisibility(View.VISIBLE);

                    updateLabelSelection(tab1, false);
                    updateLabelSelection(tab2, true);
                    contentView.findViewById(R.id.satisfied_labels).setVisibility(View.GONE);
                    contentView.findViewById(R.id.unsatisfied_labels).setVisibility(View.VISIBLE);

                    updateLabelSelection(sLabel1, false);
                    updateLabelSelection(sLabel2, false);
                    updateLabelSelection(sLabel3, false);
                    updateLabelSelection(sLabel4, false);
                    tabContent.setVisibility(View.GONE);
                    input.setText("");
                }
            });

            // 最后一个标签(其他)与其它标签互斥，选中时显示输入框
            sLabel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ordinary labels toggle freely. Picking one while the exclusive label is on
                    // turns that label off and hides and empties the text box. Example: with
                    // sLabel4 on, tapping sLabel1 leaves only sLabel1 selected.
                    updateLabelSelection(sLabel1, !sLabel1.isSelected());
                    if (sLabel4.isSelected()) {
                        updateLabelSelection(sLabel4, false);
                        tabContent.setVisibility(View.GONE);
                        input.setText("");
                    }
                }
            });

            sLabel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateLabelSelection(sLabel2, !sLabel2.isSelected());
                    if (sLabel4.isSelected()) {
                        updateLabelSelection(sLabel4, false);
                        tabContent.setVisibility(View.GONE);
                        input.setText("");
                    }
                }
            });

            sLabel3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateLabelSelection(sLabel3, !sLabel3.isSelected());
                    if (sLabel4.isSelected()) {
                        updateLabelSelection(sLabel4, false);
                        tabContent.setVisibility(View.GONE);
                        input.setText("");
                    }
                }
            });

            sLabel4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The exclusive label cannot be turned off by tapping it again. It is left
                    // only by choosing another label in its group or by switching tabs.
                    if (sLabel4.isSelected()) return;

                    // Selecting it deselects labels 1 to 3 and reveals the text box. The items
                    // then hold only this label's string, and the typed text goes into label on
                    // submit.
                    updateLabelSelection(sLabel4, true);
                    updateLabelSelection(sLabel1, false);
                    updateLabelSelection(sLabel2, false);
                    updateLabelSelection(sLabel3, false);
                    tabContent.setVisibility(View.VISIBLE);
                }
            });

            unLabel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The unsatisfied group follows the same rule, with unLabel3 as the exclusive
                    // entry for type 1.
                    updateLabelSelection(unLabel1, !unLabel1.isSelected());
                    if (unLabel3.isSelected()) {
                        updateLabelSelection(unLabel3, false);
                        tabContent.setVisibility(View.GONE);
                        input.setText("");
                    }
                }
            });

            unLabel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateLabelSelection(unLabel2, !unLabel2.isSelected());
                    if (unLabel3.isSelected()) {
                        updateLabelSelection(unLabel3, false);
                        tabContent.setVisibility(View.GONE);
                        input.setText("");
                    }
                }
            });

            unLabel3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like sLabel4, a second tap on the exclusive entry is ignored.
                    if (unLabel3.isSelected()) return;

                    updateLabelSelection(unLabel3, true);
                    updateLabelSelection(unLabel1, false);
                    updateLabelSelection(unLabel2, false);
                    tabContent.setVisibility(View.VISIBLE);
                }
            });

        } else if (type == 2) {
            // Type 2 reuses the same layout with five labels per group. It replaces the texts of
            // labels 1 to 4 in each group and sets their content descriptions, while the fifth
            // labels keep the layout's own text.
            feedbackRecord.content = "Feedback_AIBookmark_PopWindow_SubmitBtn";

            TextView title = (TextView) contentView.findViewById(R.id.head_title);
            title.setText(R.string.ai_feedback_title_outline);

            tabTitle.setVisibility(View.GONE);
            tabContent.setVisibility(View.GONE);

            View sLabel1 = contentView.findViewById(R.id.s_label1);
            View sLabel2 = contentView.findViewById(R.id.s_label2);
            View sLabel3 = contentView.findViewById(R.id.s_label3);
            View sLabel4 = contentView.findViewById(R.id.s_label4);
            View sLabel5 = contentView.findViewById(R.id.s_label5);
            // Visibility is set only in this branch. Type 1 leaves these views as the layout
            // declares them.
            sLabel4.setVisibility(View.VISIBLE);
            sLabel5.setVisibility(View.VISIBLE);

            ((TextView) sLabel1.findViewById(R.id.s_label1_tv)).setText(R.string.ai_feedback_ol_slabel1);
            ((TextView) sLabel2.findViewById(R.id.s_label2_tv)).setText(R.string.ai_feedback_ol_slabel2);
            ((TextView) sLabel3.findViewById(R.id.s_label3_tv)).setText(R.string.ai_feedback_ol_slabel3);
            ((TextView) sLabel4.findViewById(R.id.s_label4_tv)).setText(R.string.ai_feedback_ol_slabel4);

            // The base descriptions must match the new texts, because updateLabelSelection() adds
            // or strips the selected suffix on top of whatever description is present.
            sLabel1.setContentDescription(FmResource.getString(R.string.ai_feedback_ol_slabel1));
            sLabel2.setContentDescription(FmResource.getString(R.string.ai_feedback_ol_slabel2));
            sLabel3.setContentDescription(FmResource.getString(R.string.ai_feedback_ol_slabel3));
            sLabel4.setContentDescription(FmResource.getString(R.string.ai_feedback_ol_slabel4));

            View unLabel1 = contentView.findViewById(R.id.un_label1);
            View unLabel2 = contentView.findViewById(R.id.un_label2);
            View unLabel3 = contentView.findViewById(R.id.un_label3);
            View unLabel4 = contentView.findViewById(R.id.un_label4);
            View unLabel5 = contentView.findViewById(R.id.un_label5);
            unLabel4.setVisibility(View.VISIBLE);
            unLabel5.setVisibility(View.VISIBLE);

            ((TextView) unLabel1.findViewById(R.id.un_label1_tv)).setText(R.string.ai_feedback_ol_unlabel1);
            ((TextView) unLabel2.findViewById(R.id.un_label2_tv)).setText(R.string.ai_feedback_ol_unlabel2);
            ((TextView) unLabel3.findViewById(R.id.un_label3_tv)).setText(R.string.ai_feedback_ol_unlabel3);
            ((TextView) unLabel4.findViewById(R.id.un_label4_tv)).setText(R.string.ai_feedback_ol_unlabel4);

            unLabel1.setContentDescription(FmResource.getString(R.string.ai_feedback_ol_unlabel1));
            unLabel2.setContentDescription(FmResource.getString(R.string.ai_feedback_ol_unlabel2));
            unLabel3.setContentDescription(FmResource.getString(R.string.ai_feedback_ol_unlabel3));
            unLabel4.setContentDescription(FmResource.getString(R.string.ai_feedback_ol_unlabel4));

            View tab1 = contentView.findViewById(R.id.head_tab1);
            View tab2 = contentView.findViewById(R.id.head_tab2);

            tab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tab1.isSelected()) return;
                    tabTitle.setVisibility(View.VISIBLE);

                    updateLabelSelection(tab1, true);
                    updateLabelSelection(tab2, false);
                    contentView.findViewById(R.id.satisfied_labels).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.unsatisfied_labels).setVisibility(View.GONE);

                    // Clears all five unsatisfied labels, including the two that type 1 does not
                    // use.
                    updateLabelSelection(unLabel1, false);
                    updateLabelSelection(unLabel2, false);
                    updateLabelSelection(unLabel3, false);
                    updateLabelSelection(unLabel4, false);
                    updateLabelSelection(unLabel5, false);
                    tabContent.setVisibility(View.GONE);
                    input.setText("");
                }
            });

            tab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tab2.isSelected()) return;
                    tabTitle.setVisibility(View.VISIBLE);

                    updateLabelSelection(tab1, false);
                    updateLabelSelection(tab2, true);
                    contentView.findViewById(R.id.satisfied_labels).setVisibility(View.GONE);
                    contentView.findViewById(R.id.unsatisfied_labels).setVisibility(View.VISIBLE);

                    updateLabelSelection(sLabel1, false);
                    updateLabelSelection(sLabel2, false);
                    updateLabelSelection(sLabel3, false);
                    updateLabelSelection(sLabel4, false);
                    updateLabelSelection(sLabel5, false);
                    tabContent.setVisibility(View.GONE);
                    input.setText("");
                }
            });

            // 最后一个标签(其他)与其它标签互斥，选中时显示输入框
            sLabel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In this branch the exclusive label is the fifth one, so labels 1 to 4 check
                    // sLabel5 instead of sLabel4.
                    updateLabelSelection(sLabel1, !sLabel1.isSelected());
                    if (sLabel5.isSelected()) {
                        updateLabelSelection(sLabel5, false);
                        tabContent.setVisibility(View.GONE);
                        input.setText("");
                    }
                }
            });
            sLabel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateLabelSelection(sLabel2, !sLabel2.isSelected());
                    if (sLabel5.isSelected()) {
                        updateLabelSelection(sLabel5, false);
                        tabContent.setVisibility(View.GONE);
                        input.setText("");
                    }
                }
            });
            sLabel3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateLabelSelection(sLabel3, !sLabel3.isSelected());
                    if (sLabel5.isSelected()) {
                        updateLabelSelection(sLabel5, false);
                        tabContent.setVisibility(View.GONE);
                        input.setText("");
                    }
                }
            });
            sLabel4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateLabelSelection(sLabel4, !sLabel4.isSelected());
                    if (sLabel5.isSelected()) {
                        updateLabelSelection(sLabel5, false);
                        tabContent.setVisibility(View.GONE);
                        input.setText("");
                    }
                }
            });

            sLabel5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As in type 1, a second tap on the exclusive label is ignored. Leaving it
                    // takes another label or a tab switch.
                    if (sLabel5.isSelected()) return;

                    updateLabelSelection(sLabel5, true);
                    updateLabelSelection(sLabel1, false);
                    updateLabelSelection(sLabel2, false);
                    updateLabelSelection(sLabel3, false);
                    updateLabelSelection(sLabel4, false);
                    tabContent.setVisibility(View.VISIBLE);
                }
            });

            unLabel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type-2 unsatisfied group mirrors the satisfied group: labels 1 to 4
                    // toggle, and unLabel5 is exclusive.
                    updateLabelSelection(unLabel1, !unLabel1.isSelected());
                    if (unLabel5.isSelected()) {
                        updateLabelSelection(unLabel5, false);
                        tabContent.setVisibility(View.GONE);
                        input.setText("");
                    }
                }
            });
            unLabel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateLabelSelection(unLabel2, !unLabel2.isSelected());
                    if (unLabel5.isSelected()) {
                        updateLabelSelection(unLabel5, false);
                        tabContent.setVisibility(View.GONE);
                        input.setText("");
                    }
                }
            });
            unLabel3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateLabelSelection(unLabel3, !unLabel3.isSelected());
                    if (unLabel5.isSelected()) {
                        updateLabelSelection(unLabel5, false);
                        tabContent.setVisibility(View.GONE);
                        input.setText("");
                    }
                }
            });
            unLabel4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateLabelSelection(unLabel4, !unLabel4.isSelected());
                    if (unLabel5.isSelected()) {
                        updateLabelSelection(unLabel5, false);
                        tabContent.setVisibility(View.GONE);
                        input.setText("");
                    }
                }
            });

            unLabel5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting unLabel5 deselects the four ordinary labels and reveals the text
                    // box.
                    if (unLabel5.isSelected()) return;

                    updateLabelSelection(unLabel5, true);
                    updateLabelSelection(unLabel1, false);
                    updateLabelSelection(unLabel2, false);
                    updateLabelSelection(unLabel3, false);
                    updateLabelSelection(unLabel4, false);
                    tabContent.setVisibility(View.VISIBLE);
                }
            });
        }


        // The dialog is built only after all listeners are in place. Its window gets the mask
        // color as background, while the dialog body itself is set translucent.
        dialog = new UIMatchDialog(AppController.getInstance().getActivity(), com.zaltero.uiextensions.R.style.rd_dialog_fullscreen_style);
        dialog.setTitleBarVisible(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.ux_color_mask_background)));
        dialog.setBackgroundColor(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.ux_color_translucent));
        dialog.setContentView(contentView);
        // 非平板: 底部全宽显示；平板: 固定高度的圆角面板
        UIThemeRelativeLayout area = (UIThemeRelativeLayout) contentView.findViewById(R.id.area);
        // Both branches call onViewEvent() after changing the area's theme values, so the new
        // radius and background type are applied.
        if (!DisplayUtil.isPad()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            area.setLayoutParams(params);
            area.setThemeBackgroundRadius(0);
            area.onViewEvent();
        } else {
            contentView.getLayoutParams().height = DisplayUtil.getScreenHeight();
            area.setThemeBackgroundRadius(8);
            area.setThemeBackgroundType(1);
            area.onViewEvent();
        }
        dialog.show();
        // The dismiss listener restarts the hide timer, so each showing pairs one stop with one
        // start.
        AppController.getInstance().getReader().getUiManager().stopHideToolbarsTimer();//不自动隐藏工具栏
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppController.getInstance().getReader().getUiManager().startHideToolbarsTimer();
                // Writing a zero gap is what shouldShowFeedback() treats as never showing again.
                // The matching click is logged only now, on close, not when the box is ticked.
                if (dontShowAgain) {
                    AppController.getInstance().getPreferences().putLong2(featureKey, pastDayKey, 0L);
                    trackClickEvent(1);
                }
            }
        });
    }

    /**
     * Rebuilds an open dialog, for example after a theme or layout change, by dismissing it and
     * calling show() again. show() skips the schedule check here, and the dismiss listener runs
     * with the current dontShowAgain value.
     */
    public void refresh() {
        // Does nothing unless a dialog is open, so it cannot bring up the feedback on its own.
        if (dialog != null && dialog.isShowing()) {
            dismiss();
            // Set only after dismiss(), so that only the rebuild skips the check.
            refreshing = true;
            try {
                // popupType still holds the type of the dialog being replaced.
                show(popupType);
            } finally {
                // Cleared in finally, so a failing rebuild does not leave later show() calls
                // bypassing the schedule.
                refreshing = false;
            }
        }
    }
}
