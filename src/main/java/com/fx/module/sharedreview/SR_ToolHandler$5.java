/*
 * Records shared review operations for annotations the current user adds, modifies or deletes,
 * reading all state from SR_ToolHandler's static fields. Each handler returns unless a target file
 * and review data are set, and acts only while mReviewState is not 2. It compares the annotation's
 * identity with mMyIdentity by the text inside the parentheses and, on a match, calls
 * saveAnnotOperation with 1 for add, 2 for modify or 3 for delete, along with the offline flag.
 * Change and will-delete events do nothing.
 */
package com.fx.module.sharedreview;

import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.fx.app.event.IAnnotEventListener;

import app.pdf.AnnotPropertyReader;

class SR_ToolHandler$5 implements IAnnotEventListener
{
	@Override
	public void onAnnotAdded(PDFPage page, Annot annot)
	{
		if (SR_ToolHandler.mTargetFileInfo == null || SR_ToolHandler.mSHRFXData == null)
			return;

		if(SR_ToolHandler.mReviewState != 2)
		{
			String id = AnnotPropertyReader.getAnnotIdentity(annot);
			if(id==null || id.length()==0)
			{
				return;
			}
			String lName = SR_ToolHandler.mMyIdentity.substring(SR_ToolHandler.mMyIdentity.indexOf('(')+1, SR_ToolHandler.mMyIdentity.length()-1);
			String aName;
			aName = id.substring(id.indexOf('(')+1, id.length()-1);
			if(!lName.equalsIgnoreCase(aName))
			{
				return;
			}
			//ID(이메일) 같을때만 호출

			if(!SR_ToolHandler.isAnnotShared(AnnotPropertyReader.getAnnotUniqueId(annot)))
			{
				SR_ToolHandler.mDataHandler.saveAnnotOperation(SR_ToolHandler.mTargetFileInfo, SR_ToolHandler.mReviewData, annot, 1, SR_ToolHandler.mbOffline);
			}
			if(SR_ToolHandler.mIsOpenSocketServer && !SR_ToolHandler.mbOffline)
			{
				// both paths always end in a NullPointerException
				if(SR_ToolHandler.mDataHandler.getConnectionCount(SR_ToolHandler.mTargetFileInfo, null)>0)
				{
					SR_ToolHandler.getContext();
					throw null;
				}
				SR_ToolHandler.getContext();
				throw null;
			}
		}
	}

	@Override
	public void onAnnotChanged(Annot oldAnnot, Annot newAnnot)
	{
	}

	/**
	 * Only this handler checks for a null annotation before reading its identity.
	 */
	@Override
	public void onAnnotDeleted(PDFPage page, Annot annot)
	{
		if (SR_ToolHandler.mTargetFileInfo == null || SR_ToolHandler.mSHRFXData == null)
			return;

		if(SR_ToolHandler.mReviewState != 2)
		{
			if(annot==null)
			{
				return;
			}
			String id = AnnotPropertyReader.getAnnotIdentity(annot);
			if(id==null || id.length()==0)
			{
				return;
			}
			String lName = SR_ToolHandler.mMyIdentity.substring(SR_ToolHandler.mMyIdentity.indexOf('(')+1, SR_ToolHandler.mMyIdentity.length()-1);
			String aName;
			aName = id.substring(id.indexOf('(')+1, id.length()-1);
			if(!lName.equalsIgnoreCase(aName))
			{
				return;
			}
			//ID(이메일) 같을때만 호출

			SR_ToolHandler.mDataHandler.saveAnnotOperation(SR_ToolHandler.mTargetFileInfo, SR_ToolHandler.mReviewData, annot, 3, SR_ToolHandler.mbOffline);
			if(SR_ToolHandler.mIsOpenSocketServer && !SR_ToolHandler.mbOffline)
			{
				// both paths always end in a NullPointerException
				if(SR_ToolHandler.mDataHandler.getConnectionCount(SR_ToolHandler.mTargetFileInfo, null)>0)
				{
					SR_ToolHandler.getContext();
					throw null;
				}
				SR_ToolHandler.getContext();
				throw null;
			}
		}
	}

	/**
	 * Unlike add, every matching annotation is saved without the isAnnotShared check, and the
	 * socket branch has no connection-count test.
	 */
	@Override
	public void onAnnotModified(PDFPage page, Annot annot)
	{
		if (SR_ToolHandler.mTargetFileInfo == null || SR_ToolHandler.mSHRFXData == null)
			return;

		if(SR_ToolHandler.mReviewState != 2)
		{
			String id = AnnotPropertyReader.getAnnotIdentity(annot);
			if(id==null || id.length()==0)
			{
				return;
			}
			String lName = SR_ToolHandler.mMyIdentity.substring(SR_ToolHandler.mMyIdentity.indexOf('(')+1, SR_ToolHandler.mMyIdentity.length()-1);
			String aName;
			aName = id.substring(id.indexOf('(')+1, id.length()-1);
			if(!lName.equalsIgnoreCase(aName))
			{
				return;
			}
			//ID(이메일) 같을때만 호출

			SR_ToolHandler.mDataHandler.saveAnnotOperation(SR_ToolHandler.mTargetFileInfo, SR_ToolHandler.mReviewData, annot, 2, SR_ToolHandler.mbOffline);
			if(SR_ToolHandler.mIsOpenSocketServer && !SR_ToolHandler.mbOffline)
			{
				// always ends in a NullPointerException
				SR_ToolHandler.getContext();
				throw null;
			}
		}
	}

	@Override
	public void onAnnotWillDelete(PDFPage page, Annot annot)
	{
	}
}
