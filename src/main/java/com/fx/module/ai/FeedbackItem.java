/*
 * Plain data holder for a feedback entry whose type is fixed and whose display mode, content and
 * item list start with defaults.
 */
package com.fx.module.ai;

import java.util.ArrayList;
import java.util.List;

public class FeedbackItem {
    public final String type = "Feedback";
    public String name;
    public String label;
    public String displayMode = "Pop Up Window";
    public String content = "";
    public List items = new ArrayList();
}
