package com.zaltero.pdfviewer.pdfcore;

/**
 * Value holders exchanged with the native PDF core: the core fills them in through the calls of
 * FPV_PDFCore and IFPV_AppProvider.
 */
public class FPV_Structs {

    /**
     * One result value, written by the callee.
     */
    public static class Result {
        public Object mResult;
    }

    /**
     * The document's information dictionary.
     */
    public static class DocumentInfo {
    }

    /**
     * The security of the open document: its type and the rights granted.
     */
    public static class SecurityParams {
    }

    /**
     * One hit of a page search: its page, the sentence around it and the boxes of the match.
     */
    public static class SearchResult {
    }

    /**
     * One bookmark; the core fills in the children of the item passed to getOutlineInfo.
     */
    public static class OutlineItem {
    }

    /**
     * The rights an RMS session grants.
     */
    public static class RmsPermission {
    }

    /**
     * The answer of a DRM server exchange.
     */
    public static class CommunicateResult {
    }
}
