package app.holder;

import service.Service;

/**
 * ServiceHolder 类
 * 持有一个 Service 实例
 * 
 */
public class ServiceHolder
{
	// service instance
	/**
	 * service
	 */
	private final Service service;

	/**
	 * 构造方法
	 * 
	 * @param service
	 *            service instance
	 */
	public ServiceHolder(Service service)
	{
		// The service is fixed at construction and never reassigned.
		this.service = service;
	}
}
