/*
 * Holds the label and protection state of one open PDF and loads it through the host module's MIP
 * flows. loadFromDoc resolves the label key found in the document's custom metadata with
 * fetchLabel. loadEncrypted resolves the encrypted document's publishing license with
 * fetchProtection. Both fetch methods block on a CompletionLatch that the callback classes
 * release. Those classes write their results straight into the package-visible protectionInfo
 * field, and the load methods copy accessFlags and loaded from it. reset clears all of this before
 * each load.
 */
package com.fx.security.aip;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.WStringArray;
import com.zaltero.sdk.pdf.Metadata;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.data.ResultHandlerBase;
import com.fx.util.res.FmResource;
import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_ProtectionHandler;
import app.threading.CompletionLatch;
import app.ui.support.CommonUtil;

import java.util.HashMap;
import java.util.Locale;

public class AipProtectionManager {

	public int getAccessFlags() {
		return accessFlags;
	}

	public ProtectionInfo getProtectionInfo() {
		return protectionInfo;
	}

	private boolean labeled;
	private PDFDoc wrapperDoc;
	private HashMap customProperties;
	private boolean expired = false;
	/**
	 * reset sets this to 1, the owner bit, so hasOwnerAccess reports true until a load whose
	 * result has a template id assigns real flags.
	 */
	private int accessFlags;
	/**
	 * The callback classes replace this object and then keep filling it in, so it is complete only
	 * after the fetch call that started them has returned.
	 */
	ProtectionInfo protectionInfo;
	private boolean loaded;
	final MipModule host;

	public AipProtectionManager(MipModule host) {
		this.host = host;
	}

	/**
	 * Returns the text between the MSIP_LABEL_ prefix and the _NAME suffix of the first custom key
	 * that has both. The match ignores case, but the text is cut from the original key, so its
	 * case is kept. For MSIP_Label_abc_Name, the upper-case form gives indexOf("_NAME") = 14, and
	 * substring(11, 14) yields abc, 11 being the prefix length. Returns null for empty metadata,
	 * when no key matches, or when the SDK throws.
	 */
	public static String getLabelName(PDFDoc pdfDoc) {
		try {
			Metadata metadata = new Metadata(pdfDoc);
			if(!metadata.isEmpty()) {
				final WStringArray keys = metadata.getCustomerKeys();
				for(int i = 0; i < keys.getSize(); i++) {
					String key = keys.getAt(i);
					String keyUpper = key.toUpperCase(Locale.ROOT);
					if (keyUpper.startsWith("MSIP_LABEL_") && keyUpper.endsWith("_NAME")) {
						int idx = keyUpper.indexOf("_NAME");
						return key.substring(11, idx);
					}
				}
			}else {
				return null;
			}
		} catch(PDFException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	public static boolean hasLabel(PDFDoc pdfDoc) {
		return !CommonUtil.isEmpty(getLabelName(pdfDoc));
	}

	
	/**
	 * Requests the label by id and blocks until the LabelCallback chain releases the latch. With
	 * detail set, that chain also builds the protection handler, or, for an ad hoc label without a
	 * template, waits for the label dialog to be dismissed. If the request throws, the latch is
	 * released and failure is reported before the await.
	 */
	public void fetchLabel(String label, boolean detail, ResultHandlerBase callback) {
		final CompletionLatch latch = new CompletionLatch();
		latch.reset();
		try {
			host.getMipFlows().getLabelById(label, new LabelCallback(this, latch, callback, detail));
		} catch(MIPException e) {
			latch.release();
			if (callback != null) {
				callback.onResult(false, null, null, null);
			}
		}
		latch.await();
	}

	
	/**
	 * Resolves the license through ProtectionDescriptorCallback and blocks the same way. On
	 * failure, that callback passes the MIPException as the handler's third argument.
	 */
	public void fetchProtection(byte[] publishingLicense, ResultHandlerBase callback) {
		final CompletionLatch latch = new CompletionLatch();
		latch.reset();
		try {
			host.getMipFlows().getHandlerFromLicense(
					publishingLicense, new ProtectionDescriptorCallback(this, callback, latch));
		} catch(MIPException e) {
			if (callback != null) {
				callback.onResult(false, null, null, null);
			}
			latch.release();
		}
		latch.await();
	}

	/**
	 * Maps the MIP rights of the handler to PDF permission bits; 1 stands for owner access.
	 */
	public int buildAccessFlags(MIP_ProtectionHandler handler) {
		if (handler == null) {
			return 0;
		}
		
		// OWNER short-circuits to exactly 1 with no other bits, which is the bit hasOwnerAccess
		// tests.
		if (handler.accessCheck("OWNER")) {
			return 1;
		}
		// Rights are OR-ed, so overlapping masks merge: PRINT plus COMMENT gives 0x804 | 0x120 =
		// 0x924, and MODIFY alone gives 0x508, a subset of what EDIT sets.
		int flags = 0;
		if (handler.accessCheck("EDIT")) {
			flags |= 0x528;
		}
		if (handler.accessCheck("DOCEDIT") && !handler.accessCheck("LIMITEDEDIT")) {
			flags |= 0x528;
		}
		if (handler.accessCheck("PRINT") || handler.accessCheck("PRINTHIGH")) {
			flags |= 0x804;
		}
		if (handler.accessCheck("PRINTLOW")) {
			flags |= 0x1000;
		}
		if (handler.accessCheck("FILLFORM")) {
			flags |= 0x100;
		}
		if (handler.accessCheck("COMMENT") || handler.accessCheck("ANNOTATE")) {
			flags |= 0x120;
		}
		if (handler.accessCheck("ASSEMBLE")) {
			flags |= 0x400;
		}
		if (handler.accessCheck("MODIFY")) {
			flags |= 0x508;
		}
		if (handler.accessCheck("EXPORT") || handler.accessCheck("EXTRACT")) {
			flags |= 0x210;
		}
		if (handler.accessCheck("EXTRACTACCESS")) {
			flags |= 0x200;
		}
		// 0x2000 (8192) is the bit PermissionInfoView reads for its JavaScript row.
		if (handler.accessCheck("RUNJAVASCRIPT") || handler.accessCheck("OBJMODEL")) {
			flags |= 0x2000;
		}
		return flags;
	}

	void clearDocState() {
		wrapperDoc = null;
		customProperties = null;
	}

	public boolean isLabeled() {
		return labeled;
	}

	public PDFDoc getWrapperDoc() {
		return wrapperDoc;
	}

	HashMap getCustomProperties() {
		return customProperties;
	}

	public boolean hasOwnerAccess() {
		return (accessFlags & 1) != 0;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Loads the protection info from the label named in the document's metadata.
	 * @param pdfDoc the pdfDoc object
	 * @param callback the callback
	 */
	public void loadFromDoc(final PDFDoc pdfDoc, final ResultHandlerBase callback) {
		// Clears the previous document's state first, so a failed load leaves accessFlags at 1 and
		// loaded false.
		reset();
		try {
			boolean wrapper = pdfDoc.isWrapper();
			if (wrapper) {
				wrapDoc(pdfDoc);
			}
			String labelName = getLabelName(pdfDoc);
			if (!AppUtil.isEmpty(labelName)) {
				this.labeled = true;
				// detail is true, so this returns only after the whole chain, including any ad hoc
				// dialog, has finished and set the access flags.
				fetchLabel(labelName, true, new ResultHandlerBase<ProtectionInfo, Void, Void>() {
					@Override
					public void onResult(
							boolean success,
							ProtectionInfo result,
							Void arg2,
							Void arg3) {
						if(success) {
							// A label without a template id, such as one completed through the ad
							// hoc dialog, still reports success, but loaded stays false and
							// accessFlags keeps the owner default.
							if(!AppUtil.isEmpty(result.templateId)) {
								host.getMipFlows().cacheProtectionInfo(result.templateId, result);
								loaded = true;
								accessFlags = result.accessFlags;
								customProperties = result.metadata;
							}
							if(callback != null) {
								callback.onResult(true, protectionInfo, null, null);
							}
						}else {
							if(callback != null) {
								callback.onResult(false, null, null, null);
							}
						}
					}
				});
			} else {
				if(callback != null) {
					callback.onResult(false, null, null, null);
				}
			}
		} catch (PDFException e) {
			if(callback != null) {
				callback.onResult(false, null, null, null);
			}
			e.printStackTrace();
		}
	}

	/**
	 * Loads the protection from the publishing license of the encrypted doc, without showing any dialog.
	 * @param pdfDoc the wrapper doc
	 * @param encryptedDoc the encrypted doc
	 * @param callback the callback
	 * @return true if the doc carries no label or no publishing license, otherwise whether protection info is set
	 */
	public boolean loadEncrypted(
			PDFDoc pdfDoc, PDFDoc encryptedDoc, final ResultHandlerBase callback) {
		this.reset();
		try {
			boolean wrapper = pdfDoc.isWrapper();
			if (!wrapper) return true;
			final Metadata metadata = new Metadata(pdfDoc);
			if(!metadata.isEmpty()) {
				final WStringArray keys = metadata.getCustomerKeys();
				for(int i = 0; i < keys.getSize(); i++) {
					String key = keys.getAt(i);
					String keyUpper = key.toUpperCase(Locale.ROOT);
					// Each matching label key maps to its first value and keys without values are
					// skipped; if none remain, the document counts as unlabeled and true is
					// returned.
					if (keyUpper.startsWith("MSIP_LABEL_") && keyUpper.endsWith("_NAME")) {
						WStringArray values = metadata.getValues(key);
						if(values.getSize() > 0) {
							if(customProperties == null) customProperties = new HashMap();
							customProperties.put(key, values.getAt(0));
						}
					}
				}
			}else {
				return true;
			}
			if(customProperties == null || customProperties.size() == 0) return true;
			wrapDoc(pdfDoc);
		} catch (PDFException e) {
			// A metadata error is only logged, so the publishing license is still read below.
			e.printStackTrace();
		}
		try {
			PDFDoc src = encryptedDoc;
			// The license comes from the encrypted document, not from the wrapper passed as
			// pdfDoc.
			byte[] pl = src.getEncryptDict().getElement("PublishingLicense").getString();
			if (pl != null && pl.length != 0) {
				labeled = true;
				fetchProtection(pl, new ResultHandlerBase<ProtectionInfo, MIPException, Void>() {
					@Override
					public void onResult(boolean arg0, ProtectionInfo arg1, MIPException ex, Void arg3) {
						if(arg0) {
							expired = false;
							if(!AppUtil.isEmpty(arg1.templateId)) {
								host.getMipFlows().cacheProtectionInfo(arg1.templateId, arg1);
								loaded = true;
								accessFlags = arg1.accessFlags;
								// Ad hoc protection takes its labelId from the wrapper's metadata
								// key instead of from the descriptor.
								if (protectionInfo.adHoc) {
									protectionInfo.labelId = getLabelName(pdfDoc);
								}
							}
							if(callback != null) {
								callback.onResult(true, arg1, null, null);
							}
						}else {
							String msg = null;
							if (ex != null) {
								if (ex.getMessage() != null) {
									// An expired grant still marks the state loaded, with expired
									// set, and the caller gets the localized expiry message as the
									// third argument instead of a result.
									if (ex.getMessage().contains("AccessExpired")) {
										expired = true;
										loaded = true;
										msg = FmResource.getString(R.string.aip_permission_expired);
									}
								}
							}
							if(callback != null) {
								callback.onResult(false, null, msg, null);
							}
						}
					}
				});
			}else {
				return true;
			}
		} catch (PDFException e) {
			e.printStackTrace();
		}
		return protectionInfo != null;
	}

	void reset() {
		this.expired = false;
		this.protectionInfo = null;
		this.loaded = false;
		this.labeled = false;
		this.accessFlags = 1; 
		clearDocState();
	}

	public void wrapDoc(PDFDoc doc) {
		this.wrapperDoc = new PDFDoc(doc);
	}

	public boolean isExpired() {
		return expired;
	}
}
