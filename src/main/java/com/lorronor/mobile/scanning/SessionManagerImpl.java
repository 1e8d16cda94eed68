/*
 * Keeps a process-wide registry of document sessions as a list of entries, each with a sequential
 * id, an optional document name and a soft reference to its session. Viewing sessions are found by
 * document name and reloaded when their reference has been cleared, while editing sessions are new
 * documents or copies forked from another session. The constructor registers with the document
 * manager so that removing a document unlinks its entry's name. Entries are only ever added to the
 * list, so ids stay stable while the sessions behind them may be collected.
 */
package com.lorronor.mobile.scanning;

import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;
import com.pellenia.android.appframework.DocumentManagerListener;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class SessionManagerImpl implements DocumentManagerListener, DocumentSessionManager {
    private class SessionEntry {
        /**
         * Starts as an empty soft reference so get returns null until a session is assigned.
         */
        private Reference<DefaultDocumentSession> session = new SoftReference<>(null);

        private int sessionId;
        private String documentName;

        public SessionEntry() {
            // Ids come from the manager's counter, starting at 0 and rising by one per entry.
            this.sessionId = nextSessionId.getAndIncrement();
        }

    }

    /**
     * Created lazily by getInstance; DocumentSessionManagerFactory keeps the first result.
     */
    private static DocumentSessionManager instance;
    private final List<SessionEntry> entries = new ArrayList<>();

    private final AtomicInteger nextSessionId = new AtomicInteger();

    private SessionManagerImpl() {
        DocumentManager.get().addDocumentManagerListener(this);
    }

    public static DocumentSessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManagerImpl();
        }
        return instance;
    }

    /**
     * Matches by identity; an entry whose session was collected returns null from get and never
     * matches a non-null session.
     */
    private SessionEntry findEntryBySession(DefaultDocumentSession session) {
        for (SessionEntry entry : entries) {
            if (entry.session.get() == session) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Entries with a null name never match, because equals on the non-null document name is false
     * for null.
     */
    private SessionEntry findEntryByDocument(Document document) {
        String docName = document.getDocumentName();
        for (SessionEntry entry : entries) {
            if (docName.equals(entry.documentName)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Throws when no entry carries the document's name; otherwise stops native loading if the
     * session is still reachable and clears the name, so a later viewing request adds a new entry.
     */
    @Override
    public void cancelLoading(Document doc) {
        SessionEntry entry = findEntryByDocument(doc);
        if (entry == null) {
            throw new InvalidParameterException("invalid input document");
        }
        DefaultDocumentSession session = entry.session.get();
        if (session != null) {
            session.cancelLoading();
        }
        entry.documentName = null;
    }

    @Override
    public DocumentEditingSession createSession() {
        DefaultDocumentSession newSession = DefaultDocumentSession.createNew();
        SessionEntry entry = new SessionEntry();
        entry.session = new SoftReference<>(newSession);
        entries.add(entry);
        return newSession;
    }

    /**
     * The entry, and so its id, is added before the copy is made; an argument that is not a
     * DefaultDocumentSession fails the cast.
     */
    @Override
    public DocumentEditingSession getEditingSession(DocumentSession session) {
        if (session == null) {
            throw new InvalidParameterException("invalid input session");
        }

        DefaultDocumentSession forkFrom = (DefaultDocumentSession) session;
        SessionEntry entry = new SessionEntry();
        entries.add(entry);

        DefaultDocumentSession newSession = DefaultDocumentSession.createEditingCopy(forkFrom);
        // the copied map holds only soft references to the page images
        newSession.setPageCache(new HashMap<>(forkFrom.getPageCache()));
        entry.session = new SoftReference<>(newSession);
        return newSession;
    }

    /**
     * The first entry with the id wins; an unknown id and a collected session both end in the
     * exception.
     */
    @Override
    public DocumentEditingSession getSessionForId(int id) {
        DefaultDocumentSession result = null;
        for (SessionEntry entry : entries) {
            if (entry.sessionId == id) {
                result = entry.session.get();
                break;
            }
        }
        if (result == null) {
            throw new InvalidParameterException("SessionId unknown!");
        }
        return result;
    }

    @Override
    public int getSessionId(DocumentSession session) {
        SessionEntry entry = findEntryBySession((DefaultDocumentSession) session);
        if (entry == null) {
            throw new InvalidParameterException("unknown session");
        }
        return entry.sessionId;
    }

    /**
     * Reuses the entry for the document name or adds one. A reachable session is returned at once
     * and its listener gets onFinishedAction directly; otherwise a new session is opened and
     * loadDocument starts native loading, whose completion arrives through the session's
     * callbacks.
     */
    @Override
    public DocumentSession getViewingSessionForDocument(Document document, ProgressListener progressListener) {
        SessionEntry entry = findEntryByDocument(document);
        if (entry == null) {
            entry = new SessionEntry();
            entry.documentName = document.getDocumentName();
            entries.add(entry);
        }
        DefaultDocumentSession session = entry.session.get();
        if (session == null) {
            DefaultDocumentSession newSession = DefaultDocumentSession.openForEditing();
            newSession.loadDocument(document, progressListener);
            entry.session = new SoftReference<>(newSession);
            session = newSession;
        } else if (progressListener != null) {
            progressListener.onFinishedAction(session, document);
        }
        return session;
    }

    @Override
    public void onDocumentAdded(Document document) {}

    /**
     * Clearing the name detaches the entry from document lookups, while the session stays
     * reachable through getSessionForId.
     */
    @Override
    public void onDocumentRemoved(Document document) {
        SessionEntry entry = findEntryByDocument(document);
        if (entry != null) {
            entry.documentName = null;
        }
    }

    @Override
    public void onDocumentUpdated(Document document) {}

    @Override
    public void onThumbnailGenerated(Document document) {}

    @Override
    public void saveSessionAsDocument(DocumentSession session, String outputDocument,
                                      Document.DocumentType docType, ProgressListener progressListener) {

        DefaultDocumentSession engined = (DefaultDocumentSession) session;
        if (findEntryBySession(engined) == null) {
            throw new InvalidParameterException("unknown session");
        }
        // Image and ImageSeries both go to saveAsImages and PDF to saveAsPdf; any other type
        // throws before the session is touched.
        switch (docType) {
            case Image:
                // fall through
            case ImageSeries:
                engined.saveAsImages(outputDocument, progressListener);
                break;
            case PDF:
                engined.saveAsPdf(outputDocument, progressListener);
                break;
            default:
                throw new InvalidParameterException("unsupported document type");
        }
    }

}
