/*
 * Adds undo and redo buttons to toolbar 6 of the reader view and keeps their images in step with
 * the document's undo and redo stacks. loadRmModule needs the UI manager to already hold a reader
 * view, because it takes its Context and toolbar from it. It builds both buttons and wires their
 * clicks to the document. onRmDocumentOpened registers a handler whose after-callbacks swap each
 * button between its normal and disabled image. unloadRmModule removes both layouts by the ids
 * given to them at load time.
 */
package com.zaltero.pdfviewer.pdf;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltero.appcontext.AppContextManager;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.readviewer.ReaderView;

public class RM_UndoModule 
implements RmModule
{
	ImageView				mUndoButton;
	ImageView				mRedoButton;
	RM_Context				mRmContext;
	AppContextManager		mAppContext;
		
	@Override
	public String getName() {
		return "UndoRedo";
	}
	
	@Override
	public boolean loadRmModule(RM_Context context) {
		mRmContext = context;
		mAppContext = AppContextManager.getInstance(mContext);
		// The reader view must be set on the UI manager before loading, otherwise this chain
		// fails; every view below is built with its Context.
		mContext = context.getUiManager().getReadViewer().getContext();
		mReaderView = context.getUiManager().getReadViewer();
		// 加载撤消、重做按钮
		LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mUndoButton = new ImageView(mContext);
		mAppContext.getAppResource();
		mUndoButton.setBackgroundResource(R.drawable.rv_undo_disabled);
		mUndoLayout = new LinearLayout(mContext);
		mUndoLayout.setGravity(Gravity.CENTER);
		mAppContext.getAppResource();
		// unloadRmModule removes this layout by the id set here, so the undo and redo layouts need
		// different ids.
		mUndoLayout.setId(2131427430);
		mUndoLayout.addView(mUndoButton, imgLayoutParams);
		mAppContext.getAppResource();
    	// Both layouts use the same tag key, told apart by the value: 100 here and 101 for redo.
    	mUndoLayout.setTag(2131427432, Integer.valueOf(100)); 
    	mReaderView.getToolbar(6).addView(mUndoLayout);
		//
		mRedoButton = new ImageView(mContext);
		mAppContext.getAppResource();
		mRedoButton.setBackgroundResource(R.drawable.rv_redo_disabled);
		mRedoLayout = new LinearLayout(mContext);
		mRedoLayout.setGravity(Gravity.CENTER);
		mAppContext.getAppResource();
		mRedoLayout.setId(2131427431);
		mRedoLayout.addView(mRedoButton, imgLayoutParams);
		mAppContext.getAppResource();
    	mRedoLayout.setTag(2131427432, Integer.valueOf(101)); 
    	mReaderView.getToolbar(6).addView(mRedoLayout);
    	
		// 为按钮注册事件
    	mUndoButton.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v) 
    		{
    			// A click does nothing while the app context is locked or there is nothing to
    			// undo. Otherwise the document's undo runs, and its after-callback refreshes both
    			// button images.
    			if (!AppContextManager.getInstance(null).isLocked() && mRmContext.getDocument().canUndo())
    				mRmContext.getDocument().undo();
    		}
    	});

    	mRedoButton.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v) 
    		{
    			if (!AppContextManager.getInstance(null).isLocked() && mRmContext.getDocument().canRedo())
    				mRmContext.getDocument().redo();
    		}
    	});
				
		return true;
	}

	@Override
	public void onRmDocumentClosed() {
		// 失效
		mAppContext.getAppResource();
		// Closing disables both images whatever the stacks hold.
		mUndoButton.setBackgroundResource(R.drawable.rv_undo_disabled);
		mAppContext.getAppResource();
		mRedoButton.setBackgroundResource(R.drawable.rv_redo_disabled);
	}

	@Override
	public void onRmDocumentOpened() {
		// 激活
		mAppContext.getAppResource();
		// Both buttons start disabled and switch to their normal images only when a callback below
		// finds items on a stack.
		mUndoButton.setBackgroundResource(R.drawable.rv_undo_disabled);
		mAppContext.getAppResource();
		mRedoButton.setBackgroundResource(R.drawable.rv_redo_disabled);
		// Each call registers a new handler, and nothing in this class unregisters one.
		mRmContext.getDocument().registerUndoEventHandler(new UndoEventHandler() {                	
            // Both flags are read on every call because one operation can change both. For
            // example, undoing the only item moves it to the redo stack, so the undo image becomes
            // disabled and the redo image becomes normal.
            void changeButtonStatus(){
                if(mRmContext.getDocument().canUndo()) {
                    mAppContext.getAppResource();
                    mUndoButton.setBackgroundResource(R.drawable.tool_undo_normal);
                } else {
                    mAppContext.getAppResource();
                    mUndoButton.setBackgroundResource(R.drawable.rv_undo_disabled);
                }
                if(mRmContext.getDocument().canRedo()) {
                    mAppContext.getAppResource();
                    mRedoButton.setBackgroundResource(R.drawable.tool_redo_normal);
                } else {
                    mAppContext.getAppResource();
                    mRedoButton.setBackgroundResource(R.drawable.rv_redo_disabled);
                }
            }
        
			@Override
			public void afterAddUndoItem(IRM_UndoItem item) {
				changeButtonStatus();
			}

			@Override
			public void afterClearUndoRedo() {
				changeButtonStatus();
			}

			@Override
			public void afterRedo(IRM_UndoItem item) {
				changeButtonStatus();
			}

			@Override
			public void afterUndo(IRM_UndoItem item) {
				changeButtonStatus();
			}

			// Before-callbacks do nothing, because the stacks have not changed yet when they run.
			@Override
			public void beforeAddUndoItem(IRM_UndoItem item) {
				
			}

			@Override
			public void beforeClearUndoRedo() {
				
			}

			@Override
			public void beforeRedo(IRM_UndoItem item) {
				
			}

			@Override
			public void beforeUndo(IRM_UndoItem item) {
				
			}
        });    	
	}

	@Override
	public void unloadRmModule(RM_Context context) {
		// This depends on the ids set in loadRmModule.
		mReaderView.getToolbar(6).removeViewById(mUndoLayout.getId());
		mReaderView.getToolbar(6).removeViewById(mRedoLayout.getId());
	}

	private Context 				mContext;
	private ReaderView 				mReaderView;
	private LinearLayout 			mUndoLayout;
	private LinearLayout			mRedoLayout;
}
