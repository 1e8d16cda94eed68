package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.addon.xfa.XFAPage;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.common.fxcrt.RectI;
import com.zaltero.sdk.pdf.LayerContext;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.ReflowPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;

/**
 * Java handle for a native renderer. swigCPtr holds this class's own address, while Base is given
 * the upcast address, and the two may differ. After delete, swigCPtr is 0, and every later call
 * passes 0 to the native side.
 */
public class Renderer extends Base {
	private transient long swigCPtr;

	public Renderer(long cPtr, boolean cMemoryOwn) {
		// cMemoryOwn decides whether delete frees the native renderer. Pass false when another
		// owner frees that address, or it would be freed twice.
		super(CommonModuleJNI.Renderer_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}
	/**
	* Create a renderer that draws into a bitmap.
	*
	* <p>*Only can run on the platform that has Bitmap class
	*
	* @param bitmap A Java Bitmap.
	* @param is_rgb A flag which indicates whether the real format of bits is BGR or RGB.
	*/
	public Renderer(android.graphics.Bitmap bitmap, boolean is_rgb) throws PDFException {
		// true makes this wrapper the owner of the new native renderer, so delete frees it.
		this(CommonModuleJNI.new_Renderer__SWIG_0(bitmap, is_rgb), true);
	}
	/**
	* Create a renderer for printing.
	*
	* @param pPrinterDevice Print device setting data.
	* @param driverName Name of the printer driver.
	*/
	public Renderer(PrintDeviceSettingData pPrinterDevice, String driverName) throws PDFException {
		// The new native renderer is owned by this wrapper. The settings object is passed along
		// with its address, which keeps it reachable for the duration of the call.
		this(CommonModuleJNI.new_Renderer__SWIG_1(PrintDeviceSettingData.getCPtr(pPrinterDevice), pPrinterDevice, driverName), true);
	}
	public Renderer(Renderer rhs) {
		// Creates a separate native copy owned by the new wrapper, so deleting either wrapper
		// leaves the other usable. A null rhs passes address 0.
		this(CommonModuleJNI.new_Renderer__SWIG_2(getCPtr(rhs), rhs), true);
	}

	/**
	 * Maps null to 0 so native calls can be given an absent object.
	 */
	public static long getCPtr(Renderer obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Releases the native renderer when the wrapper is collected without an explicit delete.
	 * delete tolerates repeat calls, so running both does no harm.
	 */
	protected void finalize() {
		delete();
	}

	/**
	 * synchronized, so an explicit call and the finalizer cannot both free the native object. The
	 * ownership flag is cleared before the native free and the pointer is zeroed after it, so a
	 * second call frees nothing here. super.delete still runs every time to release the Base side.
	 */
	@SuppressWarnings("deprecation")
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				CommonModuleJNI.delete_Renderer(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	/**
	* Clear all clippings.
	*/
	public void clearClips() throws PDFException {
		// Each native call also passes this, which keeps the wrapper reachable during the call.
		// Without it, the finalizer could free the renderer while the call is still running.
		CommonModuleJNI.Renderer_clearClips(swigCPtr, this);
	}

	/**
	* Draw a path.
	*
	* @param pPath				[in] A Path.
	* @param pThickness			[in] Graphic state of the path.
	* @param graphicsMatrix		[in] A matrix.
	* @param fillArgb			[in] Fill color for the path, in the format of 0xAARRGGBB.
	* @param strokeArgb			[in] Stroke color for the path, in the format of 0xAARRGGBB.
	* @param fillMode			[in] Specifies how to fill the path.
	* @param textMode			[in] Specifies the text rendering mode.
	*/
	public void drawPath(Path pPath, GraphState pThickness, Matrix2D graphicsMatrix, int fillArgb, int strokeArgb, int fillMode, int textMode) throws PDFException {
		// Colors are ints, so an opaque color such as 0xFF0000FF is the negative int -16776961.
		// Its 32 bits reach the native side unchanged.
		CommonModuleJNI.Renderer_drawPath(swigCPtr, this, Path.getCPtr(pPath), pPath, GraphState.getCPtr(pThickness), pThickness, Matrix2D.getCPtr(graphicsMatrix), graphicsMatrix, fillArgb, strokeArgb, fillMode, textMode);
	}

	/**
	* Draw a rectangle.
	*
	* @param graphicsMatrix		[in] A matrix.
	* @param pRect				[in] Rectangle to draw. Based on page origin.
	* @param color				[in] Color of the rectangle, in the format of 0xAARRGGBB.
	* @param fWidth				[in] Width of the rectangle border.
	*/
	public void drawStrokeRect(Matrix2D graphicsMatrix, RectF pRect, long color, float fWidth) throws PDFException {
		// Here color is a long, unlike drawPath. An int literal widened to long is sign-extended:
		// 0xFF0000FF becomes 0xFFFFFFFFFF0000FF, while 0xFF0000FFL keeps the upper 32 bits zero.
		CommonModuleJNI.Renderer_drawStrokeRect(swigCPtr, this, Matrix2D.getCPtr(graphicsMatrix), graphicsMatrix, RectF.getCPtr(pRect), pRect, color, fWidth);
	}

	/**
	* Draw a general text string.
	*
	* @param doc					[in] Pdf document.
	* @param pText				[in] A text string.
	* @param pThickness			[in] Specifies the graphic state of the text.
	* @param x					[in] The start coordinate x of the text string.
	* @param y					[in] The start coordinate y of the text string.
	* @param pFont				[in] A pdf font.
	* @param fontSize			[in] The size of font used to draw this text.
	* @param textMatrix			[in] A matrix describe the transformation matrix for the text.
	* @param fillArgb			[in] Fill color for the text, in the format of 0xAARRGGBB.
	* @param strokeArgb			[in] Stroke color for the text, in the format of 0xAARRGGBB.
	*/
	public void drawTextString(PDFDoc doc, String pText, GraphState pThickness, float x, float y, Font pFont, float fontSize, Matrix2D textMatrix, int fillArgb, int strokeArgb) throws PDFException {
		CommonModuleJNI.Renderer_drawTextString(swigCPtr, this, PDFDoc.getCPtr(doc), doc, pText, GraphState.getCPtr(pThickness), pThickness, x, y, Font.getCPtr(pFont), pFont, fontSize, Matrix2D.getCPtr(textMatrix), textMatrix, fillArgb, strokeArgb);
	}

	/**
	* Used to indicate the rendering will be used to print.
	*
	* @param bPrint		[in] True means the rendering is for print.
	*/
	public void enableForPrint(boolean bPrint) throws PDFException {
		CommonModuleJNI.Renderer_enableForPrint(swigCPtr, this, bPrint);
	}

	/**
	* Indicate whether the renderer is empty.
	*
	* @return true if the renderer is empty, otherwise false.
	*/
	public boolean isEmpty() {
		return CommonModuleJNI.Renderer_isEmpty(swigCPtr, this);
	}

	/**
	* Render an annot.
	*
	* @param pAnnot				[in] An annot object.
	* @param graphicsMatrix		[in] Transformation matrix from an annot object to the device coordinate, based on page origin.
	*/
	public boolean renderAnnot(Annot pAnnot, Matrix2D graphicsMatrix) throws PDFException {
		return CommonModuleJNI.Renderer_renderAnnot(swigCPtr, this, Annot.getCPtr(pAnnot), pAnnot, Matrix2D.getCPtr(graphicsMatrix), graphicsMatrix);
	}

	/**
	* Render form field controls.
	*
	* @param pPage				[in] A <link PDFPage, PDFPage> object.
	* @param graphicsMatrix		[in] Transformation matrix from an page object to the device coordinate, based on page origin.
	*/
	public boolean renderFormControls(PDFPage pPage, Matrix2D graphicsMatrix) throws PDFException {
		return CommonModuleJNI.Renderer_renderFormControls(swigCPtr, this, PDFPage.getCPtr(pPage), pPage, Matrix2D.getCPtr(graphicsMatrix), graphicsMatrix);
	}

	/**
	* Render an object.
	*
	* @param pObject			[in] A <link GraphicsObject, GraphicsObject> object.
	* @param pPage				[in] A <link PDFPage, PDFPage> object.
	* @param graphicsMatrix		[in] Transformation matrix from content object to device coordinate.
	*/
	public boolean renderGraphicsObject(GraphicsObject pObject, PDFPage pPage, Matrix2D graphicsMatrix) throws PDFException {
		return CommonModuleJNI.Renderer_renderGraphicsObject(swigCPtr, this, GraphicsObject.getCPtr(pObject), pObject, PDFPage.getCPtr(pPage), pPage, Matrix2D.getCPtr(graphicsMatrix), graphicsMatrix);
	}

	/**
	* Fill a path as a clipping.
	*
	* @param pPath				[in] A Path.
	* @param graphicsMatrix		[in] Transformation matrix to the device coordinate.
	* @param fillMode			[in] Specifies how to fill the path.
	*/
	public void setClipPathFill(Path pPath, Matrix2D graphicsMatrix, int fillMode) throws PDFException {
		CommonModuleJNI.Renderer_setClipPathFill(swigCPtr, this, Path.getCPtr(pPath), pPath, Matrix2D.getCPtr(graphicsMatrix), graphicsMatrix, fillMode);
	}

	/**
	* Stroke a path as a clipping.
	*
	* @param pPath				[in] A Path.
	* @param graphicsMatrix		[in] Transformation matrix to the device coordinate.
	* @param pGraphicsPen		[in] A <link GraphState, GraphState> object.
	*/
	public void setClipPathStroke(Path pPath, Matrix2D graphicsMatrix, GraphState pGraphicsPen) throws PDFException {
		CommonModuleJNI.Renderer_setClipPathStroke(swigCPtr, this, Path.getCPtr(pPath), pPath, Matrix2D.getCPtr(graphicsMatrix), graphicsMatrix, GraphState.getCPtr(pGraphicsPen), pGraphicsPen);
	}

	/**
	* Set the clip rectangle.
	*
	* @param rect				[in] Clip rectangle in device coordinate.
	*/
	public void setClipRect(RectI rect) throws PDFException {
		CommonModuleJNI.Renderer_setClipRect(swigCPtr, this, RectI.getCPtr(rect), rect);
	}

	/**
	* Set the color mode.
	*
	* @param colorMode		[in] Color mode. Valid value:
	*		e_ColorModeNormal		Normal mode
	*		e_ColorModeForeground 	Foreground color mode
	*		e_ColorModeMapping		Mapping
	*		e_ColorModeAlpha		Alpha
	*/
	public void setColorMode(int colorMode) throws PDFException {
		// The e_ColorMode values 0 to 4 are plain values, not bits, so do not combine them with |.
		// e_ColorModeMappingGray shares the value 1 with the foreground flag
		// e_ColorModeForegroundText, so the two sets are not interchangeable.
		CommonModuleJNI.Renderer_setColorMode(swigCPtr, this, colorMode);
	}

	/**
	* Set whether force to use halftone to render all monochrome images.
	*
	* @param value		[in] Use halftone.
	*/
	public void setForceHalftone(boolean value) throws PDFException {
		CommonModuleJNI.Renderer_setForceHalftone(swigCPtr, this, value);
	}

	/**
	* Set the foreground color for the color mode is e_ColorModeForeground.
	*
	* @param color		[in] Color in RGB format (e.g. red is 0x00FF0000).
	*/
	public void setForegroundColor(int color) throws PDFException {
		CommonModuleJNI.Renderer_setForegroundColor(swigCPtr, this, color);
	}

	public void setForegroundColorMode(int foregroundColorMode) throws PDFException {
		CommonModuleJNI.Renderer_setForegroundColorMode(swigCPtr, this, foregroundColorMode);
	}

	/**
	* Set whether to enable down image sample for JPEG image.
	*
	* @param bDownSample		[in] DownSample value.
	*/
	public void setJPEGDownSample(boolean bDownSample) throws PDFException {
		CommonModuleJNI.Renderer_setJPEGDownSample(swigCPtr, this, bDownSample);
	}

	/**
	* Set whether to enable down image sample for JPX image.
	*
	* @param bDownSample		[in] DownSample value.
	*/
	public void setJPXDownSample(boolean bDownSample) throws PDFException {
		CommonModuleJNI.Renderer_setJPXDownSample(swigCPtr, this, bDownSample);
	}

	/**
	* Set a <link LayerContext, LayerContext> object to hide/show specific layer contents.
	*
	* @param pLayerContext		[in] A layer context.
	*/
	public void setLayerContext(LayerContext pLayerContext) throws PDFException {
		CommonModuleJNI.Renderer_setLayerContext(swigCPtr, this, LayerContext.getCPtr(pLayerContext), pLayerContext);
	}

	public void setMappingModeColors(int forer, int back) throws PDFException {
		CommonModuleJNI.Renderer_setMappingModeColors(swigCPtr, this, forer, back);
	}

	/**
	* Set the annotation appearance.
	* zero means that to draw annotation content.
	* Non-zero means that to draw annotation appearance with fixed appearance type.
	*
	* @param appearance		[in] Appearance type.
	*/
	public void setRenderAnnotAppearanceType(int appearance) throws PDFException {
		CommonModuleJNI.Renderer_setRenderAnnotAppearanceType(swigCPtr, this, appearance);
	}

	public void setRenderAnnotsForThumbnail(boolean bThumbnail) throws PDFException {
		CommonModuleJNI.Renderer_setRenderAnnotsForThumbnail(swigCPtr, this, bThumbnail);
	}

	/**
	* Set the rendering flags.
	*
	* @param flags		[in] Rendering flags. The value of this param should be one of <link Renderer#e_RenderPage, Renderer.e_RenderPage, Renderer.e_RenderAnnot, Renderer.e_RenderHighlight>,
	* 							<link Renderer#e_RenderExceptHighlight, Renderer.e_RenderExceptHighlight>, <link Renderer#e_RenderScreen, Renderer.e_RenderScreen>, can be combined with "|".
	*/
	public void setRenderContentFlags(int flags) throws PDFException {
		// Each e_Render flag is a single bit (0x0001 to 0x0010), so they combine with |. For
		// example, e_RenderPage | e_RenderAnnot gives 0x0003.
		CommonModuleJNI.Renderer_setRenderContentFlags(swigCPtr, this, flags);
	}

	/**
	* Set whether to enhance thin line (at least on pixel wide) for screen display.
	*
	* @param bEnable		[in] Boolean value.
	*/
	public void setRenderEnhanceThinLines(boolean bEnable) throws PDFException {
		CommonModuleJNI.Renderer_setRenderEnhanceThinLines(swigCPtr, this, bEnable);
	}

	public void setRenderFormField(boolean bRender) throws PDFException {
		CommonModuleJNI.Renderer_setRenderFormField(swigCPtr, this, bRender);
	}

	/**
	* Set whether to anti-alias the render image.
	*
	* @param bAntiAlias		[in] A boolean value.
	*/
	public void setRenderImageAntiAliasing(boolean bAntiAlias) throws PDFException {
		CommonModuleJNI.Renderer_setRenderImageAntiAliasing(swigCPtr, this, bAntiAlias);
	}

	/**
	 * Unlike most setters here, this one declares no PDFException.
	 */
	public void setRenderLayer(boolean bReleaseLayer) {
		CommonModuleJNI.Renderer_setRenderLayer(swigCPtr, this, bReleaseLayer);
	}

	/**
	* Set whether to anti-alias path.
	*
	* @param bAntiAlias		[in] Boolean valus, which indicates anti-alias path or not.
	*/
	public void setRenderPathAntiAliasing(boolean bAntiAlias) throws PDFException {
		CommonModuleJNI.Renderer_setRenderPathAntiAliasing(swigCPtr, this, bAntiAlias);
	}

	/**
	* Set whether to utilize full fill covered algorithm.
	*
	* @param bRender		[in] true indicates utilize full fill covered algorithm and false is not utilize.
	*/
	public void setRenderPathFullCovered(boolean bRender) throws PDFException {
		CommonModuleJNI.Renderer_setRenderPathFullCovered(swigCPtr, this, bRender);
	}

	/**
	* Set whether to enhance thin line (at least on pixel wide) for printing.
	*
	* @param bOffset		[in] Boolean value.
	*/
	public void setRenderPathThinLine(boolean bOffset) throws PDFException {
		CommonModuleJNI.Renderer_setRenderPathThinLine(swigCPtr, this, bOffset);
	}

	/**
	* Set whether to render the signature field.
	*
	* @param bRender		[in] Whether to render.
	*/
	public void setRenderSignature(boolean bRender) throws PDFException {
		CommonModuleJNI.Renderer_setRenderSignature(swigCPtr, this, bRender);
	}

	/**
	* Set whether to render the signature state.
	*
	* @param bRender		[in] Whether to render.
	*/
	public void setRenderSignatureState(boolean bRender) throws PDFException {
		CommonModuleJNI.Renderer_setRenderSignatureState(swigCPtr, this, bRender);
	}

	/**
	* Set whether font anti-aliasing is enabled or not.
	*
	* @param bAntiAlias		[in] A boolean value.
	*/
	public void setRenderTextAntiAliasing(boolean bAntiAlias) throws PDFException {
		CommonModuleJNI.Renderer_setRenderTextAntiAliasing(swigCPtr, this, bAntiAlias);
	}

	public void setScreenDPIScale(float fDPI) {
		CommonModuleJNI.Renderer_setScreenDPIScale(swigCPtr, this, fDPI);
	}

	/**
	* Start to render a page quickly.
	*
	* @param pPage		[in] A pdf page.
	* @param mxDocToRenderer 	[in] A matrix.
	* @param pPause				[in] Pause interface.
	*
	* @return The progressive object.
	*/
	public Progressive startQuickRender(PDFPage pPage, Matrix2D mxDocToRenderer, PauseCallback pPause) throws PDFException {
		// The returned Progressive owns its native task (flag true), so releasing it falls to the
		// caller. pPause is handed through as given.
		return new Progressive(CommonModuleJNI.Renderer_startQuickRender(swigCPtr, this, PDFPage.getCPtr(pPage), pPage, Matrix2D.getCPtr(mxDocToRenderer), mxDocToRenderer, PauseCallback.getCPtr(pPause), pPause), true);
	}

	/**
	* Start rendering.
	*
	* @param pPage				[in] A <link PDFPage, PDFPage> object.
	* @param graphicsMatrix		[in] Transformation matrix from a page object to the device coordinate.
	* @param pause				[in] Interface for progressive dealing. Set NULL for ignore.
	*
	* @return The progressive object.
	*/
	public Progressive startRender(PDFPage pPage, Matrix2D graphicsMatrix, PauseCallback pause) throws PDFException {
		// Same ownership as startQuickRender: the caller holds and releases the returned
		// Progressive.
		return new Progressive(CommonModuleJNI.Renderer_startRender(swigCPtr, this, PDFPage.getCPtr(pPage), pPage, Matrix2D.getCPtr(graphicsMatrix), graphicsMatrix, PauseCallback.getCPtr(pause), pause), true);
	}

	/**
	* Render a bitmap.
	*
	* @param image				[in] A Bitmap.
	* @param graphicsMatrix		[in] Transformation matrix to the device coordinate.
	* @param pClipping			[in] A rectangle in the device coordinate system for rendering.
	* @param flags				[in] Rendering flags.
	* @param rotate				[in] Rotation.
	* @param pause				[in] Interface for progressive dealing. Set NULL for ignore.
	*
	* @return The progressive object.
	*/
	public Progressive startRenderBitmap(android.graphics.Bitmap image, Matrix2D graphicsMatrix, RectI pClipping, int flags, int rotate, PauseCallback pause) throws PDFException {
		// This overload adds rotate and calls a different native entry from the overload without
		// it.
		return new Progressive(CommonModuleJNI.Renderer_startRenderBitmap__SWIG_1(swigCPtr, this, image, Matrix2D.getCPtr(graphicsMatrix), graphicsMatrix, RectI.getCPtr(pClipping), pClipping, flags, rotate, PauseCallback.getCPtr(pause), pause), true);
	}

	/**
	* Render a bitmap.
	*
	* @param image				[in] A Bitmap.
	* @param graphicsMatrix		[in] Transformation matrix to the device coordinate.
	* @param pClipping			[in] A rectangle in the device coordinate system for rendering.
	* @param flags				[in] Rendering flags.
	* @param pause				[in] Interface for progressive dealing. Set NULL for ignore.
	*
	* @return The progressive object.
	*/
	public Progressive startRenderBitmap(android.graphics.Bitmap image, Matrix2D graphicsMatrix, RectI pClipping, int flags, PauseCallback pause) throws PDFException {
		return new Progressive(CommonModuleJNI.Renderer_startRenderBitmap__SWIG_0(swigCPtr, this, image, Matrix2D.getCPtr(graphicsMatrix), graphicsMatrix, RectI.getCPtr(pClipping), pClipping, flags, PauseCallback.getCPtr(pause), pause), true);
	}

	/**
	 * The returned Progressive is owned by the caller, as with the other start methods.
	 */
	public Progressive startRenderReflowPage(ReflowPage pReflowPage, Matrix2D mxDisplay, PauseCallback pPause) throws PDFException {
		return new Progressive(CommonModuleJNI.Renderer_startRenderReflowPage(swigCPtr, this, ReflowPage.getCPtr(pReflowPage), pReflowPage, Matrix2D.getCPtr(mxDisplay), mxDisplay, PauseCallback.getCPtr(pPause), pPause), true);
	}

	/**
	* Renders reflow page.
	*
	* @param pReflowPage		[in] The reflow page for rendering.
	* @param mxDisplay			[in] A matrix.
	* @param bIgnoreImage		[in] Whether to ingore the image.
	* @param pause				[in] Interface for progressive dealing. Set NULL for ignore.
	*
	* @return A progressive object to manage the rendering task.
	*/
	public Progressive startRenderReflowPage2(ReflowPage pReflowPage, Matrix2D mxDisplay, boolean bIgnoreImage, PauseCallback pause) throws PDFException {
		// Works like startRenderReflowPage with an added bIgnoreImage flag, through its own native
		// entry.
		return new Progressive(CommonModuleJNI.Renderer_startRenderReflowPage2(swigCPtr, this, ReflowPage.getCPtr(pReflowPage), pReflowPage, Matrix2D.getCPtr(mxDisplay), mxDisplay, bIgnoreImage, PauseCallback.getCPtr(pause), pause), true);
	}

	/**
	* Start to render an XFA page at the given device matrix.
	*
	* @param pXFAPage			[in] A XFA page.
	* @param graphicsMatrix	[in] display matrix.
	* @param bPrint				[in] Whether the rendering is for print.
	* @param pause				[in] Interface for progressive dealing. Set NULL for ignore.
	*
	* @return The progressive object.
	*/
	public Progressive startRenderXFAPage(XFAPage pXFAPage, Matrix2D graphicsMatrix, boolean bPrint, PauseCallback pause) throws PDFException {
		// bPrint is passed per call here, separately from any enableForPrint setting on the
		// renderer.
		return new Progressive(CommonModuleJNI.Renderer_startRenderXFAPage(swigCPtr, this, XFAPage.getCPtr(pXFAPage), pXFAPage, Matrix2D.getCPtr(graphicsMatrix), graphicsMatrix, bPrint, PauseCallback.getCPtr(pause), pause), true);
	}

	/**
	* "render annotation",  which renders non-form annotations.
	*/
	public static final int e_RenderAnnot = 0x0002;

	/**
	* Renders everything except highlight annotations.
	*/
	public static final int e_RenderExceptHighlight = 0x0008;

	/**
	* "render highlight annotation",  which renders highlight annotations.
	*/
	public static final int e_RenderHighlight = 0x0004;

	/**
	* "render page",  which renders page objects.
	*/
	public static final int e_RenderPage = 0x0001;

	/**
	* "render page" for screen.
	*/
	public static final int e_RenderScreen = 0x0010;

	/** color just like alpha image */
	public static final int e_ColorModeAlpha = 3;

	/** foreground color mode */
	public static final int e_ColorModeForeground = 4;

	/** foreground color mode flag for black paths */
	public static final int e_ColorModeForegroundBlackPath = 0x08;

	/** foreground color mode flag for black text */
	public static final int e_ColorModeForegroundBlackText = 0x04;

	/** foreground color mode flag for paths */
	public static final int e_ColorModeForegroundPath = 0x02;

	/** foreground color mode flag for text */
	public static final int e_ColorModeForegroundText = 0x01;

	/** mapping color mode */
	public static final int e_ColorModeMapping = 2;

	/** gray mapping color mode */
	public static final int e_ColorModeMappingGray = 1;

	/** normal color mode */
	public static final int e_ColorModeNormal = 0;

}
