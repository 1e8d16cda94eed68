/*
 * Screen where the user redeems an 18-character exchange code. A text watcher sets canClick and
 * recolours the button, and the click listener reads canClick. A click asks TaskManager for a
 * ticket, and its Handler passes that ticket with the typed code to doExchangeCode. doExchangeCode
 * posts both to the server on a new thread. The onSuccess and onError callbacks report back as
 * Messages to mHandler, which closes the progress dialog and shows the server's text, finishing
 * the screen on success.
 */
package com.ralderia.view.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.task.TaskManager;
import com.ralderia.common.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.http.RequestParams;

/**使用兑换码界面
 */
public class ExchangeCodeActivity extends BaseActivity {

	private Button mExchangeBt;
	private EditText mExChangeCodeEt;
	/**
	 * Written only by afterTextChanged and read only by the click listener; it stays false until
	 * the text first reaches exactly 18 characters.
	 */
	private boolean canClick=false;//兑换码输入框内容等于18位时可以点击
	/**
	 * 兑换码兑换成功 
	 */
	public static final int ZALTERO_EXCHANGECODE_SUCCESS = 0;  
	
	/**
	 * 兑换码兑换失败
	 */
	public static final int ZALTERO_EXCHANGECODE_FAIL = -1;  
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   	setContentView(R.layout.activity_exchange_code);
		initView();
		initHead();
	}

	@Override
	public void initView() {
		mExchangeBt=(Button)findViewById(R.id.activity_exchange_code_bt);
		mExChangeCodeEt=(EditText)findViewById(R.id.activity_exchange_code_et);
		mExChangeCodeEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s!=null){
					// Only a length of exactly 18 enables the button: pasting 19 characters, or
					// deleting one from 18, turns it gray again and sets canClick false.
					if(s.length()==18){
						canClick=true;
						// Only the look changes here; the button still takes clicks, and canClick
						// does the gating.
						mExchangeBt.setBackground(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._71000_shap_black));
					}else{
						canClick=false;
						mExchangeBt.setBackground(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._71000_shap_gray));
					}
				}
			}
		});
		
		mExchangeBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks while canClick is false are ignored, with no message to the user.
				if(canClick){
					showProgressDialog(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_apk_update_progress_msg));
					// This Handler is built inside onClick on the main thread, so handleMessage
					// also runs there and may update views.
					TaskManager.getInstance().requestTicket(new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// Closes the dialog shown at the click before doExchangeCode shows its
							// own.
							dismissProgressDialog();
							// A null ticket is treated as a network failure: the retry tip is
							// shown and the code is never sent.
							if(msg.obj!=null){
								// The code is read from the field only when the ticket arrives, so
								// text edited while waiting is what gets sent.
								doExchangeCode((String)msg.obj,mExChangeCodeEt.getText().toString());
							}else{
								AppContext.getInstance().getToast().show(AppContext.getInstance().getApplicationContext().getString(R.string.fx_string_net_try_tip));
							}
						}
					});
				}
			}
		});
	}

	@Override
	public void initHead() {
		View headLayout=findViewById(R.id.activity_webview_head_ll);
		RelativeLayout headBakground=(RelativeLayout)headLayout.findViewById(R.id.common_head_whole_rl);//头的背景
		LinearLayout rightBtLayout=(LinearLayout)headLayout.findViewById(R.id.common_head_right_ll);//头的右按钮容器
		ImageButton leftBt=(ImageButton)headLayout.findViewById(R.id.common_head_left_btn);//头的左按钮
		TextView headTv=(TextView)headLayout.findViewById(R.id.common_head_center_title);//头的标题
		TextView leftTv=(TextView)headLayout.findViewById(R.id.common_head_left_tv);//头的左边Tv
		
		// The left text view serves as the title, so the center title and right buttons are
		// hidden.
		rightBtLayout.setVisibility(View.GONE);
		headTv.setVisibility(View.GONE);
		leftBt.setImageDrawable(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._30500_rd_sg_back_selector));
		leftBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		leftTv.setText("使用兑换码");
	}

	@Override
	public void initData() {
	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * 兑换码兑换请求
	 * @param ticket
	 * @param exchangeCode
	 */
	public void doExchangeCode(final String ticket,final String exchangeCode){
		// The dialog shown here stays up until mHandler receives a result message.
		try{
		showProgressDialog(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_apk_update_progress_msg));
		new Thread(){
			public synchronized void run() {
				RequestParams params = new RequestParams("https://vip.pdfapp.example/wapRedeemCode");
				params.addParameter("ticket", ticket);
				params.addParameter("redeemCode", exchangeCode);
				params.a(5000);
				// Only onSuccess and onError post to mHandler; the other callbacks do nothing.
				org.xutils.x.http().a(params, new org.xutils.common.Callback.ProgressCallback<String>() {

					@Override
					public void onWaiting() {
						
					}

					@Override
					public void onStarted() {
						
					}

					@Override
					public void onLoading(long total, long current, boolean isDownloading) {
						
					}

					@Override
					public void onSuccess(String result) {
						try {
							// If this check on the raw result fails, a failure with empty text is
							// sent.
							if(com.sohu.snsbridge.a.c(result)){
								// Expects a JSON object with fields ret and msg; if either is
								// missing, getString throws the JSONException caught below.
								JSONObject payResultJson = (JSONObject)new JSONTokener(result).nextValue();
								String ret = payResultJson.getString("ret");
								String msg = payResultJson.getString("msg");
								// For example, {"ret":"0","msg":"ok"} sends SUCCESS carrying "ok",
								// while {"ret":"2","msg":"used"} sends FAIL carrying "used", and
								// that text is shown.
								if("0".equals(ret)){
									Message message=new Message();
									message.what=ZALTERO_EXCHANGECODE_SUCCESS;
									message.obj=msg;
									mHandler.sendMessage(message);
								}else{
									Message message=new Message();
									message.what=ZALTERO_EXCHANGECODE_FAIL;
									message.obj=msg;
									mHandler.sendMessage(message);
								}
							}else{
								//请求失败
								Message message=new Message();
								message.what=ZALTERO_EXCHANGECODE_FAIL;
								// An empty string, not null, so mHandler still calls show with no
								// server text.
								message.obj="";
								Log.i("ssc_vip", "执行结束2");
								mHandler.sendMessage(message);
							}
						} catch (JSONException e) {
							// This handles a malformed body or a missing ret or msg field.
							Message message=new Message();
							message.what=ZALTERO_EXCHANGECODE_FAIL;
							message.obj="";
							Log.i("ssc_vip", "执行结束3");
							mHandler.sendMessage(message);
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						Message message=new Message();
						message.what=ZALTERO_EXCHANGECODE_FAIL;
						message.obj="";
						mHandler.sendMessage(message);
						Log.i("ssc_vip", "执行结束4");
						ex.printStackTrace();
					}

					@Override
					public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
						
					}

					@Override
					public void onFinished() {
						
					}
				});
			};
		}.start();
		}catch(Exception ex){
			// This catches only errors raised while showing the dialog or starting the thread;
			// errors inside run occur on the other thread and never reach it.
			Message message=new Message();
			message.what=ZALTERO_EXCHANGECODE_FAIL;
			message.obj="";
			mHandler.sendMessage(message);
		}
	}
	
	/**
	 * The activity builds this field on the main thread, so results from the request thread are
	 * handled there, where toasts and finish are allowed.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every message, before checking what.
			dismissProgressDialog();
			switch(msg.what){
				case ZALTERO_EXCHANGECODE_FAIL:
					try{
						// Every sender here sets obj to a String; the catch swallows any failure
						// to show it.
						if(msg.obj!=null){
							AppContext.getInstance().getToast().show((String)msg.obj);
						}
					}catch(Exception ex){
						
					}
					break;
				case ZALTERO_EXCHANGECODE_SUCCESS:
					try{
						if(msg.obj!=null){
							AppContext.getInstance().getToast().show((String)msg.obj);
						}
					}catch(Exception ex){
						
					}
					// Only success closes the screen; on failure it stays open so the code can be
					// corrected and sent again.
					finish();
					break;	
			}
		}
	};
}
