/*
 * A zero-size placeholder view that draws nothing. When it is made visible or inflated by hand, it
 * loads a view from a named plugin and puts that view in its own place in the parent. The plugin
 * and view names come from XML attributes when the R class is present, or else from the setters,
 * and they must be set before inflate runs. Loading is asynchronous: the loader's callback builds
 * a stub plugin activity, loads the view by class name or by layout name, and swaps it in at the
 * stub's child index with the stub's layout params. After the swap, setVisibility is forwarded to
 * the loaded view through a weak reference, and findViewByPluginViewId resolves string ids through
 * the same loader.
 */
package com.sohu.android.plugin.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.sohu.android.plugin.app.PluginActivity;
import com.sohu.android.plugin.internal.SHPluginLoader;
import com.sohu.android.plugin.internal.SHPluginMananger;
import com.sohu.news.steamer.core.R;

import java.lang.ref.WeakReference;

public final class PluginViewStub extends View{
    public interface OnInflateListener {
        public void onInflate(PluginViewStub stub, View inflated);
    }

    /**
     * Kept because inflate only proceeds when this context is an Activity, and the stub plugin
     * activity is created on top of it.
     */
    private final Context context;
    private OnInflateListener inflateListener;
    /**
     * Null until a swap succeeds, so a non-null value marks the stub as inflated. It is weak, so
     * while the loaded view is attached its parent keeps it alive, not this field.
     */
    private WeakReference<View> inflatedView;
    /**
     * False means viewName is a view class name, true means it is a layout resource name. It
     * defaults to false when no attribute or setter sets it.
     */
    private boolean inflateAsLayout;
    private String pluginName;
    private String viewName;
    /**
     * Assigned by each inflate call that passes its checks. findViewByPluginViewId needs it to
     * turn string ids into resource ids.
     */
    private SHPluginLoader pluginLoader;
    private PluginActivity pluginActivity;

    /**
     * Constructor.
     * 初始化插件Stub View.
     * @param context
     */
    public PluginViewStub(Context context) {
        this(context, null);
    }

    /**
     * Constructor.
     * 初始化插件Stub View.
     * @param context
     * @param attrs
     */
    public PluginViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor.
     * 初始化插件Stub View.
     * @param context
     * @param attrs
     * @param defStyle
     */
    public PluginViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        loadAttributes(context, attrs, defStyle, 0);
    }

    /**
     * Constructor.
     * 初始化插件Stub View.
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PluginViewStub(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        loadAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 判断使用aar形式结合还是jar形式结合,是否可以使用R类来解析Attr
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        try{
            // Probes for the R class first. When it is absent, ClassNotFoundException skips
            // attribute parsing, so pluginName and viewName stay null and the setters become the
            // only way to configure the stub.
            Class.forName("com.sohu.news.steamer.core.R");
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PluginViewStub, defStyleAttr, defStyleRes);
            pluginName = a.getString(R.styleable.PluginViewStub_plugin);
            viewName = a.getString(R.styleable.PluginViewStub_view);
            inflateAsLayout = a.getBoolean(R.styleable.PluginViewStub_islayout, false);
            // Returned to the pool only after all three values have been read.
            a.recycle();
        }catch(ClassNotFoundException e) {
            Log.d("PluginViewStub","使用jar形式的STeamer不支持布局文件中配置属性");
        }
    }

    /**
     * 获取当前PluginViewStub对应的插件名
     *
     * @return
     */
    public String getPluginName() {
        return pluginName;
    }

    /**
     * 设置PluginViewStub对应的插件名
     *
     * @param pluginName
     */
    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    /**
     * 获取当前布局或视图类的名字
     *
     * @return
     */
    public String getViewName() {
        return viewName;
    }

    /**
     * 设置当前布局或视图类的名字 
     *
     * @param viewName
     * @param asLayout 是否以layout资源还是以View类名作为资源标识
     */
    public void setViewName(String viewName, boolean asLayout) {
        this.viewName = viewName;
        this.inflateAsLayout = asLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always reports 0x0, so the placeholder takes no space in layout before the swap.
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    }

    @Override
    public void setVisibility(int visibility) {
        // Once inflated, the stub is out of the hierarchy, so visibility changes go to the loaded
        // view instead.
        if (inflatedView != null) {
            View view = inflatedView.get();
            if (view != null) {
                view.setVisibility(visibility);
            } else {
                // Reached when the loaded view has been garbage collected after leaving every
                // parent.
                throw new IllegalStateException("setVisibility called on un-referenced view");
            }
        } else {
            super.setVisibility(visibility);
            // GONE only hides the stub and keeps loading lazy. For example, setVisibility(GONE)
            // does nothing more, while a later setVisibility(VISIBLE) starts inflate.
            if (visibility == VISIBLE || visibility == INVISIBLE) {
                inflate();
            }
        }
    }

    /**
     * 即便setVisibility不是Visible 或者非Invisible ，也可以手动Inflate加载出来
     */
    public void inflate() {
        // The parent is captured now and used later inside the async callback. With no ViewGroup
        // parent, a non-Activity context, or an empty plugin or view name, the call returns
        // silently without loading.
        final ViewParent viewParent = getParent();
        if (viewParent != null && viewParent instanceof ViewGroup && context
                instanceof Activity) {
            if (!TextUtils.isEmpty(pluginName) && !TextUtils.isEmpty(viewName)) {
                pluginLoader = SHPluginMananger.sharedInstance(context).loadPlugin(pluginName);
                pluginLoader.initOrDownloadPluginFromServer(false, new SHPluginLoader.OnPluginInitCallback() {
                    @Override
                    public void onPluginInited(SHPluginLoader loader, boolean success) {
                        // Only a successful init with no earlier swap proceeds, so repeated
                        // inflate calls swap views at most once.
                        if (success && inflatedView == null) {
                            View realView;
                            try {
                                pluginActivity = pluginLoader.createStubPluginActivity((Activity) context, android.R.style.Theme_Light);
                                if (!inflateAsLayout) {
                                    // 单个自定义View作为Stub
                                    realView = (View) pluginLoader.loadViewByClassName(viewName, pluginActivity);
                                } else {
                                    realView = (View) pluginLoader.loadViewByLayoutResource(viewName, pluginActivity);
                                }
                            } catch (Exception e) {
                                return;
                            }

                            ViewGroup parent = (ViewGroup) viewParent;
                            // The index is read before removal so that the loaded view takes
                            // exactly the stub's position. For example, a stub at index 2 leaves,
                            // and the loaded view is added at index 2.
                            int index = parent.indexOfChild(PluginViewStub.this);
                            // Removes the stub without its own layout request; the following
                            // addView requests layout.
                            parent.removeViewInLayout(PluginViewStub.this);

                            // Width and height given to the stub, for example in XML, pass to the
                            // loaded view. With no params, the parent's defaults apply.
                            ViewGroup.LayoutParams layoutParams = getLayoutParams();
                            if (layoutParams != null) {
                                parent.addView(realView, index, layoutParams);
                            } else {
                                parent.addView(realView, index);
                            }

                            // Set before the listener runs, so the listener can already call
                            // setVisibility or findViewByPluginViewId.
                            inflatedView = new WeakReference<View>(realView);
                            if (inflateListener != null) {
                                inflateListener.onInflate(PluginViewStub.this, realView);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Specifies the inflate listener to be notified when this PluginViewStub successfully inflates its
     * layout.
     *
     * @param inflateListener The OnInflateListener to notify of successful inflation.
     */
    public void setOnInflateListener(OnInflateListener inflateListener) {
        this.inflateListener = inflateListener;
    }

    /**
     * 此处查找的ID是插件当中的view的rid，由于R类可能因为开发人员的不同，变化较大，因此需要动态装载
     * @param id
     * @return
     */
    public final View findViewByPluginViewId(String id) {
        // Returns null before inflation, or once the loaded view is gone. loadIdResource maps the
        // string id to the plugin's integer id, and the search starts at the loaded view.
        if(pluginLoader != null && inflatedView != null && inflatedView.get() != null) {
            return inflatedView.get().findViewById(pluginLoader.loadIdResource(id));
        }
        return null;
    }
}
