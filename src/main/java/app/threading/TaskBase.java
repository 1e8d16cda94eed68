/*
 * Raw-typed AsyncTask base whose pre-execute, progress and post-execute hooks just call the
 * defaults; subclasses still supply doInBackground.
 */
package app.threading;

import android.os.AsyncTask;

public abstract class TaskBase extends AsyncTask {
	@Override
	public void onPostExecute(Object result) {
		super.onPostExecute(result);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
}
