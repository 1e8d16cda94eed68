/*
 * Reads and edits an XML file of received shared-review records kept in a folder on external
 * storage, and reads reviewer rows from the ShareReviewModule database table. loadAllSyncData
 * turns each SyncData node into a list item. loadDocInfo and loadSyncDataByReviewId each find a
 * review by its reviewID and fill a five-entry list of name, path, sent date, deadline and status.
 * Both lookups end by storing their results in two static lists through cacheResults, and
 * ShareReviewDocInfoDialog reads those lists when it has no data of its own. In the shown code the
 * XML is only read through readDocument and only written through writeDocument, and removeSyncData
 * uses both to rewrite the file.
 */
package com.fx.module.sharedreview;

import android.database.Cursor;

import app.module.AppController;
import com.zaltero.sdk.pdf.annots.Annot;
import db.ColumnDef;
import app.sqlite.SqlDatabase;
import app.file.StoragePaths;
import app.dornenix.TrackerItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * Collaboration data share manager
 */
public class CollabSyncManager {

    /**
     * The leading slash is appended to baseDir, so every XML method reads and writes this same
     * file.
     */
    public static final String SYNC_DATA_FILE_NAME = "/CollabSyncData.xml";

    /**
     * checkAccess hands this manager to reviewState, which does the whole check.
     */
    private SharedReviewHelper reviewState = new SharedReviewHelper();

    private ReviewDocInfo docInfo = new ReviewDocInfo();

    /**
     * This pattern matches the 14-character compact form that the dialog splits by position;
     * dateFormat below is the spaced form the dialog builds from it.
     */
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private SharedReviewHelper2 helper = new SharedReviewHelper2();
    
    private ReviewDataStore dataStore = new ReviewDataStore();

    /**
     * Every XML method builds its file path from this folder, and getBaseDir also returns it to
     * callers.
     */
    private String baseDir = StoragePaths.getExternalRootPath()
        + "/ZalteroSharedReview/";
    /**
     * These lists are shared by all instances and hold the last document info list and reviewer
     * list stored by cacheResults. The dialog reads them back through the static getters.
     */
    private static ArrayList cachedDocInfo = new ArrayList();
    private static ArrayList cachedReviewers = new ArrayList();

    /**
     * Check whether the document can be browsed and return the status code.
     */
    public int checkAccess(String pdfPath, final ShareReviewAccessor accessor) {

        return reviewState.checkAccess(pdfPath, this);
    }

    /**
     * Builds one ReviewerInfo from the cursor's current row. A missing column or a null type value
     * throws inside the try, and the row then comes back as null so that callers skip it.
     */
    private ReviewerInfo parseReviewer(Cursor c) {
        ReviewerInfo review = null;
        try {
            review = new ReviewerInfo();
            review.email = c.getString(c.getColumnIndexOrThrow("email"));
            review.name = c.getString(c.getColumnIndexOrThrow("name"));
            review.jobTitle = c.getString(c.getColumnIndexOrThrow("jobTitle"));
            String type = c.getString(c.getColumnIndexOrThrow("type"));
            // Only the text "true", in any letter case, marks the publisher; any other value marks
            // a plain reviewer.
            if (type.equalsIgnoreCase("true"))
                review.publisher = true;
            else
                review.publisher = false;

            review.count = c.getString(c.getColumnIndexOrThrow("count"));
            return review;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Query the reviewers of a document
     * 
     * @param docName
     *            Document name(not including directory path)
     * @param reviewId
     *            Review ID
     * @return reviewer information list
     */
    private ArrayList queryReviewers(String docName, String reviewId) {
        // Rows are looked up by the reviewID column first, and the docName column is tried only
        // when that lookup finds no parsable row.
        ArrayList reviewers = new ArrayList();
        ReviewerInfo reviewer = null;

        // Query data using new database structure
        String selection = "reviewID=?";
        String[] selectionArg = { reviewId };
        Cursor cr = AppController.getInstance().getDocument().query("ShareReviewModule", null,
                selection, selectionArg, null, null, null);
        // A null first cursor returns the empty list without trying the second query.
        if (cr != null) {
            while (cr.moveToNext()) {
                reviewer = parseReviewer(cr);
                if (reviewer != null) {
                    reviewers.add(reviewer);
                }
            }
            cr.close();

            if (reviewers.size() == 0) {
                // Query data according to the old database structure, keyed by docName_reviewId
                selection = "docName=?";
                // For docName "plan.pdf" and reviewId "r1" the key is "plan.pdf_r1". docName keeps
                // its extension because loadDocInfo passes the full file name.
                String tempData = docName + "_" + reviewId;
                String[] selectionArgs = { tempData };

                cr = AppController.getInstance().getDocument().query("ShareReviewModule", null,
                        selection, selectionArgs, null, null, null);
                if (cr == null)
                    return reviewers;

                while (cr.moveToNext()) {
                    reviewer = parseReviewer(cr);
                    if (reviewer != null) {
                        reviewers.add(reviewer);
                    }
                }
                cr.close();
            }
        }

        return reviewers;
    }

    /**
     * Returns the static list itself rather than a copy, so a later cacheResults call changes what
     * every holder of it sees.
     */
    public static ArrayList getCachedDocInfo() {
        return cachedDocInfo;
    }

    public static ArrayList getCachedReviewers() {
        return cachedReviewers;
    }

    /**
     * Makes sure ShareReviewModule exists before loadDocInfo queries it. A missing table is
     * created with seven VARCHAR columns, and an existing table without reviewID gets that column
     * so the reviewID query in queryReviewers can run.
     */
    private void ensureTable() {
        try {
            SqlDatabase db = AppController.getInstance().getDocument();
            boolean exist = db.tableExists("ShareReviewModule");
    
            if (!exist) {
                ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();
    
                ColumnDef docColum = new ColumnDef("docName", "VARCHAR");
                ColumnDef emailColum = new ColumnDef("email", "VARCHAR");
                ColumnDef reviewIDColum = new ColumnDef("reviewID", "VARCHAR");
                ColumnDef nameColum = new ColumnDef("name", "VARCHAR");
                ColumnDef jobTitleColum = new ColumnDef("jobTitle", "VARCHAR");
                ColumnDef typeColum = new ColumnDef("type", "VARCHAR");
                ColumnDef countColum = new ColumnDef("count", "VARCHAR");
                columns.add(docColum);
                columns.add(emailColum);
                columns.add(reviewIDColum);
                columns.add(nameColum);
                columns.add(jobTitleColum);
                columns.add(typeColum);
                columns.add(countColum);
    
                db.createTable("ShareReviewModule", columns);
    
            } else {
                boolean hasCol = db.columnExists("ShareReviewModule", "reviewID");
    
                if (!hasCol) {
                    db.execSQL("alter table ShareReviewModule add reviewID varchar(36)");
                }
            }
        } catch (Exception e) {
            // Failures while preparing the table are ignored
        }
    }

    /**
     * Both lists are cleared before they are filled, so after each call they hold only the latest
     * lookup's data and nothing left over from earlier calls.
     */
    public static void cacheResults(ArrayList docInfos, ArrayList reviewers) {
        cachedDocInfo.clear();
        cachedReviewers.clear();
        cachedDocInfo.addAll(docInfos);
        cachedReviewers.addAll(reviewers);
    }

    public void sendAnnotation(String filePath, String name, Annot annot, int annotPg, boolean flatten) {
        throw new NullPointerException();
    }

    /**
     * Retrieve all cooperative review documents that have been received
     * 
     * @param dataList
     *            Cleared and filled with one TrackerItem per document
     */
    public void loadAllSyncData(ArrayList dataList) {
        // The list is cleared up front, so a missing or unreadable file leaves the caller with an
        // empty list.
        dataList.clear();
        try {
            File file = new File(baseDir + SYNC_DATA_FILE_NAME);
            if (file.exists()) {
                FileInputStream fins = new FileInputStream(file);
                // readDocument closes fins itself, whether or not parsing succeeds.
                Document doc = this.readDocument(fins);
                List list = null;
                if (doc != null) {
                    list = doc.selectNodes("/CollabSyncData/SyncData");
                    Iterator itor = list.iterator();
                    Element elem;
                    TrackerItem fsrListItem;
                    while (itor.hasNext()) {
                        fsrListItem = new TrackerItem();
                        elem = (Element) itor.next();
                        String pathName = null;
                        pathName = elem.elementText("pathName");
                        fsrListItem.path = pathName;
                        // The display name is the text between the last '/' and the last '.':
                        // "/sd/docs/plan.pdf" gives "plan". A path with no '.' makes substring
                        // throw; the catch below prints the error, and items already added stay in
                        // dataList.
                        fsrListItem.name = pathName.substring(pathName.lastIndexOf('/') + 1, fsrListItem.path.lastIndexOf('.'));
                        
                        // DorneNix maps to type 2, ZalteroCloud to 3, and anything else to 1.
                        if (elem.elementText("type").equals("DorneNix")) {
                            // A node without a type child makes elementText return null, so the
                            // equals call above throws and the loop ends through the same catch.
                            fsrListItem.type = 2;
                        } else if (elem.elementText("type").equals("ZalteroCloud")) {
                            fsrListItem.type = 3;
                        } else {
                            fsrListItem.type = 1;
                        }
                         
                        // The owner field holds the reviewID, which is the key loadDocInfo and
                        // loadSyncDataByReviewId match on.
                        fsrListItem.owner = elem.elementText("reviewID");
                        dataList.add(fsrListItem);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getBaseDir() {
        return baseDir;
    }

    /**
     * Obtain document information from the sync data file and the reviewers from the database
     * 
     * @param docPath
     *            Document path
     * @param reviewId
     *            Review ID
     * @param list
     *            Filled with docName, docPath, sentDate, deadDate and status
     * @return reviewer information list
     */
    public ArrayList loadDocInfo(String docPath, String reviewId, ArrayList list) {
        // Runs first so that the table and its reviewID column exist before queryReviewers.
        ensureTable();

        try {
            // A missing file throws FileNotFoundException, which is printed. list then stays as
            // the caller passed it, and the reviewer query below still runs.
            File file = new File(baseDir + SYNC_DATA_FILE_NAME);
            FileInputStream fins = new FileInputStream(file);
            Document doc = this.readDocument(fins);
            // If the file cannot be parsed, doc is null and no nodes are read.
            List nodeList = doc != null ? doc.selectNodes("/CollabSyncData/SyncData") : new ArrayList();
            Iterator itor = nodeList.iterator();
            Element elem;
            while (itor.hasNext()) {
                elem = (Element) itor.next();
                String elemend = elem.element("reviewID").getText();
                if (elemend.equals(reviewId)) {
                    // Each matching node appends five entries in this order, and the dialog reads
                    // them by index 0 to 4. The name and path come from docPath, not from the
                    // node's pathName.
                    list.add(docPath
                            .substring(docPath.lastIndexOf('/') + 1, docPath.lastIndexOf('.')));
                    list.add(docPath);
                    list.add(elem.elementText("sentDate"));
                    list.add(elem.elementText("deadDate"));
                    list.add(elem.elementText("workstate"));
                }
            }
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        }

        // Unlike the display name above, this keeps the extension: "/sd/plan.pdf" gives
        // "plan.pdf".
        String docName = docPath.substring(docPath.lastIndexOf('/') + 1, docPath.length());
        ArrayList reviewers = queryReviewers(docName, reviewId);
        // The results are stored in the static cache so that ShareReviewDocInfoDialog can fall
        // back on them.
        cacheResults(list, reviewers);
         
        return reviewers;

    }

    /**
     * Find the corresponding result according to xPath in the Document (assuming that there is only
     * one)
     * 
     * @return the text of the node, or an empty string if there is none
     */
    public String selectText(Document doc, String xPath) {
        String result = "";
        Node node = doc.selectSingleNode(xPath);
        if (node != null)
            result = node.getText();
        return result;
    }

    /**
     * Load the sync data of a review
     * 
     * @param reviewId
     *            Review id.
     * @param outData
     *            Filled with 1. docName 2. docPath 3. sentDate 4. an empty deadline 5. status
     * @return the reviewers list
     */
    public ArrayList loadSyncDataByReviewId(String reviewId, ArrayList outData) {
        // Reviewers here come from the XML node, not the database: the sender comes first as
        // publisher, then each address in the to field. Their name, jobTitle and count stay null.
        ArrayList<ReviewerInfo> result = new ArrayList<ReviewerInfo>();
        try {
            File file = new File(baseDir + SYNC_DATA_FILE_NAME);

            FileInputStream fins = new FileInputStream(file);
            Document doc = this.readDocument(fins);
            List list = null;
            if (doc != null) {
                list = doc.selectNodes("/CollabSyncData/SyncData");
                Iterator itor = list.iterator();
                String filePath = "";
                while (itor.hasNext()) {
                    Element elem = (Element) itor.next();
                    // Because equals is called on reviewId, a node with no reviewID child simply
                    // does not match.
                    if (reviewId.equals(elem.elementText("reviewID"))) {
                        filePath = elem.elementText("pathName");
                        ReviewerInfo reviewer = new ReviewerInfo();
                        reviewer.email = elem.elementText("from");

                        // The sender is the publisher
                        reviewer.publisher = true;
                        result.add(reviewer);

                        String toUsers = elem.elementText("to");
                        if (toUsers != null && toUsers.length() > 0) {
                            // Splits on ';'. For "a;b;c" the loop adds a and b, and the statements
                            // after it add c. A trailing ';' leaves an empty last address. A ';'
                            // at position 0 stops the loop at once, so the whole string becomes
                            // one address.
                            int index0 = 0, index1 = 0;
                            index1 = toUsers.indexOf(';', index0);
                            while (index1 > 0) {
                                String email = toUsers.substring(index0, index1);
                                ReviewerInfo rf = new ReviewerInfo();
                                rf.publisher = false;
                                rf.email = email;
                                result.add(rf);

                                index0 = index1 + 1;
                                index1 = toUsers.indexOf(';', index0);

                            }
                            // The last address has no trailing ';'
                            String email = toUsers.substring(index0, toUsers.length());
                            ReviewerInfo rf = new ReviewerInfo();
                            rf.publisher = false;
                            rf.email = email;
                            result.add(rf);
                        }
                        // The break below means only the first matching node is used. The deadline
                        // slot gets an empty string, which the dialog shows as its no-deadline
                        // text.
                        outData.add(filePath.substring(filePath.lastIndexOf('/') + 1,
                                filePath.lastIndexOf('.')));
                        outData.add(filePath);
                        outData.add(elem.elementText("sentDate"));
                        outData.add("");
                        outData.add(elem.elementText("workstate"));
                        break;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The cache is written even when nothing matched; in that case outData is stored as the
        // caller passed it.
        cacheResults(outData, result);
        return result;
    }

    /**
     * Remove the SyncData nodes whose pathName is in the given set from CollabSyncData.xml.
     * Every node after a removed node has its index reduced by one.
     * 
     * @param pathNameSet
     *            The collection of pathNames that need to be deleted, the element of the set is
     *            String
     */
    public void removeSyncData(ArrayList pathNameSet) {
        Document doc = null;
        File file = null;

        try {
            file = new File(baseDir + SYNC_DATA_FILE_NAME);

            FileInputStream fins = new FileInputStream(file);
            doc = this.readDocument(fins);

            if (doc != null) {
                List list = doc.selectNodes("/CollabSyncData/SyncData");
                Iterator itor;

                // Each name makes a full pass over the nodes. Once a node with that pathName is
                // removed, every later node in that pass has its index text lowered by one. For
                // indices 0, 1 and 2 with a match at 1, node 2 becomes 1.
                Iterator it = pathNameSet.iterator();
                boolean before = true;
                while (it.hasNext()) {
                    String name = (String) it.next();
                    itor = list.iterator();

                    before = true; // No node removed yet
                    while (itor.hasNext()) {
                        Element elem = (Element) itor.next();

                        int indexValue = 0;
                        // Readjust the index value
                        if (before == false) {
                            indexValue = Integer.valueOf(elem.elementText("index"));
                            elem.element("index").setText(String.valueOf(indexValue - 1));

                        }

                        // Compare whether the pathName of the node equals the document to be deleted
                        if (name.equals(elem.elementText("pathName"))) {
                            // Removing from the root does not change list, which was selected once
                            // up front, so both loops keep walking the same node sequence.
                            doc.getRootElement().remove(elem);
                            before = false;
                        }
                    }
                }

            }
            // The whole file is rewritten, even when no pathName matched.
            writeDocument(file, doc);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse the InputStream into Document.
     * 
     * @param inStream
     *            InputStream to be parsed.
     * @return The Document object generated after parsing.
     */
    public Document readDocument(InputStream inStream) {
        // Returns null for a null stream or a parse failure, and the four XML methods check for
        // null before selecting nodes.
        Document doc = null;
        if (inStream == null)
            return doc;
        SAXReader reader = new SAXReader();
        // External entities are not resolved
        try {
            // If a feature cannot be set, the error is printed and parsing still goes ahead.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        try {
            doc = reader.read(inStream);
        } catch (DocumentException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here whatever the outcome, so callers that pass a
            // FileInputStream leave closing to this method.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return doc;
    }

    /**
     * Writes the Document to the file file.
     * 
     * @param file
     *            The file to write.
     * @param doc
     *            The document to write.
     */
    public void writeDocument(File file, Document doc) {
        // Overwrites the file with doc, with utf-8 named in the XML declaration. Any failure,
        // including one from opening the writer, is printed and not passed on.
        try {
            FileWriter out;

            out = new FileWriter(file);
            OutputFormat format = new OutputFormat();
            format.setEncoding("utf-8");
            XMLWriter writer = new XMLWriter(out, format);

            writer.write(doc);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one review's fields as strings that start empty rather than null.
     */
    class ReviewDocInfo {
        public String docName = "";

        public String email = "";

        public String reviewId = "";

        public String name = "";

        public String jobTitle = "";

        public String type = "";

        public String count = "";

        public String sentDate = "";

        public String deadDate = "";
    }

    class ReviewDataStore {

    }

}
