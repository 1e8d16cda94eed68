/*
 * Converts PDF annotations between the SDK's annotation objects and a flat XML element format,
 * with a flat set of string fields as the shared state. fromAnnot fills those fields from a live
 * annotation, reading common properties first and then type-specific ones chosen by the
 * annotation's type name. toXml writes the fields out as one XML element named after subtype,
 * leaving out empty values. parse and readXml go the other way, filling a fresh instance from XML
 * text. Because every path reads and writes the same public fields, any field added for one
 * direction has to be handled in the other to survive a round trip.
 */
package com.fx.module.cpdf.jscore;

import android.graphics.PointF;

import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Caret;
import com.zaltero.sdk.pdf.annots.Circle;
import com.zaltero.sdk.pdf.annots.FileAttachment;
import com.zaltero.sdk.pdf.annots.FreeText;
import com.zaltero.sdk.pdf.annots.Highlight;
import com.zaltero.sdk.pdf.annots.Ink;
import com.zaltero.sdk.pdf.annots.Line;
import com.zaltero.sdk.pdf.annots.Note;
import com.zaltero.sdk.pdf.annots.PolyLine;
import com.zaltero.sdk.pdf.annots.Polygon;
import com.zaltero.sdk.pdf.annots.Square;
import com.zaltero.sdk.pdf.annots.Squiggly;
import com.zaltero.sdk.pdf.annots.Stamp;
import com.zaltero.sdk.pdf.annots.StrikeOut;
import com.zaltero.sdk.pdf.annots.Underline;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.app.old.DM_RectF;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cooperation.CooperationUtils;

import app.module.AppController;
import app.pdf.AnnotPropertyReader;
import app.pdf.PdfDocumentUtil;
import app.ui.support.CommonUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import org.bouncycastle.util.encoders.Hex;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.InputSource;

public class AnnotInfo
{
  /**
   * Names the XML root element in toXml and is taken from the root element's name in readXml;
   * fromAnnot sets it to the lowercased type name, for example "underline".
   */
  public String subtype;
  public String uniqueId;
  public String page;
  public String date;
  public String creationDate;
  public String flags;
  public String subject;
  public String color;
  public String opacity;
  public String interiorColor;
  public String title;
  public String rect;
  public String contents;
  /**
   * Starts empty so that toXml leaves out inreplyto unless a reply target is set; readXml may
   * replace it with null when the attribute is absent.
   */
  public String inReplyTo = "";
  public String icon;
  public String coords;
  public String width;
  public String style;
  public String dashes;
  public String intent;
  public String start;
  public String end;
  public String head;
  public String tail;
  public String caption;
  public String vertices;
  /**
   * Untyped list whose entries toXml casts to String one by one, so only strings may be stored
   * here; fromAnnot fills it from JSC_Util.inkListsToStrings and readXml from gesture element
   * text.
   */
  public ArrayList inkList;
  public String rotation;
  public String justification;
  public String callout;
  public String defaultAppearance;
  public String defaultText = "";
  public String defaultStyle;
  public String fringe;
  public String intensity;
  public String interiorColorAttr;
  public String appearance;
  public String fileName;
  public String size;
  public String creation;
  public String modification;
  public String data;
  public String replyType;
  public String state;
  public String stateModel;
  public String richTextStyle;
  public boolean enabled = true;
  public String userId;

  /**
   * Set only by readXml and only when the attribute is present; toXml never writes the two server
   * time fields.
   */
  public String serverTime;
  public String serverTimeMod;
  /**
   * The popup fields become a popup child in toXml, and only when popupName is non-empty; the
   * other popup attributes are written alongside it as they stand.
   */
  public String popupPage;
  public String popupFlags;
  public String popupName;
  public String popupOpen;
  public String popupRect;
  public String popupDate;

  /**
   * Builds a dom4j document whose root element is named by subtype, adds most fields as attributes
   * and the multi-line or structured ones as child elements, then serializes it to a UTF-8 string.
   * Optional values are added only when CommonUtil.isEmpty rejects them. cUserID, page and name
   * are passed unconditionally. A serialization failure returns an empty string rather than
   * throwing.
   */
  public String toXml()
  {
    Document document = DocumentHelper.createDocument();
    // subtype must be set before this call because it is the element name, not an attribute.
    Element root = document.addElement(this.subtype);
    root.addAttribute("cUserID", this.userId);
    root.addAttribute("page", this.page);
    if (!CommonUtil.isEmpty(this.color))
      root.addAttribute("color", this.color);
    if (!CommonUtil.isEmpty(this.interiorColor))
      root.addAttribute("interior-color", this.interiorColor);
    if (!CommonUtil.isEmpty(this.date))
      root.addAttribute("date", this.date);
    if (!CommonUtil.isEmpty(this.flags))
      root.addAttribute("flags", this.flags);
    root.addAttribute("name", this.uniqueId);
    if (!CommonUtil.isEmpty(this.rect))
      root.addAttribute("rect", this.rect);
    if (!CommonUtil.isEmpty(this.title))
      root.addAttribute("title", this.title);
    if (!CommonUtil.isEmpty(this.creationDate))
      root.addAttribute("creationdate", this.creationDate);
    if (!CommonUtil.isEmpty(this.opacity))
      root.addAttribute("opacity", this.opacity);
    if (!CommonUtil.isEmpty(this.subject))
      root.addAttribute("subject", this.subject);
    if (!CommonUtil.isEmpty(this.start))
      root.addAttribute("start", this.start);
    if (!CommonUtil.isEmpty(this.end))
      root.addAttribute("end", this.end);
    if (!CommonUtil.isEmpty(this.head))
      root.addAttribute("head", this.head);
    if (!CommonUtil.isEmpty(this.tail))
      root.addAttribute("tail", this.tail);
    if (!CommonUtil.isEmpty(this.caption))
      root.addAttribute("caption", this.caption);
    if (!CommonUtil.isEmpty(this.icon))
      root.addAttribute("icon", this.icon);
    if (!CommonUtil.isEmpty(this.coords))
      root.addAttribute("coords", this.coords);
    if (!CommonUtil.isEmpty(this.style))
      root.addAttribute("style", this.style);
    if (!CommonUtil.isEmpty(this.width))
      root.addAttribute("width", this.width);
    if (!CommonUtil.isEmpty(this.dashes))
      root.addAttribute("dashes", this.dashes);
    if ((!CommonUtil.isEmpty(this.intensity)))
      root.addAttribute("intensity", this.intensity);
    // Each ink stroke becomes its own gesture child under one inklist element; an empty but
    // non-null list still produces an empty inklist element.
    if (this.inkList != null)
    {
      Element inkListEle = root.addElement("inklist");
      for (Object gesture : this.inkList)
      {
        Element gestureEle = inkListEle.addElement("gesture");
        gestureEle.setText((String) gesture);
      }
    }
    if (!CommonUtil.isEmpty(this.rotation))
      root.addAttribute("rotation", this.rotation);
    if (!CommonUtil.isEmpty(this.justification))
      root.addAttribute("justification", this.justification);
    if (!CommonUtil.isEmpty(this.callout))
      root.addAttribute("callout", this.callout);
    if (!CommonUtil.isEmpty(this.intent))
      root.addAttribute("intent", this.intent);
    if (!CommonUtil.isEmpty(this.fileName))
      root.addAttribute("file", this.fileName);
    if (!CommonUtil.isEmpty(this.creation))
      root.addAttribute("creation", this.creation);
    if (!CommonUtil.isEmpty(this.modification))
      root.addAttribute("modification", this.modification);
    // Appearance string, style, vertices and contents are written as element text rather than
    // attributes, so they can hold characters and lengths that suit text content better.
    if (!CommonUtil.isEmpty(this.defaultAppearance))
    {
      Element defaultAppearanceEle = root.addElement("defaultappearance");
      defaultAppearanceEle.setText(this.defaultAppearance);
    }
    if (!CommonUtil.isEmpty(this.defaultStyle))
    {
      Element defaultStyleEle = root.addElement("defaultstyle");
      defaultStyleEle.setText(this.defaultStyle);
    }
    if (!CommonUtil.isEmpty(this.fringe))
      root.addAttribute("fringe", this.fringe);
    if (!CommonUtil.isEmpty(this.vertices))
    {
      Element verticesEle = root.addElement("vertices");
      verticesEle.setText(this.vertices);
    }
    if (!CommonUtil.isEmpty(this.contents))
    {
      Element contentEle = root.addElement("contents");
      contentEle.setText(this.contents);
    }
    // A rich-text style wraps the contents in an XHTML body, then p, then span, with the style on
    // the span. The plain contents element above is still written, so the text appears twice when
    // both are set.
    if (!CommonUtil.isEmpty(this.richTextStyle))
    {
      Element richTextEle = root.addElement("contents-richtext");
      Element bodyEle = richTextEle.addElement("body");
      bodyEle.addAttribute("xmlns", "http://www.w3.org/1999/xhtml");
      bodyEle.addAttribute("xmlns:xfa", "http://www.xfa.org/schema/xfa-data/1.0/");
      bodyEle.addAttribute("xfa:APIVersion", "Acrobat:11.0.0");
      bodyEle.addAttribute("xfa:spec", "2.0.2");
      Element pEle = bodyEle.addElement("p");
      pEle.addAttribute("dir", "ltr");
      Element spanEle = pEle.addElement("span");
      spanEle.addAttribute("style", this.richTextStyle);
      if (!CommonUtil.isEmpty(this.contents))
        spanEle.setText(this.contents);
    }
    if (!CommonUtil.isEmpty(this.inReplyTo))
      root.addAttribute("inreplyto", this.inReplyTo);
    if (!CommonUtil.isEmpty(this.replyType))
      root.addAttribute("replyType", this.replyType);
    if (!CommonUtil.isEmpty(this.state))
      root.addAttribute("state", this.state);
    if (!CommonUtil.isEmpty(this.stateModel))
      root.addAttribute("statemodel", this.stateModel);
    // popupName alone decides whether a popup element exists; FileAttachment annotations clear it
    // in fromAnnot, so they get none.
    if ((!CommonUtil.isEmpty(this.popupName)))
    {
      Element popupEle = root.addElement("popup");
      popupEle.addAttribute("flags", this.popupFlags);
      popupEle.addAttribute("open", this.popupOpen);
      popupEle.addAttribute("page", this.popupPage);
      popupEle.addAttribute("rect", this.popupRect);
      popupEle.addAttribute("date", this.popupDate);
      popupEle.addAttribute("name", this.popupName);
    }
    if (!CommonUtil.isEmpty(this.appearance))
    {
      Element appearEle = root.addElement("appearance");
      appearEle.setText(this.appearance);
    }
    // data holds a hex string with two characters per byte, so length / 2 is the byte count. For
    // example, "4A6F" gives length="2" and size="2". The root size attribute is computed here, not
    // taken from the size field.
    if (!CommonUtil.isEmpty(this.data))
    {
      Element dataEle = root.addElement("data");
      dataEle.setText(this.data);
      dataEle.addAttribute("MODE", "raw");
      dataEle.addAttribute("encoding", "hex");
      dataEle.addAttribute("length", String.valueOf(this.data.length() / 2));
      root.addAttribute("size", String.valueOf(this.data.length() / 2));
    }
    StringWriter stringWriter = new StringWriter();
    OutputFormat outputFormat = new OutputFormat();
    // The declared encoding is written into the XML header by the writer.
    outputFormat.setEncoding("UTF-8");

    XMLWriter xmlWriter = new XMLWriter(stringWriter, outputFormat);
    try
    {
      xmlWriter.write(document);
      // close flushes the writer so the StringWriter holds the whole document before it is read.
      xmlWriter.close();
      return stringWriter.toString();
    }
    catch (Exception e)
    {
    }
    return "";
  }

  /**
   * Fills an existing instance from one annotation element, mirroring the names toXml writes.
   * dom4j returns null for a missing attribute, so most fields become null when absent. The
   * exceptions are flags, which is always re-stringified, and contents, which falls back to an
   * empty string.
   */
  static void readXml(AnnotInfo annotInfo, Element rootEle)
  {
    annotInfo.subtype = rootEle.getName();
    annotInfo.subject= rootEle.attributeValue("subject");
    if (annotInfo.subtype == null)
      annotInfo.subtype = "";
    annotInfo.uniqueId = rootEle.attributeValue("name");

    annotInfo.date = rootEle.attributeValue("date");
    annotInfo.creationDate = rootEle.attributeValue("creationdate");
    // Flags pass through JSC_Util.parseFlags and back to a decimal string, so whatever textual
    // form the attribute has is normalized to a number.
    annotInfo.flags = String.valueOf(JSC_Util.parseFlags(rootEle.attributeValue("flags")));
    annotInfo.page = rootEle.attributeValue("page");
    annotInfo.color = rootEle.attributeValue("color");
    annotInfo.opacity = rootEle.attributeValue("opacity");
    annotInfo.interiorColor = rootEle.attributeValue("interior-color");
    annotInfo.title = rootEle.attributeValue("title");
    annotInfo.rect = rootEle.attributeValue("rect");
    annotInfo.coords = rootEle.attributeValue("coords");
    annotInfo.icon = rootEle.attributeValue("icon");
    annotInfo.fileName = rootEle.attributeValue("file");
    annotInfo.size = rootEle.attributeValue("size");
    annotInfo.creation = rootEle.attributeValue("creation");
    annotInfo.modification = rootEle.attributeValue("modification");
    annotInfo.replyType = rootEle.attributeValue("replyType");
    // Overwrites the empty default with null when the attribute is missing.
    annotInfo.inReplyTo = rootEle.attributeValue("inreplyto");
    annotInfo.style = rootEle.attributeValue("style");
    annotInfo.width = rootEle.attributeValue("width");
    annotInfo.dashes = rootEle.attributeValue("dashes");
    annotInfo.end = rootEle.attributeValue("end");
    annotInfo.head = rootEle.attributeValue("head");
    annotInfo.start = rootEle.attributeValue("start");
    annotInfo.tail = rootEle.attributeValue("tail");
    annotInfo.caption = rootEle.attributeValue("caption");
    // An IT attribute takes precedence over intent when both are present.
    if (rootEle.attributeValue("IT") != null)
      annotInfo.intent = rootEle.attributeValue("IT");
    else
      annotInfo.intent = rootEle.attributeValue("intent");
    annotInfo.callout = rootEle.attributeValue("callout");
    annotInfo.fringe = rootEle.attributeValue("fringe");
    annotInfo.rotation = rootEle.attributeValue("rotation");
    // interiorColorAttr receives the same interior-color value as interiorColor.
    annotInfo.interiorColorAttr = rootEle.attributeValue("interior-color");
    annotInfo.intensity = rootEle.attributeValue("instensity");
    // userId and the server times are assigned only when present, so values set on the instance
    // before this call survive a document that lacks them.
    if (rootEle.attributeValue("cUserID") != null)
      annotInfo.userId = rootEle.attributeValue("cUserID");
    if (rootEle.attributeValue("serverTime") != null)
      annotInfo.serverTime = rootEle.attributeValue("serverTime");
    if (rootEle.attributeValue("serverTimeMod") != null)
      annotInfo.serverTimeMod = rootEle.attributeValue("serverTimeMod");
    // contents is never left null; a missing contents element yields an empty string.
    Element contentEle = rootEle.element("contents");
    if (contentEle != null)
      annotInfo.contents = contentEle.getText();
    else
      annotInfo.contents = "";
    Element verticesEle = rootEle.element("vertices");
    if (verticesEle != null)
      annotInfo.vertices = verticesEle.getText();
    Element inkListEle = rootEle.element("inklist");
    if (inkListEle != null)
    {
      annotInfo.inkList = new ArrayList();
      for (Element gestureEle : inkListEle.elements("gesture"))
      {
        annotInfo.inkList.add(gestureEle.getText());
      }
    }

    Element defaultStyleEle = rootEle.element("defaultstyle");
    if (defaultStyleEle != null)
      annotInfo.defaultStyle = defaultStyleEle.getText();
    // The body and p lookups assume the structure toXml writes; if either is missing the resulting
    // exception is swallowed and richTextStyle keeps its previous value.
    try
    {
      Element contentRichTextEle = rootEle.element("contents-richtext");
      if (contentRichTextEle != null)
      {
        Element bodyEle = contentRichTextEle.element("body");
        Element pEle = bodyEle.element("p");
        Element spanEle = pEle.element("span");
        if (spanEle != null)
          annotInfo.richTextStyle = spanEle.attributeValue("style");
      }
    }
    catch (Exception e)
    {
    }
    Element appearEle = rootEle.element("appearance");
    if (appearEle != null)
      annotInfo.appearance = appearEle.getText();
    // data keeps the raw hex text; no decoding happens here, and the size attribute was already
    // read separately.
    Element dataEle = rootEle.element("data");
    if (dataEle != null)
      annotInfo.data = dataEle.getText();
    annotInfo.stateModel = rootEle.attributeValue("statemodel");
    annotInfo.state = rootEle.attributeValue("state");
  }

  /**
   * Parses an XML string into a new instance, returning null when the text cannot be parsed as
   * XML. Otherwise the root element is handed to readXml.
   */
  public static AnnotInfo parse(String xmlStr)
  {
    AnnotInfo annotInfo = new AnnotInfo();
    Document document;
    try
    {
      SAXReader reader = new SAXReader();
      // external entities and DTDs resolve to nothing
      reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
      document = reader.read(new StringReader(xmlStr));
    }
    catch (Exception e)
    {
      return null;
    }
    Element rootEle = document.getRootElement();
    rootEle.getName();
    rootEle.getName();
    readXml(annotInfo, rootEle);

    return annotInfo;
  }

  /**
   * Builds an instance from a live SDK annotation. Common properties are read first, then a
   * type-specific branch chosen by the type name string, then the fill color shared by Circle,
   * Square and Polygon. Unknown types return null. An exception at any step is printed, and the
   * partly filled instance is still returned.
   */
  public static AnnotInfo fromAnnot(Annot annot)
  {
    AnnotInfo info = new AnnotInfo();
    try
    {

      // The reader's stored user ID for this annotation wins; when it is empty, the signed-in
      // account's user ID is used instead.
      if (CommonUtil.isEmpty(AppController.getInstance().getReader().getAnnotUserId(annot.getUniqueID())))
        info.userId = AppZalteroAccount.getInstance().getUserId();
      else {
        info.userId = AppController.getInstance().getReader().getAnnotUserId(annot.getUniqueID());
      }

      info.subtype = AnnotPropertyReader.getTypeString(annot).toLowerCase();

      info.subject = AnnotPropertyReader.getSubject(annot);
      info.uniqueId = annot.getUniqueID();

      info.date = AnnotPropertyReader.getModifiedDate(annot);
      info.creationDate = AnnotPropertyReader.getCreationDate(annot);
      // Flags go through JSC_Util.flagsToString, the counterpart of the parseFlags call in
      // readXml.
      info.flags = JSC_Util.flagsToString(annot.getFlags());

      info.page = Integer.toString(annot.getPage().getIndex());

      // drop the alpha byte of an ARGB value
      String colorHex = String.format("%06x", annot.getBorderColor() & 0xFFFFFF);
      if (colorHex.length() > 6)
        colorHex = colorHex.substring(2);
      else if (colorHex.length() < 3)
        colorHex = "0000" + colorHex;
      info.color = ("#" + colorHex);

      // Float text longer than five characters is cut to four. For example, "0.123456" becomes
      // "0.12", while "0.5" and "0.125" are kept as they are.
      String opacityText = Float.toString(AnnotPropertyReader.getOpacity(annot));
      if (opacityText.length() > 5)
        info.opacity = opacityText.substring(0, 4);
      else
        info.opacity = opacityText;
      // The title comes from a reader value keyed by the current account's user ID, not from the
      // annotation itself.
      info.title = AppController.getInstance().getReader().getTempValue(AppZalteroAccount.getInstance().getUserId());

      info.rect = (JSC_Util.rectToString(PdfDocumentUtil.toDmRect(AppUtil.toRectF(annot.getRect()))));

      info.contents = (annot.getContent());
      info.inReplyTo = AnnotPropertyReader.getReplyToName(annot);

      // Any non-empty reply type is collapsed to "reply"; an empty one stays empty, so toXml
      // leaves it out.
      info.replyType = AnnotPropertyReader.getReplyType(annot).toLowerCase();
      if (!CommonUtil.isEmpty(info.replyType))
      {
        info.replyType = "reply";
      }
      info.popupDate = AnnotPropertyReader.getModifiedDate(annot);
      info.popupFlags = info.flags;
      // A fresh random name means toXml writes a popup for every type that does not clear it, and
      // the name differs on each call.
      info.popupName = PdfDocumentUtil.randomUUID(null);
      info.popupOpen = "false";
      info.popupPage = info.page;
      DM_RectF rect = PdfDocumentUtil.toDmRect(AppUtil.toRectF(annot.getRect()));
      // The popup sits at the annotation's left and top edges, 180 units wide and 120 tall,
      // extending upward. For example, left 100 and top 700 give left 100, top 820, right 280,
      // bottom 700.
      info.popupRect = JSC_Util.rectToString(new DM_RectF(rect.left, rect.top + 120.0F, rect.left + 180.0F, rect.top));

      Object typedAnnot;
      String fillColorStr="";
      // The branch test uses the type string's original case, unlike subtype, which was lowercased
      // above.
      String subtypeName = AnnotPropertyReader.getTypeString(annot);
      if (subtypeName.equals("Underline"))
      {
        // The four text-markup types each store their quad points as coords through
        // JSC_Util.pointListToString.
        typedAnnot = (Underline)AppAnnotUtil.createAnnot(annot, Annot.e_Underline);
        info.coords = JSC_Util.pointListToString(AnnotPropertyReader.getQuadPoints((Underline)typedAnnot));
      }else if (subtypeName.equals("Highlight"))
      {
        typedAnnot = (Highlight)AppAnnotUtil.createAnnot(annot, Annot.e_Highlight);
        info.coords = JSC_Util.pointListToString(AnnotPropertyReader.getQuadPoints((Highlight)typedAnnot));
      }else if (subtypeName.equals("Squiggly"))
      {
        typedAnnot = (Squiggly)AppAnnotUtil.createAnnot(annot, Annot.e_Squiggly);
        info.coords = JSC_Util.pointListToString(AnnotPropertyReader.getQuadPoints((Squiggly)typedAnnot));
      } else if (subtypeName.equals("StrikeOut"))
      {
        typedAnnot = (StrikeOut)AppAnnotUtil.createAnnot(annot, Annot.e_StrikeOut);
        info.coords = JSC_Util.pointListToString(AnnotPropertyReader.getQuadPoints((StrikeOut)typedAnnot));
        // Only a non-empty StrikeOut intent is copied, so intent stays unset otherwise.
        if ((((StrikeOut)typedAnnot).getIntent() != null) && (((StrikeOut)typedAnnot).getIntent().length() > 0)) {
          info.intent =  ((StrikeOut)typedAnnot).getIntent();
        }
      }
      else if (subtypeName.equals("Text"))
      {
        // Text annotations are cast directly to Note instead of going through
        // AppAnnotUtil.createAnnot. State and state model are filled only when the note is a state
        // annotation.
        typedAnnot = (Note)annot;
        info.subject = AnnotPropertyReader.getSubject((Note)typedAnnot);
        info.icon = ((Note)typedAnnot).getIconName();
        if (((Note) typedAnnot).isStateAnnot()) {
          info.state = CooperationUtils.statusToString(((Note)typedAnnot).getState());
          info.stateModel = CooperationUtils.reviewTypeToString(((Note)typedAnnot).getStateModel());
        }
      }
      else if (subtypeName.equals("Line"))
      {
        // Line start and end points are written as "x,y" strings; caption becomes "yes" or "no"
        // depending on hasCaption.
        typedAnnot = (Line)AppAnnotUtil.createAnnot(annot, Annot.e_Line);

        info.intent = ((Line)typedAnnot).getIntent();
        info.style = JSC_Util.borderStyleName(((Line)typedAnnot).getBorderInfo().getStyle());
        info.width = (String.valueOf(((Line)typedAnnot).getBorderInfo().getWidth()));
        info.dashes = (JSC_Util.floatListToString(AnnotPropertyReader.getDashArray((Line)typedAnnot)));
        PointF startPoint = AppUtil.toPointF(((Line)typedAnnot).getStartPoint());
        info.start = (String.valueOf(startPoint.x) + "," + String.valueOf(startPoint.y));
        PointF endPoint = AppUtil.toPointF(((Line)typedAnnot).getEndPoint());
        info.end = (String.valueOf(endPoint.x) + "," + String.valueOf(endPoint.y));
        info.head = (AnnotPropertyReader.getLineEndingStart((Line)typedAnnot));
        info.tail = (AnnotPropertyReader.getLineEndingEnd((Line)typedAnnot));
        if (((Line)typedAnnot).hasCaption()) {
          info.caption = "yes";
        }else{
          info.caption = "no";
        }

      }
      else if (subtypeName.equals("Ink"))
      {
        // Ink strokes become one string per stroke via JSC_Util.inkListsToStrings, which toXml
        // then writes as gesture elements.
        typedAnnot = (Ink)AppAnnotUtil.createAnnot(annot, Annot.e_Ink);

        info.style = JSC_Util.borderStyleName(((Ink)typedAnnot).getBorderInfo().getStyle());
        info.width = (String.valueOf(((Ink)typedAnnot).getBorderInfo().getWidth()));
        info.dashes = (JSC_Util.floatListToString(AnnotPropertyReader.getDashArray((Ink)typedAnnot)));
        info.inkList = JSC_Util.inkListsToStrings(AnnotPropertyReader.getInkPoints((Ink)typedAnnot));
      }
      else if (subtypeName.equals("FreeText"))
      {
        typedAnnot = (FreeText)AppAnnotUtil.createAnnot(annot, Annot.e_FreeText);
        info.subtype = "freetext";

        // Width is filled for a null intent or for FreeTextCallout. Only the callout case also
        // gets callout points, fringe and an arrow head, and any other intent leaves width unset.
        info.intent = ((FreeText)typedAnnot).getIntent();
        if (info.intent == null)
        {
          info.width = (String.valueOf(((FreeText)typedAnnot).getBorderInfo().getWidth()));
        }
        else if (info.intent.equals("FreeTextCallout"))
        {
          info.width = (String.valueOf(((FreeText)typedAnnot).getBorderInfo().getWidth()));
          info.callout = (JSC_Util.pointsToString(AnnotPropertyReader.getCalloutStartPoint((FreeText)typedAnnot), AnnotPropertyReader.getCalloutKneePoint((FreeText)typedAnnot), AnnotPropertyReader.getCalloutEndPoint((FreeText)typedAnnot)));
          FreeText text = (FreeText)typedAnnot;
          // fringe lists the inner-rectangle inset on each side in the order left, bottom, right,
          // top. For example, a rect with left 100 and an inner rect with left 105 gives 5 for the
          // first value.
          info.fringe = (text.getInnerRect().getLeft() - text.getRect().getLeft() + "," + (text.getInnerRect().getBottom() - text.getRect().getBottom()) + "," + (text.getRect().getRight() - text.getInnerRect().getRight()) + "," + (text.getRect().getTop() - text.getInnerRect().getTop()));
          info.head = "OpenArrow";
        }
        // Dashes, rotation and justification are fixed values for every free-text annotation,
        // whatever the annotation holds.
        info.dashes = "3, 3";
        info.rotation = "0";
        info.justification = "left";
        String fontName = AnnotPropertyReader.getFontName((FreeText)typedAnnot);
        String fontSize = AnnotPropertyReader.getFontSize((FreeText)typedAnnot) + "";
        // The appearance string is assembled from font name and size. With font F and size S it
        // reads "/F S Tf 1 0 0 rg".
        info.defaultAppearance = ("/" + fontName + " " + fontSize + " Tf 1 0 0 rg");
        // defaultStyle embeds info.color while it still holds the border color; it must run before
        // color is replaced with white at the end of this branch.
        info.defaultStyle = (String.format("font: %s %spt;color:%s", new Object[] { fontName, fontSize, info.color }));
        // For example, a text color of 0xFF0000FF masks and formats to "0000ff", which appears as
        // "#0000ff" in richTextStyle.
        String textColor = String.format("%06x", AnnotPropertyReader.getTextColor((FreeText)typedAnnot) & 0xFFFFFF);
        // The text color drops any alpha byte and is padded to six hex digits after "#" in
        // richTextStyle.
        if (CommonUtil.isEmpty(textColor))
          textColor = "000000";
        else if (textColor.length() < 3)
          textColor = "0000" + textColor;
        info.richTextStyle = (String.format("text-align:left;font-size:%spt;font-style:normal;font-weight:normal;color:%s;font-family:%s", new Object[] { fontSize, "#" + textColor, fontName }));

        // Color is set to white only after defaultStyle has used the original value.
        info.color = "#FFFFFF";
      }
      else if (subtypeName.equals("Circle"))
      {
        typedAnnot = (Circle)AppAnnotUtil.createAnnot(annot, Annot.e_Circle);
        info.style = JSC_Util.borderStyleName(((Circle)typedAnnot).getBorderInfo().getStyle());
        info.width = (String.valueOf(((Circle)typedAnnot).getBorderInfo().getWidth()));
        info.dashes = (JSC_Util.floatListToString(AnnotPropertyReader.getDashArray((Circle)typedAnnot)));
        // Circle and Square get an all-zero fringe rectangle. Their fill color is read from the
        // original annot cast to the typed class and finished after the branch.
        info.fringe =(JSC_Util.rectToString(new DM_RectF(0,0,0,0)));
        fillColorStr = String.format("%06x", ((Circle)annot).getFillColor() & 0xFFFFFF);
      }
      else if (subtypeName.equals("Square"))
      {
        typedAnnot = (Square)AppAnnotUtil.createAnnot(annot, Annot.e_Square);
        info.style = JSC_Util.borderStyleName(((Square)typedAnnot).getBorderInfo().getStyle());
        info.width = (String.valueOf(((Square)typedAnnot).getBorderInfo().getWidth()));
        info.dashes = (JSC_Util.floatListToString(AnnotPropertyReader.getDashArray((Square)typedAnnot)));
        info.fringe = (JSC_Util.rectToString(new DM_RectF(0,0,0,0)));

        fillColorStr = String.format("%06x", ((Square)annot).getFillColor() & 0xFFFFFF);
      }
      else if (subtypeName.equals("Caret"))
      {
        typedAnnot = (Caret)AppAnnotUtil.createAnnot(annot, Annot.e_Caret);

        info.intent = ((Caret)typedAnnot).getIntent();
        // Caret fringe comes from the caret bounds rectangle returned by
        // AnnotPropertyReader.getCaretBounds.
        info.fringe = (JSC_Util.rectToString(AnnotPropertyReader.getCaretBounds((Caret) typedAnnot)));
      }
      else if (subtypeName.equals("Stamp"))
      {
        typedAnnot = (Stamp)AppAnnotUtil.createAnnot(annot, Annot.e_Stamp);
        // Stamps carry only their appearance text beyond the common fields.
        info.appearance = (AnnotPropertyReader.getStampAppearance((Stamp)typedAnnot));
      }
      else if (subtypeName.equals("FileAttachment"))
      {
        typedAnnot = (FileAttachment)AppAnnotUtil.createAnnot(annot, Annot.e_FileAttachment);
        // icon holds the attachment's name, not an icon name, for this type.
        info.icon = AnnotPropertyReader.getAttachmentName((FileAttachment) typedAnnot);
        try
        {
          // File bytes are hex-encoded and uppercased, so toXml can derive the byte count as half
          // the string length. Any read failure leaves an empty string, and the data element is
          // then omitted.
          info.data = new String(Hex.encode(AnnotPropertyReader.getFileData2((FileAttachment)typedAnnot))).toUpperCase();
        }
        catch (Exception e)
        {
          info.data = "";
        }
        info.fileName = ((FileAttachment)typedAnnot).getFileSpec().getFileName();
        info.creation = AnnotPropertyReader.getCreationDate((Annot)typedAnnot);
        info.modification = AnnotPropertyReader.getModifiedDate((Annot)typedAnnot);
        info.richTextStyle = "font-size:12pt;font-style:normal;font-weight:normal;color:#000000;font-family:Arial";

        // Clearing popupName stops toXml from writing a popup element for attachments.
        info.popupName = null;
      }
      else if (subtypeName.equals("PolyLine"))
      {
        typedAnnot = (PolyLine)AppAnnotUtil.createAnnot(annot, Annot.e_PolyLine);
        info.style  = JSC_Util.borderStyleName(((PolyLine)typedAnnot).getBorderInfo().getStyle());
        info.width = (String.valueOf(((PolyLine)typedAnnot).getBorderInfo().getWidth()));
        // Vertices are stored as one string via JSC_Util.pointArrayToString and written as element
        // text by toXml.
        info.vertices = (JSC_Util.pointArrayToString(((PolyLine)typedAnnot).getVertexes()));
      }
      else if (subtypeName.equals("Polygon"))
      {
        typedAnnot = (Polygon)AppAnnotUtil.createAnnot(annot, Annot.e_Polygon);
        info.style = JSC_Util.borderStyleName(((Polygon)typedAnnot).getBorderInfo().getStyle());
        info.width = (String.valueOf(((Polygon)typedAnnot).getBorderInfo().getWidth()));
        info.vertices = (JSC_Util.pointArrayToString(((Polygon)typedAnnot).getVertexes()));
        fillColorStr = String.format("%06x", ((Polygon)annot).getFillColor() & 0xFFFFFF);
        // A "Polygon Cloud" subject switches the border style to cloudy and sets a cloud intent
        // and a fixed intensity string.
        if (((Polygon)typedAnnot).getSubject().equals("Polygon Cloud"))
        {
          info.style = "cloudy";
          info.intent = "PolygonCloud";
          info.intensity = "2.000000";
        }
      }
      else {
        // Any type name not matched above makes the whole conversion return null rather than a
        // partial instance.
        return null;
      }

      // fillColorStr is non-empty only after the Circle, Square or Polygon branches, so
      // interiorColor is set just for those types, as "#" plus six hex digits.
      if (!CommonUtil.isEmpty(fillColorStr))
      {
        if (fillColorStr.length() > 6)
          fillColorStr = fillColorStr.substring(2);
        else if (fillColorStr.length() < 3)
          fillColorStr = "0000" + fillColorStr;
        info.interiorColor = ("#" + fillColorStr);
      }
    }
    catch (Exception e)
    {
      // The exception is printed and swallowed, so callers receive whatever fields were filled
      // before the failure.
      e.printStackTrace();
    }
    return info;
  }
}
