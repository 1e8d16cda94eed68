/*
 * Runs on the toolbar handler after a true subscription result, replacing the module's converter
 * with a new one that gets pendingEvent and shows the requested url and action.
 */
package app.convert2;

class ConvertTask implements Runnable
{
	final ConvertCallback callback;
	
	ConvertTask(ConvertCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		callback.module.converter = new ConvertCreateView(200);
		callback.module.converter.setCallback(callback.module.pendingEvent);
		callback.module.converter.showAction(callback.url, callback.type);
	}
}
