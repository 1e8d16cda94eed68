package com.zaltero.uiextensions.annots.form;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.interform.ChoiceOption;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppUtil;

import java.util.ArrayList;

/**
 * Rows of a choice field's options (ChoiceOption) in FormChoiceOptionsDialog: each row marks the
 * option selected, edits its label and removes it. In SINGLE_SELECT mode at most one option is
 * selected. Every change made in a row is reported to the OnOptionsChangedListener.
 */
public class ChoiceOptionsAdapter extends RecyclerView.Adapter<ChoiceOptionsAdapter.OptionViewHolder> {

    public enum SelectMode {
        SINGLE_SELECT,
        MULTI_SELECT
    }

    public interface OnOptionsChangedListener {
        void onOptionsChanged();
    }

    private Context context;
    private PDFViewCtrl pdfViewCtrl;
    private ArrayList options = new ArrayList();
    private SelectMode selectMode = SelectMode.SINGLE_SELECT;
    private View rootView;
    private OnOptionsChangedListener optionsChangedListener;

    public ChoiceOptionsAdapter(Context context, PDFViewCtrl pdfViewCtrl) {
        this.context = context;
        this.pdfViewCtrl = pdfViewCtrl;
    }

    public void setSelectMode(SelectMode mode) {
        selectMode = mode;
    }

    /** The dialog's root view: the soft keyboard is hidden from it when a row is removed. */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setOnOptionsChangedListener(OnOptionsChangedListener listener) {
        optionsChangedListener = listener;
    }

    /** Shows the given list; the rows edit its ChoiceOption elements in place. */
    public void setOptions(ArrayList options) {
        this.options = options == null ? new ArrayList() : options;
    }

    /** Appends an empty, unselected option. */
    public void addOption() {
        options.add(new ChoiceOption("", "", false, false));
        notifyItemInserted(options.size() - 1);
        notifyOptionsChanged();
    }

    public void notifyUpdateData() {
        notifyDataSetChanged();
    }

    /** Rebinds the rows after the dialog changed size, keeping the first visible row in view. */
    public void notifyLayoutChanged(LinearLayoutManager layoutManager) {
        int first = layoutManager.findFirstVisibleItemPosition();
        notifyDataSetChanged();
        if (first >= 0) {
            layoutManager.scrollToPosition(first);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = AppDisplay.dp2px(8);
        row.setPadding(padding, 0, padding, 0);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);

        CompoundButton selectButton = selectMode == SelectMode.MULTI_SELECT ? new CheckBox(context) : new RadioButton(context);
        row.addView(selectButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText labelEdit = new EditText(context);
        labelEdit.setSingleLine(true);
        row.addView(labelEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ImageView deleteButton = new ImageView(context);
        deleteButton.setImageResource(R.drawable.rd_delete_selector);
        deleteButton.setPadding(padding, padding, padding, padding);
        row.addView(deleteButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionViewHolder(row, selectButton, labelEdit, deleteButton);
    }

    @Override
    public int getItemViewType(int position) {
        // The row's select button is a radio button or a check box by mode.
        return selectMode.ordinal();
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, int position) {
        final ChoiceOption option = (ChoiceOption) options.get(position);
        holder.binding = true;
        holder.selectButton.setChecked(option.getSelected());
        holder.labelEdit.setText(option.getOption_label());
        holder.binding = false;

        holder.selectButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (holder.binding) return;
                if (selectMode == SelectMode.SINGLE_SELECT && isChecked) {
                    for (Object item : options) {
                        if (item != option) {
                            ((ChoiceOption) item).setSelected(false);
                        }
                    }
                    option.setSelected(true);
                    notifyDataSetChanged();
                } else {
                    option.setSelected(isChecked);
                }
                notifyOptionsChanged();
            }
        });
        holder.labelEdit.addTextChangedListener(holder.watcher = replaceWatcher(holder, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (holder.binding) return;
                String label = s.toString();
                // An option whose value followed its label keeps following it.
                if (option.getOption_value() == null || option.getOption_value().equals(option.getOption_label())) {
                    option.setOption_value(label);
                }
                option.setOption_label(label);
                notifyOptionsChanged();
            }
        }));
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index < 0 || index >= options.size()) return;
                AppUtil.dismissInputSoft(rootView);
                options.remove(index);
                notifyItemRemoved(index);
                notifyOptionsChanged();
            }
        });
    }

    private TextWatcher replaceWatcher(OptionViewHolder holder, TextWatcher watcher) {
        if (holder.watcher != null) {
            holder.labelEdit.removeTextChangedListener(holder.watcher);
        }
        return watcher;
    }

    private void notifyOptionsChanged() {
        if (optionsChangedListener != null) {
            optionsChangedListener.onOptionsChanged();
        }
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        CompoundButton selectButton;
        EditText labelEdit;
        ImageView deleteButton;
        TextWatcher watcher;
        boolean binding;

        OptionViewHolder(View itemView, CompoundButton selectButton, EditText labelEdit, ImageView deleteButton) {
            super(itemView);
            this.selectButton = selectButton;
            this.labelEdit = labelEdit;
            this.deleteButton = deleteButton;
        }
    }
}
