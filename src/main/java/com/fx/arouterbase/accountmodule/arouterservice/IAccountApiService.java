package com.fx.arouterbase.accountmodule.arouterservice;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.fx.arouterbase.accountmodule.entity.FxUserInfo;

/**
 * Provider contract the account module exposes through ARouter. Async results arrive through
 * Callback; isLogin and getUserInfo answer synchronously.
 */
public interface IAccountApiService extends IProvider {

    /**
     * Every async call reports exactly one of onSuccess or onError; code and errMsg come from the
     * implementation.
     */
    interface Callback<T> {
        void onSuccess(T data);

        void onError(int code, String errMsg);
    }

    /**
     * 初始化账号模块SDK
     *
     * @param context    Application实例
     * @param app_id     分配的应用ID
     * @param app_key    分配的应用唯一标识
     * @param channel_id 渠道ID
     */
    void init(Application context, String app_id, String app_key, String channel_id, boolean needVipTologin);

    /**
     * 是否登录
     *
     * @param context         上下文
     * @param gtLoginCallback 结果回调
     */
    void checkLogin(Context context, final Callback<Boolean> gtLoginCallback);

    /**
     * 设置是否VIP用户
     *
     * @param isVip 是否VIP，true表示是，false表示否
     */
    void setVipStatus(Context context, boolean isVip);

    /**
     * 设置 Token
     */
    void setToken(String tgt);

    /**
     * 获取Token
     */
    void requestToken(String type, String code, final Callback<String> fxTokenCallback);

    /**
     * 是否已经登录
     *
     * @return true表示已经登录， false表示未登录
     */

    boolean isLogin();

    /**
     * 获取用户信息，同步方法调用
     *
     * @return 用户信息
     */
    FxUserInfo getUserInfo();


    /**
     * 获取用户id
     */
    void fetchUserId(Context context, final Callback<String> myCallbackWithData);

    /**
     * 退出登录
     */
    void logout();
}
