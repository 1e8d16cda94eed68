/*
 * Declares the static native entry points behind the AssociatedFiles and FileSpec wrappers, and no
 * method has a Java body. Native objects travel as a long handle followed by the Java wrapper it
 * came from. Methods that yield an object return a raw long handle for the caller to wrap. For
 * each class, SWIGUpcast maps a handle to its base-class handle, the new_ methods create a native
 * object and return its handle, and delete_ frees one. Most operations declare PDFException, but
 * the isEmpty checks, upcasts, deletes and the constructors taking an object of their own class do
 * not.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.graphics.FormXObject;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;
import com.zaltero.sdk.pdf.graphics.ImageObject;
import com.zaltero.sdk.pdf.objects.PDFObject;

/**
 * JNI binds each native method by name and parameter types, so renaming a method here (including
 * its numeric suffix) or changing a parameter type breaks the link to the native library.
 */
public class FileSpecModuleJNI {
  public final static native long AssociatedFiles_SWIGUpcast(long jarg1);
  /**
   * The six associateFile overloads attach a FileSpec to different targets: a PDFObject, a
   * GraphicsObject, a PDFPage, an ImageObject, a FormXObject or an Annot.
   */
  public final static native void AssociatedFiles_associateFile__SWIG_0(long jarg1, AssociatedFiles jarg1_, long jarg2, PDFObject jarg2_, long jarg3, FileSpec jarg3_) throws PDFException;
  /**
   * Only the GraphicsObject overload carries extra arguments, an int, a PDFObject handle and a
   * String, placed between the target and the FileSpec.
   */
  public final static native void AssociatedFiles_associateFile__SWIG_1(long jarg1, AssociatedFiles jarg1_, long jarg2, GraphicsObject jarg2_, int jarg3, long jarg4, PDFObject jarg4_, String jarg5, long jarg6, FileSpec jarg6_) throws PDFException;
  public final static native void AssociatedFiles_associateFile__SWIG_2(long jarg1, AssociatedFiles jarg1_, long jarg2, PDFPage jarg2_, long jarg3, FileSpec jarg3_) throws PDFException;
  public final static native void AssociatedFiles_associateFile__SWIG_3(long jarg1, AssociatedFiles jarg1_, long jarg2, ImageObject jarg2_, long jarg3, FileSpec jarg3_) throws PDFException;
  public final static native void AssociatedFiles_associateFile__SWIG_4(long jarg1, AssociatedFiles jarg1_, long jarg2, FormXObject jarg2_, long jarg3, FileSpec jarg3_) throws PDFException;
  public final static native void AssociatedFiles_associateFile__SWIG_5(long jarg1, AssociatedFiles jarg1_, long jarg2, Annot jarg2_, long jarg3, FileSpec jarg3_) throws PDFException;
  /**
   * Lookup, count and removal come only in PDFObject and GraphicsObject forms. getAssociatedFile
   * and removeAssociatedFile also take an int, and getAssociatedFile returns a raw FileSpec
   * handle.
   */
  public final static native long AssociatedFiles_getAssociatedFile__SWIG_0(long jarg1, AssociatedFiles jarg1_, long jarg2, PDFObject jarg2_, int jarg3) throws PDFException;
  public final static native long AssociatedFiles_getAssociatedFile__SWIG_1(long jarg1, AssociatedFiles jarg1_, long jarg2, GraphicsObject jarg2_, int jarg3) throws PDFException;
  public final static native int AssociatedFiles_getAssociatedFilesCount__SWIG_0(long jarg1, AssociatedFiles jarg1_, long jarg2, PDFObject jarg2_) throws PDFException;
  public final static native int AssociatedFiles_getAssociatedFilesCount__SWIG_1(long jarg1, AssociatedFiles jarg1_, long jarg2, GraphicsObject jarg2_) throws PDFException;
  public final static native boolean AssociatedFiles_isEmpty(long jarg1, AssociatedFiles jarg1_);
  public final static native void AssociatedFiles_removeAssociatedFile__SWIG_0(long jarg1, AssociatedFiles jarg1_, long jarg2, PDFObject jarg2_, int jarg3) throws PDFException;
  public final static native void AssociatedFiles_removeAssociatedFile__SWIG_1(long jarg1, AssociatedFiles jarg1_, long jarg2, GraphicsObject jarg2_, int jarg3) throws PDFException;
  public final static native void delete_AssociatedFiles(long jarg1);
  public final static native long new_AssociatedFiles__SWIG_0(long jarg1, AssociatedFiles jarg1_);
  /**
   * Creating from a PDFDoc declares PDFException, while the constructor above that takes an
   * existing AssociatedFiles handle does not.
   */
  public final static native long new_AssociatedFiles__SWIG_1(long jarg1, PDFDoc jarg1_) throws PDFException;
  public final static native long FileSpec_SWIGUpcast(long jarg1);
  /**
   * The three embed overloads take a path String, a PDFObject handle or a FileStreamCallback, and
   * each reports a boolean rather than a handle.
   */
  public final static native boolean FileSpec_embed__SWIG_0(long jarg1, FileSpec jarg1_, String jarg2) throws PDFException;
  public final static native boolean FileSpec_embed__SWIG_1(long jarg1, FileSpec jarg1_, long jarg2, PDFObject jarg2_) throws PDFException;
  public final static native boolean FileSpec_embed__SWIG_2(long jarg1, FileSpec jarg1_, long jarg2, FileStreamCallback jarg2_) throws PDFException;
  /**
   * Export mirrors embed with two targets, a path String or a FileStreamCallback, each returning a
   * boolean.
   */
  public final static native boolean FileSpec_exportToFile(long jarg1, FileSpec jarg1_, String jarg2) throws PDFException;
  public final static native boolean FileSpec_exportToFileStream(long jarg1, FileSpec jarg1_, long jarg2, FileStreamCallback jarg2_) throws PDFException;
  public final static native int FileSpec_getAssociteFileRelationship(long jarg1, FileSpec jarg1_) throws PDFException;
  /**
   * The checksum is exchanged as a Java byte array in both directions, not through a handle.
   */
  public final static native byte[] FileSpec_getChecksum(long jarg1, FileSpec jarg1_) throws PDFException;
  public final static native int FileSpec_getCompressedEmbeddedFileSize(long jarg1, FileSpec jarg1_) throws PDFException;
  /**
   * Date-time getters return a long handle rather than a DateTime, while the matching setters take
   * a DateTime handle plus its wrapper.
   */
  public final static native long FileSpec_getCreationDateTime(long jarg1, FileSpec jarg1_) throws PDFException;
  public final static native String FileSpec_getDescription(long jarg1, FileSpec jarg1_) throws PDFException;
  /**
   * Description has plain and W forms, each with its own getter and setter, and both exchange Java
   * Strings.
   */
  public final static native String FileSpec_getDescriptionW(long jarg1, FileSpec jarg1_) throws PDFException;
  /**
   * getDict and getFileData return raw handles, while the sizes below come back as int values.
   */
  public final static native long FileSpec_getDict(long jarg1, FileSpec jarg1_) throws PDFException;
  public final static native long FileSpec_getFileData(long jarg1, FileSpec jarg1_) throws PDFException;
  public final static native String FileSpec_getFileName(long jarg1, FileSpec jarg1_) throws PDFException;
  public final static native int FileSpec_getFileSize(long jarg1, FileSpec jarg1_) throws PDFException;
  public final static native long FileSpec_getModifiedDateTime(long jarg1, FileSpec jarg1_) throws PDFException;
  public final static native String FileSpec_getSubtype(long jarg1, FileSpec jarg1_) throws PDFException;
  public final static native boolean FileSpec_isEmbedded(long jarg1, FileSpec jarg1_) throws PDFException;
  public final static native boolean FileSpec_isEmpty(long jarg1, FileSpec jarg1_);
  public final static native void FileSpec_setAssociteFileRelationship(long jarg1, FileSpec jarg1_, int jarg2) throws PDFException;
  public final static native void FileSpec_setChecksum(long jarg1, FileSpec jarg1_, byte[] jarg2) throws PDFException;
  public final static native void FileSpec_setCreationDateTime(long jarg1, FileSpec jarg1_, long jarg2, DateTime jarg2_) throws PDFException;
  public final static native void FileSpec_setDescription(long jarg1, FileSpec jarg1_, String jarg2) throws PDFException;
  public final static native void FileSpec_setDescriptionW(long jarg1, FileSpec jarg1_, String jarg2) throws PDFException;
  public final static native void FileSpec_setFileName(long jarg1, FileSpec jarg1_, String jarg2) throws PDFException;
  public final static native void FileSpec_setModifiedDateTime(long jarg1, FileSpec jarg1_, long jarg2, DateTime jarg2_) throws PDFException;
  public final static native void FileSpec_setSubtype(long jarg1, FileSpec jarg1_, String jarg2) throws PDFException;
  public final static native void delete_FileSpec(long jarg1);
  /**
   * A FileSpec can be constructed from a PDFDoc alone, from a PDFDoc plus a PDFObject handle, or
   * from an existing FileSpec handle. Only the last declares no PDFException.
   */
  public final static native long new_FileSpec__SWIG_0(long jarg1, PDFDoc jarg1_) throws PDFException;
  public final static native long new_FileSpec__SWIG_1(long jarg1, PDFDoc jarg1_, long jarg2, PDFObject jarg2_) throws PDFException;
  public final static native long new_FileSpec__SWIG_2(long jarg1, FileSpec jarg1_);
}
