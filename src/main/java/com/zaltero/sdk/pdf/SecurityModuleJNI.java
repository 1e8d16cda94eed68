/*
 * Declares the JNI entry points that bind the Java security-handler, security-callback,
 * encrypt-data and envelope proxies to their native counterparts, plus static SwigDirector_
 * methods that native code calls back into. Proxies call the native methods with a raw pointer
 * held as a long and, in most cases, the proxy object that owns it; new_ methods return a fresh
 * pointer, delete_ methods free one, and _SWIGUpcast methods turn a derived pointer into a
 * base-class pointer. In the other direction, native director objects invoke the static
 * SwigDirector_ methods, which forward each call to the Java override on the supplied self object.
 * The class holds no state, and its static initialiser runs swig_module_init once when the class
 * loads, before any entry point here can run.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.BasicArray;

import java.util.ArrayList;

/**
 * Every member is static, so this class is never instantiated; the native methods are resolved
 * against the loaded native library at first call, and an unlinked one throws UnsatisfiedLinkError
 * rather than returning a default.
 */
public class SecurityModuleJNI
{
	/**
	 * The three new_Envelope overloads differ only by their __SWIG_n suffix, which gives each
	 * overload its own native symbol; each returns the address of a newly allocated native object
	 * as a long, and the proxy that stores it is responsible for passing it to delete_Envelope
	 * exactly once.
	 */
	public final static native long new_Envelope__SWIG_0(byte[] key);

	public final static native long new_Envelope__SWIG_1(String pfxFilePath);

	/**
	 * The pattern of a long jarg1 followed by a proxy jarg1_ recurs throughout: the long is the
	 * native address actually used, and passing the proxy as well keeps it reachable for the
	 * duration of the call, so the garbage collector cannot finalise it and free the native object
	 * while native code is still using the address.
	 */
	public final static native long new_Envelope__SWIG_2(long jarg1, Envelope jarg1_);

	/**
	 * Frees the native object at the given address; calling it twice with the same address, or
	 * calling any other method with that address afterwards, would touch freed native memory.
	 */
	public final static native void delete_Envelope(long jarg1);

	/**
	 * Takes the envelope pointer plus a password and an encrypted key, and returns the resulting
	 * key bytes as a new Java array produced on the native side.
	 */
	public final static native byte[] Envelope_getDecryptionKey(long jarg1, Envelope jarg1_, String password, byte[] encryptedKey);

	/**
	 * Upcasting is done natively because, with C++ inheritance, the base-class part of an object
	 * can sit at a different address than the derived object, so reusing the derived long as a
	 * base pointer could point at the wrong place.
	 */
	public final static native long Envelope_SWIGUpcast(long jarg1);

	/**
	 * The array of envelopes has its own native lifetime, independent of the envelopes it holds,
	 * and is released through delete_EnvelopeArray.
	 */
	public final static native long new_EnvelopeArray__SWIG_0();

	public final static native long new_EnvelopeArray__SWIG_1(long jarg1, EnvelopeArray jarg1_);

	public final static native int EnvelopeArray_getSize(long jarg1, EnvelopeArray jarg1_);

	public final static native int EnvelopeArray_getUpperBound(long jarg1, EnvelopeArray jarg1_);

	public final static native void EnvelopeArray_removeAll(long jarg1, EnvelopeArray jarg1_);

	/**
	 * Returns a raw native address, not a proxy; the Java caller is the one that wraps it in an
	 * Envelope object.
	 */
	public final static native long EnvelopeArray_getAt(long jarg1, EnvelopeArray jarg1_, int index);

	/**
	 * Element writes take both the element's address and its proxy, so the proxy of the element
	 * being stored also stays reachable during the native call.
	 */
	public final static native boolean EnvelopeArray_setAt(long jarg1, EnvelopeArray jarg1_, int index, long jarg2, Envelope envelop);

	public final static native boolean EnvelopeArray_add(long jarg1, EnvelopeArray jarg1_, long jarg2, Envelope envelop);

	/**
	 * The search begins at the startsearch index and returns an int position, with the native side
	 * deciding what is returned when no match is found.
	 */
	public final static native int EnvelopeArray_find(long jarg1, EnvelopeArray jarg1_, long jarg2, Envelope envelop, int startsearch);

	public final static native boolean EnvelopeArray_removeAt(long jarg1, EnvelopeArray jarg1_, int index, int count);

	/**
	 * The two insertAt overloads carry different suffixes: this one takes a single envelope with a
	 * count, while insertAt__SWIG_1 takes a whole BasicArray starting at nStartIndex.
	 */
	public final static native boolean EnvelopeArray_insertAt__SWIG_0(long jarg1, EnvelopeArray jarg1_, int index, long jarg2, Envelope envelop, int count);

	/**
	 * Resizes the native array to count elements; growby is handed straight to native code, and
	 * success or failure is reported through the boolean result.
	 */
	public final static native boolean EnvelopeArray_setSize(long jarg1, EnvelopeArray jarg1_, int count, int growby);

	public final static native boolean EnvelopeArray_setAtGrow(long jarg1, EnvelopeArray jarg1_, int index, long jarg2, Envelope envelop);

	/**
	 * Unlike the other array methods, the source here is typed as the shared BasicArray proxy, so
	 * any array that upcasts to that base can be inserted.
	 */
	public final static native boolean EnvelopeArray_insertAt__SWIG_1(long jarg1, EnvelopeArray jarg1_, int nStartIndex, long jarg2, BasicArray pNewArray);

	/**
	 * Converts an EnvelopeArray address into its base-class address, which is what lets it be
	 * passed where the BasicArray type is expected.
	 */
	public final static native long EnvelopeArray_SWIGUpcast(long jarg1);

	public final static native void delete_EnvelopeArray(long jarg1);

	/**
	 * Lists of byte arrays cross the boundary as a java.util.ArrayList, which the native side
	 * reads element by element; the same shape is used for the RMS server list below.
	 */
	public final static native long new_CertificateEncryptData__SWIG_0(boolean encrypt_metadata, int cipher_type, ArrayList<byte[]> all_envelopes);

	/**
	 * The _set method overwrites all three fields in one native call, whereas the per-field _set
	 * and _get pairs further down touch one field each.
	 */
	public final static native void CertificateEncryptData_set(long jarg1, CertificateEncryptData jarg1_, boolean encrypt_metadata, int cipher_type, ArrayList<byte[]> all_envelopes);

	public final static native long new_CertificateEncryptData__SWIG_1();

	public final static native long new_CertificateEncryptData__SWIG_2(long jarg1, CertificateEncryptData jarg1_);

	public final static native void delete_CertificateEncryptData(long jarg1);

	/**
	 * Field accessors read and write the native struct directly, with no Java-side copy, so a
	 * value written through a _set call is what the next _get call sees.
	 */
	public final static native void CertificateEncryptData_is_encrypt_metadata_set(long jarg1, CertificateEncryptData jarg1_, boolean value);

	public final static native boolean CertificateEncryptData_is_encrypt_metadata_get(long jarg1, CertificateEncryptData jarg1_);

	public final static native void CertificateEncryptData_cipher_set(long jarg1, CertificateEncryptData jarg1_, int value);

	public final static native int CertificateEncryptData_cipher_get(long jarg1, CertificateEncryptData jarg1_);

	public final static native void CertificateEncryptData_envelopes_set(long jarg1, CertificateEncryptData jarg1_, ArrayList<byte[]> value);

	public final static native ArrayList<byte[]> CertificateEncryptData_envelopes_get(long jarg1, CertificateEncryptData jarg1_);

	/**
	 * Builds the native half of a callback; a Java subclass is then attached to it through
	 * CertificateSecurityCallback_director_connect so native virtual calls can reach Java.
	 */
	public final static native long new_CertificateSecurityCallback();

	public final static native int CertificateSecurityCallback_getSecurityType(long jarg1, CertificateSecurityCallback jarg1_);

	/**
	 * The SwigExplicit variant runs the native base implementation directly instead of dispatching
	 * virtually; it is what a Java override's super call or a non-overridden method must use,
	 * since the plain variant would dispatch back into Java and loop.
	 */
	public final static native int CertificateSecurityCallback_getSecurityTypeSwigExplicitCertificateSecurityCallback(long jarg1, CertificateSecurityCallback jarg1_);

	public final static native byte[] CertificateSecurityCallback_getDecryptionKey(long jarg1, CertificateSecurityCallback jarg1_, byte[] pkcs7);

	/**
	 * Links the Java object to its native director: mem_own marks whether the Java proxy owns the
	 * native object, and weak_global chooses between a weak and a strong global JNI reference from
	 * native code back to the Java object.
	 */
	public final static native void CertificateSecurityCallback_director_connect(CertificateSecurityCallback obj, long cptr, boolean mem_own, boolean weak_global);

	/**
	 * Flips which side owns the native object after connection; the reference from native to Java
	 * is switched accordingly, which decides whether the Java object can be collected while native
	 * code still holds the callback.
	 */
	public final static native void CertificateSecurityCallback_change_ownership(CertificateSecurityCallback obj, long cptr, boolean take_or_release);

	public final static native long CertificateSecurityCallback_SWIGUpcast(long jarg1);

	public final static native long new_CertificateSecurityHandler__SWIG_0();

	/**
	 * Only the second initialize overload declares PDFException, so the Java compiler demands
	 * handling of that checked exception on that path alone.
	 */
	public final static native boolean CertificateSecurityHandler_initialize__SWIG_0(long jarg1, CertificateSecurityHandler jarg1_, long jarg2, EnvelopeArray envelops, int cipher_type, boolean encrypt_metadata);

	public final static native boolean CertificateSecurityHandler_initialize__SWIG_1(long jarg1, CertificateSecurityHandler jarg1_, long jarg2, CertificateEncryptData encrypt_dict, byte[] encrypted_key) throws PDFException;

	/**
	 * Builds a certificate handler from an existing base SecurityHandler proxy, in addition to the
	 * no-argument constructor.
	 */
	public final static native long new_CertificateSecurityHandler__SWIG_1(long jarg1, SecurityHandler jarg1_);

	public final static native long CertificateSecurityHandler_SWIGUpcast(long jarg1);

	public final static native void delete_CertificateSecurityHandler(long jarg1);

	/**
	 * The custom encrypt data carries a metadata flag plus filter and sub-filter strings, passed
	 * as Java strings and converted on the native side.
	 */
	public final static native long new_CustomEncryptData__SWIG_0(boolean encrypt_metadata, String filter, String sub_filter);

	public final static native void CustomEncryptData_set(long jarg1, CustomEncryptData jarg1_, boolean encrypt_metadata, String filter, String sub_filter);

	public final static native long new_CustomEncryptData__SWIG_1();

	public final static native long new_CustomEncryptData__SWIG_2(long jarg1, CustomEncryptData jarg1_);

	public final static native void delete_CustomEncryptData(long jarg1);

	public final static native void CustomEncryptData_is_encrypt_metadata_set(long jarg1, CustomEncryptData jarg1_, boolean value);

	public final static native boolean CustomEncryptData_is_encrypt_metadata_get(long jarg1, CustomEncryptData jarg1_);

	public final static native void CustomEncryptData_filter_set(long jarg1, CustomEncryptData jarg1_, String value);

	public final static native String CustomEncryptData_filter_get(long jarg1, CustomEncryptData jarg1_);

	public final static native void CustomEncryptData_sub_filter_set(long jarg1, CustomEncryptData jarg1_, String value);

	public final static native String CustomEncryptData_sub_filter_get(long jarg1, CustomEncryptData jarg1_);

	/**
	 * Native calls such as getCipher or encryptData here run the native side's own
	 * implementations; when a Java subclass is connected, native code reaches its overrides
	 * through the SwigDirector_ methods instead.
	 */
	public final static native long new_CustomSecurityCallback();

	public final static native int CustomSecurityCallback_getSecurityType(long jarg1, CustomSecurityCallback jarg1_);

	public final static native int CustomSecurityCallback_getSecurityTypeSwigExplicitCustomSecurityCallback(long jarg1, CustomSecurityCallback jarg1_);

	/**
	 * The context is passed as a plain Object, so whatever createContext returned can travel back
	 * through these calls without the native side needing to know its Java type.
	 */
	public final static native boolean CustomSecurityCallback_releaseContext(long jarg1, CustomSecurityCallback jarg1_, Object context);

	public final static native boolean CustomSecurityCallback_isOwner(long jarg1, CustomSecurityCallback jarg1_, Object context);

	public final static native int CustomSecurityCallback_getUserPermissions(long jarg1, CustomSecurityCallback jarg1_, Object context, int original_permissions);

	public final static native boolean CustomSecurityCallback_useStandardCryptoMethod(long jarg1, CustomSecurityCallback jarg1_, Object context);

	public final static native boolean CustomSecurityCallback_useStandardCryptoMethodSwigExplicitCustomSecurityCallback(long jarg1, CustomSecurityCallback jarg1_, Object context);

	/**
	 * Creates the context object that the other custom-callback methods take as their first
	 * argument; its lifetime is ended through releaseContext.
	 */
	public final static native Object CustomSecurityCallback_createContext(long jarg1, CustomSecurityCallback jarg1_, String filter, String sub_filter, String pub_sec_handler);

	public final static native int CustomSecurityCallback_getCipher(long jarg1, CustomSecurityCallback jarg1_, Object context);

	/**
	 * The encrypted-size query receives the plaintext buffer and its size so the result can depend
	 * on the data as well as on the length.
	 */
	public final static native int CustomSecurityCallback_getEncryptedSize(long jarg1, CustomSecurityCallback jarg1_, Object context, int encrypt_type, int buf_size, byte[] buffer);

	public final static native int CustomSecurityCallback_getDecryptedSize(long jarg1, CustomSecurityCallback jarg1_, Object context, int buf_size);

	public final static native byte[] CustomSecurityCallback_getEncryptKey(long jarg1, CustomSecurityCallback jarg1_, Object context);

	/**
	 * Both source and destination arrays are passed by reference, and the boolean result reports
	 * whether encryption succeeded.
	 */
	public final static native boolean CustomSecurityCallback_encryptData(long jarg1, CustomSecurityCallback jarg1_, Object context, int encrypt_type, int buf_size, byte[] src_buffer, byte[] dest_buffer);

	/**
	 * Starting a decryptor returns an Object, and the later decryptData and finishDecryptor calls
	 * take a context Object and return byte arrays.
	 */
	public final static native Object CustomSecurityCallback_startDecryptor(long jarg1, CustomSecurityCallback jarg1_, Object context, int encrypt_type, int buf_size);

	public final static native byte[] CustomSecurityCallback_decryptData(long jarg1, CustomSecurityCallback jarg1_, Object context, byte[] src_buffer);

	public final static native byte[] CustomSecurityCallback_finishDecryptor(long jarg1, CustomSecurityCallback jarg1_, Object context);

	public final static native void CustomSecurityCallback_director_connect(CustomSecurityCallback obj, long cptr, boolean mem_own, boolean weak_global);

	public final static native void CustomSecurityCallback_change_ownership(CustomSecurityCallback obj, long cptr, boolean take_or_release);

	public final static native long CustomSecurityCallback_SWIGUpcast(long jarg1);

	public final static native long new_CustomSecurityHandler__SWIG_0();

	/**
	 * Initialisation takes the callback twice, as a raw cb_handle address and as the proxy, which
	 * keeps the callback proxy reachable while native code registers it; a password string is
	 * passed alongside.
	 */
	public final static native boolean CustomSecurityHandler_initialize(long jarg1, CustomSecurityHandler jarg1_, long jarg2, CustomEncryptData encrypt_dict, long cb_handle, CustomSecurityCallback callback, String password) throws PDFException;

	public final static native long new_CustomSecurityHandler__SWIG_1(long jarg1, SecurityHandler jarg1_);

	public final static native long CustomSecurityHandler_SWIGUpcast(long jarg1);

	public final static native void delete_CustomSecurityHandler(long jarg1);

	/**
	 * The DRM encrypt data has six fields, all set at once here or individually through the
	 * accessor pairs below.
	 */
	public final static native long new_DRMEncryptData__SWIG_0(boolean encrypt_metadata, String sub_filter, int cipher_type, int key_length, boolean is_owner, int permissions);

	public final static native void DRMEncryptData_set(long jarg1, DRMEncryptData jarg1_, boolean encrypt_metadata, String sub_filter, int cipher_type, int key_length, boolean is_owner, int permissions);

	public final static native long new_DRMEncryptData__SWIG_1();

	public final static native long new_DRMEncryptData__SWIG_2(long jarg1, DRMEncryptData jarg1_);

	public final static native void delete_DRMEncryptData(long jarg1);

	public final static native void DRMEncryptData_is_encrypt_metadata_set(long jarg1, DRMEncryptData jarg1_, boolean value);

	public final static native boolean DRMEncryptData_is_encrypt_metadata_get(long jarg1, DRMEncryptData jarg1_);

	public final static native void DRMEncryptData_sub_filter_set(long jarg1, DRMEncryptData jarg1_, String value);

	public final static native String DRMEncryptData_sub_filter_get(long jarg1, DRMEncryptData jarg1_);

	public final static native void DRMEncryptData_cipher_set(long jarg1, DRMEncryptData jarg1_, int value);

	public final static native int DRMEncryptData_cipher_get(long jarg1, DRMEncryptData jarg1_);

	public final static native void DRMEncryptData_key_length_set(long jarg1, DRMEncryptData jarg1_, int value);

	public final static native int DRMEncryptData_key_length_get(long jarg1, DRMEncryptData jarg1_);

	public final static native void DRMEncryptData_is_owner_set(long jarg1, DRMEncryptData jarg1_, boolean value);

	public final static native boolean DRMEncryptData_is_owner_get(long jarg1, DRMEncryptData jarg1_);

	public final static native void DRMEncryptData_user_permissions_set(long jarg1, DRMEncryptData jarg1_, int value);

	public final static native int DRMEncryptData_user_permissions_get(long jarg1, DRMEncryptData jarg1_);

	public final static native long new_DRMSecurityCallback();

	public final static native int DRMSecurityCallback_getSecurityType(long jarg1, DRMSecurityCallback jarg1_);

	public final static native int DRMSecurityCallback_getSecurityTypeSwigExplicitDRMSecurityCallback(long jarg1, DRMSecurityCallback jarg1_);

	/**
	 * Every DRM callback query takes a document pointer and its proxy together with a file
	 * identifier string, and returns a single value for that document.
	 */
	public final static native int DRMSecurityCallback_getCipherType(long jarg1, DRMSecurityCallback jarg1_, long jarg2, PDFDoc jarg2_, String file_id);

	public final static native int DRMSecurityCallback_getKeyLength(long jarg1, DRMSecurityCallback jarg1_, long jarg2, PDFDoc jarg2_, String file_id);

	public final static native int DRMSecurityCallback_getUserPermissions(long jarg1, DRMSecurityCallback jarg1_, long jarg2, PDFDoc jarg2_, String file_id);

	public final static native boolean DRMSecurityCallback_isOwner(long jarg1, DRMSecurityCallback jarg1_, long jarg2, PDFDoc jarg2_, String file_id);

	public final static native String DRMSecurityCallback_getFileID(long jarg1, DRMSecurityCallback jarg1_, long jarg2, PDFDoc jarg2_, String filter);

	public final static native byte[] DRMSecurityCallback_getInitialKey(long jarg1, DRMSecurityCallback jarg1_, long jarg2, PDFDoc jarg2_, String file_id);

	public final static native void DRMSecurityCallback_director_connect(DRMSecurityCallback obj, long cptr, boolean mem_own, boolean weak_global);

	public final static native void DRMSecurityCallback_change_ownership(DRMSecurityCallback obj, long cptr, boolean take_or_release);

	public final static native long DRMSecurityCallback_SWIGUpcast(long jarg1);

	public final static native long new_DRMSecurityHandler__SWIG_0();

	/**
	 * Initialisation takes two extra strings, add_text and add_flags, which are forwarded
	 * unchanged to native code.
	 */
	public final static native boolean DRMSecurityHandler_initialize(long jarg1, DRMSecurityHandler jarg1_, long jarg2, DRMEncryptData encrypt_dict, String add_text, String add_flags) throws PDFException;

	/**
	 * Named values are read and written one at a time by string name; both calls can raise
	 * PDFException from native code.
	 */
	public final static native String DRMSecurityHandler_getDRMValue(long jarg1, DRMSecurityHandler jarg1_, String name) throws PDFException;

	public final static native boolean DRMSecurityHandler_setDRMValue(long jarg1, DRMSecurityHandler jarg1_, String name, String value) throws PDFException;

	/**
	 * Returns whether the handler's current encryption settings pass the native check, raising
	 * PDFException on failure instead of returning false in some cases, as declared.
	 */
	public final static native boolean DRMSecurityHandler_verifyEncryptionParams(long jarg1, DRMSecurityHandler jarg1_) throws PDFException;

	public final static native long new_DRMSecurityHandler__SWIG_1(long jarg1, SecurityHandler jarg1_);

	public final static native long DRMSecurityHandler_SWIGUpcast(long jarg1);

	public final static native void delete_DRMSecurityHandler(long jarg1);

	/**
	 * The version is carried as a float alongside the publish license string and the server list
	 * of byte arrays.
	 */
	public final static native long new_RMSEncryptData__SWIG_0(boolean encrypt_metadata, String publish_license, ArrayList<byte[]> server_eul_list, float irm_version);

	public final static native void RMSEncryptData_set(long jarg1, RMSEncryptData jarg1_, boolean encrypt_metadata, String publish_license, ArrayList<byte[]> server_eul_list, float irm_version);

	public final static native long new_RMSEncryptData__SWIG_1();

	public final static native long new_RMSEncryptData__SWIG_2(long jarg1, RMSEncryptData jarg1_);

	public final static native void delete_RMSEncryptData(long jarg1);

	public final static native void RMSEncryptData_is_encrypt_metadata_set(long jarg1, RMSEncryptData jarg1_, boolean value);

	public final static native boolean RMSEncryptData_is_encrypt_metadata_get(long jarg1, RMSEncryptData jarg1_);

	public final static native void RMSEncryptData_publish_license_set(long jarg1, RMSEncryptData jarg1_, String value);

	public final static native String RMSEncryptData_publish_license_get(long jarg1, RMSEncryptData jarg1_);

	public final static native void RMSEncryptData_server_eul_list_set(long jarg1, RMSEncryptData jarg1_, ArrayList<byte[]> value);

	public final static native ArrayList<byte[]> RMSEncryptData_server_eul_list_get(long jarg1, RMSEncryptData jarg1_);

	public final static native void RMSEncryptData_irm_version_set(long jarg1, RMSEncryptData jarg1_, float value);

	public final static native float RMSEncryptData_irm_version_get(long jarg1, RMSEncryptData jarg1_);

	/**
	 * Only construction, the security-type query and director plumbing are declared natively for
	 * this callback; its other operations reach Java only through the RMS SwigDirector_ methods
	 * below.
	 */
	public final static native long new_RMSSecurityCallback();

	public final static native int RMSSecurityCallback_getSecurityType(long jarg1, RMSSecurityCallback jarg1_);

	public final static native int RMSSecurityCallback_getSecurityTypeSwigExplicitRMSSecurityCallback(long jarg1, RMSSecurityCallback jarg1_);

	public final static native void RMSSecurityCallback_director_connect(RMSSecurityCallback obj, long cptr, boolean mem_own, boolean weak_global);

	public final static native void RMSSecurityCallback_change_ownership(RMSSecurityCallback obj, long cptr, boolean take_or_release);

	public final static native long RMSSecurityCallback_SWIGUpcast(long jarg1);

	public final static native long new_RMSSecurityHandler__SWIG_0();

	/**
	 * Like the custom handler, initialisation passes the callback as both address and proxy, but
	 * takes no password.
	 */
	public final static native boolean RMSSecurityHandler_initialize(long jarg1, RMSSecurityHandler jarg1_, long jarg2, RMSEncryptData encrypt_dict, long cb_handle, RMSSecurityCallback callback) throws PDFException;

	public final static native long new_RMSSecurityHandler__SWIG_1(long jarg1, SecurityHandler jarg1_);

	public final static native long RMSSecurityHandler_SWIGUpcast(long jarg1);

	public final static native void delete_RMSSecurityHandler(long jarg1);

	/**
	 * Standard encrypt data holds a metadata flag, a cipher type, a key length and a permissions
	 * value, all as ints or booleans.
	 */
	public final static native long new_StdEncryptData__SWIG_0(boolean encrypt_metadata, int cipher_type, int key_length, int permissions);

	public final static native void StdEncryptData_set(long jarg1, StdEncryptData jarg1_, boolean encrypt_metadata, int cipher_type, int key_length, int permissions);

	public final static native long new_StdEncryptData__SWIG_1();

	public final static native long new_StdEncryptData__SWIG_2(long jarg1, StdEncryptData jarg1_);

	public final static native void delete_StdEncryptData(long jarg1);

	public final static native void StdEncryptData_is_encrypt_metadata_set(long jarg1, StdEncryptData jarg1_, boolean value);

	public final static native boolean StdEncryptData_is_encrypt_metadata_get(long jarg1, StdEncryptData jarg1_);

	public final static native void StdEncryptData_cipher_set(long jarg1, StdEncryptData jarg1_, int value);

	public final static native int StdEncryptData_cipher_get(long jarg1, StdEncryptData jarg1_);

	public final static native void StdEncryptData_key_length_set(long jarg1, StdEncryptData jarg1_, int value);

	public final static native int StdEncryptData_key_length_get(long jarg1, StdEncryptData jarg1_);

	public final static native void StdEncryptData_user_permissions_set(long jarg1, StdEncryptData jarg1_, int value);

	public final static native int StdEncryptData_user_permissions_get(long jarg1, StdEncryptData jarg1_);

	public final static native long new_StdSecurityHandler__SWIG_0();

	/**
	 * initialize takes owner and user keys as raw bytes, while initializeW takes them as Java
	 * strings; both take the same encrypt data object.
	 */
	public final static native boolean StdSecurityHandler_initialize(long jarg1, StdSecurityHandler jarg1_, long jarg2, StdEncryptData encrypt_dict, byte[] owner_key, byte[] user_key) throws PDFException;

	public final static native boolean StdSecurityHandler_initializeW(long jarg1, StdSecurityHandler jarg1_, long jarg2, StdEncryptData encrypt_dict, String owner_password, String user_password) throws PDFException;

	/**
	 * Applies a permissions value to an already created standard handler and reports failure by
	 * throwing PDFException rather than by a return value.
	 */
	public final static native void StdSecurityHandler_setAES256ModifyFlags(long jarg1, StdSecurityHandler jarg1_, int permissions) throws PDFException;

	public final static native long new_StdSecurityHandler__SWIG_1(long jarg1, SecurityHandler jarg1_);

	public final static native long StdSecurityHandler_SWIGUpcast(long jarg1);

	public final static native void delete_StdSecurityHandler(long jarg1);

	/**
	 * The base callback type has the same director plumbing as the derived callbacks, plus a
	 * release entry point.
	 */
	public final static native long new_SecurityCallback();

	public final static native int SecurityCallback_getSecurityType(long jarg1, SecurityCallback jarg1_);

	public final static native int SecurityCallback_getSecurityTypeSwigExplicitSecurityCallback(long jarg1, SecurityCallback jarg1_);

	/**
	 * Calls the native release of the callback; the Java-side release overrides are reached
	 * separately through the SwigDirector_ release methods below.
	 */
	public final static native void SecurityCallback_release(long jarg1, SecurityCallback jarg1_);

	public final static native void SecurityCallback_director_connect(SecurityCallback obj, long cptr, boolean mem_own, boolean weak_global);

	public final static native void SecurityCallback_change_ownership(SecurityCallback obj, long cptr, boolean take_or_release);

	public final static native long new_SecurityHandler__SWIG_0();

	public final static native int SecurityHandler_getSecurityType(long jarg1, SecurityHandler jarg1_);

	/**
	 * Returns whether the handler wraps no native handler state, as the native side reports it.
	 */
	public final static native boolean SecurityHandler_isEmpty(long jarg1, SecurityHandler jarg1_);

	/**
	 * Builds a new base handler from an existing one; the derived handlers' __SWIG_1 constructors
	 * take the same base proxy type.
	 */
	public final static native long new_SecurityHandler__SWIG_1(long jarg1, SecurityHandler jarg1_);

	public final static native long SecurityHandler_SWIGUpcast(long jarg1);

	public final static native void delete_SecurityHandler(long jarg1);

	/**
	 * From here on the methods run in the other direction: native director code calls these
	 * statics, and each one forwards its arguments unchanged to the Java override on self,
	 * returning its result, null included, back to native code.
	 */
	public static Object SwigDirector_CustomSecurityCallback_createContext(com.zaltero.sdk.pdf.CustomSecurityCallback self, String filter, String sub_filter, String pub_sec_handler)
	{
		// Any exception thrown by the override is not caught here; it stays pending in the JNI
		// environment for the native caller to deal with.
		return self.createContext(filter, sub_filter, pub_sec_handler);
	}

	public static int SwigDirector_CustomSecurityCallback_getCipher(com.zaltero.sdk.pdf.CustomSecurityCallback self, Object context)
	{
		return self.getCipher(context);
	}

	public static int SwigDirector_CustomSecurityCallback_getEncryptedSize(com.zaltero.sdk.pdf.CustomSecurityCallback self, Object context, int encrypt_type, int buf_size, byte[] buffer)
	{
		// The buffer array and its declared size are forwarded as received, so the override must
		// not assume the array length equals buf_size.
		return self.getEncryptedSize(context, encrypt_type, buf_size, buffer);
	}

	public static int SwigDirector_CustomSecurityCallback_getDecryptedSize(com.zaltero.sdk.pdf.CustomSecurityCallback self, Object context, int buf_size)
	{
		return self.getDecryptedSize(context, buf_size);
	}

	public static byte[] SwigDirector_CustomSecurityCallback_getEncryptKey(com.zaltero.sdk.pdf.CustomSecurityCallback self, Object context)
	{
		return self.getEncryptKey(context);
	}

	public static boolean SwigDirector_CustomSecurityCallback_encryptData(com.zaltero.sdk.pdf.CustomSecurityCallback self, Object context, int encrypt_type, int buf_size, byte[] src_buffer, byte[] dest_buffer)
	{
		// The override writes its output through the dest_buffer reference it receives; only the
		// boolean success flag is returned here.
		return self.encryptData(context, encrypt_type, buf_size, src_buffer, dest_buffer);
	}

	public static Object SwigDirector_CustomSecurityCallback_startDecryptor(com.zaltero.sdk.pdf.CustomSecurityCallback self, Object context, int decrypt_type, int buf_size)
	{
		// The director passes its decrypt type under the name decrypt_type, and it is forwarded as
		// the second argument exactly as received.
		return self.startDecryptor(context, decrypt_type, buf_size);
	}

	public static byte[] SwigDirector_CustomSecurityCallback_decryptData(com.zaltero.sdk.pdf.CustomSecurityCallback self, Object context, byte[] src_buffer)
	{
		return self.decryptData(context, src_buffer);
	}

	public static byte[] SwigDirector_CustomSecurityCallback_finishDecryptor(com.zaltero.sdk.pdf.CustomSecurityCallback self, Object context)
	{
		// Whatever bytes the override returns here come back to native code as the final part of
		// the decrypted output.
		return self.finishDecryptor(context);
	}

	public static boolean SwigDirector_CustomSecurityCallback_releaseContext(com.zaltero.sdk.pdf.CustomSecurityCallback self, Object context)
	{
		// Lets the override dispose of the context object it created in createContext; the boolean
		// result is passed back to native code.
		return self.releaseContext(context);
	}

	public static boolean SwigDirector_CustomSecurityCallback_useStandardCryptoMethod(com.zaltero.sdk.pdf.CustomSecurityCallback self, Object context)
	{
		return self.useStandardCryptoMethod(context);
	}

	public static boolean SwigDirector_CustomSecurityCallback_isOwner(com.zaltero.sdk.pdf.CustomSecurityCallback self, Object context)
	{
		return self.isOwner(context);
	}

	public static int SwigDirector_CustomSecurityCallback_getUserPermissions(com.zaltero.sdk.pdf.CustomSecurityCallback self, Object context, int original_permissions)
	{
		// The original permissions value goes in, and the override returns the permissions to
		// apply in its place.
		return self.getUserPermissions(context, original_permissions);
	}

	public static void SwigDirector_CustomSecurityCallback_release(com.zaltero.sdk.pdf.CustomSecurityCallback self)
	{
		// Lets the Java subclass free its own resources when native code releases the callback.
		self.release();
	}

	public static int SwigDirector_CustomSecurityCallback_getSecurityType(com.zaltero.sdk.pdf.CustomSecurityCallback self)
	{
		return self.getSecurityType();
	}

	public static int SwigDirector_DRMSecurityCallback_getCipherType(com.zaltero.sdk.pdf.DRMSecurityCallback self, long jarg1, String file_id)
	{
		// Native code passes only a raw document address, so a new PDFDoc wrapper is built on
		// every call; the false argument follows the wrapper convention for a proxy that does not
		// own the native document, and two calls never yield the same Java object.
		return self.getCipherType(new PDFDoc(jarg1, false), file_id);
	}

	public static int SwigDirector_DRMSecurityCallback_getKeyLength(com.zaltero.sdk.pdf.DRMSecurityCallback self, long jarg1, String file_id)
	{
		return self.getKeyLength(new PDFDoc(jarg1, false), file_id);
	}

	public static int SwigDirector_DRMSecurityCallback_getUserPermissions(com.zaltero.sdk.pdf.DRMSecurityCallback self, long jarg1, String file_id)
	{
		return self.getUserPermissions(new PDFDoc(jarg1, false), file_id);
	}

	public static boolean SwigDirector_DRMSecurityCallback_isOwner(com.zaltero.sdk.pdf.DRMSecurityCallback self, long jarg1, String file_id)
	{
		return self.isOwner(new PDFDoc(jarg1, false), file_id);
	}

	public static String SwigDirector_DRMSecurityCallback_getFileID(com.zaltero.sdk.pdf.DRMSecurityCallback self, long jarg1, String file_id)
	{
		// The string argument is forwarded as the second parameter of getFileID under the name
		// file_id.
		return self.getFileID(new PDFDoc(jarg1, false), file_id);
	}

	public static byte[] SwigDirector_DRMSecurityCallback_getInitialKey(com.zaltero.sdk.pdf.DRMSecurityCallback self, long jarg1, String file_id)
	{
		// The returned key bytes go back to native code unchanged.
		return self.getInitialKey(new PDFDoc(jarg1, false), file_id);
	}

	public static void SwigDirector_DRMSecurityCallback_release(com.zaltero.sdk.pdf.DRMSecurityCallback self)
	{
		self.release();
	}

	public static int SwigDirector_DRMSecurityCallback_getSecurityType(com.zaltero.sdk.pdf.DRMSecurityCallback self)
	{
		return self.getSecurityType();
	}

	public static Object SwigDirector_RMSSecurityCallback_createContext(com.zaltero.sdk.pdf.RMSSecurityCallback self, String filter, String sub_filter, String pub_sec_handler)
	{
		// The RMS director methods mirror the custom-callback ones one for one, forwarding the
		// same arguments to the same-named overrides on an RMSSecurityCallback.
		return self.createContext(filter, sub_filter, pub_sec_handler);
	}

	public static int SwigDirector_RMSSecurityCallback_getCipher(com.zaltero.sdk.pdf.RMSSecurityCallback self, Object context)
	{
		return self.getCipher(context);
	}

	public static int SwigDirector_RMSSecurityCallback_getEncryptedSize(com.zaltero.sdk.pdf.RMSSecurityCallback self, Object context, int encrypt_type, int buf_size, byte[] buffer)
	{
		return self.getEncryptedSize(context, encrypt_type, buf_size, buffer);
	}

	public static int SwigDirector_RMSSecurityCallback_getDecryptedSize(com.zaltero.sdk.pdf.RMSSecurityCallback self, Object context, int buf_size)
	{
		return self.getDecryptedSize(context, buf_size);
	}

	public static byte[] SwigDirector_RMSSecurityCallback_getEncryptKey(com.zaltero.sdk.pdf.RMSSecurityCallback self, Object context)
	{
		return self.getEncryptKey(context);
	}

	public static boolean SwigDirector_RMSSecurityCallback_encryptData(com.zaltero.sdk.pdf.RMSSecurityCallback self, Object context, int encrypt_type, int buf_size, byte[] src_buffer, byte[] dest_buffer)
	{
		return self.encryptData(context, encrypt_type, buf_size, src_buffer, dest_buffer);
	}

	public static Object SwigDirector_RMSSecurityCallback_startDecryptor(com.zaltero.sdk.pdf.RMSSecurityCallback self, Object context, int decrypt_type, int buf_size)
	{
		return self.startDecryptor(context, decrypt_type, buf_size);
	}

	public static byte[] SwigDirector_RMSSecurityCallback_decryptData(com.zaltero.sdk.pdf.RMSSecurityCallback self, Object context, byte[] src_buffer)
	{
		return self.decryptData(context, src_buffer);
	}

	public static byte[] SwigDirector_RMSSecurityCallback_finishDecryptor(com.zaltero.sdk.pdf.RMSSecurityCallback self, Object context)
	{
		return self.finishDecryptor(context);
	}

	public static boolean SwigDirector_RMSSecurityCallback_releaseContext(com.zaltero.sdk.pdf.RMSSecurityCallback self, Object context)
	{
		return self.releaseContext(context);
	}

	public static boolean SwigDirector_RMSSecurityCallback_useStandardCryptoMethod(com.zaltero.sdk.pdf.RMSSecurityCallback self, Object context)
	{
		return self.useStandardCryptoMethod(context);
	}

	public static boolean SwigDirector_RMSSecurityCallback_isOwner(com.zaltero.sdk.pdf.RMSSecurityCallback self, Object context)
	{
		return self.isOwner(context);
	}

	public static int SwigDirector_RMSSecurityCallback_getUserPermissions(com.zaltero.sdk.pdf.RMSSecurityCallback self, Object context, int original_permissions)
	{
		return self.getUserPermissions(context, original_permissions);
	}

	public static void SwigDirector_RMSSecurityCallback_release(com.zaltero.sdk.pdf.RMSSecurityCallback self)
	{
		self.release();
	}

	public static int SwigDirector_RMSSecurityCallback_getSecurityType(com.zaltero.sdk.pdf.RMSSecurityCallback self)
	{
		return self.getSecurityType();
	}

	public static byte[] SwigDirector_CertificateSecurityCallback_getDecryptionKey(com.zaltero.sdk.pdf.CertificateSecurityCallback self, byte[] encrypted_key)
	{
		// The encrypted key bytes from native code are handed to the Java override, and its
		// returned bytes are passed back as the decryption key.
		return self.getDecryptionKey(encrypted_key);
	}

	public static void SwigDirector_CertificateSecurityCallback_release(com.zaltero.sdk.pdf.CertificateSecurityCallback self)
	{
		self.release();
	}

	public static int SwigDirector_CertificateSecurityCallback_getSecurityType(com.zaltero.sdk.pdf.CertificateSecurityCallback self)
	{
		return self.getSecurityType();
	}

	public static int SwigDirector_SecurityCallback_getSecurityType(com.zaltero.sdk.pdf.SecurityCallback self)
	{
		// The base callback's director entries cover only the security type and release, the two
		// operations every callback type shares here.
		return self.getSecurityType();
	}

	public static void SwigDirector_SecurityCallback_release(com.zaltero.sdk.pdf.SecurityCallback self)
	{
		self.release();
	}

	/**
	 * Runs native module setup once; it is private so it can be reached only through the static
	 * initialiser below.
	 */
	private final static native void swig_module_init();
	/**
	 * Because this block runs during class initialisation, the native library has to be loaded
	 * before this class is first used, or the call fails with UnsatisfiedLinkError and the class
	 * cannot be used afterwards.
	 */
	static
	{
		swig_module_init();
	}
}
