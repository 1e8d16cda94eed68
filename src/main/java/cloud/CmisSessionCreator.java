/*
 * Builds an OpenCMIS session over the AtomPub binding for a given OAuth access token, taking the
 * endpoint from CmisUrlResolver and using a fixed repository id. Any failure is logged and turns
 * into a null return instead of an exception.
 */
package cloud;

import java.util.HashMap;
import java.util.Map;

import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.client.api.SessionFactory;
import org.apache.chemistry.opencmis.client.runtime.SessionFactoryImpl;
import org.apache.chemistry.opencmis.commons.enums.BindingType;

import app.log.AppLog;

/**
 * CMIS 会话创建器
 * 负责创建 AtomPub 会话
 *
 */
public class CmisSessionCreator
{
	/**
	 * 构造方法
	 */
	public CmisSessionCreator()
	{
	}

	private CmisUrlResolver urlResolver = new CmisUrlResolver();

	/**
	 * 创建 CMIS AtomPub 会话
	 *
	 * @param accessToken
	 *            OAuth 访问令牌
	 * @return CMIS 会话对象
	 */
	public Session createSession(String accessToken)
	{
		AppLog.debug("jdoe", "Start create a AtomPub Session.");
		AppLog.debug("jdoe", "Start create a AtomPub Session. cmis server - " + urlResolver.resolveUrl());

		SessionFactory factory = SessionFactoryImpl.newInstance();
		Map<String, String> parameter = new HashMap<>();
		// The access token travels as a session parameter, and the bearer flag set below has the
		// binding present it as an OAuth bearer credential.
		parameter.put("org.apache.chemistry.opencmis.oauth.accessToken", accessToken);
		parameter.put("org.apache.chemistry.opencmis.binding.atompub.url", urlResolver.resolveUrl());
		parameter.put("org.apache.chemistry.opencmis.binding.spi.type", BindingType.ATOMPUB.value());
		parameter.put("org.apache.chemistry.opencmis.session.repository.id", "fxcld");

		parameter.put("org.apache.chemistry.opencmis.binding.auth.http.oauth.bearer", "true");
		Session session = null;

		try
		{
			// Any exception from the factory leaves session null, so callers must check the
			// returned value before use.
			session = factory.createSession(parameter);
		} catch (Exception ex)
		{
			AppLog.debug("jdoe", "createSession : Exception!");
			ex.printStackTrace();
		}

		return session;
	}

}
