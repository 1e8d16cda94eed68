package com.zaltero.uiextensions.annots.multimedia.screen.multimedia;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.Rendition;
import com.zaltero.sdk.pdf.actions.RenditionAction;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Screen;

/**
 * Tells the kind of media an annotation holds: {@link #getMediaType(Annot)} gives "RichMedia" for a
 * rich media annotation, "audio" or "video" for a screen annotation whose rendition plays such a
 * clip, and "" otherwise (an image screen, no media).
 */
public class MultimediaUtil {
    /** Annot.getType() of a screen annotation. */
    static final int TYPE_SCREEN = 21;
    /** Annot.getType() of a rich media annotation. */
    static final int TYPE_RICH_MEDIA = 28;

    private static MultimediaUtil sInstance;

    private MultimediaUtil() {
    }

    /** The one instance. */
    public static synchronized MultimediaUtil getInstance() {
        if (sInstance == null) {
            sInstance = new MultimediaUtil();
        }
        return sInstance;
    }

    /** The media kind of the annotation: "RichMedia", "audio", "video" or "". */
    public String getMediaType(Annot annot) {
        if (annot == null) {
            return "";
        }
        try {
            int type = annot.getType();
            if (type == TYPE_RICH_MEDIA) {
                return "RichMedia";
            }
            if (type != TYPE_SCREEN) {
                return "";
            }
            String contentType = getMediaContentType(annot instanceof Screen ? (Screen) annot : new Screen(annot));
            if (contentType == null) {
                return "";
            }
            if (contentType.startsWith("audio")) {
                return "audio";
            }
            if (contentType.startsWith("video")) {
                return "video";
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The rendition of the screen's rendition action, or null when it plays none. */
    static Rendition getRendition(Screen screen) throws PDFException {
        RenditionAction action = new RenditionAction(screen.getAction());
        if (action.getRenditionCount() <= 0) {
            return null;
        }
        return action.getRendition(0);
    }

    /** The content (MIME) type of the screen's media clip, or null when it has none. */
    static String getMediaContentType(Screen screen) throws PDFException {
        Rendition rendition = getRendition(screen);
        if (rendition == null || !rendition.hasMediaClip()) {
            return null;
        }
        return rendition.getMediaClipContentType();
    }
}
