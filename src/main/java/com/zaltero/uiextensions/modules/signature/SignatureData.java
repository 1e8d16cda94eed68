/*
 * Holds one signature's appearance data (bitmap, bounds, scale, rotation, page) together with its
 * text and state flags. It is passed between the signature views and callbacks. The int-taking
 * setters store 0 as false and any other value as true. clone copies fields into a new instance,
 * sharing the bitmap and bounds objects.
 */
package com.zaltero.uiextensions.modules.signature;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

public class SignatureData extends BaseBean {

    String path;

    String title;

    String name;

    String note;

    String description;

    String signer;

    String author;

    String date;

    /**
     * Shared, not copied, by clone: changes to the bitmap's pixels show in every copy.
     */
    Bitmap bitmap;

    /**
     * Same object in clones, so mutating one clone's Rect changes the others.
     */
    Rect bounds;

    String issuer;

    String serial;

    int pageIndex;

    int rotation;

    boolean enabled;

    boolean hidden;

    boolean locked;

    boolean modified;

    boolean readOnly;

    boolean marked;

    boolean valid;

    boolean signed;

    boolean printable;
    boolean expired;

    /**
     * 0 until setScale is called, since nothing else sets it.
     */
    float scale;

    boolean selected;

    /** The signature was made from a picture (not drawn) and that picture's white background was removed. */
    boolean removeWhiteBg;

    boolean pickedImage;

    /** Extra text the appearance shows, when enabled. */
    boolean extraInfoEnabled;

    String extraInfo;

    public SignatureData() {
    }

    /**
     * Sets only signer, issuer and serial. Every other field keeps the Java default of null, 0 or
     * false.
     */
    public SignatureData(String signer, String issuer, String serial) {
        this.signer = signer;
        this.issuer = issuer;
        this.serial = serial;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Any nonzero value counts as valid, so setValid(2) gives true, the same as 1.
     */
    public void setValid(int valid) {
        if (valid == 0) {
            this.valid = false;
        } else {
            this.valid = true;
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public void setReadOnly(int readOnly) {
        if (readOnly == 0) {
            this.readOnly = false;
        } else {
            this.readOnly = true;
        }
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setHidden(int hidden) {
        if (hidden == 0) {
            this.hidden = false;
        } else {
            this.hidden = true;
        }
    }


    public void setEnabled(int enabled) {
        if (enabled == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }
    }


    public void setSigned(int signed) {
        if (signed == 0) {
            this.signed = false;
        } else {
            this.signed = true;
        }
    }

    public void setPrintable(int printable) {
        if (printable == 0) {
            this.printable = false;
        } else {
            this.printable = true;
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setLocked(int locked) {
        if (locked == 0) {
            this.locked = false;
        } else {
            this.locked = true;
        }
    }


    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes modified, the same flag that setModified sets and isMarked returns. A nonzero value
     * gives true.
     */
    public void setMarked(int marked) {
        if (marked == 0) {
            this.modified = false;
        } else {
            this.modified = true;
        }
    }

    /**
     * Builds a new instance field by field. References such as bitmap and bounds are shared, and
     * the strings are immutable.
     */
    @Override
    public SignatureData clone() {
        SignatureData cloneData = new SignatureData();
        cloneData.selected = this.selected;
        cloneData.bitmap = this.bitmap;
        cloneData.signer = this.signer;
        cloneData.bounds = this.bounds;
        cloneData.pageIndex = this.pageIndex;
        cloneData.scale = this.scale;
        cloneData.path = this.path;
        cloneData.title = this.title;
        cloneData.enabled = this.enabled;
        cloneData.name = this.name;
        cloneData.note = this.note;
        cloneData.rotation = this.rotation;
        cloneData.locked = this.locked;
        cloneData.author = this.author;
        cloneData.hidden = this.hidden;
        cloneData.date = this.date;
        cloneData.description = this.description;
        cloneData.readOnly = this.readOnly;
        cloneData.signed = this.signed;
        cloneData.valid = this.valid;
        cloneData.expired = this.expired;
        cloneData.modified = this.modified;
        cloneData.issuer = this.issuer;
        cloneData.serial = this.serial;
        cloneData.extraInfo = this.extraInfo;
        cloneData.extraInfoEnabled = this.extraInfoEnabled;
        cloneData.printable = this.printable;
        cloneData.removeWhiteBg = this.removeWhiteBg;
        cloneData.pickedImage = this.pickedImage;
        return cloneData;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getNote() {
        return note;
    }

    public String getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }


    /**
     * Returns an empty string in place of null, so callers can use the name without a null check.
     */
    public String getName() {
        if (name != null)
            return name;
        else
            return "";
    }

    public String getTitle() {
        return title;
    }

    public String getIssuer() {
        return issuer;
    }


    public String getSigner() {
        return signer;
    }


    public String getAuthor() {
        return author;
    }

    public int getRotation() {
        return rotation;
    }

    public Rect getBounds() {
        return bounds;
    }


    /**
     * Same null-to-empty rule as getName.
     */
    public String getDescription() {
        return description != null ? description : "";
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSigned() {
        return signed;
    }


    public void setDate(String date) {
        this.date = date;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSelected() {
        return selected;
    }


    public boolean isMarked() {
        return modified;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Shares its flag with setMarked and isMarked.
     */
    public void setModified(int modified) {
        if (modified == 0) {
            this.modified = false;
        } else {
            this.modified = true;
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setExpired(int expired) {
        if (expired == 0) {
            this.expired = false;
        } else {
            this.expired = true;
        }
    }

}
