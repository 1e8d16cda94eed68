/*
 * Adapts a list of score entries to RecyclerView rows, each built from a score item layout that
 * holds one text label. When a row is bound, it is resized so every row takes an equal share of a
 * stored total width. A click looks up the list entry at the holder's current adapter position.
 */
package com.fx.module.startup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.f;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import score.ScoreItem;

public class AppScoreAdapter extends SuperAdapter<ScoreItem> {
  interface ScoreListener {}

  /**
   * Raw backing list. Its size is both the item count and the divisor for each row's width.
   * getItemCount reads the size without a null check, so this field must not be null.
   */
  private List items = new ArrayList();
  /**
   * Width in pixels that the rows share out.
   */
  private int totalWidth;

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public BaseBean getDataItem(int position) {
    return getScoreItem(position);
  }

  @Override
  public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new AppScoreAdapter.ScoreViewHolder(
        LayoutInflater.from(getContext()).inflate(R.layout.nui_app_score_item, parent, false));
  }

  public ScoreItem getScoreItem(int position) {
    f.a(items.get(position));
    return null;
  }

  class ScoreViewHolder extends SuperViewHolder {
    private TextView label;

    public ScoreViewHolder(View itemView) {
      super(itemView);
      label = itemView.findViewById(R.id.nui_app_score_item_tv);
    }

    @Override
    public void bind(BaseBean item, int position) {
      int surplus = items.size();
      // Integer division: a total of 300 over 3 items gives 100 each, and 100 over 3 gives 33,
      // dropping the leftover pixel. RecyclerView binds only positions below getItemCount, so the
      // divisor is at least 1 here.
      int width = totalWidth / surplus;
      // The cast holds because the row was inflated against the RecyclerView parent, which
      // supplies RecyclerView.LayoutParams.
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
      params.width = width;
      // Setting the params again makes the view request a layout with the new width.
      itemView.setLayoutParams(params);
      f.a(item);
      throw null;
    }

    @Override
    public void onClick(View view) {
      int id = view.getId();
      // getAdapterPosition gives the row's position in the current data, which can differ from the
      // position passed to bind once items have moved.
      int position = getAdapterPosition();
      f.a(items.get(position));
      throw null;
    }
  }

  protected AppScoreAdapter() {
    super(null);
  }
}
