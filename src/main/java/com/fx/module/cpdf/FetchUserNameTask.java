/*
 * Looks up a requester's display name on a background thread and then hands it to the popup's
 * message queue. It sends an authenticated GET for the "fcp_users" service with the requester id
 * as the cUserID query parameter, builds a label from the first user record, and posts a
 * DispatchRequestRunnable to the toolbar handler with that label. The other constructor arguments
 * pass through unchanged.
 */
package com.fx.module.cpdf;

import com.fx.data.TextBuilder;
import com.fx.module.account.AppZalteroAccount;

import app.module.AppController;
import app.net.download.HttpUtil;
import app.ui.support.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class FetchUserNameTask implements Runnable {

	final PositionPopup popup;

	final String requesterId;

	final int changeType;

	final String docName;

	final int flag;

	final String fileLink;

	/**
	 * The last parameter is kept as fileLink and forwarded with the other notice fields once the
	 * name is resolved.
	 */
	FetchUserNameTask(PositionPopup popup, String requesterId, int changeType, String docName, int flag, String fs) {
		this.popup = popup;
		this.requesterId = requesterId;
		this.changeType = changeType;
		this.docName = docName;
		this.flag = flag;
		this.fileLink = fs;
	}

	@Override
	public void run() {
		// Starts empty so that a reply with a nonzero "ret" or a parse error still dispatches the
		// notice, with an empty name.
		String requester = "";
		TextBuilder params = new TextBuilder();
		params.appendString("?cUserID=").appendString(requesterId);

		String url = ServiceConfigManager.getInstance().getUrl("fcp_users") + params.toString();

		// Blocks until an access token is available, so this must not run on the main thread.
		String result = HttpUtil.getWithAccessToken("fcp_users", url, AppZalteroAccount.getInstance()
				.getAccessTokenBlocking(), null);
		// An empty reply returns before anything is posted, so no message is queued for this
		// notice.
		if (CommonUtil.isEmpty(result))
			return;

		JSONTokener jsonParser = new JSONTokener(result);
		try {
			JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
			int ret = jsonObj.getInt("ret");
			if (ret == 0) {
				JSONArray json = jsonObj.getJSONArray("data");
				// Name choice: firstname, with " lastname" appended when present; otherwise
				// lastname alone; otherwise fullname. For example, "Ann" and "Lee" give "Ann Lee".
				if (json.getJSONObject(0).get("firstname") instanceof String)
				{
					requester = json.getJSONObject(0).getString("firstname");
					if (json.getJSONObject(0).get("lastname") instanceof String)
						requester += " " + json.getJSONObject(0).getString("lastname");
				}
				else if(json.getJSONObject(0).get("lastname") instanceof String)
				{
					requester = json.getJSONObject(0).getString("lastname");
				}
				else if(json.getJSONObject(0).get("fullname") instanceof String)
				{
					requester = json.getJSONObject(0).getString("fullname");
				}
				requester = requester.trim();
				if (!CommonUtil.isEmpty(requester)) {
					requester = requester + "(" + json.getJSONObject(0)
							.getString("userEmail") + ")";
				}
				else
				{
					requester = json.getJSONObject(0)
							.getString("userEmail");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requester = requester.trim();
		AppController.getInstance().getToolbar().getHandler().post(new DispatchRequestRunnable(this, requester));
	}
}
