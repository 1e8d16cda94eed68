package app.rms.template;

import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.UserRights;

import app.ui.support.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * <p>Helper code that builds the XrML elements of a PolicyDescriptor
 * and saves the resulting document.</p>
 */
public abstract class XmlWriter {

    /**
     * Add the DESCRIPTOR element  as defined in the XrML schema
     *
     * @param element The element (&lt;LICENSE&gt;, &lt;CONDITIONLIST&gt;,
     *                etc.) to which to add the new element.
     * @param pd      The PolicyDescriptor object used to complete the new element's child elements.
     * @return The XMLElement that was passed in through {@code element}.
     */
    public static Element addDescriptor(Element element,
                                                  PolicyDescriptor pd) {
        // Each call adds another DESCRIPTOR. The policy name is used both as the ID text (typed
        // MS-GUID) and inside NAME.
        Element e = element.addElement("DESCRIPTOR").addElement("OBJECT");
        // id
        Element id = e.addElement("ID");
        id.addAttribute("type", "MS-GUID");
        id.setText(pd.getName());
        // name
        id = e.addElement("NAME");
        // Name "Confidential" and description "Internal only" give "LCID 1034:NAME
        // Confidential:DESCRIPTION Internal only;". A null description shows up as the text
        // "null".
        id.setText(
                "LCID 1034:NAME "
                        + pd.getName()
                        + ":DESCRIPTION "
                        + pd.getDescription() + ";");
        return element;
    }

    /**
     * Add the referral information to the specified XML element
     *
     * @param element The element (&lt;LICENSE&gt;, &lt;CONDITIONLIST&gt;,
     *                etc.) to which to add the new element.
     * @return The XMLElement that was passed in through {@code element}.
     */
    public static Element addReferrer(Element element, PolicyDescriptor descr) {
        // With no referrer, no DISTRIBUTIONPOINT is written.
        if(!CommonUtil.isEmpty(descr.getReferrer())){
            Element e = element.addElement("DISTRIBUTIONPOINT")
                    .addElement("OBJECT")
                    .addAttribute("type", "Referral-Info");
            // id
            Element id = e.addElement("ID");
            id.addAttribute("type", "MS-GUID");
            id.setText(descr.getName());

            // address
            id = e.addElement("ADDRESS");
            id.addAttribute("type", "URL");
            id.setText(descr.getReferrer());
        }
        return element;
    }

    /**
     * Add the ISSUEDTIME element  to the specified XML element (as defined in the XrML schema)
     *
     * @param element The element (&lt;LICENSE&gt;, &lt;CONDITIONLIST&gt;,
     *                etc.) to which to add the new ISSUEDTIME element.
     * @return The XMLElement that was passed in through {@code element}.
     */
    public static Element addIssuedTime(Element element) {
        Element e = element.addElement("ISSUEDTIME");
        // Stamped at build time, so two builds of one policy differ here.
        e.setText(DateUtils.formatIso(new Date()));
        return element;
    }

    /**
     * Add the OFFLINEDAYS element to the specified XML element
     *
     * @param element The element (&lt;LICENSE&gt;, &lt;CONDITIONLIST&gt;,
     *                etc.) to which to add the new OFFLINEDAYS element.
     * @return The XMLElement that was passed in through {@code element}.
     */
    public static Element addOfflineDays(Element element, PolicyDescriptor pd) {
        // Always written empty; pd is not read.
        Element e = element.addElement("OFFLINEDAYS");
        e.setText("");
        return element;
    }

    /**
     * Finds or creates RIGHT name=right, then its CONDITIONLIST and ACCESS. Repeated calls for one
     * right, one per UserRights entry, therefore append principals to a single ACCESS. Each call
     * also appends another time range when a valid-until date is set.
     */
    private static boolean addRightConditions(Collection<String> users, String right, Element conditionList, PolicyDescriptor policyDefinition) {
        Iterator i = conditionList.elements("RIGHT").iterator();
        Element e = null;
        while (i.hasNext()) {
            e = (Element) i.next();

            String rightName = e.attributeValue("name");

            if (rightName != null && rightName.equals(right))
                break;
            else
                e = null;
        }

        if (e == null) {
            e = conditionList.addElement("RIGHT").addAttribute("name",
                    right);
        }

        Element rightList = e.element("CONDITIONLIST");
        if (rightList == null) {
            rightList = e.addElement("CONDITIONLIST");
        }

        Element list = rightList.element("ACCESS");
        if (list == null) {
            list = rightList.addElement("ACCESS");
        }



        Iterator a = users.iterator();
        while (a.hasNext()) {
            String entry = (String) a.next();
            addPrincipal(list, entry);
        }

        addTimeRange(rightList, policyDefinition);

        return true;
    }

    /**
     * VIEW and EXTRACT become elements named after the right. The other listed rights become RIGHT
     * elements with a name attribute. Names match exactly and case-sensitively, rights not listed
     * here are dropped, and output follows this order rather than the order in rights.
     */
    private static boolean addRightsForUsers(Collection<String> users, Collection<String> rights,
                                             Element conditionList, PolicyDescriptor policyDefinition) {
        if (rights.contains("VIEW")) {
            addRightWithConditions(users, "VIEW", conditionList, policyDefinition);
        }

        if (rights.contains("OWNER")) {
            addRightConditions(users, "OWNER", conditionList, policyDefinition);
        }

        if (rights.contains("PRINTHIGH")) {
            addRightConditions(users, "PRINTHIGH", conditionList, policyDefinition);
        }

        if (rights.contains("PRINTLOW")) {
            addRightConditions(users, "PRINTLOW", conditionList, policyDefinition);
        }

        if (rights.contains("COMMENT")) {
            addRightConditions(users, "COMMENT", conditionList, policyDefinition);
        }

        if (rights.contains("FILLFORM")) {
            addRightConditions(users, "FILLFORM", conditionList, policyDefinition);
        }

        if (rights.contains("ANNOTATE")) {
            addRightConditions(users, "ANNOTATE", conditionList, policyDefinition);
        }

        if (rights.contains("ASSEMBLE")) {
            addRightConditions(users, "ASSEMBLE", conditionList, policyDefinition);
        }

        if (rights.contains("MODIFY")) {
            addRightConditions(users, "MODIFY", conditionList, policyDefinition);
        }


        if (rights.contains("EXTRACTACCESS")) {
            addRightConditions(users, "EXTRACTACCESS", conditionList, policyDefinition);
        }

        if (rights.contains("EXTRACT")) {
            addRightWithConditions(users, "EXTRACT", conditionList, policyDefinition);
        }

        return true;
    }

    /**
     * Add the child elements for user rights to the specified element
     *
     * @param element The element (&lt;LICENSE&gt;, &lt;CONDITIONLIST&gt;,
     *                etc.) to which to add the new elements.
     * @param pd      The PolicyDescriptor object used to complete the new element's child elements.
     * @return The XMLElement passed in through the {@code element} parameter.
     */
    public static Element addUserRights(Element element, PolicyDescriptor pd) {
        // Entries that share a right merge into one ACCESS element.
        for (UserRights entry : pd.getUserRightsList()) {
            addRightsForUsers(entry.getUsers(), entry.getRights(), element, pd);
        }

        return element;
    }

    private static boolean addRightWithConditions(Collection<String> users, String right,
                                                  Element element, PolicyDescriptor policyDefinition) {
        Element rightList = null;
        // Relative XPath to a direct child named after the right, so right must be a valid element
        // name. The query runs twice when it matches.
        if (element.selectSingleNode(right + "/CONDITIONLIST") != null) {
            rightList = (Element) element.selectSingleNode(right + "/CONDITIONLIST");
        } else {
            rightList = element.addElement(right).addElement("CONDITIONLIST");
        }

        Element list = rightList.element("ACCESS");
        if (list == null) {
            list = rightList.addElement("ACCESS");
        }

        Iterator i4a = users.iterator();
        while (i4a.hasNext()) {
            String userName = (String) i4a.next();

            addPrincipal(list, userName);
        }
        addTimeRange(rightList, policyDefinition);
        return true;
    }

    private static boolean addPrincipal(Element element, String publishLicense) {
        Element e = element.addElement("PRINCIPAL")
                .addElement("OBJECT");
        // id
        Element id = null;
        // Only exact, case-sensitive ANYONE and OWNER get ID type Internal; "anyone" is
        // Unspecified. ID carries no text; the name goes only into NAME.
        boolean addNameAsId = "ANYONE".equals(publishLicense) || "OWNER".equals(publishLicense);
        if (addNameAsId) {
            id = e.addElement("ID");
            id.addAttribute("type", "Internal");
        } else {
            id = e.addElement("ID");
            id.addAttribute("type", "Unspecified");
        }

        id = e.addElement("NAME");
        id.setText(publishLicense);
        return true;
    }

    /**
     * Only with a valid-until date: writes an empty TIME, then a sibling RANGETIME from the build
     * time to that date.
     */
    private static boolean addTimeRange(Element element, PolicyDescriptor policyDefinition) {
        if (policyDefinition.getContentValidUntil() != null) {
            element.addElement("TIME");
            Element time = element.addElement("RANGETIME");
            time.addElement("FROM").setText(
                    DateUtils.formatIso(new Date()));
            time.addElement("UNTIL").setText(
                    DateUtils.formatIso(policyDefinition.getContentValidUntil()));
        }
        return true;
    }

    /**
     * Add the VALIDITYTIME element to the specified XML element (as defined in the XrML schema)
     *
     * @param element The element (&lt;LICENSE&gt;, &lt;CONDITIONLIST&gt;,
     *                etc.) to which to add the new elements.
     * @param pd      The PolicyDescriptor object used to complete the new element's child elements.
     * @return The XMLElement passed in through the {@code element} parameter.
     */
    public static Element addValidityTime(Element element, PolicyDescriptor pd) {
        // FROM is the current time, not a stored start date.
        if (pd.getContentValidUntil() != null) {
            Element e = element.addElement("VALIDITYTIME");
            e.addElement("FROM").setText(
                DateUtils.formatIso(new Date()));
            e.addElement("UNTIL").setText(
                    DateUtils.formatIso(pd.getContentValidUntil()));
        }

        return element;
    }

    /**
     * Add the AUTHENTICATEDDATA element to the specified XML element (as defined in the XrML schema)
     *
     * @param element The element (&lt;LICENSE&gt;, &lt;CONDITIONLIST&gt;,
     *                etc.) to which to add the new elements.
     * @param pd      The PolicyDescriptor object used to complete the new element's child elements.
     * @return The XMLElement passed in through the {@code element} parameter.
     */
    public static Element addAppData(Element element, PolicyDescriptor pd) {
        // Only the first key that starts with "FXRMSDWM-" after trimming is written, under its
        // untrimmed name. If several keys match, map iteration order decides which one.
        Map<String, String> authenticatedData = pd.getEncryptedAppData();

        if (authenticatedData != null && authenticatedData.keySet() != null) {
            Iterator i = authenticatedData.keySet().iterator();
            while (i.hasNext()) {
                String name = (String) i.next();
                if (name.trim().startsWith("FXRMSDWM-")) {
                    Element ad = element.addElement("AUTHENTICATEDDATA");
                    ad.addAttribute("name", name).addAttribute("id", "APPSPECIFIC");
                    ad.setText(authenticatedData.get(name));
                    break;
                }
            }
        }

        return element;
    }

    /**
     * The declared utf-8 matches the UTF-8 set on the output format in saveDocument.
     */
    public static Document createDocument() {
        Element root = DocumentHelper.createElement("XrML");
        Document document = DocumentHelper.createDocument(root);
        document.setXMLEncoding("utf-8");
        root.addAttribute("version", "1.2").addAttribute("xmlns", "");

        return document;
    }

    public static void saveDocument(File path, Document document, ResultCallback callback) {
        Writer writer = null;
        XMLWriter xmlwriter = null;
        // path must have a parent; a bare file name makes getParentFile() return null.
        if (!path.getParentFile().exists())
            path.getParentFile().mkdirs();

        try {

            writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
            OutputFormat format = new OutputFormat();
            format.setEncoding("UTF-8");
            xmlwriter = new XMLWriter(writer, format);

            xmlwriter.write(document);
            // close flushes before success is reported. Any failure, including opening the file,
            // reaches the callback as onCancel; onSuccess gets null.
            xmlwriter.close();
            if (callback != null) callback.onSuccess(null);
        } catch (Exception exception) {
            exception.printStackTrace();
            if (callback != null) callback.onCancel();
        }
    }
}
