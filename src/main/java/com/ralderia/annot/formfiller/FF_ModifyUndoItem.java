/*
 * Undo record for a form-field edit that replays the change by posting a modify event through the
 * app's event manager. For both undo and redo, the record copies page index, NM, data and field
 * type into a fresh item and wraps that item in an FF_ModifyEvent. It picks a type code from the
 * field type and posts the event with a callback. On success, the callback finds the annotation by
 * NM and passes it to FormFillerUtil.updateAnnot. redoForOOM instead wraps this item itself and
 * posts through postEventForOOM with no callback. Each method returns true whatever the event's
 * outcome.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FF_ModifyUndoItem extends FF_UndoItem
{
	private static final long serialVersionUID = 1L;
	
	@Override
	public boolean undo()
	{
		// The fresh item gets the same mDatas reference, not a copy, so data changes made through
		// either item reach both.
		final FF_ModifyUndoItem itemNew = new FF_ModifyUndoItem();
		itemNew.mPageIndex = mPageIndex;
		itemNew.mNM = mNM;
		itemNew.mDatas = mDatas;
		itemNew.mFieldType = mFieldType;
		
		final FF_ModifyEvent event = new FF_ModifyEvent(itemNew,itemNew.getFieldType());
		
		// Pick the undo event type that matches the widget's field type
		if (itemNew.mFieldType == 2 ) {
			event.mType = 20;
		}
		else if (itemNew.mFieldType == 4 )
		{
			event.mType = 22;
		}
		else if(itemNew.mFieldType == 5)
		{
			event.mType = 24;
		}
		else if(itemNew.mFieldType == 3)
		{
			event.mType = 26;
		}
		else if(itemNew.mFieldType == 6 )
		{
			event.mType = 28;
		}
		
		event.mPageIndex = mPageIndex;
		// The NM goes on the event as well as the item, because the callback reads mNM from the
		// event it is handed to look up the annotation.
		event.mNM = mNM;
		
		AppContext.getInstance()
		.getDocManager()
		.getEventManager()
		.postEvent(2,
				"Widget", event, AppContext
						.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback(){

							@Override
							public void onEvent(DM_Event dmvent,
									boolean successful, int eventType, DM_Page page)
							{
								// A failed event leaves the page and annotation untouched.
								if (successful)
								{
									DM_Annot annot = page.getAnnot(dmvent.mNM);
									
									// Passes the event built above, not the one the callback
									// received.
									FormFillerUtil.updateAnnot(event,page,AppContext.getInstance()
											.getDocManager(),annot);
								}
							}});
		
		return true;
	}

	@Override
	public boolean redo()
	{
		final FF_ModifyUndoItem itemNew = new FF_ModifyUndoItem();
		itemNew.mPageIndex = mPageIndex;
		itemNew.mNM = mNM;
		itemNew.mDatas = mDatas;
		itemNew.mFieldType = mFieldType;
		
		final FF_ModifyEvent event = new FF_ModifyEvent(itemNew,itemNew.getFieldType());

		// Pick the redo event type that matches the widget's field type
		if (itemNew.mFieldType == 2 ) {
			// Each redo code is the matching undo code plus one. Type 2 gives 21, 4 gives 23, 5
			// gives 25, 3 gives 27 and 6 gives 29.
			event.mType = 21;
		}
		else if (itemNew.mFieldType == 4 )
		{
			event.mType = 23;
		}
		else if(itemNew.mFieldType == 5)
		{
			event.mType = 25;
		}
		else if(itemNew.mFieldType == 3)
		{
			event.mType = 27;
		}
		else if(itemNew.mFieldType == 6 )
		{
			event.mType = 29;
		}
		
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		
		AppContext.getInstance()
		.getDocManager()
		.getEventManager()
		.postEvent(2,
				"Widget", event, AppContext
						.getInstance().getDocManager().getDocument(), new DM_Event.EventCallback() {

					@Override
					public void onEvent(DM_Event dmvent,
							boolean successful, int eventType, DM_Page page) {
						if (successful) {
							DM_Annot annot = page.getAnnot(dmvent.mNM);
							FormFillerUtil.updateAnnot(event, page,
									AppContext.getInstance()
											.getDocManager(),
									annot);
						}
					}
				});
		
		return true;
	}

	@Override
	public boolean redoForOOM()
	{
		
		// Unlike undo and redo, this wraps the item itself without copying it. It sets no mType or
		// mNM on the event and posts under the "FormFillerTool" tag with first argument 1.
		FF_ModifyEvent event = new FF_ModifyEvent(this,mFieldType);
		event.mPageIndex = mPageIndex;

		AppContext.getInstance().getDocManager().getEventManager()
				.postEventForOOM(1, "FormFillerTool",
						event,
						AppContext.getInstance().getDocManager()
								.getDocument(), null);
				
		return true;
	}
}
