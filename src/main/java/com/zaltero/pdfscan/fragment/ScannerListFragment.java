/*
 * Shows a full-screen dialog that lists stored scanned documents: a row can be selected to reveal
 * its delete area, a row can be tapped to open its document for editing, and a button starts the
 * camera for a new scan. onCreate registers a broadcast receiver and keeps a themed context;
 * onCreateView then binds views, builds the list and subscribes to DocumentManager. The items list
 * is one object shared with the adapter, and it is rebuilt in place after a broadcast, a camera
 * result, a new thumbnail or a deletion. onDestroy deletes documents with reserved names and
 * undoes both registrations.
 */
package com.zaltero.pdfscan.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.SessionCleaner;
import com.zaltero.pdfscan.activity.EditPDFActivity;
import com.zaltero.pdfscan.activity.ScannerCameraActivity;
import com.zaltero.pdfscan.utils.AppUtils;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.pdfscan.utils.SessionIntentUtils;
import com.zaltero.pdfscan.views.ProgressBarView;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.lorronor.mobile.scanning.DocumentSession;
import com.lorronor.mobile.scanning.DocumentSessionManager;
import com.lorronor.mobile.scanning.DocumentSessionManagerFactory;
import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;
import com.pellenia.android.appframework.DocumentManagerListener;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements DocumentManagerListener, but only onThumbnailGenerated acts; the added, updated and
 * removed events are ignored.
 */
public class ScannerListFragment extends DialogFragment implements DocumentManagerListener {
    private RelativeLayout progressBackground;
    private ListView listView;
    private ScannerListAdapter adapter;
    private ImageView navigationButton;
    private TextView createDocumentButton;
    private TextView emptyPromptView;
    private ProgressBarView progressView;
    private Context context;
    /**
     * Holds ScannerListAdapter.ListItem objects; the adapter keeps this same list reference, so
     * the list is cleared and refilled in place, never replaced.
     */
    private List items;
    /**
     * Index in items of the row whose delete area is showing, or -1 when no row is selected.
     */
    private int selectedIndex;
    private DialogInterface.OnDismissListener dismissListener;

    public ScannerListFragment() {
        this.items = new ArrayList<>();
        selectedIndex = -1;
    }

    /**
     * Rebuilds the list whenever "action_update_scan_list" is broadcast; it is registered in
     * onCreate and unregistered in onDestroy, so it only fires while the fragment exists.
     */
    private BroadcastReceiver scanListReceiver = new MAMBroadcastReceiver() {
        @Override
        public void onMAMReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("action_update_scan_list")) {
                loadDocuments();
                updateEmptyState();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Deletes each stored document that loadDocuments hides, matched by two exact names and one
     * name prefix, so those documents do not outlive the fragment.
     */
    private void deleteTempDocuments() {
        List documents = DocumentManager.get().documents();
        // Walks from the last index down, so if deleting shrinks this same list, the entries still
        // to visit keep their indices.
        for (int i = documents.size() - 1; i >= 0; i--) {
            Document document = (Document) documents.get(i);
            if (AppUtils.isEqual(document.getDocumentName(), "21A58E89_B44D_4A94_5441_B3E1269A5021")
                    || AppUtils.isEqual(document.getDocumentName(), "C8E9AF0A_2056_0076_3F2A_E54D05334DAC")
                    || document.getDocumentName().startsWith("D8E9AF0A_2056_0076_3F2A_E54D05334DAd")) {
                DocumentManager.get().deleteDocument(document);
            }
        }
    }

    /**
     * Rebuilds items from DocumentManager, skipping the same reserved names that
     * deleteTempDocuments removes, and places each document by date.
     */
    private void loadDocuments() {
        // The index must be reset because every rebuilt ListItem starts with selected false, so an
        // old index would point at an unselected or missing row.
        this.selectedIndex = -1;
        this.items.clear();

        List documents = DocumentManager.get().documents();
        for (int i = 0; i < documents.size(); i++) {
            Document document = (Document) documents.get(i);
            String documentName = document.getDocumentName();
            if (!(AppUtils.isEqual(documentName, "21A58E89_B44D_4A94_5441_B3E1269A5021") || AppUtils.isEqual(documentName, "C8E9AF0A_2056_0076_3F2A_E54D05334DAC") || documentName.startsWith("D8E9AF0A_2056_0076_3F2A_E54D05334DAd"))) {
                Date date = document.getDate();
                boolean added = false;
                // Insertion sort: the new item goes before the first existing item whose date
                // gives a non-negative timeCompare result. For example, with items dated 3 and 1
                // and a new date 2, if timeCompare orders like compareTo, then 2 against 3 is
                // negative and 2 against 1 is not, so the item lands at index 1, giving 3, 2, 1.
                for (int j = 0; j < this.items.size(); j++) {
                    if (AppUtils.timeCompare(date, ((ScannerListAdapter.ListItem) this.items.get(j)).date) >= 0) {
                        ScannerListAdapter.ListItem item = new ScannerListAdapter.ListItem();
                        item.name = documentName;
                        item.date = date;
                        item.thumbnail = document.getThumbnail();
                        this.items.add(j, item);
                        added = true;
                        break;
                    }
                }

                // Reached when no existing item qualified, which includes the first document, read
                // while items is still empty.
                if (!added) {
                    ScannerListAdapter.ListItem item = new ScannerListAdapter.ListItem();
                    item.name = documentName;
                    item.date = date;
                    item.thumbnail = document.getThumbnail();
                    this.items.add(item);
                }
            }
        }
    }

    /**
     * Shows either the list or the empty prompt, never both; it needs bindViews to have run,
     * because both views are found there.
     */
    private void updateEmptyState() {
        if (items.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            this.emptyPromptView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            this.emptyPromptView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops any row selection, then launches the camera screen with a freshly created document
     * session whose id is stored in the intent.
     */
    private void openCamera(String filePath) {
        if (this.selectedIndex != -1) {
            ((ScannerListAdapter.ListItem) this.items.get(this.selectedIndex)).selected = false;
            this.adapter.notifyDataSetChanged();
            this.selectedIndex = -1;
        }

        Intent intent = new Intent(context, ScannerCameraActivity.class);
        SessionIntentUtils.saveSessionId(intent, DocumentSessionManagerFactory.getInstance().createSession());

        // An empty path, as the create button passes, adds no extra, so the camera activity
        // receives no file path.
        if (!AppUtils.isEmpty(filePath)) {
            intent.putExtra("EXTRA_FILE_PATH", filePath);
        }

        // Request code 100 is one of the two codes for which onActivityResult refreshes the list
        // on RESULT_OK.
        startActivityForResult(intent, 100);
    }

    /**
     * The receiver is registered on the host activity, so the matching unregister in onDestroy
     * goes through requireActivity as well.
     */
    private void registerScanListReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_scan_list");
        requireActivity().registerReceiver(this.scanListReceiver, intentFilter);
    }

    /**
     * Runs the same three steps as the broadcast receiver: rebuild items, toggle the empty prompt,
     * then tell the adapter to redraw.
     */
    private void refreshList() {
        loadDocuments();
        updateEmptyState();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Finds and wires every child view; it reads this.context, so onCreate must have set it before
     * onCreateView calls this method.
     */
    public void bindViews(View view) {
        // A tap on the dialog background, outside any row, cancels a pending selection.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (selectedIndex != -1) {
                    ((ScannerListAdapter.ListItem) items.get(selectedIndex)).selected = false;
                    adapter.notifyDataSetChanged();
                    selectedIndex = -1;
                }
            }
        });

        this.navigationButton = (ImageView) view.findViewById(R.id.photo2pdf_show_navigation);
        this.navigationButton.setContentDescription(AppResource.getString(this.context, R.string.atb_hm_toolbar));
        // The navigation button closes the dialog, which leads to onDismiss forwarding the event
        // to dismissListener.
        this.navigationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScannerListFragment.this.dismiss();
            }
        });

        this.createDocumentButton = (TextView) view.findViewById(R.id.photo2pdf_create_document);
        this.createDocumentButton.setContentDescription(AppResource.getString(this.context, R.string.hm_photo2pdf_Scan));
        this.createDocumentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScannerListFragment.this.openCamera("");
            }
        });

        listView = (ListView) view.findViewById(R.id.photo2pdf_document_list);
        listView.setVisibility(View.GONE);
        // The adapter gets the fragment's own items list, and this callback handles the two row
        // actions that the adapter reports.
        adapter = new ScannerListAdapter(context, items, new ItemActionListener() {
            @Override
            public void onItemAction(int action, int position, View view) {
                // Action 0 comes from a row's more button: it clears the flag on any earlier
                // selection and then marks this row, so at most one delete area shows at a time.
                if (action == 0) {
                    if (selectedIndex != -1) {
                        ((ScannerListAdapter.ListItem) items.get(selectedIndex)).selected = false;
                    }

                    ((ScannerListAdapter.ListItem) items.get(position)).selected = true;
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                } else if (action == 1) {
                    selectedIndex = -1;
                    String documentName = ((ScannerListAdapter.ListItem) items.get(position)).name;
                    Document document = DocumentManager.get().findDocument(documentName);
                    if (document != null) {
                        DocumentManager.get().deleteDocument(document);
                        loadDocuments();
                        updateEmptyState();
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Ignores taps that come too soon after a previous one, as judged by
                // AppUtils.isFastDoubleClick.
                if (!AppUtils.isFastDoubleClick()) {
                    // While a row is selected, a tap on any row only cancels the selection and
                    // does not open a document.
                    if (selectedIndex != -1) {
                        ((ScannerListAdapter.ListItem) items.get(selectedIndex)).selected = false;
                        adapter.notifyDataSetChanged();
                        selectedIndex = -1;
                    } else {
                        ScannerListAdapter.ListItem item = (ScannerListAdapter.ListItem) adapterView.getItemAtPosition(position);
                        Document document = DocumentManager.get().findDocument(item.name);
                        // A name no longer found in DocumentManager is skipped without showing
                        // progress.
                        if (document == null) {
                            return;
                        }
                        // Progress is shown before loading starts; progressView and
                        // progressBackground are assigned later in bindViews, but they are only
                        // read here, at click time.
                        progressView.show(requireActivity(), true);
                        progressBackground.setVisibility(View.VISIBLE);
                        // The stored page count is captured before loading, so progress can report
                        // pages loaded against the expected total; for a 5-page document that
                        // loads fully, the final message gets 5 and 5.
                        int pageCount = document.getPageCount();
                        DocumentSessionManagerFactory.getInstance().getViewingSessionForDocument(document, new DocumentSessionManager.ProgressListener() {
                            public void onUpdateProgress(DocumentSession documentSession, int current, int total) {
                                progressView.setMessage(context.getApplicationContext().getString(R.string.photo2pdf_loading, new Object[]{Integer.valueOf(current), Integer.valueOf(total)}));
                            }

                            // Hides the progress display, opens EditPDFActivity with an editing
                            // session derived from the loaded viewing session and the document
                            // name, and only after that cancels further loading of the document.
                            public void onFinishedAction(DocumentSession documentSession, Document loadedDocument) {
                                // Skipped when the session loaded no pages, so in that case no
                                // final count message is set.
                                if (documentSession.getPageCount() > 0) {
                                    progressView.setMessage(context.getApplicationContext().getString(R.string.photo2pdf_loading, new Object[]{Integer.valueOf(documentSession.getPageCount()), Integer.valueOf(pageCount)}));
                                }

                                progressView.dismissDialogs();
                                progressBackground.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(context, EditPDFActivity.class);
                                SessionIntentUtils.saveSessionId(intent, DocumentSessionManagerFactory.getInstance().getEditingSession(documentSession));
                                intent.putExtra("FILENAME", item.name);
                                startActivity(intent);
                                DocumentSessionManagerFactory.getInstance().cancelLoading(loadedDocument);
                            }

                            public void onStartedAction(DocumentSession documentSession, String message) {
                            }

                            public void onCanceledAction(DocumentSession documentSession) {
                            }
                        });
                    }

                }
            }
        });
        // These views are found after the list setup; the progress overlay starts invisible and
        // the empty prompt stays hidden until updateEmptyState decides.
        this.progressBackground = (RelativeLayout) view.findViewById(R.id.photo2pdf_listview_progress_background);
        this.progressBackground.setVisibility(View.INVISIBLE);
        this.progressView = (ProgressBarView) view.findViewById(R.id.photo2pdf_listview_progressView);
        this.emptyPromptView = (TextView) view.findViewById(R.id.photo2pdf_prompt_no_document);
        this.emptyPromptView.setVisibility(View.GONE);
    }

    /**
     * Refreshes only on RESULT_OK for request code 100, which openCamera uses, or 106; any other
     * result leaves the list as it is.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == 100 || requestCode == 106)) {
            refreshList();
        }

    }

    /**
     * setStyle has to run here, before the dialog is created, to get a full-screen dialog without
     * a title. The themed context saved here is later used by bindViews and the adapter to inflate
     * rows and read strings.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        registerScanListReceiver();
        this.context = ThemeConfig.getContext();
    }

    /**
     * bindViews runs first because updateEmptyState uses the views it finds; registering the
     * listener then lets generated thumbnails trigger refreshList.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fx_photo2pdf_creatpage, viewGroup, false);
        bindViews(view);
        this.loadDocuments();
        this.updateEmptyState();
        DocumentManager.get().setDocumentManagerListener(this);
        return view;
    }

    /**
     * Removes the reserved-name documents and resets SessionCleaner, then undoes the listener and
     * receiver registrations made in onCreateView and onCreate, all before the superclass
     * teardown.
     */
    public void onDestroy() {
        deleteTempDocuments();
        SessionCleaner.reset();
        DocumentManager.get().removeDocumentManagerListener(this);
        requireActivity().unregisterReceiver(scanListReceiver);
        super.onDestroy();
    }

    /**
     * Forwards the dismissal to dismissListener when one has been set.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialogInterface);
        }
    }

    public void onDocumentAdded(Document document) {
    }

    public void onDocumentUpdated(Document document) {
    }

    public void onDocumentRemoved(Document document) {
    }


    /**
     * Rebuilds the list so rows show the new thumbnail, because loadDocuments reads each thumbnail
     * from its Document again.
     */
    public void onThumbnailGenerated(Document document) {
        this.refreshList();
    }


    /**
     * Callback from adapter rows to the fragment: action 0 is the more button, 1 is the delete
     * area, and position is the row's index in items.
     */
    private interface ItemActionListener {
        void onItemAction(int action, int position, View view);
    }

    /**
     * Reads rows straight from the list it was given, so changes the fragment makes appear only
     * after notifyDataSetChanged.
     */
    private static class ScannerListAdapter extends BaseAdapter {
        private Context context;
        private List items;
        private ItemActionListener listener;

        private ScannerListAdapter(Context context, List items, ItemActionListener listener) {
            new ArrayList();
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        /**
         * One row's data copied from a Document; selected decides whether the row shows its delete
         * area or its more button.
         */
        static class ListItem {
            public boolean selected;
            public String name;
            public Date date;
            public Bitmap thumbnail;
        }

        /**
         * Caches a row's child views in the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        private static class ListItemHolder {
            ImageView thumbnailView;
            TextView nameView;
            TextView dateView;
            ImageView moreButton;
            int position;
            private View deleteLayout;

            private ListItemHolder(View itemView, int position) {
                this.deleteLayout = itemView.findViewById(R.id.photo2pdf_fb_item_delete_layout);
                this.thumbnailView = (ImageView) itemView.findViewById(R.id.photo2pdf_createpage_listview_imageview);
                this.nameView = (TextView) itemView.findViewById(R.id.photo2pdf_createpage_listview_doc_name);
                this.dateView = (TextView) itemView.findViewById(R.id.photo2pdf_createpage_listview_doc_createtime);
                this.moreButton = (ImageView) itemView.findViewById(R.id.photo2pdf_createpage_more_button);
                this.position = position;
            }
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        /**
         * Uses the row position itself as the id.
         */
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Reuses convertView when the list supplies one, and rebinds every field and both click
         * listeners on each call, so a recycled row reports its current position and not the one
         * it was created for.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListItemHolder holder;
            if (convertView == null) {
                convertView = View.inflate(this.context, R.layout.fx_photo2pdf_creatpage_listview_item, (ViewGroup) null);
                holder = new ListItemHolder(convertView, position);
                convertView.setTag(holder);
            } else {
                holder = (ListItemHolder) convertView.getTag();
            }

            ListItem item = (ListItem) this.items.get(position);
            // A selected row shows the delete area and hides the more button, and an unselected
            // row does the reverse.
            int visibility = item.selected ? View.VISIBLE : View.INVISIBLE;
            holder.deleteLayout.setVisibility(visibility);
            visibility = item.selected ? View.INVISIBLE : View.VISIBLE;
            holder.moreButton.setVisibility(visibility);
            holder.thumbnailView.setImageBitmap(item.thumbnail);
            holder.nameView.setText(item.name);
            // A new formatter is built for each row, with colons also separating year, month and
            // day.
            String dateText = (new SimpleDateFormat("yyyy:MM:dd HH:mm:ss")).format(item.date);
            holder.dateView.setText(dateText);
            // Both listeners pass the position captured by this call and do nothing when no
            // listener was given.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (ScannerListAdapter.this.listener != null) {
                        ScannerListAdapter.this.listener.onItemAction(0, position, view);
                    }

                }
            });
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (ScannerListAdapter.this.listener != null) {
                        ScannerListAdapter.this.listener.onItemAction(1, position, view);
                    }

                }
            });
            return convertView;
        }
    }
}
