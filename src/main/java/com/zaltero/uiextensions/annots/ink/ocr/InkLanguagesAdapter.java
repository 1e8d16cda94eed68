/*
 * Shows each handwriting-recognition language as a row in a RecyclerView whose controls depend on
 * the row's download status and selection flag. The list is handed in by reference through
 * setLanguagesList, so the owner changes statuses and selection on the same objects and then asks
 * for a redraw. Row clicks are routed back to the owner through OnItemClickCallback. Both
 * setLanguagesList and setOnItemClickCallback must be called before the adapter is attached, since
 * item counts and clicks dereference them.
 */
package com.zaltero.uiextensions.annots.ink.ocr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.controls.dialog.UILoadingRing;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;

import java.util.List;

public class InkLanguagesAdapter extends SuperAdapter<ModelLanguageContainer> {

    /**
     * Shared with the owning dialog, not copied, so changes the owner makes to these items appear
     * on the next bind.
     */
    private List<ModelLanguageContainer> mLanguagesList;
    private Context mContext;
    private OnItemClickCallback mOnItemClickCallback;
    private UIExtensionsManager mUIExtensionsManager;

    public InkLanguagesAdapter(Context context, UIExtensionsManager UIExtensionsManager) {
        super(context);
        mContext = context;
        mUIExtensionsManager = UIExtensionsManager;
    }

    @Override
    public ModelLanguageContainer getDataItem(int position) {
        // Indexes the shared list directly, so a position must be below the current list size.
        return mLanguagesList.get(position);
    }

    @Override
    public int getItemCount() {
        return mLanguagesList.size();
    }

    /**
     * Redraws every row; used after the whole list has been built at once, while single-row
     * changes go through notifyItemChanged.
     */
    public void notifyUpdateData() {
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent's layout params apply while leaving
        // attachment to the RecyclerView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ink_languages_item, parent, false);
        return new CurrentLanguagesSupportedHolder(view);
    }

    /**
     * Stores the reference only; callers must notify afterwards for the change to show.
     */
    void setLanguagesList(List<ModelLanguageContainer> languagesList) {
        mLanguagesList = languagesList;
    }

    void setOnItemClickCallback(OnItemClickCallback onItemClickCallback){
        mOnItemClickCallback =onItemClickCallback;
    }

    /**
     * Holds one row's views and sends clicks on the row, the download label and the delete icon to
     * the owner's callback.
     */
    class CurrentLanguagesSupportedHolder extends SuperViewHolder {

        private LinearLayout mLanguagesLl;
        private TextView mLanguagesTv;
        private ImageView mLanguagesSelectIv;
        private TextView mDownLoadTv;
        private ImageView mLanguagesDelete;
        private UILoadingRing mDownRing;

        public CurrentLanguagesSupportedHolder(View itemView) {
            super(itemView);
            mLanguagesLl = itemView.findViewById(R.id.ink_languages_item_ll);
            mLanguagesTv = itemView.findViewById(R.id.ink_languages_item_text);
            mLanguagesSelectIv = itemView.findViewById(R.id.ink_languages_item_iv);
            mDownLoadTv = itemView.findViewById(R.id.ink_languages_item_download);
            mLanguagesDelete = itemView.findViewById(R.id.ink_languages_item_delete);
            mDownRing = itemView.findViewById(R.id.ink_languages_item_ring);
            // The selection check uses the item icon colour and the delete icon uses the
            // enabled-icon colour, so both follow the current theme.
            ThemeUtil.setTintList(mLanguagesSelectIv, ThemeUtil.getItemIconColor(mContext));
            ThemeUtil.setTintList(mLanguagesDelete,ThemeUtil.getEnableIconColor(mContext));
            mLanguagesLl.setOnClickListener(this);
            // This icon gets a listener, but onClick has no branch for its id, so its clicks do
            // nothing.
            mLanguagesSelectIv.setOnClickListener(this);
            mDownLoadTv.setOnClickListener(this);
            mLanguagesDelete.setOnClickListener(this);
        }

        @Override
        public void bind(BaseBean item, int position) {
            ModelLanguageContainer baseBean = (ModelLanguageContainer) item;
            mLanguagesTv.setText(AppResource.getString(mContext, baseBean.getStrId()));
            if (baseBean.getDownloadStatus() == ModelLanguageContainer.downloaded) {
                mDownLoadTv.setVisibility(View.GONE);
                mDownRing.setVisibility(View.GONE);
                if(baseBean.isSelector()){
                    mLanguagesSelectIv.setVisibility(View.VISIBLE);
                    mLanguagesDelete.setVisibility(View.GONE);
                }else{
                    mLanguagesDelete.setVisibility(View.VISIBLE);
                    mLanguagesSelectIv.setVisibility(View.GONE);
                }
            }

            else if (baseBean.getDownloadStatus() == ModelLanguageContainer.downLoad) {
                mDownLoadTv.setVisibility(View.VISIBLE);
                mLanguagesSelectIv.setVisibility(View.GONE);
                mLanguagesDelete.setVisibility(View.GONE);
                mDownRing.setVisibility(View.GONE);
                mDownLoadTv.setText(AppResource.getString(mContext, R.string.ocr_ink_download));
            }

            else if (baseBean.getDownloadStatus() == ModelLanguageContainer.downLoading) {
                mDownLoadTv.setVisibility(View.GONE);
                mLanguagesSelectIv.setVisibility(View.GONE);
                mLanguagesDelete.setVisibility(View.GONE);
                mDownRing.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // The position is read at click time rather than kept from bind, so it still matches
            // the row after items are inserted or moved.
            int adapterPosition = getAdapterPosition();
            ModelLanguageContainer  baseBean = mLanguagesList.get(adapterPosition);

            if (viewId == R.id.ink_languages_item_ll) {
                // Only a downloaded model can be chosen; tapping a row that is not yet downloaded
                // is ignored.
                if (baseBean.getDownloadStatus() == ModelLanguageContainer.downloaded) {
                    mOnItemClickCallback.onItemClick(adapterPosition, baseBean);
                }
            } else if (viewId == R.id.ink_languages_item_download) {
                mOnItemClickCallback.onItemDownLoadClick(adapterPosition, baseBean);
            }else if(viewId == R.id.ink_languages_item_delete){
                mOnItemClickCallback.onItemDeleteClick(adapterPosition, baseBean);
            }

        }
    }

    /**
     * Implemented by the dialog, which updates the item's state and the recognizer's models in
     * response.
     */
    interface OnItemClickCallback {
        void onItemClick(int position, ModelLanguageContainer bean);

        void onItemDownLoadClick(int position, ModelLanguageContainer bean);

        void  onItemDeleteClick(int position, ModelLanguageContainer bean);
    }

}
