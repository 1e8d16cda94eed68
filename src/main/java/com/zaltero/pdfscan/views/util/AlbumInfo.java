/*
 * Holds one photo album's name, folder path, id and its photo list. addPhoto admits only images
 * whose file currently exists. Two albums count as the same album only when they share a non-empty
 * id and the same name, and hashCode is built from those same two fields.
 */
package com.zaltero.pdfscan.views.util;

import android.text.TextUtils;

import com.zaltero.pdfscan.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumInfo{
    private String      name;
    private String      path;
    private String      albumId;

    /**
     * Filled only through addPhoto; getPhotos hands out this same list, so callers see and share
     * later additions.
     */
    private final List  photos = new ArrayList();

    public AlbumInfo(){
        super();
    }
    public void addPhoto(int imageId, String path, String imageName , int orientation){
        // Paths that FileUtils reports as missing are dropped silently, so the list can end up
        // shorter than the number of addPhoto calls.
        if(FileUtils.isFileExist(path)) photos.add(new AlbumImage(imageId,path,imageName,orientation));
    }
    public String getName(){
        return name;
    }
    public String getPath(){
        return path;
    }
    public List getPhotos(){
        return photos;
    }
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;
        if (!(obj instanceof AlbumInfo))
            return false;

        //id和文件夹名同时相同,才判定相等
        AlbumInfo item = (AlbumInfo) obj;
        // Two albums whose ids are both null or empty are never equal unless they are the same
        // object, even when their names match.
        return !TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(item.albumId)
                && TextUtils.equals(albumId, item.albumId) && TextUtils.equals(name, item.name);
    }
    public void setName(String name){
        this.name = name;
    }
    public void setPath(String path){
        this.path = path;
    }
    @Override
    public int hashCode() {
        // Mixes the id and the name with factor 31, so equal albums get equal hashes; for example
        // a null id and name "A" give 0*31 + 65 = 65.
        if (!TextUtils.isEmpty(albumId) || !TextUtils.isEmpty(name))
        return (albumId != null ? albumId.hashCode() : 0) * 31 + (name != null ? name.hashCode() : 0);

        return 0;
    }
}
