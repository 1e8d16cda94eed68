/*
 * Reads fields of an XrML rights template, already parsed into a dom4j Document, through fixed
 * XPath expressions under /XrML/BODY. Several methods return null or -1 when their node is absent,
 * and each is independent of the others. parseUserRights does the main work: it gathers user names
 * per right from the "Main-Rights" RIGHTSLIST, sorts them into owner, editor and viewer groups,
 * and derives a rights list for each group using FileRightsRepository.containsAll.
 */
package app.rms.template;

import com.microsoft.rightsmanagement.EditableDocumentRights;
import com.microsoft.rightsmanagement.UserRights;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public abstract class PolicyXmlReader {
    /**
     * Returns -1 both for a missing node and for text that is not a plain integer: "30" gives 30,
     * while " 30" or "30 days" gives -1.
     */
    public static int parseOfflineDays(Document doc) {
        Node node = doc.selectSingleNode("/XrML/BODY/OFFLINEDAYS");
        if(node != null) {
            try {
                return Integer.parseInt(node.getText());
            } catch(Exception e) {
                return -1;
            }
        }

        return -1;
    }

    public static Date parseValidityTime(Document doc) {
        Node node = doc.selectSingleNode("/XrML/BODY/VALIDITYTIME/UNTIL");
        if(node != null) {
            return DateUtils.parseIso(node.getText());
        }

        return null;
    }

    /**
     * Considers only direct RIGHT children whose name attribute equals right, and only the first
     * of them: the loop breaks after it whether or not it held names. With two RIGHT name="PRINT"
     * elements, only the first one's users are returned. When nothing matches, the list is empty.
     */
    private static ArrayList collectRightUsers(Element body, String right) {
        ArrayList arr = new ArrayList();

        Iterator itor = body.elements("RIGHT").iterator();
        while(itor.hasNext()) {
            Element ele = (Element) itor.next();
            String name = ele.attributeValue("name");
            if(!right.equals(name))
                continue;

            List list = ele.selectNodes("CONDITIONLIST/ACCESS/PRINCIPAL/OBJECT/NAME");
            if(list == null)
                break;

            if(list.size() > 0) {
                Iterator itor2 = list.iterator();
                while(itor2.hasNext()) {
                    Object obj = itor2.next();
                    if(obj instanceof Node) {
                        Node node = (Node) obj;
                        String failEmail = node.getText();
                        arr.add(failEmail);
                    }
                }
            }

            break;
        }

        return arr;
    }

    /**
     * Unlike collectRightUsers, this selects child elements named after the right itself, such as
     * VIEW/CONDITIONLIST/..., and gathers names from every matching child. The path is relative to
     * the RIGHTSLIST element passed in.
     */
    private static ArrayList collectUsers(Element body, String right) {
        ArrayList arr = new ArrayList();

        List list = body.selectNodes(right + "/CONDITIONLIST/ACCESS/PRINCIPAL/OBJECT/NAME");
        if(list == null)
            return arr;

        if(list.size() > 0) {
            Iterator itor2 = list.iterator();
            while(itor2.hasNext()) {
                Object obj = itor2.next();
                if(obj instanceof Node) {
                    Node node = (Node) obj;
                    String failEmail = node.getText();
                    arr.add(failEmail);
                }
            }
        }

        return arr;
    }

    /**
     * Maps each AUTHENTICATEDDATA element's name attribute to its text, and a repeated name keeps
     * the last value. Returns null when there are no such elements or anything throws, which
     * readPolicy treats as no app data.
     */
    public static Map parseAuthenticatedData(Document doc) {
        try {
            List list = doc.selectNodes("/XrML/BODY/AUTHENTICATEDDATA");
            Map map = null;
            if((list != null) && (list.size() > 0)) {
                map = new HashMap();
                Iterator itor = list.iterator();
                while(itor.hasNext()) {
                    Node node = (Node) itor.next();
                    map.put(((Element) node).attributeValue("name"), node.getText());
                }
            }

            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The NAME text is split on ":" and the first piece starting with "DESCRIPTION " is used, from
     * character 12 up to its last ";". Example: "DESCRIPTION Internal only;" gives "Internal
     * only".
     */
    public static String parseDescription(Document doc) {
        Node cnt = doc.selectSingleNode("/XrML/BODY/DESCRIPTOR/OBJECT/NAME");
        if(cnt.getText() != null) {
            String[] items = cnt.getText().split(":");
            for(int i = 0; i < items.length; i++) {
                String item = items[i];
                if(item.startsWith("DESCRIPTION ")) {
                    return item.substring(12, item.lastIndexOf(";"));
                }
            }
        }

        return null;
    }

    /**
     * Returns the ID text only when its type attribute is "MS-GUID", and null otherwise.
     */
    public static String parseTemplateId(Document doc) {
        Node node = doc.selectSingleNode("/XrML/BODY/DESCRIPTOR/OBJECT/ID");
        if(node != null) {
            Element idNode = (Element) node;
            String type = idNode.attributeValue("type");
            if("MS-GUID".equals(type)) {
                return node.getText();
            }
        }

        return null;
    }

    /**
     * Uses the first ":"-separated piece starting with "NAME " and returns everything after those
     * 5 characters. Unlike parseDescription, it strips no trailing ";": the piece "NAME Draft"
     * gives "Draft".
     */
    public static String parseName(Document doc) {
        Node cnt = doc.selectSingleNode("/XrML/BODY/DESCRIPTOR/OBJECT/NAME");
        if(cnt.getText() != null) {
            String[] items = cnt.getText().split(":");
            for(int i = 0; i < items.length; i++) {
                String item = items[i];
                if(item.startsWith("NAME ")) {
                    return item.substring(5);
                }
            }
        }

        return null;
    }

    /**
     * Returns the address text only when its type attribute is "URL", and null otherwise.
     */
    public static String parseDistributionUrl(Document doc) {
        Node node = doc.selectSingleNode("/XrML/BODY/DISTRIBUTIONPOINT/OBJECT/ADDRESS");
        if(node != null) {
            Element eleNode = (Element) node;
            String type = eleNode.attributeValue("type");
            if("URL".equals(type)) {
                return node.getText();
            }
        }

        return null;
    }

    /**
     * Returns null when RIGHTSGROUP is missing (the failing cast or call is caught) or is not
     * named "Main-Rights". Otherwise it always returns three entries in the order viewer, editor,
     * owner, even when a group is empty.
     */
    public static ArrayList parseUserRights(Document doc) {
        Element ele;
        try {
            Node node = doc.selectSingleNode("/XrML/BODY/WORK/RIGHTSGROUP");
            String name = ((Element) node).attributeValue("name");
            if(!"Main-Rights".equals(name))
                return null;

            ele = (Element) doc.selectSingleNode("/XrML/BODY/WORK/RIGHTSGROUP/RIGHTSLIST");
        } catch (Exception e) {
            return null;
        }

        ArrayList viewers = collectUsers(ele, "VIEW");
        ArrayList owners = collectRightUsers(ele, "OWNER");
        ArrayList printers = collectRightUsers(ele, "PRINT");
        ArrayList printerHigh = collectRightUsers(ele, "PRINTHIGH");
        ArrayList printerLow = collectRightUsers(ele, "PRINTLOW");
        ArrayList comments = collectRightUsers(ele, "COMMENT");
        ArrayList formFillers = collectRightUsers(ele, "FILLFORM");
        ArrayList annotators = collectRightUsers(ele, "ANNOTATE");
        ArrayList assembles = collectRightUsers(ele, "ASSEMBLE");
        ArrayList editors = collectRightUsers(ele, "MODIFY");
        ArrayList extractAccessors = collectRightUsers(ele, "EXTRACTACCESS");
        ArrayList extracts = collectUsers(ele, "EXTRACT");

        // "ANYONE" collapses a group to just ["ANYONE"]. Owners are removed from editors, and
        // owners and editors from viewers, so each name lands in its highest group. Example:
        // owners [a], editors [a, b] and viewers [a, b, c] give owner [a], editor [b] and viewer
        // [c].
        ArrayList owner = new ArrayList(owners);;
        if(owners.contains("ANYONE")) {
            owner.clear();
            owner.add("ANYONE");
        }

        ArrayList editor = new ArrayList(editors);
        editor.removeAll(owner);
        if(editors.contains("ANYONE")) {
            editor.clear();
            editor.add("ANYONE");
        }

        ArrayList viewer = new ArrayList(viewers);
        viewer.removeAll(owner);
        viewer.removeAll(editor);
        if(viewers.contains("ANYONE")) {
            viewer.clear();
            viewer.add("ANYONE");
        }

        //calculate viewer right.
        ArrayList viewerRights = new ArrayList();
        // A right is added only when every viewer holds it, and an empty viewer group passes every
        // test. PRINT and PRINTHIGH are added together when either list covers the group. Example:
        // viewer [c] with comments [c, d] adds COMMENT.
        viewerRights.add("VIEW");
        if(FileRightsRepository.containsAll(extracts, viewer) &&
                FileRightsRepository.containsAll(extractAccessors, viewer)) {
            viewerRights.add("EXTRACT");
            viewerRights.add("EXTRACTACCESS");
        }

        if(FileRightsRepository.containsAll(comments, viewer)) {
            viewerRights.add("COMMENT");
        }
        if(FileRightsRepository.containsAll(printerHigh, viewer) ||
                FileRightsRepository.containsAll(printers, viewer)) {
            viewerRights.add("PRINTHIGH");
            viewerRights.add("PRINT");
        }
        if(FileRightsRepository.containsAll(printerLow, viewer)) {
            viewerRights.add("PRINTLOW");
        }

        //calculate editor right.
        ArrayList editorRights = new ArrayList();
        // The editor base set is fixed whatever the file says; only the print rights depend on the
        // collected lists.
        editorRights.add("VIEW");
        editorRights.add("COMMENT");
        editorRights.add("EXTRACT");
        editorRights.add("EXTRACTACCESS");
        editorRights.add("MODIFY");
        editorRights.add("FILLFORM");
        editorRights.add("ASSEMBLE");
        editorRights.add("ANNOTATE");
        if(FileRightsRepository.containsAll(printerHigh, editor) ||
                FileRightsRepository.containsAll(printers, editor)) {
            editorRights.add("PRINTHIGH");
            editorRights.add("PRINT");
        }
        if(FileRightsRepository.containsAll(printerLow, editor)) {
            editorRights.add("PRINTLOW");
        }

        //calculate owner right.
        ArrayList ownerRight = new ArrayList();
        // The owner group gets the full editable set plus PRINTHIGH and PRINTLOW, whatever rights
        // the file lists.
        ownerRight.addAll(EditableDocumentRights.ALL);
        ownerRight.add("PRINTHIGH");
        ownerRight.add("PRINTLOW");

        ArrayList arr = new ArrayList();
        arr.add(new UserRights(viewer, viewerRights));
        arr.add(new UserRights(editor, editorRights));
        arr.add(new UserRights(owner, ownerRight));

        return arr;
    }
}
