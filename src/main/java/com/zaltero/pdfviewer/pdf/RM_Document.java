/*
 * Holds a document's page count, path, owner flag and two permission masks, and answers every
 * can/rms question from them. When either rights-management flag is set in mSecurityPermissions,
 * access comes from its low bits, and value 1 satisfies each such branch. Otherwise access comes
 * from mIsOwner or a bit of mPermissions. Edit-type checks first require the subclass's
 * canModifyFile. Subclasses supply page loading, annotation add, remove and jump, and three
 * handleJniEvent variants that carry RM_Event requests together with their callbacks.
 */
package com.zaltero.pdfviewer.pdf;

import com.zaltero.pdfviewer.FileReader;
import com.zaltero.pdfviewer.PageCallback;
import com.zaltero.pdfviewer.pdfcore.FPV_Structs.DocumentInfo;
import com.zaltero.pdfviewer.pdfcore.FPV_Structs.SecurityParams;

public abstract class RM_Document extends RM_Undo
{
    protected RM_Annot mCurAnnot;
    protected int mEncryptType;
    public int mHaveXfaForm;
    protected boolean mIsContentFile;
    public boolean mIsOwner;
    protected boolean mModified;
    public int mPageCount;
    /**
     * Bits consulted only when neither rights-management flag is set; mIsOwner bypasses them in
     * each such branch except canFillForm's own test.
     */
    public int mPermissions;
    /**
     * One int carries both the encryption kind (flags 0x10000000, 0x20000000 and 0x40000000,
     * tested by the three is...Encrypted methods) and the low grant bits read in the
     * rights-managed branches.
     */
    public int mSecurityPermissions;
    protected SecurityParams mSecurityParams;
    public DocumentInfo mDocInfo;
    public String mDocPath;
    public FileReader mFileRead;
    
    public RM_Document() {
        // Created in the constructor, so getSecurityParams has an object to return from
        // construction on.
        mSecurityParams = new SecurityParams();
    }
    
    public abstract void annot_AddAnnot(String s, int i, AnnotProperties annotproperties, com.zaltero.pdfviewer.pdf.RM_Event.ICallback icallback);
    
    public abstract void annot_JumpToAnnot(int i, int j);
    
    public abstract void annot_RemoveAnnot(int i, int j, com.zaltero.pdfviewer.pdf.RM_Event.ICallback icallback);
    
    /**
     * Worked case: with mSecurityPermissions = 0x20000008, the 0x20000000 flag selects the
     * rights-managed branch and bit 8 grants, so the result is true if canModifyFile allows it. An
     * unmanaged document with mPermissions = 0x20 also returns true.
     */
    public boolean canAddAnnot() {
        if (!canModifyFile()) {
            return false;
        }
        if (isZalteroRmsEncrypted() || isMicrosoftRmsEncrypted()) {
            if ((mSecurityPermissions & 1) != 0) {
                return true;
            }
            if ((mSecurityPermissions & 8) != 0) {
                return true;
            }
        } else {
            if (mIsOwner) {
                return true;
            }
            if ((mPermissions & 0x20) != 0)
                return true;
        }
        return false;
    }
    
    /**
     * Same shape as canAddAnnot, except that the unmanaged branch tests bit 0x400 together with
     * the owner flag.
     */
    public boolean canAssemble() {
        if (!canModifyFile()) {
            return false;
        }
        if (isZalteroRmsEncrypted() || isMicrosoftRmsEncrypted()) {
            if ((mSecurityPermissions & 1) != 0) {
                return true;
            }
            if ((mSecurityPermissions & 8) != 0) {
                return true;
            }
        } else if (mIsOwner || (mPermissions & 0x400) != 0)
            return true;
        return false;
    }
    
    public boolean canCopy() {
        if (isZalteroRmsEncrypted() || isMicrosoftRmsEncrypted()) {
            if ((mSecurityPermissions & 1) != 0) {
                return true;
            }
            if ((mSecurityPermissions & 0x10) != 0) {
                return true;
            }
        } else {
            if (mIsOwner) {
                return true;
            }
            if ((mPermissions & 0x10) != 0)
                return true;
        }
        return false;
    }
    
    /**
     * Uses the same rights-managed bits as canCopy (1 or 0x10); the two methods differ only in the
     * unmanaged bit, 0x200 here instead of 0x10.
     */
    public boolean canCopyForAssess() {
        if (isZalteroRmsEncrypted() || isMicrosoftRmsEncrypted()) {
            if ((mSecurityPermissions & 1) != 0) {
                return true;
            }
            if ((mSecurityPermissions & 0x10) != 0) {
                return true;
            }
        } else {
            if (mIsOwner) {
                return true;
            }
            if ((mPermissions & 0x200) != 0)
                return true;
        }
        return false;
    }
    
    /**
     * Tries canAddAnnot first, which already covers owners when the file can be modified. Its own
     * branches do not call canModifyFile, so a read-only file can still pass through bit 8 or bit
     * 0x100.
     */
    public boolean canFillForm() {
        if (canAddAnnot())
            return true;
        if (isZalteroRmsEncrypted() || isMicrosoftRmsEncrypted()) {
            if ((mSecurityPermissions & 1) != 0) {
                return true;
            }
            if ((mSecurityPermissions & 8) != 0) {
                return true;
            }
        } else if ((mPermissions & 0x100) != 0)
            return true;
        return false;
    }
    
    public boolean canModifyContents() {
        if (!canModifyFile()) {
            return false;
        }
        if (isZalteroRmsEncrypted() || isMicrosoftRmsEncrypted()) {
            if ((mSecurityPermissions & 1) != 0) {
                return true;
            }
            if ((mSecurityPermissions & 8) != 0) {
                return true;
            }
        } else {
            if (mIsOwner) {
                return true;
            }
            if ((mPermissions & 8) != 0)
                return true;
        }
        return false;
    }
    
    protected abstract boolean canModifyFile();
    
    public boolean canPrint() {
        if (isZalteroRmsEncrypted() || isMicrosoftRmsEncrypted()) {
            if ((mSecurityPermissions & 1) != 0) {
                return true;
            }
            if ((mSecurityPermissions & 4) != 0) {
                return true;
            }
        } else {
            if (mIsOwner) {
                return true;
            }
            if ((mPermissions & 4) != 0)
                return true;
        }
        return false;
    }
    
    /**
     * After canPrint passes, this reads mIsOwner and mPermissions bit 0x800 even for
     * rights-managed documents, whose mSecurityPermissions is not consulted again.
     */
    public boolean canPrintHighQuality() {
        if (!canPrint()) {
            return false;
        }
        if (mIsOwner) {
            return true;
        }
        if ((mPermissions & 0x800) != 0)
            return true;
        return false;
    }
    
    public RM_Annot getCurrentAnnot() {
        return mCurAnnot;
    }
    
    public DocumentInfo getDocumentInfo() {
        return mDocInfo;
    }
    
    public int getEncryptType() {
        return mEncryptType;
    }
    
    public abstract RM_Page getPage(int i);
    
    public abstract void getPage(int i, PageCallback<RM_Page, Void, Void> pagecallback);
    
    public int getPageCount() {
        return mPageCount;
    }
    
    public SecurityParams getSecurityParams() {
        return mSecurityParams;
    }
    
    public int getSecurityPermissions() {
        return mSecurityPermissions;
    }
    
    protected abstract void handleJniEvent(int i, String s, RM_Event rm_event, com.zaltero.pdfviewer.pdf.RM_Event.ICallback icallback);
    
    protected abstract void handleJniEventForOOM(int i, String s, RM_Event rm_event, com.zaltero.pdfviewer.pdf.RM_Event.ICallback icallback);
    
    protected abstract void handleJniEventSyn(int i, String s, RM_Event rm_event, com.zaltero.pdfviewer.pdf.RM_Event.ICallback icallback);
    
    public abstract boolean haveModifyTask();
    
    /**
     * Any nonzero value counts as present.
     */
    public boolean haveXfaForm() {
        return mHaveXfaForm != 0;
    }
    
    public boolean isZalteroDrmEncrypted() {
        if ((mSecurityPermissions & 0x10000000) != 0)
            return true;
        return false;
    }
    
    public boolean isZalteroRmsEncrypted() {
        if ((mSecurityPermissions & 0x20000000) != 0)
            return true;
        return false;
    }
    
    public boolean isMicrosoftRmsEncrypted() {
        if ((mSecurityPermissions & 0x40000000) != 0)
            return true;
        return false;
    }
    
    public boolean isModified() {
        return mModified;
    }
    
    protected abstract void openUri(String s);
    
    /**
     * Unmanaged documents always get false here, whatever the owner flag or mPermissions say.
     */
    public boolean rmsCanRunJavaScript() {
        if (!canModifyFile()) {
            return false;
        }
        if (isZalteroRmsEncrypted() || isMicrosoftRmsEncrypted()) {
            if ((mSecurityPermissions & 1) != 0) {
                return true;
            }
            if ((mSecurityPermissions & 0x2000) != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Unlike rmsCanRunJavaScript, this skips canModifyFile, and it returns false for every
     * unmanaged document.
     */
    public boolean rmsCanViewDocument() {
        if (isZalteroRmsEncrypted() || isMicrosoftRmsEncrypted()) {
            if ((mSecurityPermissions & 1) != 0) {
                return true;
            }
            if ((mSecurityPermissions & 2) != 0) {
                return true;
            }
        }
        return false;
    }
    
    public boolean rmsIsOwner() {
        if (!canModifyFile()) {
            return false;
        }
        if (isZalteroRmsEncrypted() || isMicrosoftRmsEncrypted()) {
            if ((mSecurityPermissions & 1) != 0) {
                return true;
            }
        }
        return false;
    }
    
    public abstract void setCurrentAnnot(RM_Annot rm_annot, boolean flag);
    
    /**
     * Returns the previous type so a caller can restore it.
     */
    public int setEncryptType(int i) {
        int oldType = mEncryptType;
        mEncryptType = i;
        return oldType;
    }
    
    /**
     * Returns the previous flag, letting a caller detect the first transition to modified.
     */
    public boolean setModified(boolean flag) {
        boolean oldValue = mModified;
        mModified = flag;
        return oldValue;
    }
}
