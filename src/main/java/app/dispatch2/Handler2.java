package app.dispatch2;

import com.fx.app.read.ReadManager;
import com.fx.data.BlockDataSource;
import com.fx.data.ResultCallback;

/**
 * Handler2 接口
 * 处理器接口，定义处理器的核心方法
 */
public interface Handler2
{
	/**
	 * 判断是否接受处理指定的数据源
	 * 
	 * @param tag 标签
	 * @param dataSource 数据源
	 * @return true表示接受处理，false表示不接受
	 */
	public boolean accepts(String tag, BlockDataSource dataSource);

	/**
	 * 处理指定的数据源
	 * 
	 * @param tag 标签
	 * @param dataSource 数据源
	 * @param callback 处理结果回调
	 */
	public void handle(String tag, BlockDataSource dataSource, ResultCallback callback);

	/**
	 * 处理指定的打开记录
	 * 
	 * @param openRecord 打开记录
	 * @param result 另一个打开记录
	 * @param callback 处理结果回调
	 */
	public void process(ReadManager.OpenRecord openRecord, ReadManager.OpenRecord result, ResultCallback callback);
}
