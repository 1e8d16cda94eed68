/*
 * Holds a document's access-control flags and answers permission queries over them. The
 * constructor and reset() set the same defaults: reading allowed, no device limit, no page
 * restriction, and CDRM permission -1.
 */
package com.zaltero.sdk;

import java.util.ArrayList;

class ACL {
	boolean mIsLimitDevice;
	boolean mIsUpLimit;
	boolean mHasReadPermission;
	int mOfflineDuration;
	boolean mIsAccessPages;
	ArrayList<Integer> mAccessPages;
	String mWrapperContent;
	int mCDRMPermission;
	
	ACL(){
		mIsLimitDevice = false; 
		mIsUpLimit = false;
		mHasReadPermission = true;
		mIsAccessPages = false;
		mAccessPages = new ArrayList<Integer>();
		mCDRMPermission = -1;
	}
	
	void reset(){
		mIsLimitDevice = false; 
		mIsUpLimit = false;
		mHasReadPermission = true; 
		mOfflineDuration = 0;
		mIsAccessPages = false;
		mAccessPages.clear();
		mCDRMPermission = -1;
	}
	
	/**
	 * Both flags must be set. Either one alone does not count as a device limitation.
	 */
	public boolean isDeviceLimitation(){
		return mIsLimitDevice && mIsUpLimit;
	}
	
	boolean hasReadPermission(){
		return mHasReadPermission;
	}
	
	int getOfflineDuration(){
		return mOfflineDuration;
	}
	
	/**
	 * With page restriction off, every index passes. With it on, only indices in mAccessPages
	 * pass, so an empty list denies every page.
	 */
	boolean isAccessPage(int nPage){
		if(!mIsAccessPages){
			return true;
		}else{
			if(mAccessPages.size() == 0)
				return false;
			else
				return mAccessPages.contains(nPage);
		}
	}
	
	public boolean isAccessPages(){
		return mIsAccessPages;
	}
	
	String getWrapperContent(){
		return mWrapperContent;
	}
	
	int getCDRMPermission(){
		return mCDRMPermission;
	}
}
