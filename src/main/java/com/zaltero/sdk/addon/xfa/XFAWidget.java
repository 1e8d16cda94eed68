package com.zaltero.sdk.addon.xfa;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.Signature;

/**
 * Java wrapper around a native XFA widget. Every method forwards swigCPtr together with this, so
 * the wrapper stays reachable while the native call runs. Calling any method after delete() passes
 * a zero pointer to native code.
 */
public class XFAWidget extends Base {
	/** 
	* Get customized value for "Align" property - horizontal alignment from left
	* to right 
	*/	
  public static final int e_WidgethAlignTypeLeft=252;		
	/** 
	* Get customized value for "Align" property - horizontal alignment centered
	* within the caption area 
	*/	
	public static final int e_WidgethAlignTypeCenter=128;	
	/** 
	* Get customized value for "Align" property - horizontal alignment from right
	* to left 
	*/	
	public static final int e_WidgethAlignTypeRight=54;	
	/** 
	* Get customized value for "Align" property - full justify 
	*/	
	public static final int e_WidgethAlignTypeJustify=156;	
	/** 
	* Get customized value for "Align" property - distribute with no additional hyphens 
	*/	
	public static final int e_WidgethAlignTypeJustifyAll=61;	
	/** 
	* Get customized value for "Align" property - horizontal alignment of numbers along
	* their decimal points 
	*/	
	public static final int e_WidgethAlignTypeRadix=231;	
	/** 
	* Get customized value for "Align" property - vertical alignment top to bottom
	* within the caption area 
	*/		
	public static final int e_WidgetvAlignTypeTop=33;	
	/** 
	* Get customized value for "Align" property - vertical alignment centered
	* within the caption area 
	*/		
	public static final int e_WidgetvAlignTypeMiddle=161;	
	/** 
	* Get customized value for "Align" property - vertical alignment bottom to top
	* within the caption area 
	*/		
	public static final int e_WidgetvAlignTypeBottom=85;	
	
	/** 
	* Get customized value for "edge" property - top edge 
	*/		
	public static final int e_WidgetEdgePositionTop=0;	
	/** 
	* Get customized value for "edge" property - right edge 
	*/		
	public static final int e_WidgetEdgePositionRight=1;	
	/** 
	* Get customized value for "edge" property - bottom edge 
	*/		
	public static final int e_WidgetEdgePositionBottom=2;	
	/** 
	* Get customized value for "edge" property - left edge 
	*/		
	public static final int e_WidgetEdgePositionLeft=3;	
	/** 
	* Get customized value for XFA-specific widget type property - unknown widget type 
	*/		
	public static final int e_WidgetTypeUnknown=14;	
	/** 
	* Get customized value for XFA-specific widget type property - exclusion group widget type 
	*/		
	public static final int e_WidgetTypeExclGroup=15;	
	/** 
	* Get customized value for XFA-specific widget type property - image type. 
	*/		
	public static final int e_WidgetTypeImage=16;	
	
	/** 
	* Get customized value for XFA-specific widget type property - barcode widget type.
	*/		
	public static final int e_WidgetTypeBarcode=0;	
	
	/** 
	* Get customized value for XFA-specific widget type property - push button widget type.
	*/		
	public static final int e_WidgetTypePushButton=1;	
	
	/** 
	* Get customized value for XFA-specific widget type property - check button widget type.
	*/		
	public static final int e_WidgetTypeCheckButton=2;	
	
	/** 
	* Get customized value for XFA-specific widget type property - arc widget type.
	*/		
	public static final int e_WidgetTypeArc=3;	
	
	/** 
	* Get customized value for XFA-specific widget type property - date time edit widget type. 
	*/		
	public static final int e_WidgetTypeDateTimeEdit=4;	
	
	/** 
	* Get customized value for XFA-specific widget type property - numeric edit widget type. 
	*/		
	public static final int e_WidgetTypeNumericEdit=5;	
	
	/** 
	* Get customized value for XFA-specific widget type property - signature widget type.
	*/		
	public static final int e_WidgetTypeSignature=6;
	
	/** 
	* Get customized value for XFA-specific widget type property - choice list widget type. 
	*/		
	public static final int e_WidgetTypeChoiceList=7;	
	
	/** 
	* Get customized value for XFA-specific widget type property - image edit widget type.
	*/		
	public static final int e_WidgetTypeImageEdit=8;
	
	/** 
	* Get customized value for XFA-specific widget type property - line widget type. 
	*/		
	public static final int e_WidgetTypeLine=9;
	
	/** 
	* Get customized value for XFA-specific widget type property - password edit widget type.
	*/		
	public static final int e_WidgetTypePasswordEdit=10;
	
	/** 
	* Get customized value for XFA-specific widget type property - radio button widget type.
	*/		
	public static final int e_WidgetTypeRadioButton=11;
	
	/** 
	* Get customized value for XFA-specific widget type property - rectangle widget type.
	*/		
	public static final int e_WidgetTypeRectangle=12;
	
	/** 
	* Get customized value for XFA-specific widget type property - text edit widget type.
	*/		
	public static final int e_WidgetTypeTextEdit=13;	
	
	/** 
	* Get customized value for hit-test-area property - unknown  
	*/		
	public static final int e_HitTestAreaUnknown=0;	

	/** 
	* Get customized value for hit-test-area property - client  
	*/		
	public static final int e_HitTestAreaClient=1;	

	/** 
	* Get customized value for hit-test-area property - title bar  
	*/		
	public static final int e_HitTestAreaTitleBar=2;	

	/** 
	* Get customized value for hit-test-area property - hyperlink  
	*/		
	public static final int e_HitTestAreaHyperLink=3;	
	
	/** 
	* Get customized value for "presence" property - unknown
	*/		
	public static final int e_PresenceUnknown=0;	

	/** 
	* Get customized value for "presence" property - visible 
	*/		
	public static final int e_PresenceVisible=1;	

	/** 
	* Get customized value for "presence" property - hidden 
	*/		
	public static final int e_PresenceHidden=2;

	/** 
	* Get customized value for "presence" property - inactive: the dimensions and placement
	* on the page are reserved; the field object cannot be filled, but it is printed when
	* printing 
	*/		
	public static final int e_PresenceInactive=3;	

	/** 
	* Get customized value for "presence" property - invisible 
	*/		
	public static final int e_PresenceInvisible=4;	
	
	/** 
	* Get customized value for "type" of "name" property - field name  
	*/		
	public static final int e_WidgetNameTypeField=0;
	
	/** 
	* Get customized value for "type" of "name" property - caption name
	*/		
	public static final int e_WidgetNameTypeCaption=1;
	
	/** 
	* Get customized value for "type" of "name" property - full name of the field object  
	*/		
	public static final int e_WidgetNameTypeFullName=2;
	
  public XFAWidget(long cPtr, boolean cMemoryOwn) { 
    // Base receives the pointer upcast to the base class, which may be a different address from
    // the derived pointer. The derived pointer is stored separately so XFAModuleJNI calls get the
    // XFAWidget address.
    super(XFAModuleJNI.XFAWidget_SWIGUpcast(cPtr), cMemoryOwn);
    // Assigned after super() returns because Java forbids touching fields before the superclass
    // constructor runs.
    this.swigCPtr = cPtr;
  }

  public XFAWidget(XFAWidget another) {
    // Makes a new native copy of another and owns it, so deleting either wrapper leaves the other
    // valid. A null another is passed as pointer 0.
    this(XFAModuleJNI.new_XFAWidget(XFAWidget.getCPtr(another), another), true);
  }

  public static long getCPtr(XFAWidget obj) {
    // A null wrapper maps to pointer 0, which native calls receive in place of a widget.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    // Frees native memory when the collector reclaims the wrapper, if delete() was not already
    // called. Calling delete() again is harmless because the pointer is zeroed on the first call.
    delete();
  }

  @Override
  public synchronized void delete() {
    // A zero pointer means this wrapper was already released. A second call skips the native
    // delete and avoids a double free.
    if (swigCPtr != 0) {
      // Only an owning wrapper frees the native object. Wrappers built with cMemoryOwn false just
      // drop their pointer.
      if (swigCMemOwn) {
        // The ownership flag is cleared before the native delete, so a reentrant or concurrent
        // call cannot free the same object twice. The method is synchronized for the same reason.
        swigCMemOwn = false;
        XFAModuleJNI.delete_XFAWidget(swigCPtr);
      }
      // The pointer is zeroed even when this wrapper does not own it, so later calls never use a
      // pointer to memory owned elsewhere.
      swigCPtr = 0;
    }
    // Runs after the derived pointer is cleared, so Base releases its own upcast pointer and state
    // last.
    super.delete();
  }

  public boolean equal(XFAWidget rhs) {
    // Compares the underlying native widgets, not the Java references. Two separate wrappers can
    // be equal. A null rhs is passed as pointer 0.
    return XFAModuleJNI.XFAWidget_equal(swigCPtr, this, XFAWidget.getCPtr(rhs), rhs);
  }

/** 
 * Get bitmap data corresponding to the Widget
 * @return	Bitmap data of the Widget.
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code. 
 * @throws PDFException
 */
  public Bitmap getBitmap() throws PDFException{
    return XFAModuleJNI.XFAWidget_getBitmap(swigCPtr, this);
  }

/** 
 * Get default value corresponding to the Widget 
 * @return	Default value.
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code. 
 * @throws PDFException
 */
  public String getDefaultValue() throws PDFException{
    return XFAModuleJNI.XFAWidget_getDefaultValue(swigCPtr, this);
  }

/** 
 * Get customized value for "Align" property - horizontal alignment 
 * @return	The method returns the following predefined constants: 
 * XFAWidget.e_WidgethAlignTypeLeft
 * XFAWidget.e_WidgethAlignTypeCenter
 * XFAWidget.e_WidgethAlignTypeRight
 * XFAWidget.e_WidgethAlignTypeJustify
 * XFAWidget.e_WidgethAlignTypeJustifyAll
 * XFAWidget.e_WidgethAlignTypeRadix
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public int getHAlign() throws PDFException{
    // The alignment constants are not sequential or ordered, for example Left is 252 and Center is
    // 128. Compare results only against the named constants, never by range or arithmetic.
    return XFAModuleJNI.XFAWidget_getHAlign(swigCPtr, this);
  }

  public int getIndex() throws PDFException{
    return XFAModuleJNI.XFAWidget_getIndex(swigCPtr, this);
  }

/** 
 * Get JavaScript for the events of the Widget 
 * @return	JavaScript of the Widget's events. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public String getJavaScript() throws PDFException{
    return XFAModuleJNI.XFAWidget_getJavaScript(swigCPtr, this);
  }

/** 
 * Get name of the Widget
 * @param nameType The name type of the Widget. See XFAWidget.e_WidgetNameType*. 
 * @return	The name of the Widget.
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public String getName(int nameType) throws PDFException{
    return XFAModuleJNI.XFAWidget_getName(swigCPtr, this, nameType);
  }

/** 
 * Get option items corresponding to the Widget
 * @return	Options in choice list 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code. 
 * @throws PDFException
 */
  public WidgetChoiceOptionArray getOptions() throws PDFException{
    // The returned array wrapper owns its native memory, so each call yields an independent object
    // that frees its own copy.
    return new WidgetChoiceOptionArray(XFAModuleJNI.XFAWidget_getOptions(swigCPtr, this), true);
  }

/** 
 * Get customized value for "presence" property 
 * @return	The method returns the following predefined constants: 
 * XFAWidget.e_PresenceUnknown
 * XFAWidget.e_PresenceVisible
 * XFAWidget.e_PresenceHidden
 * XFAWidget.e_PresenceInactive
 * XFAWidget.e_PresenceInvisible
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public int getPresence() throws PDFException{
    return XFAModuleJNI.XFAWidget_getPresence(swigCPtr, this);
  }

/** 
 * Get rectangle of the widget in the page view
 * @return	Rectangle of the Widget.
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public RectF getRect() throws PDFException{
    // Each call returns a new owning RectF. Changing it does not move the widget.
    return new RectF(XFAModuleJNI.XFAWidget_getRect(swigCPtr, this), true);
  }

/** 
 * Get signature object corresponding to the Widget
 * @return	Signature object. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public Signature getSignature() throws PDFException{
    // The Signature wrapper is created as owner of the native object it receives.
    return new Signature(XFAModuleJNI.XFAWidget_getSignature(swigCPtr, this), true);
  }

/** 
 * Get tool tip of the Widget
 * @return	Tool tip of the Widget. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public String getToolTip() throws PDFException{
    return XFAModuleJNI.XFAWidget_getToolTip(swigCPtr, this);
  }

/** 
 * Get XFA-specific widget type of the Widget 
 * @return	The method returns the following predefined constants: 
 * XFAWidget.e_WidgetTypeBarcode
 * XFAWidget.e_WidgetTypePushButton
 * XFAWidget.e_WidgetTypeCheckButton
 * XFAWidget.e_WidgetTypeArc
 * XFAWidget.e_WidgetTypeDateTimeEdit
 * XFAWidget.e_WidgetTypeNumericEdit
 * XFAWidget.e_WidgetTypeSignature
 * XFAWidget.e_WidgetTypeChoiceList
 * XFAWidget.e_WidgetTypeImageEdit
 * XFAWidget.e_WidgetTypeLine
 * XFAWidget.e_WidgetTypePasswordEdit
 * XFAWidget.e_WidgetTypeRadioButton
 * XFAWidget.e_WidgetTypeRectangle
 * XFAWidget.e_WidgetTypeTextEdit
 * XFAWidget.e_WidgetTypeUnknown
 * XFAWidget.e_WidgetTypeExclGroup
 * XFAWidget.e_WidgetTypeImage
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public int getType() throws PDFException{
    // The type codes are not ordered by kind. Barcode is 0 while Unknown is 14, so 0 does not mean
    // unknown.
    return XFAModuleJNI.XFAWidget_getType(swigCPtr, this);
  }

/** 
 * Get customized value for "Align" property - vertical alignment 
 * @return	The method returns the following predefined constants: 
 * XFAWidget.e_WidgetvAlignTypeTop
 * XFAWidget.e_WidgetvAlignTypeMiddle
 * XFAWidget.e_WidgetvAlignTypeBottom
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public int getVAlign() throws PDFException{
    // The vertical codes (33, 161, 85) are unordered values like the horizontal ones. Compare them
    // only against the named constants.
    return XFAModuleJNI.XFAWidget_getVAlign(swigCPtr, this);
  }

/** 
 * Get the value of the Widget 
 * @return	The value of the Widget. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public String getValue() throws PDFException{
    return XFAModuleJNI.XFAWidget_getValue(swigCPtr, this);
  }

/** 
 * Get the page object corresponding to the Widget 
 * @return	The XFA page object of the current object. See XFAPage class for details. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public XFAPage getXFAPage() throws PDFException{
    // Returns a new owning XFAPage wrapper on every call, not a shared page object.
    return new XFAPage(XFAModuleJNI.XFAWidget_getXFAPage(swigCPtr, this), true);
  }

/** 
 * Get XML content of the current object
 * @return	The XML content. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public String getXMLContent() throws PDFException{
    return XFAModuleJNI.XFAWidget_getXMLContent(swigCPtr, this);
  }

  public boolean hasEdge(int edge) throws PDFException{
    return XFAModuleJNI.XFAWidget_hasEdge(swigCPtr, this, edge);
  }

/** 
 * Judge whether current object has the feature "allow rich text"
 * @return	Return true means the widget uses allow rich text feature, otherwise return false  
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean isAllowRichText() throws PDFException{
    return XFAModuleJNI.XFAWidget_isAllowRichText(swigCPtr, this);
  }

/** 
 * Get checked state
 * @return	Return true means the widget is checked, otherwise return false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean isChecked() throws PDFException{
    return XFAModuleJNI.XFAWidget_isChecked(swigCPtr, this);
  }

  public boolean isEmpty(){
    // Unlike the other accessors this declares no PDFException, so callers can test it without a
    // try block.
    return XFAModuleJNI.XFAWidget_isEmpty(swigCPtr, this);
  }

/** 
 * Judge whether the current widget is list box.  
 * @return	true means the current widget is list box, otherwise false returned. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean isListBox() throws PDFException{
    return XFAModuleJNI.XFAWidget_isListBox(swigCPtr, this);
  }

/** 
 * Judge whether the current object is read only  
 * @return	Return true means the current object is read only, otherwise returns false.  
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean isReadOnly() throws PDFException{
    return XFAModuleJNI.XFAWidget_isReadOnly(swigCPtr, this);
  }

/** 
 * Judge whether the current object is required. 
 * @return	Return true means the current object is required, otherwise return false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean isRequired() throws PDFException{
    return XFAModuleJNI.XFAWidget_isRequired(swigCPtr, this);
  }

/** 
 * The method is used to judge whether current object supports multi-select.  
 * @return	Return true means current object supports multi-select, otherwise return false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean isSupportMultiSelect() throws PDFException{
    return XFAModuleJNI.XFAWidget_isSupportMultiSelect(swigCPtr, this);
  }

/** 
 * Judge whether current object supports multiple lines. 
 * @return	Return true means current object supports multiple lines, otherwise return false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean isSupportMultiline() throws PDFException{
    return XFAModuleJNI.XFAWidget_isSupportMultiline(swigCPtr, this);
  }

/** 
 * This method is called when receiving char message. 
 * @param charCode	the character code.
 * @param flags	the key flags. 
 * @return	Return true means the char event is consumed by the current object, otherwise the method returns false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean onChar(int charCode, int flags) throws PDFException{
    return XFAModuleJNI.XFAWidget_onChar(swigCPtr, this, charCode, flags);
  }

/** 
 * This method is used to judge where in the Widget is the input point. 
 * @param point	The input point in page view coordinate system. 
 * @return	The area indicated by XFAWidget.e_HitTestArea*. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public int onHitTest(PointF point) throws PDFException{
    // The point object itself is passed next to its pointer so it cannot be collected during the
    // native call.
    return XFAModuleJNI.XFAWidget_onHitTest(swigCPtr, this, PointF.getCPtr(point), point);
  }

/** 
 * This method is called when receiving key down message. 
 * @param keyCode	the virtual-key code. 
 * @param flags	the key flags.  
 * @return	Return true means the key down event is consumed by the current object, otherwise the method returns false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean onKeyDown(int keyCode, int flags) throws PDFException{
    return XFAModuleJNI.XFAWidget_onKeyDown(swigCPtr, this, keyCode, flags);
  }

/** 
 * This method is called when receiving key up message.  
 * @param keyCode	the virtual-key code. 
 * @param flags	the key flags. 
 * @return	Return true means the key up event is consumed by the current object, otherwise the method returns false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code. 
 * @throws PDFException
 */
  public boolean onKeyUp(int keyCode, int flags) throws PDFException{
    return XFAModuleJNI.XFAWidget_onKeyUp(swigCPtr, this, keyCode, flags);
  }

/** 
 * This method is called when receiving left-button-double-click message.
 * @param point	mouse point in page view coordinate system.
 * @param flags	key flags.
 * @return	Return true means the message is consumed by the current object, otherwise the method returns false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean onLButtonDoubleClick(PointF point, int flags) throws PDFException{
    // The point and flags go to native code as they are. The point is expected in page view
    // coordinates, as for the other mouse handlers.
    return XFAModuleJNI.XFAWidget_onLButtonDoubleClick(swigCPtr, this, PointF.getCPtr(point), point, flags);
  }

/** 
 * This method is called when receiving left-button-down message.
 * @param point mouse point in page view coordinate system.
 * @param flags	key flags.
 * @return	Return true means the message is consumed by the current object, otherwise the method returns false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean onLButtonDown(PointF point, int flags) throws PDFException{
    return XFAModuleJNI.XFAWidget_onLButtonDown(swigCPtr, this, PointF.getCPtr(point), point, flags);
  }

/** 
 * This method is called when receiving left-button-up message.
 * @param point	mouse point in page view coordinate system.
 * @param flags	key flags. 
 * @return	Return true means the message is consumed by the current object, otherwise the method returns false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.
 * @throws PDFException  
 */
  public boolean onLButtonUp(PointF point, int flags) throws PDFException{
    return XFAModuleJNI.XFAWidget_onLButtonUp(swigCPtr, this, PointF.getCPtr(point), point, flags);
  }

/** 
 * This method is called when the mouse pointer enters the Widget. 
 * @return	Return true means the message is consumed by the current object, otherwise the method returns false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code. 
 * @throws PDFException
 */
  public boolean onMouseEnter() throws PDFException{
    return XFAModuleJNI.XFAWidget_onMouseEnter(swigCPtr, this);
  }

/** 
 * This method is called when the mouse pointer exits the Widget. 
 * @return	Return true means the message is consumed by the current object, otherwise the method returns false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code. 
 * @throws PDFException
 */
  public boolean onMouseExit() throws PDFException{
    return XFAModuleJNI.XFAWidget_onMouseExit(swigCPtr, this);
  }

/** 
 * This method is called when receiving mouse-move event. 
 * @param point	mouse point in page view coordinate system.
 * @param flags	key flags. 
 * @return	Return true means the message is consumed by the current object, otherwise the method returns false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean onMouseMove(PointF point, int flags) throws PDFException{
    return XFAModuleJNI.XFAWidget_onMouseMove(swigCPtr, this, PointF.getCPtr(point), point, flags);
  }

/** 
 * This method is called when receiving right-button-down event. 
 * @param point	mouse point in page view coordinate system.
 * @param flags	key flags. 
 * @return	Return true means the message is consumed by the current object, otherwise the method returns false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean onRButtonDown(PointF point, int flags) throws PDFException{
    return XFAModuleJNI.XFAWidget_onRButtonDown(swigCPtr, this, PointF.getCPtr(point), point, flags);
  }

/** 
 * This method is called when receiving right-button-up event. 
 * @param point	mouse point in page view coordinate system.
 * @param flags	key flags. 
 * @return	Return true means the message is consumed by the current object, otherwise the method returns false. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean onRButtonUp(PointF point, int flags) throws PDFException{
    return XFAModuleJNI.XFAWidget_onRButtonUp(swigCPtr, this, PointF.getCPtr(point), point, flags);
  }

/** 
 * Reset the value of the widget. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public void resetData() throws PDFException{
    XFAModuleJNI.XFAWidget_resetData(swigCPtr, this);
  }

/** 
 * Set check state to the check button widget 
 * @param checked Check state of the check button widget 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public void setCheckState(boolean checked) throws PDFException{
    XFAModuleJNI.XFAWidget_setCheckState(swigCPtr, this, checked);
  }

/** 
 * Set default value corresponding to the Widget 
 * @param defaultValue	Default value. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code. 
 * @throws PDFException
 */
  public void setDefaultValue(String defaultValue) throws PDFException{
    XFAModuleJNI.XFAWidget_setDefaultValue(swigCPtr, this, defaultValue);
  }

/** 
 * Set image for the Widget.  
 * @param image	The image corresponding to the Widget.  
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.
 * @throws PDFException
 */
  public void setImage(Image image) throws PDFException{
    // The image wrapper is passed along with its pointer so it stays alive for the duration of the
    // call. A null image becomes pointer 0.
    XFAModuleJNI.XFAWidget_setImage(swigCPtr, this, Image.getCPtr(image), image);
  }

/** 
 * Set options for the Widget.  
 * @param options The options to be set for the Widget.  
 * @return	Return true if the options are set successfully, otherwise return false.
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.
 * @throws PDFException
 */
  public boolean setOptions(WidgetChoiceOptionArray options) throws PDFException{
    // Success is reported by the return value as well as by exception. Check both.
    return XFAModuleJNI.XFAWidget_setOptions(swigCPtr, this, WidgetChoiceOptionArray.getCPtr(options), options);
  }

/** 
 * Set value corresponding to the Widget.  
 * @param value	Value of the Widget. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.
 * @throws PDFException
 */
  public void setValue(String value) throws PDFException{
    XFAModuleJNI.XFAWidget_setValue(swigCPtr, this, value);
  }

/** 
 * Check the validity of the Widget value 
 * @param value	Input value.
 * @param styleMask	Style mask. 
 * @return	Return true means the Widget value is valid. 
 * @exception com.zaltero.sdk.PDFException If an error occurs this exception is thrown with an error code.  
 * @throws PDFException
 */
  public boolean validateValue(String value, String styleMask) throws PDFException{
    return XFAModuleJNI.XFAWidget_validateValue(swigCPtr, this, value, styleMask);
  }

  /**
   * Marked transient because a native address has no meaning in another process, so it must not be
   * serialized. A value of 0 means released or null.
   */
  private transient long swigCPtr;

}
