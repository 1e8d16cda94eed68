/*
 * Converts watermark settings between Watermark objects and an XML document with a
 * WatermarkSettings root, and can save the XML as a file named after the settings title. Writing
 * builds one TextMarkup element per watermark, with child elements for font, color, alignment,
 * rotation, opacity, scale, page range and location. load reads that same layout back by element
 * and attribute name, so both sides must change together. encodeAndStore turns XML text into
 * bytes, compresses them, encodes them as Base64 and stores the result in the settings, reporting
 * through an optional ResultCallback. Both save and load end with a call to encodeAndStore.
 */
package app.watermark;

import android.graphics.Color;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Codec;

import app.log.AppLog;
import app.rms.template.FileRightsRepository;
import app.rms.template.ResultCallback;
import app.rms.template.XmlWriter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public abstract class WatermarkXml {
    /**
     * Returns the root it was given, not the new TextMarkup element.
     */
    private static Element appendTextMarkup(Element root, Watermark watermark) {
        Element textMarkupElement = root.addElement("TextMarkup");
        textMarkupElement.addAttribute("name", watermark.getName());
        // The raw content is written as element text, not encodedContent; load trims it, so
        // leading and trailing whitespace is lost on the round trip.
        textMarkupElement.setText(watermark.getContent());

        Element font = textMarkupElement.addElement("Font");
        font.addAttribute("name", watermark.getFontName());
        // A float is concatenated in Java form, so size 24 is written as "24.0", which
        // Float.parseFloat reads back.
        font.addAttribute("size", watermark.getFontSize() + "");
        font.addAttribute("underline", watermark.getUnderline() + "");

        Element color = textMarkupElement.addElement("Color");
        // Only the red, green and blue parts are written. On load, Color.rgb rebuilds the color
        // fully opaque, so 0x80FF0000 comes back as 0xFFFF0000.
        color.addAttribute("r", Color.red(watermark.getColor()) + "");
        color.addAttribute("g", Color.green(watermark.getColor()) + "");
        color.addAttribute("b", Color.blue(watermark.getColor()) + "");

        Element textAlign = textMarkupElement.addElement("TextAlign");
        textAlign.addAttribute("value", watermark.getTextAlign() + "");

        Element rotation = textMarkupElement.addElement("Rotation");
        rotation.addAttribute("value", watermark.getRotation() + "");

        Element opacity = textMarkupElement.addElement("Opacity");
        opacity.addAttribute("value", watermark.getOpacity() + "");

        Element scale = textMarkupElement.addElement("Scale");
        scale.addAttribute("value", watermark.getScale() + "");

        Element pageRange = textMarkupElement.addElement("PageRange");
        pageRange.addAttribute("type", watermark.getRangeType() + "");
        // the explicit page list is only written for range type 2
        if (watermark.getRangeType() == 2) {
            pageRange.addAttribute("pages", watermark.getPages());
        }
        pageRange.addAttribute("subtype", watermark.getRangeSubtype() + "");
        pageRange.addAttribute("from", watermark.getRangeFrom() + "");
        pageRange.addAttribute("to", watermark.getRangeTo() + "");

        Element location = textMarkupElement.addElement("Location");
        location.addAttribute("type", watermark.getLocationType() + "");
        location.addAttribute("unit", watermark.getLocationUnit() + "");
        location.addAttribute("horizvalue", watermark.getHorizontalOffset() + "");
        location.addAttribute("vertvalue", watermark.getVerticalOffset() + "");

        return root;
    }

    /**
     * The root carries version "1", but load checks only the root name.
     */
    private static Document createDocument() {
        Element root = DocumentHelper.createElement("WatermarkSettings");
        Document doc = DocumentHelper.createDocument(root);
        doc.setXMLEncoding("UTF-8");
        root.addAttribute("version", "1");

        return doc;
    }

    /**
     * Watermarks are written in list order, and load returns them in document order, so the order
     * survives the round trip. The XML string is returned whether or not the file was saved.
     */
    public static String toXmlString(WatermarkSettings settings, boolean save) {
        Document doc = createDocument();

        ArrayList markups = settings.getTextMarkups();
        for (int i = 0; i < markups.size(); i++) {
            Watermark txtMarkup = (Watermark) markups.get(i);
            appendTextMarkup(doc.getRootElement(), txtMarkup);
        }

        if (save) {
            // The file name is the title plus ".xml"; load strips those four characters to recover
            // the title.
            File file = new File(FileRightsRepository.watermarkDir + settings.getTitle() + ".xml");
            XmlWriter.saveDocument(file, doc, null);
        }

        return doc.asXML();
    }

    /**
     * Writes the file, then compresses the same XML into the settings.
     */
    public static void save(WatermarkSettings settings, ResultCallback callback) {
        encodeAndStore(toXmlString(settings, true), settings, callback);
    }

    /**
     * The XML is encoded as UTF-16LE, with a fallback to Java's "UTF-16" charset, which writes
     * big-endian with a byte-order mark.
     */
    public static void encodeAndStore(String xml, WatermarkSettings settings, ResultCallback callback) {
        byte[] utf8Data = null;
        try {
            utf8Data = xml.getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            try {
                utf8Data = xml.getBytes("UTF-16");
            } catch (UnsupportedEncodingException ex) {
                // With no usable encoding, the settings are left untouched and the callback is
                // cancelled.
                AppLog.error("RMS_Watermark_t_utf-16 err:", ex.getMessage());
                ex.printStackTrace();
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }
        }
        byte[] zippedData = null;
        byte[] base64EncodeBytes = null;
        try {
            zippedData = Codec.flateCompress(utf8Data);
            // A null result from compression leaves the Base64 bytes null, which leads to onCancel
            // below.
            base64EncodeBytes = zippedData != null ? Codec.base64Encode(zippedData) : null;
        } catch (PDFException e) {
            // The failure is only logged, and the flow falls through to onCancel.
            AppLog.error("RMS_Watermark_compress err:", e.getMessage());
        }
        if (base64EncodeBytes != null) {
            // Passing true takes the plain assignment branch in setCompressedData, so this does
            // not call back into encodeAndStore. Base64 output is ASCII, so the default charset
            // decodes it unchanged.
            settings.setCompressedData(new String(base64EncodeBytes), true);
            if (callback != null) {
                // The callback receives the same settings object that was passed in.
                callback.onSuccess(settings);
            }
        } else {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private static void readColor(Element e, Watermark txtMarkup) {
        Element colorEle = (Element) e.selectSingleNode("Color");
        // Color.rgb always produces an opaque color.
        txtMarkup.setColor(Color.rgb(Integer.parseInt(colorEle.attributeValue("r")),
                Integer.parseInt(colorEle.attributeValue("g")),
                Integer.parseInt(colorEle.attributeValue("b"))));
    }

    private static void readFont(Element e, Watermark txtMarkup) {
        Element fontEle = (Element) e.selectSingleNode("Font");
        txtMarkup.setFontName(fontEle.attributeValue("name"));
        txtMarkup.setFontSize(Float.parseFloat(fontEle.attributeValue("size")));
        txtMarkup.setUnderline(Integer.parseInt(fontEle.attributeValue("underline")));
    }

    private static void readLocation(Element e, Watermark txtMarkup) {
        Element location = (Element) e.selectSingleNode("Location");
        txtMarkup.setLocationType(Integer.parseInt(location.attributeValue("type")));
        txtMarkup.setLocationUnit(Integer.parseInt(location.attributeValue("unit")));
        txtMarkup.setHorizontalOffset(Float.parseFloat(location.attributeValue("horizvalue")));
        txtMarkup.setVerticalOffset(Float.parseFloat(location.attributeValue("vertvalue")));
    }

    private static void readPageRange(Element e, Watermark txtMarkup) {
        Element pageRange = (Element) e.selectSingleNode("PageRange");
        txtMarkup.setRangeType(Integer.parseInt(pageRange.attributeValue("type")));
        txtMarkup.setRangeSubtype(Integer.parseInt(pageRange.attributeValue("subtype")));
        txtMarkup.setRangeFrom(Integer.parseInt(pageRange.attributeValue("from")));
        txtMarkup.setRangeTo(Integer.parseInt(pageRange.attributeValue("to")));
        // attributeValue returns null for an attribute that is missing, so a watermark whose range
        // type is not 2 comes back with pages set to null rather than "".
        txtMarkup.setPages(pageRange.attributeValue("pages"));
    }

    /**
     * Returns null when the file cannot be parsed or its root element is not WatermarkSettings.
     */
    public static WatermarkSettings load(File f) {
        SAXReader reader = new SAXReader();
        // external entities are not resolved while reading settings files
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // If the reader does not support one of these features, the exception is printed and
            // reading goes on.
            e.printStackTrace();
        }
        Document document;
        try {
            document = reader.read(f);
        } catch (DocumentException e) {
            e.printStackTrace();
            return null;
        }
        if (document == null || !"WatermarkSettings".equals(document.getRootElement().getName())) {
            return null;
        }

        WatermarkSettings settings = new WatermarkSettings();
        // The title is the file name without its last four characters, so "Draft.xml" gives
        // "Draft". A name shorter than four characters throws.
        settings.setTitle(f.getName().substring(0, f.getName().length() - 4));

        ArrayList markups = new ArrayList();
        // The absolute path matches only TextMarkup elements that are direct children of the root.
        List markupElements = document.selectNodes("/WatermarkSettings/TextMarkup");
        if (markupElements != null && markupElements.size() > 0) {
            for (Iterator it = markupElements.iterator(); it.hasNext(); ) {
                // A missing child element or a non-numeric attribute throws out of load, since
                // only DocumentException is caught.
                Element e = (Element) it.next();
                Watermark txtMarkup = new Watermark();
                txtMarkup.setName(e.attributeValue("name"));
                // setContent also rebuilds encodedContent from the trimmed text.
                txtMarkup.setContent(e.getText().trim());

                readFont(e, txtMarkup);
                readColor(e, txtMarkup);

                Element textAlign = (Element) e.selectSingleNode("TextAlign");
                txtMarkup.setTextAlign(Integer.parseInt(textAlign.attributeValue("value")));
                Element rotation = (Element) e.selectSingleNode("Rotation");
                txtMarkup.setRotation(Integer.parseInt(rotation.attributeValue("value")));
                Element opacity = (Element) e.selectSingleNode("Opacity");
                txtMarkup.setOpacity(Integer.parseInt(opacity.attributeValue("value")));
                Element scale = (Element) e.selectSingleNode("Scale");
                txtMarkup.setScale(Integer.parseInt(scale.attributeValue("value")));

                readPageRange(e, txtMarkup);
                readLocation(e, txtMarkup);

                markups.add(txtMarkup);
            }
        }
        settings.setTextMarkups(markups);
        // The parsed document is serialized again and compressed with no callback, so the loaded
        // settings carry compressed data built from the file's XML, not from toXmlString.
        settings.setCompressedData(document.asXML(), false);

        return settings;
    }
}
