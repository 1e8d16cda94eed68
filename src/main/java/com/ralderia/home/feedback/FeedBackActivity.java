/*
 * Runs a feedback screen where the user types a message and an optional contact, and sending posts
 * both, with device and app details, to an address built from configuration. onCreate sets up the
 * header, looks up the views, installs input limits and the send handler, then fills the device
 * fields. Send starts a background thread that passes the parameters and a callback to the xUtils
 * http object and keeps the returned handle in requestHandle. The callback's onFinished posts
 * message 0 so messageHandler closes the progress dialog. A "200" ret closes the screen, and the
 * back key goes through requestHandle before finishing.
 */
package com.ralderia.home.feedback;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.common.AppConfig;
import com.ralderia.common.BaseActivity;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FeedBackActivity extends BaseActivity
{
	private EditText connectEdit;   
    private EditText contentEdit; 
    private Button sendButton; 
    private TextView lengthText;
    /**
     * Null until the send thread stores a handle; onKeyDown checks it for null before using it.
     */
    Callback.Cancelable requestHandle;
    /**
     * Caps the message text at 240 characters and the contact at 32; the text watchers below trim
     * anything longer.
     */
    private int maxContentLength = 240;
    private int maxConnectLength = 32;

    /**
     * These fields start empty and keep their last values if collectDeviceInfo throws; the send
     * thread reads them when it builds the request.
     */
    private String deviceModel = "";// 手机型号
    private String deviceManufacturer = "";//手机制造厂商
    private String appVersionName = "";// 版本名
    private String appVersionCode = "";// 版本号
    private String feedbackContent = "";// 意见内容
    private String feedbackContact = "";// 联系方式
    private String systemVersion = "";// Android系统版本号

    // 请求结束后关闭进度对话框
    Handler messageHandler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		// Only message 0 is acted on; onFinished sends it so the dialog closes on the
    		// handler's thread whatever thread the callback runs on.
    		switch (msg.what)
    		{
    			case 0:
    				dismissProgressDialog();
    				break;
    			default:
    				break;
    		}
    	}
    };

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Order matters: initData uses the views that initView looks up, so swapping them would
        // dereference null fields.
        initHead();
        initView();
        initData();
        collectDeviceInfo();
    }
    
    @Override
    public void initView()
    {
    	connectEdit = (EditText) findViewById(R.id.activity_feed_back_connect);   
        contentEdit = (EditText) findViewById(R.id.activity_feed_back_content); 
        sendButton = (Button) findViewById(R.id.activity_feed_back_send); 
        lengthText = (TextView) findViewById(R.id.activity_feed_back_length);
    }
    @Override
    public void initHead()
    {
    	View viewHead = (View) findViewById(R.id.activity_feed_back_head);
    	RelativeLayout layout = (RelativeLayout) viewHead.findViewById(R.id.common_head_whole_rl);
    	layout.setBackgroundColor(FmResource.getColor("ui_color_blue_ff179cd8", R.color.ui_color_blue_ff179cd8));
    	
    	LinearLayout rigth = (LinearLayout) viewHead.findViewById(R.id.common_head_right_ll);
    	rigth.setVisibility(View.INVISIBLE);
    	
    	TextView centerTitle = (TextView) viewHead.findViewById(R.id.common_head_center_title);
    	centerTitle.setVisibility(View.INVISIBLE);
    	
    	ImageButton imageButton = (ImageButton) viewHead.findViewById(R.id.common_head_left_btn);
    	imageButton.setImageDrawable(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._30500_cloud_back));
    	
    	LinearLayout layoutback = (LinearLayout) viewHead.findViewById(R.id.common_head_left_ll);
    	layoutback.setOnClickListener(new View.OnClickListener()
    	{
			
			@Override
			public void onClick(View v)
			{
				FeedBackActivity.this.finish();
		        // Called right after finish so the closing slide animation applies to this
		        // activity's exit.
		        overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
			}
		});
    	
    	TextView viewTitle = (TextView) viewHead.findViewById(R.id.common_head_left_tv);
    	viewTitle.setText("意见反馈");
    	viewTitle.setPadding(AppContext.getInstance().getDisplay().dp2px(9.0f), 0, AppContext.getInstance().getDisplay().dp2px(9.0f), 0);
    	viewTitle.setTextColor(FmResource.getColor("white", R.color.white));
    	// The dimension comes back in pixels and goes through px2dp before setTextSize, which
    	// reads its argument as scaled units rather than pixels.
    	viewTitle.setTextSize(AppContext.getInstance().getDisplay().px2dp(
				AppContext.getInstance().getApplicationContext().getResources().getDimensionPixelOffset(
						FmResource.getResId(FmResource.R2.dimen,
								"ux_text_height_title",
								R.dimen.ux_text_height_title))));
    }
    @Override
    public void initData()
    {
		//输入框获取focus时文字显示上一个选择的位置，否则显示到顶端
		contentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());  
    	//让光标跳到输入文字的末尾
		contentEdit.setSelection(contentEdit.getText().length(), contentEdit.getText().length());   
    	
		// Shows the starting counter "0/240"; onTextChanged replaces it as soon as the text
		// changes.
		lengthText.setText("0" + "/" + maxContentLength);   
        
        contentEdit.addTextChangedListener(new TextWatcher()
		{   
		    private boolean bool = false;//输入的文字总数是否超过指定长度
		    int cursorPosition;
		    @Override   
		    public void onTextChanged(CharSequence s, int start, int before,   
		            int count)
		    {   
		    	//如果输入的文字总数超过maxContentLength
		    	if(s.length() > maxContentLength)
		    		bool = true;
		    	else
		    	{
	    			lengthText.setText(s.length() + "/" + maxContentLength);   
		            bool = false;
		    	}
		    }   
		    
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if(bool)
				{
					// 删除多余输入的字（不会显示出来）
					if(s.length() > maxContentLength)
					{
						// Example: pasting so the text reaches 250 characters deletes positions
						// 240 to 249. That delete re-enters this watcher with length 240, which
						// clears bool and shows "240/240" before control returns here.
						s.delete(maxContentLength, s.length());
						cursorPosition = maxContentLength;
					}else if (s.length() > 20 && s.length() <= maxContentLength)
					{
						s.delete(20, s.length());
						cursorPosition = 20;
					}else
					{
						cursorPosition = s.length();
					}
					
					// Places the cursor at the end of the kept text, since the trim would
					// otherwise leave it past the deletion point.
					contentEdit.setSelection(cursorPosition);
	    			lengthText.setText(s.length() + "/" + maxContentLength);   
				}
			}   
		});
        
        //监听联系方式的输入
        connectEdit.addTextChangedListener(new TextWatcher()
		{   
		    private boolean bool = false;//输入的文字总数是否超过指定长度
		    int cursorPosition;
		    @Override   
		    public void onTextChanged(CharSequence s, int start, int before,   
		            int count)
		    {   
		    	//如果输入的文字总数超过maxConnectLength
		    	if(s.length() > maxConnectLength)
		    		bool = true;
		    	else
		            bool = false;

		    }   
		    
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if(bool)
				{
					// 删除多余输入的字（不会显示出来）
					if(s.length() > maxConnectLength)
					{
						// Example: 40 typed characters are cut to 32 and the cursor is moved to
						// position 32.
						s.delete(maxConnectLength, s.length());
						cursorPosition = maxConnectLength;
					}else if (s.length() > 20 && s.length() <= maxConnectLength)
					{
						s.delete(20, s.length());
						cursorPosition = 20;
					}else
					{
						cursorPosition = s.length();
					}
					
					connectEdit.setSelection(cursorPosition);
				}
			}   
		});
        
        sendButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// 当用户未输入意见时提示用户进行输入，否则发送意见给服务器
				if(contentEdit.getText().toString().length() <= 0)
					AppContext.getInstance().getToast().show("请输入内容");
				else
				{
					feedbackContent = contentEdit.getText().toString();
					feedbackContact = connectEdit.getText().toString();
					// Re-reads device and version details at send time, so a failure during
					// onCreate can still be recovered before the request goes out.
					collectDeviceInfo();
					if (AppContext.getInstance().isNetworkAvailable())
					{

						// The dialog is shown on the UI thread before the worker starts; only the
						// message-0 path through messageHandler closes it.
						showProgressDialog(AppContext.getInstance().getApplicationContext().getResources()
								.getString(R.string.fx_string_apk_update_progress_msg));

						new Thread()
						{

							@Override
							public void run()
							{
								String path = AppConfig
										.getValue("url_ip_protocol")
										+ "://"
										+ AppConfig.getValue("url_ip")
										+ "/"
										+ AppConfig
												.getValue("url_feedback_path");
								RequestParams params = new RequestParams(path);

								params.addParameter("model", deviceModel);
								params.addParameter("manufacture", deviceManufacturer);
								params.addParameter("versionName", appVersionName);
								params.addParameter("versionCode", appVersionCode);
								params.addParameter("feedback", feedbackContent);
								params.addParameter("feedbackContact", feedbackContact);
								params.addParameter("androidSystem", systemVersion);
								params.addParameter("system", "Android");
								params.a(10000);
								// The returned handle is kept so the back-key handler can reach
								// the request while it is pending.
								requestHandle = x.http().b(
										params, new Callback.ProgressCallback<String>()
										{
											@Override
											public void onWaiting()
											{

											}

											@Override
											public void onStarted()
											{

											}

											@Override
											public void onLoading(
													long total, long current,
													boolean isUploading)
											{

											}

											@Override
											public void onSuccess(
													String result)
											{
												handleResponse(result);
											}

											@Override
											public void onError(
													Throwable ex,
													boolean isOnCallback)
											{
												AppContext.getInstance().getToast()
														.show("发送失败，请连接网络后重试");
												// The toast is shown before the stack trace is
												// printed; onFinished still follows and closes the
												// dialog.
												ex.printStackTrace();
											}

											@Override
											public void onCancelled(
													Callback.CancelledException cex)
											{
											}

											@Override
											public void onFinished()
											{

												messageHandler
														.sendEmptyMessage(0);
											}

											public void handleResponse(
													String response)
											{
												try
												{
													// An empty response is not parsed and shows no
													// toast; the dialog still closes through onFinished.
													if (!ClickUtil
															.isEmpty((CharSequence) response))
													{
														// nextValue reads only the first JSON value, and
														// that value is cast to an object before "ret" is
														// read.
														JSONObject result = (JSONObject) new JSONTokener(
																response)
																.nextValue();
														String ret = result
																.getString("ret");
														// Only the exact string "200" counts as success; any
														// other ret shows the retry toast and keeps the
														// screen open.
														if ("200"
																.equals(ret))
														{
															AppContext
																	.getInstance()
																	.getToast()
																	.show("谢谢你的建议，我们将持续为你改进");
															FeedBackActivity.this.finish();
															overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
														} else
														{
															AppContext
																	.getInstance()
																	.getToast()
																	.show("发送失败，请稍后重试，或联系QQ客服");
														}
													}
												} catch (JSONException e)
												{
													e.printStackTrace();
												}
											}
										});
							}
						}.start();

					} else
						AppContext.getInstance().getToast()
								.show(AppContext.getInstance().getApplicationContext().getString(R.string.fx_string_net_try_tip));
				}
			}
		});
    }
    
    @Override
    public void collectDeviceInfo()
	{
		try
		{
			// 获得包管理器
			PackageManager pm = AppContext.getInstance().getApplicationContext().getPackageManager();
			// 获得包信息
			PackageInfo pi = pm.getPackageInfo(
					AppContext.getInstance().getApplicationContext().getPackageName(),
					PackageManager.GET_ACTIVITIES);
			// If the package info were null, every device field would keep its previous value.
			if (pi != null)
			{
				// 获取versionName
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;

				// 获取versionCode
				String versionCode = pi.versionCode + "";

				// 获取型号model字段
				Field modelField = Build.class.getDeclaredField("MODEL");

				// 将属性设置为可以访问的
				modelField.setAccessible(true);

				Field manufactureField = Build.class
						.getDeclaredField("MANUFACTURER");
				manufactureField.setAccessible(true);

				// 保存手机型号
				deviceModel = modelField.get(Build.class).toString();

				// 保存手机制造厂商
				deviceManufacturer = manufactureField.get(Build.class)
						.toString();

				// 保存版本名称
				appVersionName = versionName;

				// 保存版本号
				appVersionCode = versionCode;

				// Set last, so any exception thrown earlier in the block leaves the system version
				// unchanged as well.
				systemVersion = android.os.Build.VERSION.RELEASE;

			}
		} catch (Exception e)
		{
			// Any failure, including a missing reflected field, is only logged and printed;
			// sending then goes ahead with the stored values.
			AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
			e.printStackTrace();
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				try
				{
					// requestHandle is null until the send thread has stored it, so pressing back
					// before any request skips straight to finishing.
					if(requestHandle != null)
					{
						requestHandle.a();
					}
				}catch (Exception e)
				{
					AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
					e.printStackTrace();
				}
				
		        FeedBackActivity.this.finish();
		        this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
		        // Returning true consumes the back key, so the default back handling does not run
		        // a second time; all other keys go to the superclass.
		        return true;
			}

			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
