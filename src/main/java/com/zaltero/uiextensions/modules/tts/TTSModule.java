package com.zaltero.uiextensions.modules.tts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.SDKSharedPreferences;
import com.zaltero.sdk.Task;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.TextPage;
import com.zaltero.uiextensions.Module;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.menu.IMenuGroup;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.IResult;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * Reads the document's text aloud. A page's text is split into sentence segments (TextLoadTask),
 * cached per page and start offset, and spoken one segment after another through the device's
 * TextToSpeech; the segment being spoken is highlighted on the page. When a page's segments are
 * spoken, reading goes on with the next page. A named (cloud) voice goes through textEngine and
 * cloudPlayer instead, when such an engine is set.
 */
public class TTSModule implements Module {
    final Context context;
    final PDFViewCtrl pdfView;
    final UIExtensionsManager uiExtensionsManager;
    final SDKSharedPreferences prefs;

    TextToSpeech speechEngine;
    MediaPlayer cloudPlayer;
    TTSEngine textEngine;
    IMenuGroup voiceMenu;

    final ArrayList<TextSegment> pendingSegments = new ArrayList<>();
    final ArrayList<TextLoadTask> pendingTasks = new ArrayList<>();
    private final HashMap<String, ArrayList<TextSegment>> segmentCache = new HashMap<>();

    TextSegment currentSegment;
    int currentPageIndex;
    /** Name of the cloud voice in use; empty for the device's speech engine. */
    String pendingVoiceName = "";
    Voice selectedVoice;
    Locale selectedLocale = Locale.getDefault();
    String selectedVoiceName = "";
    boolean readFromSelected;
    /** 19 reads the full text, 18 reads from the current page. */
    int readFromMode = 19;
    boolean textReady;
    boolean reloadPending;

    /** Path of the document the segments being read come from. */
    private String documentPath;
    private boolean speaking;
    private float speechRate = 1.0f;
    private boolean showVoicePrompt = true;
    private boolean maskPromptShowing;
    private boolean showMenuLater;
    private final Paint highlightPaint = new Paint();

    private final PDFViewCtrl.IDrawEventListener drawListener = new PDFViewCtrl.IDrawEventListener() {
        @Override
        public void onDraw(int index, Canvas canvas) {
            TextSegment segment = currentSegment;
            if (segment == null || segment.pageIndex != index) return;
            for (Object word : segment.wordList) {
                RectF rect = new RectF((RectF) word);
                pdfView.convertPdfRectToPageViewRect(rect, rect, index);
                canvas.drawRect(rect, highlightPaint);
            }
        }
    };

    public TTSModule(Context context, PDFViewCtrl pdfView, UIExtensionsManager uiExtensionsManager) {
        this.context = context;
        this.pdfView = pdfView;
        this.uiExtensionsManager = uiExtensionsManager;
        this.prefs = new SDKSharedPreferences(context);
        highlightPaint.setColor(0x4D0091FF);
        highlightPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public String getName() {
        return "TTS Module";
    }

    @Override
    public boolean loadModule() {
        readFromMode = prefs.getInteger("tts_SP_name", "tts_read_from", readFromMode);
        speechEngine = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS && speechEngine != null) {
                    speechEngine.setLanguage(selectedLocale);
                    speechEngine.setSpeechRate(speechRate);
                }
            }
        });
        speechEngine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                AppThreadManager.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSegmentDone();
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                onDone(utteranceId);
            }
        });
        pdfView.registerDrawEventListener(drawListener);
        uiExtensionsManager.registerModule(this);
        return true;
    }

    @Override
    public boolean unloadModule() {
        stopSpeaking();
        if (speechEngine != null) {
            speechEngine.shutdown();
            speechEngine = null;
        }
        pdfView.unregisterDrawEventListener(drawListener);
        uiExtensionsManager.unregisterModule(this);
        return true;
    }

    /** Extracts a page's text from startIndex as sentence segments; the result goes to callback. */
    public class TextLoadTask extends Task {
        private final PDFPage page;
        private final int startIndex;
        private final IResult callback;
        private ArrayList<TextSegment> segments;

        public TextLoadTask(PDFViewCtrl view, PDFPage page, int startIndex, IResult callback) {
            super(new CallBack() {
                @Override
                public void result(Task task) {
                    ((TextLoadTask) task).deliver();
                }
            });
            this.page = page;
            this.startIndex = startIndex;
            this.callback = callback;
        }

        @Override
        protected void execute() {
            try {
                if (!page.isParsed()) {
                    Progressive progressive = page.startParse(0, null, false);
                    int ret = 1;
                    while (ret == 1) {
                        ret = progressive.resume();
                    }
                    progressive.delete();
                }
                TextPage textPage = new TextPage(page, 0);
                int count = textPage.getCharCount();
                String chars = count > 0 ? textPage.getChars(0, count) : "";
                int pageIndex = page.getIndex();
                segments = new ArrayList<>();
                int start = Math.max(startIndex, 0);
                int length = Math.min(count, chars.length());
                for (int i = start; i < length; i++) {
                    if (TtsTextUtil.isSentenceEnd(chars.charAt(i)) || i == length - 1) {
                        addSegment(textPage, chars, start, i + 1, pageIndex);
                        start = i + 1;
                    }
                }
                textPage.delete();
                mStatus = 3;
            } catch (PDFException e) {
                mErr = e.getLastError();
                mStatus = -1;
            }
        }

        private void addSegment(TextPage textPage, String chars, int start, int end, int pageIndex) throws PDFException {
            String text = chars.substring(start, end).trim();
            if (text.length() == 0) return;
            TextSegment segment = new TextSegment();
            segment.startIndex = start;
            segment.endIndex = end;
            segment.pageIndex = pageIndex;
            segment.filePath = pdfView.getFilePath();
            segment.text = isSupportVoiceList() && isSelectedCurrentVoice() || isAiVoiceSelected()
                    ? text : TtsTextUtil.normalizePunctuation(text);
            int rectCount = textPage.getTextRectCount(start, end - start);
            for (int i = 0; i < rectCount; i++) {
                RectF rect = AppUtil.toRectF(textPage.getTextRect(i));
                segment.wordList.add(rect);
                if (segment.bounds == null) {
                    segment.bounds = new RectF(rect);
                } else {
                    segment.bounds.union(rect);
                }
            }
            segments.add(segment);
        }

        private void deliver() {
            pendingTasks.remove(this);
            callback.onResult(mStatus == 3, segments, null, null);
        }
    }

    void cacheSegments(int pageIndex, int startIndex, ArrayList<TextSegment> segments) {
        segmentCache.put(pdfView.getFilePath() + ":" + pageIndex + ":" + startIndex, segments);
    }

    /** The segments cached for the page from that start index, or null when not loaded yet. */
    ArrayList<TextSegment> getCachedSegments(int pageIndex, int startIndex) {
        return segmentCache.get(pdfView.getFilePath() + ":" + pageIndex + ":" + startIndex);
    }

    /** Queues the page's segments and speaks the first; a page without text goes on to the next. */
    void playSegments(ArrayList<TextSegment> segments, int pageIndex) {
        pendingSegments.clear();
        pendingSegments.addAll(segments);
        currentPageIndex = pageIndex;
        if (pendingSegments.isEmpty()) {
            onEmptyPage();
            return;
        }
        currentSegment = pendingSegments.remove(0);
        setDocumentPath(currentSegment.filePath);
        speakCurrentSegment();
        resetHighlight();
        pdfView.invalidate();
    }

    void speakCurrentSegment() {
        if (currentSegment == null || speechEngine == null) return;
        speechEngine.setSpeechRate(speechRate);
        speechEngine.speak(currentSegment.text, TextToSpeech.QUEUE_FLUSH, null,
                "tts_" + currentSegment.pageIndex + "_" + currentSegment.startIndex);
        speaking = true;
        textReady = true;
    }

    private void onSegmentDone() {
        if (!speaking || !textReady) return;
        if (!pendingSegments.isEmpty()) {
            currentSegment = pendingSegments.remove(0);
            speakCurrentSegment();
            resetHighlight();
            pdfView.invalidate();
        } else {
            onEmptyPage();
        }
    }

    /** The current page has nothing (left) to speak: reading goes on with the next page. */
    void onEmptyPage() {
        if (currentPageIndex + 1 < pdfView.getPageCount()) {
            new NextPageClickListener(this).onClick(null);
        } else {
            stopSpeaking();
            clearHighlight();
            resetSpeakState();
            pdfView.invalidate();
        }
    }

    void setDocumentPath(String path) {
        documentPath = path;
    }

    /** Shows the current segment's highlight on its page. */
    void resetHighlight() {
        if (currentSegment != null && currentSegment.pageIndex != pdfView.getCurrentPage()) {
            pdfView.gotoPage(currentSegment.pageIndex);
        }
    }

    void clearHighlight() {
        currentSegment = null;
    }

    void resetSpeakState() {
        speaking = false;
        textReady = false;
    }

    void stopSpeaking() {
        speaking = false;
        if (speechEngine != null) {
            speechEngine.stop();
        }
        if (cloudPlayer != null && cloudPlayer.isPlaying()) {
            cloudPlayer.stop();
        }
    }

    boolean isSpeaking() {
        return speaking;
    }

    Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    void savePreferences(int readFrom, String voiceName) {
        prefs.setInteger("tts_SP_name", "tts_read_from", readFrom);
        prefs.setString("tts_SP_name", "tts_voice_name", voiceName);
    }

    boolean isSupportVoiceList() {
        if (speechEngine == null) return false;
        Set<Voice> voices = speechEngine.getVoices();
        return voices != null && !voices.isEmpty();
    }

    boolean isSelectedCurrentVoice() {
        return selectedVoice != null;
    }

    boolean isAiVoiceSelected() {
        return !AppUtil.isEmpty(pendingVoiceName);
    }

    /** The smart podcast entry needs the cloud text engine. */
    boolean isAIVisible() {
        return textEngine != null;
    }

    boolean isMaskPromptShowing() {
        return maskPromptShowing;
    }

    void setShowMenuLater(boolean showMenuLater) {
        this.showMenuLater = showMenuLater;
    }

    public void setTtsSpeechRate(float speechRate) {
        this.speechRate = speechRate;
        if (speechEngine != null) {
            speechEngine.setSpeechRate(speechRate);
        }
    }

    public float getTtsSpeechRate() {
        return speechRate;
    }

    public void setCurrentVoiceName(String voiceName) {
        selectedVoiceName = voiceName == null ? "" : voiceName;
    }

    public String getCurrentVoiceName() {
        return selectedVoiceName;
    }

    public void setShowVoicePrompt(boolean showVoicePrompt) {
        this.showVoicePrompt = showVoicePrompt;
    }

    public boolean getShowVoicePrompt() {
        return showVoicePrompt;
    }
}
