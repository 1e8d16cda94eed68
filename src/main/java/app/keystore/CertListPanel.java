/*
 * Shows a dialog listing certificate files, both pfx entries and .cer files, and hands the user's
 * choice to a CertResultCallback. setupPanel must run first. It sets the mode, builds the views
 * and title-bar buttons in createContentView, then reloadCerts fills certItems from the
 * certificate store and starts a background CertLoadTask, which reports back through the handler
 * with messages 17 and 18. Row clicks go through toggleSelection, which checks key usage and
 * expiry, may ask the controller for a pfx password, and stores accepted items in selectedItems
 * keyed by row position. In sign mode the selection is replaced on each pick and the checked row
 * offers signature appearance thumbnails, and OK returns one item plus an optional image;
 * otherwise OK returns a list.
 */
package app.keystore;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.file.StoragePaths;
import app.module.AppController;
import app.ui.support.CommonUtil;
import dialog.BaseDialog;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.button.UIBtnImageView;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;
import toast.ToastUtil;
import ui.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CertListPanel extends  BaseDialog {
	private View contentView;
	RecyclerView listView;
	ToolbarItem okButton;

	private CertController certController;
	private CertResultCallback resultCallback;
	/**
	 * When true, toggleSelection refuses expired certificates; setupPanel sets it only for type 1,
	 * and a type other than 1, 2 or 3 leaves the previous value in place.
	 */
	private boolean checkExpiry;
	/**
	 * Set only by type 3 in setupPanel; it makes toggleSelection replace the selection on each
	 * pick, shows the signature appearance row under the checked item and changes what OK returns.
	 */
	private boolean signMode;

	/**
	 * Bitmaps for the signature appearance row, built by createThumbnails in sign mode and
	 * released by recycleBitmaps before rebuilding and when OK is pressed in sign mode.
	 */
	private Bitmap blankBitmap;
	private Bitmap firstThumb;
	private Bitmap secondThumb;
	/**
	 * Position of the last row passed to toggleSelection, -1 until the first click; in sign mode
	 * onBindViewHolder draws a checked box only on this row.
	 */
	private int selectedPosition  =-1;
	/**
	 * Message 17 adds a file found by the load and message 18 ends the search. loadCertificates
	 * also sends 17 with no obj, which skips the add and only moves focus to the first row.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 17) {
				// a certificate file was found by the load task
				File file = (File) msg.obj;
				// Files that vanished or cannot be read are dropped, but focusFirstItem still runs
				// for them.
				if (file != null && file.exists() && file.canRead()) {
					// The .cer suffix marks a certificate file; any other name becomes a pfx entry
					// with isCertFile false.
					boolean isCer = file.getName().endsWith(".cer");
					// addCertItem returns false for a duplicate, so the list is redrawn only when
					// a row was really added.
					boolean added = addCertItem(file.getName(), file.getPath(), isCer);
					if (added) {
						adapter.notifyDataSetChanged();
					}
				}
				focusFirstItem();
				return;
			} else if (msg.what == 18) {
				// loading finished: show the empty view when nothing was found
				TextView tvBlank = (TextView) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_cerlist_listtitle_tv", R.id.rv_security_cerlist_listtitle_tv));
				LinearLayout layoutBlank = (LinearLayout) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "no_security_cerlist_view", R.id.no_security_cerlist_view));
				UIBtnImageView imgBlank = (UIBtnImageView) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "no_security_cerlist_image", R.id.no_security_cerlist_image));
				ColorStateList tintList = ThemeUtil.getItemIconColor(getContext());
				imgBlank.setImageTintList(tintList);
				// With items present the searching note set by reloadCerts is cleared; with none
				// the empty layout appears and the note becomes the no-certificate text.
				if (certItems.size() > 0) {
					tvBlank.setText("");
					layoutBlank.setVisibility(View.GONE);
				} else {
					layoutBlank.setVisibility(View.VISIBLE);
					tvBlank.setText(FmResource.getResId(FmResource.R2.string, "rv_security_cerlist_nocerificatefile", R.string.rv_security_cerlist_nocerificatefile));
				}
			}
		}
	};

	/**
	 * Accepted items keyed by adapter position; its size drives the OK button, and sign mode
	 * clears it before storing a new pick.
	 */
	private SparseArray selectedItems = new SparseArray();
	/**
	 * All rows shown by the adapter, filled at once by loadCertificates and then by the handler as
	 * the background task finds files.
	 */
	private List certItems = new ArrayList();
	/**
	 * Cancelled through stopCertLoading when either title-bar button is pressed.
	 */
	private CertLoadTask loadTask = new CertLoadTask();

    public CertListPanel(Context context) {
        super(context);
    }

	/**
	 * OK is enabled exactly when at least one item is selected; toggleSelection and
	 * createContentView call this to keep the button in step with selectedItems.
	 */
	void updateOkButton() {
		if (selectedItems.size() > 0) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}

	/**
	 * Selects the item after checking the keyUsage flag at index 3 and, where checkExpiry or
	 * signMode applies, expiry; if the item was already in selectedItems it is deselected instead.
	 * Every refusal shows a toast, clears item.isSelected, redraws and returns early. Example with
	 * type 1: an expired .cer whose keyUsage[3] is true passes the usage test, is refused at the
	 * expiry test after loading, and selectedItems stays unchanged.
	 */
	private void toggleSelection(CertInfoParams item, int position, CertViewHolder holder) {
		try {
			// Recorded even for refused clicks, so in sign mode the check mark can only appear on
			// this row.
			selectedPosition = position;
			CertInfoParams activeItem = (CertInfoParams) selectedItems.get(position);
			// No entry at this position means the click selects; otherwise the else branch
			// deselects.
			if (activeItem == null) {
				item.isSelected = true;
				if (!item.isCertFile) {
					// A pfx without a stored password cannot be read yet; loadCertificates clears
					// the password when parsing failed, which sends such items here.
					if (CommonUtil.isEmpty(item.password)) {
						if (certController != null) {
							// The controller asks for the password and answers later; on this path
							// only this callback can put the item into selectedItems.
							certController.requestPassword(item, new CertResultCallback() {
								@Override
								public void onResult(boolean success, Object o, Bitmap bmp) {
									// In sign mode the item is unmarked first and marked again
									// only on the success branches below.
									if (signMode) {
										item.isSelected = false;
									}
									if (!success) {
										item.isSelected = false;
										adapter.notifyDataSetChanged();

										if (signMode) {
											setButtonEnable(false, 4L);
										}
										return;
									}
									CertInfo certInfo = item.info;
									boolean[] info = certInfo.keyUsage;
									if (info != null && info[3]) {
										// Outside sign mode checkExpiry is what blocks expired
										// items; type 3 always sets checkExpiry false, so in sign
										// mode expired items get through here and are caught just
										// below.
										if (!checkExpiry || !certInfo.expired) {
											selectedItems.put(position, item);
											setButtonEnable(true, 4L);
											updateOkButton();
											if (signMode) {
												if (certInfo.expired) {//out of date
													selectedItems.remove(position);
													setButtonEnable(selectedItems.size() > 0, 4L);
													updateOkButton();
													AppController.getInstance().cancelToast();
													ToastUtil.show(FmResource.getString(AppController.getInstance().getActivity(), "rv_security_cerlist_outdate", R.string.rv_security_cerlist_outdate), 0);
													item.isSelected = false;
													adapter.notifyDataSetChanged();
													return;
												} else {
													// Sign mode keeps a single pick, so earlier entries
													// are dropped before this one is stored.
													selectedItems.clear();
													item.isSelected = true;
													selectedItems.put(position, item);

													setButtonEnable(true, 4L);
												}
											}
										} else {
											AppController.getInstance().cancelToast();
											ToastUtil.show(FmResource.getString(AppController.getInstance().getActivity(), "rv_security_cerlist_outdate", R.string.rv_security_cerlist_outdate), 0);
											item.isSelected = false;
											adapter.notifyDataSetChanged();
										}
									} else {
										// Without the usage flag a pfx is refused outside sign
										// mode; sign mode still accepts it when not expired.
										if (!signMode) {
											AppController.getInstance().cancelToast();
											ToastUtil.show(FmResource.getString(AppController.getInstance().getActivity(), "rv_security_cerlist_pubkey_invalidtype", R.string.rv_security_cerlist_pubkey_invalidtype), 0);
											item.isSelected = false;
											adapter.notifyDataSetChanged();
										} else {
											if (item.info.expired) {//out of date
												AppController.getInstance().cancelToast();
												ToastUtil.show(FmResource.getString(AppController.getInstance().getActivity(), "rv_security_cerlist_outdate", R.string.rv_security_cerlist_outdate), 0);
												item.isSelected = false;
												adapter.notifyDataSetChanged();
												return;
											} else {
												selectedItems.clear();
												item.isSelected = true;
												selectedItems.put(position, item);
												setButtonEnable(true, 4L);
											}
										}
									}
								}
							});
						}

						// Redraws right away so the row shows its pending mark while the password
						// is requested; the rest of the method is skipped.
						adapter.notifyDataSetChanged();
						return;
					} else {
						// A stored password means loadCertificates already parsed the pfx into
						// info, so its checks can run now.
						CertInfo certInfo = item.info;
						boolean[] info = certInfo.keyUsage;
						// Outside sign mode a missing usage flag ends here; sign mode falls
						// through to the expiry checks.
						if (info == null || !info[3]) {
							if (!signMode) {
								AppController.getInstance().cancelToast();
								ToastUtil.show(FmResource.getString(AppController.getInstance().getActivity(), "rv_security_cerlist_pubkey_invalidtype", R.string.rv_security_cerlist_pubkey_invalidtype), 0);
								item.isSelected = false;
								adapter.notifyDataSetChanged();
								return;
							}
						}
						if (checkExpiry && certInfo.expired) {//out of date
							AppController.getInstance().cancelToast();
							ToastUtil.show(FmResource.getString(AppController.getInstance().getActivity(), "rv_security_cerlist_outdate", R.string.rv_security_cerlist_outdate), 0);
							item.isSelected = false;
							adapter.notifyDataSetChanged();
							return;
						}
					}
				}

				// Sign mode refuses expired items, and otherwise unmarks the previously selected
				// item and empties the map so the new one replaces it.
				if (signMode) {
					if (item.info.expired) {//out of date
						AppController.getInstance().cancelToast();
						ToastUtil.show(FmResource.getString(AppController.getInstance().getActivity(), "rv_security_cerlist_outdate", R.string.rv_security_cerlist_outdate), 0);
						item.isSelected = false;
						adapter.notifyDataSetChanged();
						return;
					} else {
						item.isSelected = true;
						if (selectedItems.size() > 0) {
							CertInfoParams activeIt = (CertInfoParams) selectedItems.valueAt(0);
							if (activeIt != null) {
								activeIt.isSelected = false;
								selectedItems.clear();
							}
						}
					}
				}

				// Certificate files are parsed only on first selection; if parsing gives null,
				// reading keyUsage throws and the catch below deselects the item and shows the
				// failure toast.
				if (item.info == null) {
					if (certController != null) {
						item.info = certController.getCertParser().loadCertificate(item.filePath);
					}
				}
				CertInfo certInfo = item.info;
				boolean[] info = certInfo.keyUsage;
				// Sign mode accepts an item whatever its usage flag.
				if ((info != null && info[3]) || signMode) {
					if (checkExpiry && certInfo.expired) {//out of date
						AppController.getInstance().cancelToast();
						ToastUtil.show(FmResource.getString(AppController.getInstance().getActivity(), "rv_security_cerlist_outdate", R.string.rv_security_cerlist_outdate), 0);
						item.isSelected = false;
						adapter.notifyDataSetChanged();
						return;
					}
					selectedItems.put(position, item);
				} else {
					AppController.getInstance().cancelToast();
					ToastUtil.show(FmResource.getString(AppController.getInstance().getActivity(), "rv_security_cerlist_pubkey_invalidtype", R.string.rv_security_cerlist_pubkey_invalidtype), 0);
					item.isSelected = false;
					adapter.notifyDataSetChanged();
					return;
				}
			} else {
				// Deselect: the signature appearance row on this holder is hidden at once, before
				// any redraw.
				holder.sigShapeLayout.setVisibility(View.GONE);
				selectedItems.remove(position);
				item.isSelected = false;
			}

			if (selectedItems.size() == 0) {
				setButtonEnable(false, 4L);
			} else {
				setButtonEnable(true, 4L);
			}

			// A last expiry check in sign mode, reached after both selecting and deselecting.
			if (signMode) {
				if (item.info.expired) {//out of date
					AppController.getInstance().cancelToast();
					ToastUtil.show(FmResource.getString(AppController.getInstance().getActivity(), "rv_security_cerlist_outdate", R.string.rv_security_cerlist_outdate), 0);
					item.isSelected = false;
					adapter.notifyDataSetChanged();
					return;
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			// Any exception, including a failed parse, undoes the selection mark, redraws and
			// shows the failure toast.
			e.printStackTrace();
			item.isSelected = false;
			adapter.notifyDataSetChanged();

			AppController.getInstance().cancelToast();
			ToastUtil.show(FmResource.getString("rv_security_certfrompfx_failed", R.string.rv_security_certfrompfx_failed), 3000);
		}
		// Early returns above skip this, so on those paths the OK state is whatever
		// setButtonEnable or an earlier call left.
		updateOkButton();
	}

	private int clickedPosition = -1;
	/**
	 * Binds certItems to rows; onBindViewHolder installs new click listeners on every bind, each
	 * capturing that row's item and position.
	 */
	private final RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(AppController.getInstance().getContext(), R.layout.nui_pubkey_cerlist_item, null);
			return new CertViewHolder(view);
		}

		// Checks exactly one of the three radios: 0 for the row showing blankBitmap, 1 and 2 for
		// the two thumbnails.
		private void selectRadio(CertViewHolder holder, int position) {
			holder.infoRadio.setChecked(position == 0);
			holder.last1Radio.setChecked(position == 1);
			holder.last2Radio.setChecked(position == 2);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			final CertViewHolder viewHolder = (CertViewHolder) holder;
			final CertInfoParams info = (CertInfoParams) certItems.get(position);
			viewHolder.titleView.setText(info.fileName);
			// In sign mode a row is checked only when it is also selectedPosition, so isSelected
			// flags left on other rows do not show.
			if (signMode) {
				if (position == selectedPosition && info.isSelected) {
					viewHolder.checkBox.setChecked(true);
				} else {
					viewHolder.checkBox.setChecked(false);
				}
			} else {
				viewHolder.checkBox.setChecked(info.isSelected);
			}
			// The appearance row appears only under a checked box in sign mode; a thumbnail and
			// its radio are hidden when that bitmap is null.
			if (signMode) {
				if (viewHolder.checkBox.isChecked()) {
					viewHolder.sigShapeLayout.setVisibility(View.VISIBLE);
					viewHolder.sigInfoIcon.setImageBitmap(blankBitmap);
					if (firstThumb != null) {
						viewHolder.lastIcon1.setImageBitmap(firstThumb);
						viewHolder.lastIcon1.setVisibility(View.VISIBLE);
						viewHolder.last1Radio.setVisibility(View.VISIBLE);
					} else {
						viewHolder.lastIcon1.setVisibility(View.GONE);
						viewHolder.last1Radio.setVisibility(View.GONE);
					}
					if (secondThumb != null) {
						viewHolder.lastIcon2.setImageBitmap(secondThumb);
						viewHolder.lastIcon2.setVisibility(View.VISIBLE);
						viewHolder.last2Radio.setVisibility(View.VISIBLE);
					} else {
						viewHolder.lastIcon2.setVisibility(View.GONE);
						viewHolder.last2Radio.setVisibility(View.GONE);
					}
				} else {
					viewHolder.sigShapeLayout.setVisibility(View.GONE);
				}
			} else {
				viewHolder.sigShapeLayout.setVisibility(View.GONE);
			}

			viewHolder.infoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (info != null) {
						// Certificate files are parsed without a password; a failed parse shows
						// the failure toast instead of the details.
						if (info.isCertFile) {
							if (info.info == null && certController != null) {
								info.info = certController.getCertParser().loadCertificate(info.filePath);
							}
							if (info.info == null) {
								AppController.getInstance().cancelToast();
								ToastUtil.show(FmResource.getResId(FmResource.R2.string, "rv_security_certfrompfx_failed", R.string.rv_security_certfrompfx_failed));
							} else {
								if (certController != null) {
									certController.showCertInfo(info);
								}
							}
						} else {
							// A pfx with no password or no parsed info goes to the password
							// request with no callback; otherwise its details are shown.
							if (CommonUtil.isEmpty(info.password) || info.info == null) {
								if (certController != null) {
									certController.requestPassword(info, null);
								}
							} else {
								if (certController != null) {
									certController.showCertInfo(info);
								}
							}
						}
					}
				}
			});
			viewHolder.infoRadio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectRadio(viewHolder, 0);
					// sigShapeIndex is read by the OK button to pick the image returned in sign
					// mode.
					info.sigShapeIndex = 0;
				}
			});
			viewHolder.last1Radio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectRadio(viewHolder, 1);
					info.sigShapeIndex = 1;
				}
			});
			viewHolder.last2Radio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectRadio(viewHolder, 2);
					info.sigShapeIndex = 2;
				}
			});
			// The content description is the title, then the selected label only while the box is
			// checked.
			StringBuilder builder = new StringBuilder();
			builder.append(viewHolder.titleView.getText())
					.append(", ")
					.append(viewHolder.checkBox.isChecked() ? FmResource.getString("", com.zaltero.uiextensions.R.string.atb_selected) : "");
			viewHolder.itemView.setContentDescription(builder.toString());
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The checkbox is flipped before toggleSelection, and toggleSelection's
					// notifyDataSetChanged then redraws it from info.isSelected.
					clickedPosition = position;
					viewHolder.checkBox.setChecked(!info.isSelected);
					toggleSelection(info, position, viewHolder);
				}
			});
			viewHolder.infoButton.setContentDescription(FmResource.getString("", R.string.atb_certificate_more_information_btn));
		}

		@Override
		public int getItemCount() {
			return certItems.size();
		}
	};

	/**
	 * Type 1 lists pfx entries and refuses expired certificates, type 2 also lists .cer files
	 * without the expiry check, and type 3 is sign mode. Any other type keeps signMode false and
	 * leaves checkExpiry as it was.
	 */
	public void setupPanel(CertController controller, CertResultCallback callback, int type) {
		this.certController = controller;
		this.resultCallback = callback;
		this.signMode = false;
		if (type == 1) {
			this.checkExpiry = true;
		} else if (type == 2) {
			this.checkExpiry = false;
		} else if (type == 3) {
			this.checkExpiry = false;
			this.signMode = true;
		}
		createContentView();
		// activatedOnly limits the list to pfx entries for type 1 and sign mode; type 2 also
		// lists .cer files.
		reloadCerts(this.checkExpiry || this.signMode);
	}

	/**
	 * Builds the list, title and Cancel/OK items; in sign mode the thumbnails are rebuilt first so
	 * bound rows can show them.
	 */
	private View createContentView() {
		if (signMode) {
			recycleBitmaps();
			// Integer sizes from the screen width, for example 1080 px gives 1080*4/7 = 617 wide
			// and 617*10/16 = 385 high.
			int thumbWidth = DisplayUtil.getScreenWidth() * 4 / 7;
			int thumbHeight = thumbWidth * 10/16;
			createThumbnails(thumbWidth, thumbHeight);
		}

		contentView = View.inflate(AppController.getInstance().getContext(), R.layout.nui_pubkey_cert_list, null);
		listView = (RecyclerView) contentView.findViewById(R.id.rv_security_cerlist_lv);
		listView.setLayoutManager(new FmLinearLayoutManager(getContext()));
		listView.setAdapter(adapter);
		setContentView(contentView);

		setTitle(FmResource.getString(com.zaltero.uiextensions.R.string.menu_more_select_certificate_to_add));

		getTitleBar().removeAllItems();
		getTitleBar().setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
		getTitleBar().setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
		ToolbarItem cancelButton = new ToolbarItem(AppController.getInstance().getActivity(), FmResource.getString(R.string.fx_string_cancel));
		cancelButton.setTextResId(R.attr.theme_color_primary_text);
		cancelButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
		okButton = new ToolbarItem(AppController.getInstance().getActivity(), FmResource.getString(R.string.fx_string_ok));
		okButton.setTextResId(R.attr.theme_color_primary_text);
		okButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
		getTitleBar().insertItem(cancelButton, IUIBaseBar.ItemPosition.Position_LT);
		getTitleBar().insertItem(okButton, IUIBaseBar.ItemPosition.Position_RB);

		if (getTitleBar().removeItemById(DisplayUtil.getTitleItemId())) {
			getTitleBar().setAvoidTitleOverlap(true);
		}

		// Cancel stops the background search and reports onResult(false, null, null).
		cancelButton.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
			@Override
			public void onItemClick(IUIBaseBarItem item, View view) {
				AppController.getInstance().getScreenMgr().dismissDialog(CertListPanel.this);
				stopCertLoading();
				if (resultCallback != null) {
					resultCallback.onResult(false, null, null);
				}
				// Cancelling also resets the NeedImportFDF preference under DorneNix.
				AppController.getInstance().getPreferences().putBoolean2("DorneNix", "NeedImportFDF", false);
			}
		});
		okButton.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
			@Override
			public void onItemClick(IUIBaseBarItem item, View view) {
				AppController.getInstance().getScreenMgr().dismissDialog(CertListPanel.this);
				if (resultCallback == null) {
					return;
				}

				// Sign mode returns the single selected item; valueAt(0) depends on OK being
				// disabled while selectedItems is empty. sigShapeIndex 1 and 2 pick the first and
				// second thumbnail path, and any other value returns no image.
				if (signMode) {
					stopCertLoading();
					recycleBitmaps();
					CertInfoParams info = (CertInfoParams) selectedItems.valueAt(0);
					if (info.sigShapeIndex == 1) {
						resultCallback.onResult(true, info, loadCertImage((String) getThumbnailPaths().get(0)));
					} else if (info.sigShapeIndex == 2) {
						resultCallback.onResult(true, info, loadCertImage((String) getThumbnailPaths().get(1)));
					} else {
						resultCallback.onResult(true, info, null);
					}
				} else {
					stopCertLoading();

					// Items are collected in ascending position order, since SparseArray keeps its
					// keys sorted.
					SparseArray<CertInfoParams> selectedItems = CertListPanel.this.selectedItems;
					int count = selectedItems.size();
					List lis = new ArrayList(count);
					for (int i = 0; i < count; i++) {
						CertInfoParams info = selectedItems.get(selectedItems.keyAt(i));
						// Items still holding the value 3900 given by addCertItem get bit value 2
						// set, so 3900 becomes 3902; other values pass unchanged.
						if (info.flags == 3900) {
							info.flags |= 2;
						}

						lis.add(info);
					}
					// The map is emptied before the callback runs; the callback gets the new list
					// lis, which later selections do not change.
					selectedItems.clear();
					resultCallback.onResult(true, lis, null);
				}
			}
		});

		updateOkButton();

		return contentView;
	}

	/**
	 * Skips the cancel when the task already reports cancelled, so both buttons can call this.
	 */
	private void stopCertLoading() {
		if (!loadTask.isCancelled()) {
			loadTask.cancel();
		}
	}

	private Bitmap loadThumbnail(String path, int width, int height) {

		return null;
	}

	private Bitmap loadCertImage(String path) {

		return null;
	}


	/**
	 * Recycles each bitmap not yet recycled and nulls its field, so a second call does nothing
	 * more.
	 */
	private void recycleBitmaps() {
		if (blankBitmap != null) {
			if (!blankBitmap.isRecycled()) {
				blankBitmap.recycle();
			}
			blankBitmap = null;
		}
		if (firstThumb != null) {
			if (!firstThumb.isRecycled()) {
				firstThumb.recycle();
			}
			firstThumb = null;
		}
		if (secondThumb != null) {
			if (!secondThumb.isRecycled()) {
				secondThumb.recycle();
			}
			secondThumb = null;
		}
	}

	/**
	 * blankBitmap is always a new empty bitmap of the given size; the first and second paths, when
	 * present, fill firstThumb and secondThumb, and a null path list leaves both null.
	 */
	private void createThumbnails(int width, int height) {
		blankBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		List<String> paths = getThumbnailPaths();
		if (paths == null) {
			firstThumb = null;
			secondThumb = null;
			return;
		}

		int count = paths.size();
		if (count > 1) {
			secondThumb = loadThumbnail(paths.get(1), width, height);
		}
		if (count > 0) {
			firstThumb = loadThumbnail(paths.get(0), width, height);
		}
	}

	private List getThumbnailPaths() {

		return null;
	}

	/**
	 * Builds an item with flags 3900, where activated marks a .cer file. Duplicates are found
	 * through certItems.contains, so CertInfoParams equality decides them. Only new .cer items are
	 * registered with the store here, and the result says whether the list grew.
	 */
	private boolean addCertItem(String desc, String path, boolean activated) {
		CertInfoParams item = new CertInfoParams();
		item.flags = 3900;
		item.isCertFile = activated;
		item.fileName = desc;
		item.filePath = path;
		if (!certItems.contains(item)) {
			if (activated) {
				registerCert(item);
			}

			return certItems.add(item);
		}

		return false;
	}

	/**
	 * Fills certItems from the store on the calling thread: pfx entries only when activatedOnly,
	 * else pfx and .cer entries.
	 */
	private void loadCertificates(boolean activatedOnly) {
		if (activatedOnly) {
			certController.getCertStore().loadPfxList(certItems);
			// Walks backward so removing index i does not shift the entries still to visit.
			for (int i = certItems.size() - 1; i >= 0; i--) {
				CertInfoParams info = (CertInfoParams) certItems.get(i);
				File file = new File(info.filePath);
				// Entries whose file is missing are removed from store and list only while
				// external storage is mounted, so an unmounted card does not erase them.
				if (StoragePaths.isExternalStorageMounted() && !file.exists()) {
					certController.getCertStore().removePfx(info.filePath);
					certItems.remove(i);
				} else {
					// re-read the certificate; drop the stored password if that fails
					if ((info.info = certController.getCertParser().loadPkcs12(info.filePath, info.password)) == null) {
						info.password = null;
					}
				}
			}
			if (certItems.size() > 0) {
				handler.obtainMessage(17).sendToTarget();
			}
			return;
		} else {
			certController.getCertStore().loadPfxList(certItems);
			certController.getCertStore().loadCerList(certItems);
			for (int i = certItems.size() - 1; i >= 0; i--) {
				CertInfoParams info = (CertInfoParams) certItems.get(i);
				File file = new File(info.filePath);
				if (StoragePaths.isExternalStorageMounted() && !file.exists()) {
					// The store entry is removed from the list that matches the file kind.
					if (info.isCertFile) {
						certController.getCertStore().removeCer(info.filePath);
					} else {
						certController.getCertStore().removePfx(info.filePath);
					}

					certItems.remove(i);
				} else if (!info.isCertFile) {
					if ((info.info = certController.getCertParser().loadPkcs12(info.filePath, info.password)) == null) {
						info.password = null;
					}
				}

			}
			if (certItems.size() > 0) {
				handler.obtainMessage(17).sendToTarget();
			}
		}
	}

	/**
	 * Clears both collections, loads stored entries, shows the searching note, then starts
	 * loadTask in the background; message 18 later replaces the note.
	 */
	private void reloadCerts(final boolean activatedOnly) {
		certItems.clear();
		selectedItems.clear();
		loadCertificates(activatedOnly);

		TextView tvBlank = (TextView) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_cerlist_listtitle_tv", R.id.rv_security_cerlist_listtitle_tv));
		tvBlank.setText(FmResource.getResId(FmResource.R2.string, "rv_certlist_note_searching", R.string.rv_certlist_note_searching));

		loadTask.setup(handler, activatedOnly);
		AppController.getInstance().getToolbar().runInBackground(loadTask);
	}

	/**
	 * Stores the item under its kind; pfx entries also keep their password.
	 */
	private void registerCert(CertInfoParams info) {
		if (info.isCertFile) {
			certController.getCertStore().addCer(info.issuer, info.serialNumber, info.publisher, info.filePath, info.fileName);
		} else {
			certController.getCertStore().addPfx(info.issuer, info.serialNumber, info.publisher, info.filePath, info.fileName, info.password);
		}
	}

	/**
	 * Posts after 100 ms on the toolbar handler, giving the list time to lay out its children
	 * before the first one takes focus; an empty list or a missing layout manager skips it.
	 */
	private void focusFirstItem() {
		AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (certItems.isEmpty()) {
					return;
				}
				if (listView.getLayoutManager() == null) {
					return;
				}

				View firstChild = listView.getLayoutManager().getChildAt(0);
				if (firstChild != null) {
					firstChild.requestFocus();
				}
			}
		}, 100L);
	}

	/**
	 * object is a List of CertInfoParams for a normal OK, one CertInfoParams in sign mode, or null
	 * on cancel; certImage comes only from sign mode and may be null.
	 */
	public interface CertResultCallback {
		public void onResult(boolean result, Object object, Bitmap certImage);
	}

	/**
	 * Holds one row's views; the sigShape views form the signature appearance choice shown under a
	 * checked row in sign mode.
	 */
	final class CertViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;
		public ImageView infoButton;
		public CheckBox checkBox;
		public LinearLayout sigShapeLayout;
		public ImageView sigInfoIcon;
		public ImageView lastIcon1;
		public ImageView lastIcon2;
		public RadioButton infoRadio;
		public RadioButton last1Radio;
		public RadioButton last2Radio;

		public CertViewHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_cerlist_item_tv", R.id.rv_security_cerlist_item_tv));
			checkBox = (CheckBox) view.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_cerlist_item_cb", R.id.rv_security_cerlist_item_cb));
			ThemeUtil.setTintList(checkBox, ThemeUtil.getCheckboxColor(AppController.getInstance().getContext()));
			infoButton = (ImageView) view.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_cerlist_item_info_iv", R.id.rv_security_cerlist_item_info_iv));
			sigShapeLayout = (LinearLayout) view.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_cerlist_item_sigshape", R.id.rv_security_cerlist_item_sigshape));
			sigInfoIcon = (ImageView) view.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_cerlist_item_sigshape_info_iv", R.id.rv_security_cerlist_item_sigshape_info_iv));
			lastIcon1 = (ImageView) view.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_cerlist_item_sigshape_last1_iv", R.id.rv_security_cerlist_item_sigshape_last1_iv));
			lastIcon2 = (ImageView) view.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_cerlist_item_sigshape_last2_iv", R.id.rv_security_cerlist_item_sigshape_last2_iv));
			infoRadio = (RadioButton) view.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_cerlist_item_sigshape_info_rb", R.id.rv_security_cerlist_item_sigshape_info_rb));
			last1Radio = (RadioButton) view.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_cerlist_item_sigshape_last1_rb", R.id.rv_security_cerlist_item_sigshape_last1_rb));
			last2Radio = (RadioButton) view.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_cerlist_item_sigshape_last2_rb", R.id.rv_security_cerlist_item_sigshape_last2_rb));
		}
	}
}
