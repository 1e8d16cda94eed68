/*
 * Holds a multimedia annotation's file details (path, name, size, extension, local path, cover
 * path and modification text) on top of the base annotation's page, type, box and color. The two
 * constructors differ only in whether box and color are set at once. clone rebuilds through the
 * four-argument constructor and copies each file field through its setter.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

public class MM_Annot extends DM_Annot
{
    public MM_Annot(DM_Page page, String type)
    {
        super(page, type);
    }

    public MM_Annot(DM_Page page, String type, DM_RectF rect, int color)
    {
        super(page, type);
        setBBox(rect);
        setColor(color);
    }

    /**
     * Only page, type, box, color and the seven file fields are passed to the copy. The String
     * values are shared, which is harmless because Strings cannot change.
     */
    public MM_Annot clone()
    {
        MM_Annot annot = new MM_Annot(mPage, mType, mRect, mColor);
        annot.setPath(mPath);
        annot.setFileName(mFileName);
        annot.setFileSize(mFileSize);
        annot.setExtensionName(mExtensionName);
        annot.setLocalPath(mLocalPath);
        annot.setCoverPath(mcover_Path);
        annot.setModification(mFileModification);
        return annot;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public void setFileSize(int mFileSize) {
        this.mFileSize = mFileSize;
    }

    public void setCoverPath(final String mcover_Path) {
        this.mcover_Path = mcover_Path;
    }

    public String getPath() {
        return mPath;
    }

    public int getFieSize() {
        return mFileSize;
    }

    public String getCoverPath() {
        return mcover_Path;
    }

    public void setExtensionName(final String mExtensionName) {
        this.mExtensionName = mExtensionName;
    }

    public String getExtensionName() {
        return mExtensionName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setLocalPath(String mLocalPath) {
        this.mLocalPath = mLocalPath;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    private String mPath;

    /**
     * Starts at 0, so a fresh annotation reports zero size until setFileSize is called.
     */
    private int mFileSize = 0;

    private String mcover_Path;

    private String mExtensionName;

    private String mFileName;

    private String mLocalPath;


    public String getModification() {
        return mFileModification;
    }

    public void setModification(String mFileModification) {
        this.mFileModification = mFileModification;
    }

    private String mFileModification;


}
