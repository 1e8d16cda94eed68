package app.dispatch2;

import com.fx.app.read.ReadManager;
import com.fx.data.BlockDataSource;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * HandlerRegistry 类
 * 处理器注册表，管理所有注册的处理器
 */
public class HandlerRegistry
{
	/**
	 * 注册的处理器列表
	 */
	ArrayList handlers = new ArrayList();

	/**
	 * 构造器，初始化注册表
	 */
	public HandlerRegistry()
	{
	}

	/**
	 * 检查处理器是否被排除
	 * 
	 * @param handler 待检查的处理器
	 * @param excludedHandlers 排除的打开记录列表
	 * @return true表示处理器被排除，false表示未排除
	 */
	boolean isExcluded(Handler2 handler, ArrayList excludedHandlers)
	{
		// A null exclusion list means nothing is excluded.
		if (excludedHandlers == null)
		{
			return false;
		}

		for (Iterator it = excludedHandlers.iterator(); it.hasNext();)
		{
			ReadManager.OpenRecord openRecord = (ReadManager.OpenRecord) it.next();
			// Matching is by identity, not equals, so an equal but distinct handler is not
			// excluded.
			if (handler == openRecord.handler)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * 查找合适的处理器
	 * 
	 * @param tag 标签
	 * @param dataSource 数据源
	 * @param excludedHandlers 排除的打开记录列表
	 * @return 找到的处理器，如果没有找到返回null
	 */
	public Handler2 find(String tag, BlockDataSource dataSource, ArrayList excludedHandlers)
	{
		// Find suitable handler.
		for (int n = 0; n < handlers.size(); n++)
		{
			Handler2 handler = (Handler2) handlers.get(n);
			// Handlers whose instance appears as the handler of any excluded open record are
			// skipped, so a caller can retry a lookup without getting the same handler back.
			if (isExcluded(handler, excludedHandlers))
			{
				continue;
			}

			// The first accepting handler in list order wins, so registration order sets priority.
			if (handler.accepts(tag, dataSource))
			{
				return (Handler2) handlers.get(n);
			}
		}

		return null;
	}

	/**
	 * 添加处理器
	 * 
	 * @param handler 处理器
	 * @param index 索引
	 */
	public void add(Handler2 handler, Integer index)
	{
		if (index != null)
		{
			// A non-null index inserts at that position and shifts later handlers back, giving the
			// new one priority over them; an index outside 0..size throws.
			handlers.add(index, handler);
		} else
		{
			handlers.add(handler);
		}
	}

	/**
	 * 移除处理器
	 * 
	 * @param handler 处理器
	 */
	public void remove(Handler2 handler)
	{
		// Removal uses equals and drops only the first matching entry if a handler was added
		// twice.
		handlers.remove(handler);
	}
}
