/*
 * Represents a cloud file entry by extending the browser's file item with encoded paths, an ID, a
 * hash, a link, an integer size and an ETag.
 */
package com.ralderia.home.cloud;

import com.ralderia.view.filebrowser.model.FileItem;

import java.io.Serializable;

public class HM_CloudFileItem extends FileItem implements Serializable
{
	public String encodePath;
	public String parentEncodePath;
	
	public String ID;
	public String hash;
	
	public String link;
	
	public int sizel;
	public String eTag;
	public HM_CloudFileItem()
	{
		super();
	}
	/**
	 * Passes the source to the parent copy constructor, then copies the seven cloud fields by
	 * reference.
	 */
	public HM_CloudFileItem(HM_CloudFileItem fileItem)
	{
		super(fileItem);
		this.encodePath = fileItem.encodePath;
		this.parentEncodePath = fileItem.parentEncodePath;
		this.ID = fileItem.ID;
		this.link = fileItem.link;
		this.hash = fileItem.hash;
		this.sizel = fileItem.sizel;
		this.eTag = fileItem.eTag;
	}
}
