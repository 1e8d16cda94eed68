package app.ui.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers for turning plain or spannable URL text into tappable links
 * that respond to touch and to hardware Enter, DPAD Center and Space.
 */
public abstract class LinkTextUtils {

    private static final Pattern URL_PATTERN =
            Pattern.compile("((?:https?|ftp)://[^\\s]+)");

    /**
     * Enables link clicks on a TextView: touch, and hardware Enter, DPAD Center
     * or Space when the view has keyboard focus.
     *
     * <p>The view is made focusable, but not focusable in touch mode.
     */
    public static void enableLinkClicks(TextView textView) {
        if (textView == null) {
            return;
        }
        // URLSpans are swapped for LinkSpan before the movement method is set, so touch clicks
        // open the link through openUrl.
        wrapUrlSpans(textView);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinksClickable(true);
        textView.setFocusable(true);
        // Not focusable in touch mode, so a tap activates the link directly and does not just take
        // focus.
        textView.setFocusableInTouchMode(false);
        textView.setClickable(true);
        textView.setLongClickable(false);
        textView.setOnKeyListener((v, keyCode, event) -> {
            // Acting on key-up only, so a held key opens the link once.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            if (keyCode != KeyEvent.KEYCODE_ENTER
                    && keyCode != KeyEvent.KEYCODE_DPAD_CENTER
                    && keyCode != KeyEvent.KEYCODE_SPACE) {
                return false;
            }
            return activateFirstLink(textView);
        });
    }

    public static void disableLinkClicks(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setOnKeyListener(null);
        textView.setMovementMethod(null);
        textView.setLinksClickable(false);
    }

    /**
     * Extracts the first URL from the TextView text: the target of the first
     * LinkSpan or URLSpan when present, otherwise the first raw URL in the text.
     */
    private static String extractFirstUrl(TextView textView) {
        if (textView == null) {
            return null;
        }
        CharSequence text = textView.getText();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            LinkSpan[] linkSpans = spanned.getSpans(0, spanned.length(), LinkSpan.class);
            // The first span in getSpans order is used; that order is not guaranteed to follow the
            // text position.
            if (linkSpans != null && linkSpans.length > 0
                    && !CommonUtil.isEmpty(linkSpans[0].getUrl())) {
                return linkSpans[0].getUrl();
            }
            URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
            if (urlSpans != null && urlSpans.length > 0
                    && !CommonUtil.isEmpty(urlSpans[0].getURL())) {
                return urlSpans[0].getURL();
            }
        }
        if (text == null) {
            return null;
        }
        Matcher matcher = URL_PATTERN.matcher(text.toString());
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    private static void wrapUrlSpans(TextView textView) {
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return;
        }

        Spanned spanned = (Spanned) text;
        URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        if (spans == null || spans.length == 0) {
            return;
        }

        // Text that is Spanned but not Spannable is copied into a new SpannableString; setText
        // then installs the copy.
        Spannable spannable = text instanceof Spannable
                ? (Spannable) text
                : new SpannableString(text);

        boolean changed = false;
        for (URLSpan span : spans) {
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            int flags = spanned.getSpanFlags(span);
            String url = span.getURL();

            spannable.removeSpan(span);
            spannable.setSpan(new LinkSpan(url), start, end, flags);
            changed = true;
        }

        if (changed) {
            textView.setText(spannable);
        }
    }

    private static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK. Without a handler for the URL, the link is ignored.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No installed app handles this URL.
        }
    }

    private static final class LinkSpan extends ClickableSpan {

        private final String url;

        LinkSpan(String url) {
            this.url = url;
        }

        String getUrl() {
            return url;
        }

        @Override
        public void onClick(View widget) {
            openUrl(widget.getContext(), url);
        }
    }

    /**
     * Returns false when no URL is found, so the key event reaches other handlers.
     */
    public static boolean activateFirstLink(TextView textView) {
        String url = extractFirstUrl(textView);
        if (CommonUtil.isEmpty(url)) {
            return false;
        }
        openUrl(textView.getContext(), url);
        return true;
    }
}
