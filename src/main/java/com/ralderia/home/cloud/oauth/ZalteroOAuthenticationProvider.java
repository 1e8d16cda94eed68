/*
 * Adds an OAuth bearer token to the HTTP headers of a CMIS binding. setSession reads the access
 * token from the binding session's parameters and keeps it in a field. Each getHTTPHeaders call
 * then adds that token to the headers the standard provider built. The token field stays null
 * until setSession finds a String token.
 */
package com.ralderia.home.cloud.oauth;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.chemistry.opencmis.client.bindings.spi.BindingSession;
import org.apache.chemistry.opencmis.client.bindings.spi.StandardAuthenticationProvider;
import org.apache.chemistry.opencmis.commons.SessionParameter;

public class ZalteroOAuthenticationProvider extends StandardAuthenticationProvider
{
	private static final long serialVersionUID = 4182665889187528218L;
	private String token;
	@Override
	public Map<String, List<String>> getHTTPHeaders(String url)
	{
		Map<String, List<String>> headers = super.getHTTPHeaders(url);
		// The standard provider can return null, so a fresh map is created to hold the bearer
		// header.
		if (null == headers)
		{
			headers = new HashMap<String, List<String>>();
		}
		// put replaces any Authorization entry already in the map, so this bearer value is the one
		// sent.
		headers.put("Authorization", Collections.singletonList("Bearer " + this.token));
		return headers;
	}
	@Override
	public void setSession(BindingSession session)
	{
		super.setSession(session);
		// instanceof is false for null and for non-String values, so in either case the previously
		// stored token is kept.
		if (session.get(SessionParameter.OAUTH_ACCESS_TOKEN) instanceof String)
		{
			this.token = (String) session.get(SessionParameter.OAUTH_ACCESS_TOKEN);
		}
	}
}
