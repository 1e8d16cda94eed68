package app.model;

import java.util.List;

/**
 * Plain holder for the answer to an envelope history update: the result, its message and the
 * envelope's details with its list of activities.
 */
public class PageLayoutHelper {
    public String result;
    public String message;
    public Details details;

    public static class Details {
        public int envelopeId;
        public String enclosedDocuments;
        public String envelopeRecipients;
        public String status;
        public String dateCreated;
        public String dateSent;
        public String latestActivityDate;
        public List activities;

        public static class Activity {
            public String activity;
            public String ipAddress;
            public String action;
            public String time;
            public String source;
            public String envelopeStatus;
        }
    }
}
