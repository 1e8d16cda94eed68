/*
 * Binds signature rows that each have two slots, a full-name image and an initials image, on top
 * of SignatureListAdapter, which supplies the items list, updateCache, addTask2 and removeTask2.
 * For each bean, binding picks one case: a placeholder row with add icons, ready thumbnails, or an
 * EsignBitmapTask that renders missing thumbnails and later writes them into the bean and the row.
 * Cloud badges are shown only for beans whose pageIndex is 1. A tap on either slot reports the
 * bean to a SignatureSelectListener, with true for the full-name slot and false for the initials
 * slot.
 */
package com.fx.module.esign.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SignatureBean;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.data.ResultCallback;
import com.fx.module.esign.EsignBitmapTask;
import com.fx.util.res.FmResource;

public class ESignListAdapter
  extends SignatureListAdapter
{
  /**
   * The holder itself is the click listener for both slot layouts, and it finds the tapped bean
   * when the click happens.
   */
  class SignatureViewHolder
    extends SuperViewHolder
  {
    private final ImageView fullNameIcon;
    private final ImageView initialsIcon;
    private final ImageView fullCloudIcon;
    private final ImageView initialsCloudIcon;
    private final View signatureDivider;
    private final RelativeLayout fullNameLayout;
    private final RelativeLayout initialsLayout;
    
    public SignatureViewHolder(View view)
    {
      super(view);
      this.fullNameIcon = ((ImageView)view.findViewById(R.id.esign_item_fullname_icon));
      this.initialsIcon = ((ImageView)view.findViewById(R.id.esign_item_initials_icon));
      this.fullCloudIcon = ((ImageView)view.findViewById(R.id.esign_item_full_cloud_icon));
      this.initialsCloudIcon = ((ImageView)view.findViewById(R.id.esign_item_init_cloud_icon));
      this.signatureDivider = view.findViewById(R.id.esign_signature_divider);
      this.fullNameLayout = ((RelativeLayout)view.findViewById(R.id.esign_item_fullname_rela));
      this.initialsLayout = ((RelativeLayout)view.findViewById(R.id.esign_item_initials_rela));
      // Gives both slot layouts a button role so accessibility services announce them as buttons.
      UIAcrRoleUtil.setButtonRole(this.fullNameLayout);
      UIAcrRoleUtil.setButtonRole(this.initialsLayout);
      this.fullNameLayout.setOnClickListener(this);
      this.initialsLayout.setOnClickListener(this);
    }
    
    @Override
    public void bind(BaseBean baseBean, int position)
    {
      SignatureBean bean = (SignatureBean)baseBean;
      this.signatureDivider.getBackground().setColorFilter(new PorterDuffColorFilter(FmResource.getColor(R.color.ui_color_divider_A9A9A9), PorterDuff.Mode.SRC_IN));
      // Order -1 marks the add row: both slots get the grey-tinted add icon and no badge, and the
      // method returns before any thumbnail handling.
      if (bean.order == -1)
      {
        this.initialsIcon.setImageResource(R.drawable.common_add_icon);
        this.initialsIcon.setColorFilter(FmResource.getColor(R.color.ui_color_6E6E6E));
        // Every branch sets both badges, because recycled views keep the visibility from their
        // last binding.
        this.initialsCloudIcon.setVisibility(View.GONE);
        this.fullNameIcon.setImageResource(R.drawable.common_add_icon);
        this.fullNameIcon.setColorFilter(FmResource.getColor(R.color.ui_color_6E6E6E));
        this.fullCloudIcon.setVisibility(View.GONE);
        this.fullNameLayout.setContentDescription(FmResource.getString(R.string.esign_signature_full_name));
        this.initialsLayout.setContentDescription(FmResource.getString(R.string.esign_signature_initials));
        return;
      }
      // Badges depend on pageIndex: at 1 the initials badge shows if secondary exists, otherwise
      // the full-name badge; any other pageIndex hides both.
      if (bean.pageIndex == 1)
      {
        if (bean.secondary != null)
        {
          this.initialsCloudIcon.setVisibility(View.VISIBLE);
          this.fullCloudIcon.setVisibility(View.GONE);
        }
        else
        {
          this.initialsCloudIcon.setVisibility(View.GONE);
          this.fullCloudIcon.setVisibility(View.VISIBLE);
        }
      }
      else
      {
        this.initialsCloudIcon.setVisibility(View.GONE);
        this.fullCloudIcon.setVisibility(View.GONE);
      }
      // A ready primary thumbnail is shown with the tint cleared, because a recycled row may still
      // carry the grey filter from an add icon.
      if ((bean.primary != null) && (bean.primary.thumbnail != null))
      {
        this.fullNameIcon.setImageBitmap(bean.primary.thumbnail);
        this.fullNameIcon.setColorFilter(null);
        this.fullNameLayout.setContentDescription(FmResource.getString(R.string.esign_signature_full_name));
      }
      else
      {
        // Only initials exist: the full-name slot gets the add icon, the initials slot gets its
        // thumbnail, and the return skips the initials handling below.
        if ((bean.primary == null) && (bean.secondary != null) && (bean.secondary.thumbnail != null))
        {
          this.fullNameIcon.setImageResource(R.drawable.common_add_icon);
          this.fullNameIcon.setColorFilter(FmResource.getColor(R.color.ui_color_6E6E6E));
          this.initialsIcon.setImageBitmap(bean.secondary.thumbnail);
          this.initialsIcon.setColorFilter(null);
          this.fullNameLayout.setContentDescription(FmResource.getString(R.string.esign_signature_full_name));
          return;
        }
        // A signed bean with no primary thumbnail starts no render task. Its full-name slot is
        // cleared and the initials slot is set below.
        if (bean.signed) {
          this.fullNameIcon.setImageBitmap(null);
          this.fullNameIcon.setColorFilter(null);
          this.fullNameLayout.setContentDescription(FmResource.getString(R.string.esign_signature_full_name));
        } else {
        // Thumbnails are missing: render them in the background and refresh the icons when done
        EsignBitmapTask bitmapTask = new EsignBitmapTask(bean, new ResultCallback()
        {
          // bitmaps[0] is the full-name image and bitmaps[1] the initials image; a null entry
          // leaves that slot unchanged. Each old thumbnail that is not yet recycled is recycled
          // before it is replaced, so its pixel memory is freed. On success the bean is passed to
          // updateCache and the task to removeTask2; on failure nothing is changed.
          public void onBitmapsLoaded(boolean success, EsignBitmapTask task, SignatureBean signatureBean, Bitmap[] bitmaps)
          {
            if (success)
            {
              if (bitmaps[0] != null)
              {
                if ((signatureBean.primary.thumbnail != null) && (!signatureBean.primary.thumbnail.isRecycled())) {
                  signatureBean.primary.thumbnail.recycle();
                }
                signatureBean.primary.thumbnail = bitmaps[0];
                ESignListAdapter.SignatureViewHolder.this.fullNameIcon.setImageBitmap(bitmaps[0]);
                ESignListAdapter.SignatureViewHolder.this.fullNameIcon.setColorFilter(null);
              }
              if (bitmaps[1] != null)
              {
                if ((signatureBean.secondary.thumbnail != null) && (!signatureBean.secondary.thumbnail.isRecycled())) {
                  signatureBean.secondary.thumbnail.recycle();
                }
                signatureBean.secondary.thumbnail = bitmaps[1];
                ESignListAdapter.SignatureViewHolder.this.initialsIcon.setImageBitmap(bitmaps[1]);
                ESignListAdapter.SignatureViewHolder.this.initialsIcon.setColorFilter(null);
              }
              ESignListAdapter.this.updateCache(signatureBean, true);
              ESignListAdapter.this.removeTask2(task);
            }
          }
          
          // Adapts the untyped ResultCallback signature; the caller must pass an EsignBitmapTask,
          // a SignatureBean and a Bitmap[], or these casts throw.
          @Override
          public void onResult(boolean success, Object task, Object signatureBean, Object bitmaps)
          {
            onBitmapsLoaded(success, (EsignBitmapTask)task, (SignatureBean)signatureBean, (Bitmap[])bitmaps);
          }
        });
        // The success path of the callback above removes this task again with removeTask2.
        ESignListAdapter.this.addTask2(bitmapTask);
        }
      }
      // A missing secondary shows the add icon; otherwise its thumbnail is shown, and a null
      // thumbnail clears the image.
      if (bean.secondary == null)
      {
        this.initialsIcon.setImageResource(R.drawable.common_add_icon);
        this.initialsIcon.setColorFilter(FmResource.getColor(R.color.ui_color_6E6E6E));
        this.initialsLayout.setContentDescription(FmResource.getString(R.string.esign_signature_initials));
        return;
      }
      this.initialsIcon.setImageBitmap(bean.secondary.thumbnail);
      this.initialsIcon.setColorFilter(null);
      this.initialsLayout.setContentDescription(FmResource.getString(R.string.esign_signature_initials));
    }
    
    public void onClick(View view)
    {
      // The tapped view's id decides which slot was pressed, and the position is read at click
      // time, so it follows any items moved since binding.
      int id = view.getId();
      int adapterPosition = getAdapterPosition();
      // An unbound holder has no position, so the click is dropped.
      if (adapterPosition != RecyclerView.NO_POSITION)
      {
        SignatureBean signatureBean = (SignatureBean)ESignListAdapter.this.items.get(adapterPosition);
        // The full-name slot reports true and the initials slot false; with no listener set, the
        // tap does nothing.
        if (id == R.id.esign_item_fullname_rela)
        {
          if (ESignListAdapter.this.listener != null)
          {
            ESignListAdapter.this.listener.onSignatureSelected(true, signatureBean);
            return;
          }
        }
        else if ((id == R.id.esign_item_initials_rela) && (ESignListAdapter.this.listener != null))
        {
          ESignListAdapter.this.listener.onSignatureSelected(false, signatureBean);
        }
      }
    }
  }
  
  /**
   * Supplied by the caller and returned to the base class through getLayoutManager.
   */
  private final LinearLayoutManager layoutManager;
  /**
   * Stays null until setListener is called, and taps are ignored until then.
   */
  private SignatureSelectListener listener;
  
  public ESignListAdapter(Context context, LinearLayoutManager layoutManager)
  {
    super(context);
    this.layoutManager = layoutManager;
  }
  
  @Override
  LinearLayoutManager getLayoutManager()
  {
    return this.layoutManager;
  }
  
  @Override
  public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Inflating against the parent with attachToRoot false gives the row its RecyclerView layout
    // params and leaves attaching to the RecyclerView.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.esign_signature_list_item, parent, false);
    return new SignatureViewHolder(view);
  }
  
  public void setListener(SignatureSelectListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * The flag is true for a full-name slot tap and false for an initials slot tap.
   */
  public static abstract interface SignatureSelectListener
  {
    public abstract void onSignatureSelected(boolean fullName, SignatureBean signatureBean);
  }
}
