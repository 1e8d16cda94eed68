/*
 * Adapts a possibly null list of score entries to a RecyclerView strip of small circle items. Each
 * bound row takes an equal share of a stored total width and a fixed height of 16 dp. Its icon
 * view gets new RelativeLayout params that are 1 dp wide. Clicks on these rows do nothing.
 */
package com.fx.module.startup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.f;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

import java.util.List;

import score.ScoreItem;
import ui.DisplayUtil;

public class AppScoreCircleAdapter extends SuperAdapter<ScoreItem> {
  /**
   * May be null. getItemCount treats null as an empty list, so no row is bound in that case.
   */
  private List items;
  private int totalWidth;

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public BaseBean getDataItem(int position) {
    return getCircleScoreItem(position);
  }

  @Override
  public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new AppScoreCircleAdapter.CircleScoreViewHolder(
        LayoutInflater.from(getContext())
            .inflate(R.layout.nui_app_score_circle_item, parent, false));
  }

  public ScoreItem getCircleScoreItem(int position) {
    f.a(items.get(position));
    return null;
  }

  class CircleScoreViewHolder extends SuperViewHolder {
    private View icon;

    public CircleScoreViewHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.nui_app_score_circle_item_iv);
    }

    @Override
    public void bind(BaseBean item, int position) {
      // Binding happens only for positions below getItemCount, so the list here is non-null and
      // non-empty, and the division cannot be by zero. For example, 160 px over 5 items gives 32
      // px per row.
      int surplus = items.size();
      int width = totalWidth / surplus;
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
      params.width = width;
      // The height is converted from dp to pixels, so it scales with screen density.
      params.height = DisplayUtil.dp2px(16.0F);
      itemView.setLayoutParams(params);
      f.a(item);
      // Both dimensions wrap the content; the width is then pinned to 1 dp.
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.width = DisplayUtil.dp2px(1.0F);
      // The new params replace the ones the icon was inflated with, so any margins or alignment
      // rules from the layout no longer apply to it.
      icon.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {}
  }

  protected AppScoreCircleAdapter() {
    super(null);
  }
}
