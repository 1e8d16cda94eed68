package com.zaltero.pdfviewer.pdf;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**
 * Keeps undo and redo stacks plus a list of handlers notified before and after each change. Once
 * the undo stack grows too large, its oldest items are moved to a history file on disk.
 */
public abstract class RM_Undo
{
	/**
	 * constructor
	 */
	public RM_Undo(){
		mUndoItemStack = new ArrayList<IRM_UndoItem>(); 
		mRedoItemStack = new ArrayList<IRM_UndoItem>();
        mUndoEventHandlerArray = new ArrayList<UndoEventHandler>();
	}
	/**
	 * add an undo item to the redo or undo stack. 
	 * @param item	undo item object
	 */
	// 功能函数
	public void addUndoItem(IRM_UndoItem item)
	{        
        // before add undo item
        for (int i=0; i< mUndoEventHandlerArray.size(); i++) 
        	mUndoEventHandlerArray.get(i).beforeAddUndoItem(item);
        
        mUndoItemStack.add(item);
        // A new action makes the undone actions unreachable, so the redo stack is emptied.
        mRedoItemStack.clear();
                
        // This may move the oldest items out of mUndoItemStack, so handlers see the stack after
        // trimming.
        writeHistoryCache();
        
        // after add undo item
        for (int i=0; i< mUndoEventHandlerArray.size(); i++) 
        	mUndoEventHandlerArray.get(i).afterAddUndoItem(item);
	}
	/**
	 * Whether can redo the last undone action
	 * @return boolean true or false.
	 */
	// 功能函数
	public boolean canRedo()
	{
        return mRedoItemStack.size() > 0;
	}
	/**
	 * Whether can undo the last action
	 * @return boolean true or false. 
	 */
	// 功能函数
	public boolean canUndo(){
		return mUndoItemStack.size() > 0;
	}
	/**
	 * clear all the undo /redo items.
	 */
	// 功能函数
	public void clearUndoRedo()
	{   
        // before clear undo/redo items
        for (int i=0; i< mUndoEventHandlerArray.size(); i++) 
        	mUndoEventHandlerArray.get(i).beforeClearUndoRedo();
        	
        mUndoItemStack.clear();
        mRedoItemStack.clear();
        // The disk history belongs to the same stack, so it is dropped too; otherwise
        // restoreForOOM would replay stale items.
        deleteHistoryCacheFile();
        
        // after clear undo/redo items
        for (int i=0; i< mUndoEventHandlerArray.size(); i++) 
        	mUndoEventHandlerArray.get(i).afterClearUndoRedo();
	}
	/**
	 * called after you close the pdf document. the function will delete the unwanted file in disk
	 */
	// 内部函数 文档关闭
	protected void onDocumentClosed()
	{
        deleteHistoryCacheFile();
	}
	/**
	 * called after you opened a pdf document. the function will delete the history cache file.
	 */
	// 内部函数 文档打开
	protected void onDocumentOpened()
	{
        deleteHistoryCacheFile();
	}
	/**
	 * recovery the last undo event
	 */
	// 功能函数
	public void redo()
	{
        // Nothing to redo, or a native operation is still in progress; the call is ignored.
        if (mRedoItemStack.size() == 0 || haveUnfinishedJniEvent()) return;
                 
        IRM_UndoItem redoItem = mRedoItemStack.get(mRedoItemStack.size() - 1);
        
        // before redo
        for (int i=0; i< mUndoEventHandlerArray.size(); i++) 
        	mUndoEventHandlerArray.get(i).beforeRedo(redoItem);
	            
        redoItem.redo(mRmContext);
        
        // The item is moved only after redo returns, so if redo throws it stays on the redo stack.
        mRedoItemStack.remove(redoItem);
        mUndoItemStack.add(redoItem);
        
        // after redo
        for (int i=0; i< mUndoEventHandlerArray.size(); i++) 
        	mUndoEventHandlerArray.get(i).afterRedo(redoItem);
	}
	/**
	 * register an UndoEventHandler .
	 * @param handler undo event handler object
	 */
	// 功能函数 为撤销动作注册回调函数
	public void registerUndoEventHandler(UndoEventHandler handler)
	{
        mUndoEventHandlerArray.add(handler);
	}
	/**
	 * restore the action for OutOfMemory condition. 
	 */
	// 内部函数
	public void restoreForOOM()
	{ 
		// read oldHistory from cache
        ArrayList<IRM_UndoItem> oldHistory = new ArrayList<IRM_UndoItem>();
        String cachePath = getHistoryCachePath();
        File file = new File(cachePath);
        
        readHistoryCache(file, oldHistory);
       
        // Items are replayed oldest first: first the items read from the disk cache, then the
        // in-memory stack from its bottom up.
        ArrayList<IRM_UndoItem> compositeRedoItemStack = oldHistory;
        ArrayList<IRM_UndoItem> compositeUndoItemStack = mUndoItemStack;
              
        for (int i=0; i<compositeRedoItemStack.size(); i++) {
        	IRM_UndoItem	undoItem = compositeRedoItemStack.get(i); 
            undoItem.redoForOOM(mRmContext);
        }
               
        for (int i=0; i<compositeUndoItemStack.size(); i++) {
        	IRM_UndoItem redoItem = compositeUndoItemStack.get(i);
            redoItem.redoForOOM(mRmContext);
        }
	}
	/**
	 * undo the action
	 */
	// 功能函数
	public void undo()
	{
        // Nothing to undo, or a native operation is still in progress; the call is ignored.
        if (mUndoItemStack.size() == 0 || haveUnfinishedJniEvent()) return;
        
        IRM_UndoItem undoItem = mUndoItemStack.get(mUndoItemStack.size() - 1);
        
        // before undo
        for (int i=0; i< mUndoEventHandlerArray.size(); i++) 
        	mUndoEventHandlerArray.get(i).beforeUndo(undoItem);
        
        undoItem.undo(mRmContext);
        
        mUndoItemStack.remove(undoItem);
        mRedoItemStack.add(undoItem);
        
        // after undo
        for (int i=0; i< mUndoEventHandlerArray.size(); i++) 
        	mUndoEventHandlerArray.get(i).afterUndo(undoItem);
	}
	/**
	 * unregister an undo event handler. you can unregister by the event handler object pointer
	 * @param handler undo event handler object
	 */
	// 功能函数 删除撤销动作注册的回调函数
	public void unregisterUndoEventHandler(UndoEventHandler handler)
	{
        mUndoEventHandlerArray.remove(handler);
	}
	
	/**
	 * read history cache file to "history" list. 
	 * @param file
	 * @param history
	 */
	// 内部函数
    private void readHistoryCache(File file, ArrayList<IRM_UndoItem> history){
        // A missing file leaves "history" unchanged. Read errors are printed and whatever was read
        // up to that point is kept.
        if(file.exists()){
            ObjectInputStream ois;
			try {
				ois = new ObjectInputStream(new FileInputStream(file));
				try {
					while(true){
						IRM_UndoItem undoItem = (IRM_UndoItem)ois.readObject();
			            // The null written at the end of the file marks the end of the list.
			            if(undoItem == null) 
			            	break;
			            else 
			            	history.add(undoItem);
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (EOFException e) {
					e.printStackTrace();
				}
				ois.close();
			} catch (StreamCorruptedException e1) {
				e1.printStackTrace();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
             
        }
    }
	/**
	 * delete cache file.
	 */
	// 内部函数
    protected void deleteHistoryCacheFile()
    {
    	String cachePath = getHistoryCachePath();
        File file = new File(cachePath);
        file.delete();
    }
	/**
	 * get the history cache file full path.
	 * @return String
	 */
	// 内部函数
    protected String getHistoryCachePath()
    {
        // For example, the folder "/cache" gives "/cache/history.dat".
        return getDiskCacheFolder().concat("/history.dat");
    }
	/**
	 * get the cache folder full path. 
	 * @return String 
	 */
	// 内部虚函数
    protected abstract String getDiskCacheFolder();
	/**
	 * decide whether there is an unfinished JNI event.
	 * @return boolean true or false.
	 */
	// 内部虚函数
    protected abstract boolean haveUnfinishedJniEvent();
	/**
	 * Write "mUndoItemStack" to history cache when count of mUndoItemStack reaches 1024.
	 * @return boolean true or false
	 */
	// 内部函数
    protected boolean writeHistoryCache()
    {   
        // Runs only once the stack holds 1024 items (2 × HISTORY_COUNT). The oldest 512 are
        // appended after the items already on disk, and the file is rewritten with a closing null.
        // The memory stack then keeps the newest 512.
        if(mUndoItemStack.size() >= HISTORY_COUNT*2){
            // read oldHistory from cache
            ArrayList<IRM_UndoItem> oldHistory = new ArrayList<IRM_UndoItem>();
            String cachePath = getHistoryCachePath();
            File file = new File(cachePath);
            
            readHistoryCache(file, oldHistory);
            
            if(file.exists()){
                file.delete();
            }

            ObjectOutputStream oos;
            
            //write new cache
            try {
				// The file was just deleted, so append mode still begins a fresh stream and
				// header.
				oos = new ObjectOutputStream(new FileOutputStream(file,true));			
				int oldCount = oldHistory.size();
				int i=0;
				for(; i<oldCount; i++){
					oos.writeObject(oldHistory.get(i));
				}
				
				for(i=0; i<HISTORY_COUNT; i++){
					oos.writeObject(mUndoItemStack.get(i));
				}
				oos.writeObject(null);
				oos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
           
            // Items are removed from the highest index down, so removing one does not shift the
            // indices still to be removed.
            for(int i=HISTORY_COUNT - 1; i>=0; i--){
                mUndoItemStack.remove(i);
            }
        }
        
        return true;
    }
    
    public static final String HISTORY_CACHE_FILE = "history.dat";
    /**
     * Number of items moved to disk in one batch; the threshold is twice this value.
     */
    public static final int HISTORY_COUNT         = 512;  	// 保存历史记录
    public RM_Context mRmContext;                            // current RM_Context.
    
	protected ArrayList<IRM_UndoItem>		mUndoItemStack;
	protected ArrayList<IRM_UndoItem>		mRedoItemStack;
    protected ArrayList<UndoEventHandler>	mUndoEventHandlerArray;
}
