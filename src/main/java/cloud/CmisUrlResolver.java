package cloud;

import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.ServiceConfigManager;

import config.FeatureFlags;

/**
 * CMIS URL 解析器
 * 根据配置解析 CMIS ATOM 服务端点 URL
 *
 */
public class CmisUrlResolver
{
	/**
	 * 构造方法
	 */
	public CmisUrlResolver()
	{
	}

	/**
	 * 根据配置和区域解析 CMIS ATOM URL
	 *
	 * @return 解析后的 CMIS ATOM URL
	 */
	public String resolveUrl()
	{
		String ownURI;
		// The feature flag picks between one configured repository URL and a region-specific
		// endpoint with the atom path appended.
		if(FeatureFlags.useFcpRepository())
		{
			ownURI = ServiceConfigManager.getInstance().getUrl("fcp_repository");
		}
		else
		{
			String region = AppZalteroAccount.getInstance().getRegion();
			ownURI = ServiceConfigManager.getInstance().getThirdApiUrl(region, "fcp_cmis_url") + "/cmis/atom";
		}
		return ownURI;
	}
}
