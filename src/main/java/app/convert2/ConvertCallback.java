/*
 * Receives the subscription check result for a conversion request and, only when it is true, posts
 * a ConvertTask to the toolbar handler; false does nothing.
 */
package app.convert2;

import callback.BooleanCallback;

import app.module.AppController;

class ConvertCallback implements BooleanCallback {
	
	final CreatePdfModule module;
	final String url;
	final int type;
	
	ConvertCallback(CreatePdfModule module, String url, int type)
	{
		this.module = module;
		this.url = url;
		this.type = type;
	}

	@Override
	public void onResult(boolean sub)
	{
		if(sub)
		{
			AppController.getInstance().getToolbar().getHandler().post(new ConvertTask(this));
		}
	}
}
