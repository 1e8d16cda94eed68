/*
 * Tracks the eSign sign areas placed in the open document and turns them into real signatures.
 * Tool code reports added and removed areas, and page moves, inserts and deletions, into one
 * shared RenderCache snapshot. That snapshot holds a per-page count map and two totals, one for
 * full areas and one for initial areas, and every count change re-syncs the Signature restriction
 * policy. startEsignApply reads the snapshot, fetches an envelope and signature images from
 * EsignApi, replaces each marked annotation with an image-bearing signature field, signs through
 * DigestSignatureCallback and then uploads the file or updates the envelope. Signature styles are
 * kept in a separate list that is created on first use.
 */
package com.fx.module.esign;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.common.Library;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.Signature;
import com.zaltero.sdk.pdf.SignatureArray;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.sdk.pdf.interform.Form;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.util.res.FmResource;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.module.AppController;
import app.esign.EsignApi;
import app.file.FileUtils2;
import app.model.DocumentInfo;
import app.model.GroupInfo;
import app.model.Label;
import app.model.RenderCache;
import app.model.SignatureBean;

/**
 * eSign 管理器。
 * <p>
 * 记录页面上放置的 eSign 签名区域数量，并在应用时执行签名流程：
 * <ol>
 *   <li>获取信封并准备签名样式图像</li>
 *   <li>查找页面上的 eSign 批注</li>
 *   <li>将批注转换为签名字段</li>
 *   <li>通过 {@link DigestSignatureCallback} 完成签名</li>
 *   <li>上传签名文档或更新信封状态</li>
 * </ol>
 */
public class EsignManager {

    private EsignManager() {}

    /**
     * Only this instance is ever created, so all callers share one snapshot and one style list.
     */
    private static final EsignManager INSTANCE = new EsignManager();

    /** 签名风格集合。 */
    private List styles;

    /** 最近一次添加签名时记录的值。 */
    private long timestamp = 0;

    /**
     * 签名区域计数快照。
     * <p>
     * 按页记录签名区域数量，以及全签与首字母签名的数量。
     */
    private final RenderCache state = new RenderCache();

    // ================== PDF 底层操作 ==================

    /**
     * 确保 AcroForm 中存在 ZalteroSign 字典。
     * 该字典包含电子签名所需的端点配置及版本号。
     */
    private boolean ensureZalteroSignDict() {
        // If a ZalteroSign dictionary already exists, this returns true without rewriting it. The
        // endpoint and version are only written into a newly created dictionary.
        try {
            PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
            PDFDictionary root = doc.getCatalog();
            if (root == null) {
                return false;
            }
            PDFObject acroForm = root.getElement("AcroForm");
            // When the catalog has no AcroForm, a new dictionary is added as an indirect object
            // and referenced from the catalog, so the sign dictionary below gets a parent.
            if (acroForm == null) {
                acroForm = PDFDictionary.create();
                doc.addIndirectObject(acroForm);
                root.setAtReference("AcroForm", acroForm, doc);
            }
            if (acroForm == null) {
                return false;
            }
            PDFObject signNode = acroForm.getDict().getElement("ZalteroSign");
            if (signNode != null) {
                return true;
            }
            signNode = PDFDictionary.create();
            if (signNode == null) {
                return false;
            }
            acroForm.getDict().setAt("ZalteroSign", signNode);
            // The endpoint is the account name when that name is non-empty, and a fixed default
            // address otherwise.
            String endpoint = ESignState.getInstance().getAccountName();
            String baseUrl = AppUtil.isEmpty(endpoint) ? "https://na1.foxitesign.zaltero.com" : endpoint;
            // 写入 eSign 端点地址及版本号。
            signNode.getDict().setAtString("ZalteroSignEndpoint", baseUrl);
            signNode.getDict().setAtInteger("ZalteroSignVersion", 1);
            return true;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the callback's onStart on the main thread. startEsignApply uses this for most early
     * exits, for an unsigned result and for any exception.
     */
    private void postSuccess(ImageLoadCallback callback) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
    }

    /**
     * Runs onFinish on the main thread. startEsignApply calls this only after a signature was
     * written, whether the upload that follows succeeded or failed.
     */
    private void postFailure(ImageLoadCallback callback) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });
    }

    /**
     * Runs onError on the main thread with a progress text. startEsignApply passes each step's
     * message here before starting that step.
     */
    private void postProgress(ImageLoadCallback callback, String msg) {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg);
            }
        });
    }

    public static EsignManager getInstance() {
        return INSTANCE;
    }

    // ================== 签名区域状态追踪 ==================

    /**
     * 签名区域状态更新后同步 Signature 功能的可用状态。
     * 存在签名区域时将其标记为不可用并附带原因，否则清除该限制。
     */
    private void updateSignatureState() {
        // Any full or initial area locks the Signature feature. The policy entry is cleared only
        // when both totals are zero.
        if (hasPendingSignatures()) {
            try {
                JSONObject signLimits = com.zaltero.uiextensions.data.RestrictionPolicy.getInstance().getPolicy("Signature");
                // When no Signature policy exists yet, an empty JSON object is registered first,
                // and allowed and reason are then written into it.
                if (signLimits == null) {
                    signLimits = new JSONObject();
                    com.zaltero.uiextensions.data.RestrictionPolicy.getInstance().putPolicy("Signature", signLimits);
                }
                signLimits.put("allowed", false);
                signLimits.put("reason", AppResource.getString(AppController.getInstance().getContext(),
                        R.string.esign_already_started));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            com.zaltero.uiextensions.data.RestrictionPolicy.getInstance().putPolicy("Signature", null);
        }
    }

    /**
     * 为第一个签名设置签名信息并附带 eSign 事务信息，
     * 通过 {@link DigestSignatureCallback} 完成签名并保存到 dest。
     *
     * @return 签名是否完成。
     */
    private boolean signDocument(String dest, SignatureArray signatures) {
        Signature sig;
        boolean signed = false;
        try {
            // Only the first signature gets the filter, info values, time and flags, yet the whole
            // array is passed to startSign below.
            sig = signatures.getAt(0);
            DateTime t = new DateTime();
            Calendar cal = Calendar.getInstance();
            // getOffset includes daylight saving. For +05:30 (19800000 ms), hr is 5 and min
            // is 330 % 60 = 30. For −03:30, both come out negative: −3 and −30.
            int offset = cal.getTimeZone().getOffset(cal.getTimeInMillis());
            short hr = (short) (offset / (60 * 60 * 1000));
            int min = offset / (60 * 1000) % 60;
            // Calendar months are 0-based, hence the +1. Milliseconds are passed as 0.
            t.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), 0, hr, min);
            // 填写 PKCS#7 分离式签名的 Filter/SubFilter 及签名信息。
            sig.setFilter("Adobe.PPKLite");
            sig.setSubFilter("adbe.pkcs7.detached");
            sig.setKeyValue(1, "");
            sig.setKeyValue(2, "Electronic Signature completed successfully via Zaltero eSign");
            sig.setKeyValue(0, "Zaltero Software");
            sig.setSignTime(t);
            sig.setAppearanceFlags(128);
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }

        PDFDictionary extra = null;
        try {
            // The transaction entry is built only when a sign profile exists; otherwise extra
            // stays null and startSign gets no extra dictionary. Failures here are logged, and
            // signing still goes on.
            GroupInfo profile = ESignState.getInstance().getSignProfile();
            if (profile != null) {
                // 将信封信息以 JSON 形式写入 ZalteroSignTxnID。
                JSONObject txn = new JSONObject();
                // envelopeID comes from the profile's count field, IfUploadDoc from expanded, and
                // documentID from the first entry of items when there is one.
                txn.put("envelopeID", profile.count);
                txn.put("IfUploadDoc", profile.expanded);
                if (profile.items != null && profile.items.size() > 0) {
                    txn.put("documentID", profile.items.get(0));
                }

                extra = PDFDictionary.create();
                if (extra != null) {
                    extra.setAtString("ZalteroSignTxnID", txn.toString());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The callback is registered under the same filter and subfilter set on the signature
            // above, so the SDK routes its digest and sign calls to DigestSignatureCallback. It is
            // unregistered again once the loop ends.
            Library.registerSignatureCallback("Adobe.PPKLite", "adbe.pkcs7.detached", new DigestSignatureCallback());
            Progressive ps;
            int result = 1;
            // startSign writes the signed output to dest, which is the path startEsignApply later
            // measures and uploads.
            ps = sig.startSign(null, null, 1, signatures, extra,
                    dest, null, null);
            // 循环 resume，直至签名过程不再需要继续（1 表示待继续，2 表示完成）。
            while (result == 1) {
                result = ps.resume();
            }
            Library.registerSignatureCallback("Adobe.PPKLite", "adbe.pkcs7.detached", null);
            // Any final result other than 2 leaves signed false.
            if (result == 2) {
                signed = true;
            }
        } catch (PDFException e1) {
            e1.printStackTrace();
            return false;
        }
        return signed;
    }

    // ================== 签名样式列表 ==================

    /** 将签名风格加入内存列表。 */
    public void addStyle(SignatureBean style) {
        // The list is created on the first add and dropped by clearStyles, so it is null whenever
        // no style has been added since the last clear.
        if (styles == null) {
            styles = new ArrayList();
        }
        styles.add(style);
    }

    // ================== 状态更新（由工具层调用） ==================

    /**
     * 签名批注添加完成，更新计数快照。
     */
    public void onSignatureAdded(int page, boolean isFull, long docId, long signId) {
        // Events are kept for one document id only. Once lastAccess holds a non-zero id, calls
        // with any other id are ignored, and a zero lastAccess accepts the first id that arrives.
        if (state.lastAccess != 0 && state.lastAccess != docId) {
            return;
        }
        // signId does not change any count; it is stored here and read back through getTimestamp.
        timestamp = signId;

        if (state.pageHeights == null) {
            state.pageHeights = new SparseIntArray();
        }

        // SparseIntArray.get returns 0 for a missing page, so the first area on a page stores 1,
        // the second stores 2, and so on.
        int refCount = state.pageHeights.get(page) + 1;
        state.pageHeights.put(page, refCount);
        state.lastAccess = docId;
        // isFull increments pageCount and otherwise hits is incremented; these two totals drive
        // hasFullSignatures and hasInitialSignatures.
        if (isFull) {
            state.pageCount++;
        } else {
            state.hits++;
        }
        updateSignatureState();
    }

    /**
     * 签名批注被用户删除，同步更新计数快照。
     */
    public void onSignatureRemoved(int page, boolean isFull, long docId) {
        // Unlike onSignatureAdded, a zero id is not accepted here: the id must equal the one
        // already recorded.
        if (state.lastAccess != docId) {
            return;
        }
        if (isFull) {
            // A total already at zero stays at zero, so extra removal events cannot drive it
            // negative.
            if (state.pageCount > 0) {
                state.pageCount--;
            }
        } else {
            if (state.hits > 0) {
                state.hits--;
            }
        }
        // When both totals reach zero, the whole snapshot is cleared, timestamp included, instead
        // of adjusting the page map.
        if (state.pageCount + state.hits == 0) {
            resetState();
        } else if (state.pageHeights != null) {
            // For example, a page holding 2 areas drops to 1, while a page holding 1, or a missing
            // page read as 0, is deleted from the map.
            int refs = state.pageHeights.get(page) - 1;
            if (refs <= 0) {
                state.pageHeights.delete(page);
            } else {
                state.pageHeights.put(page, refs);
            }
        }
        updateSignatureState();
    }

    /** 查询缓存中为指定 docId 记录的索引，不存在时返回 -1。 */
    public int getSignatureIndex(boolean isFull, long docId) {
        Integer idx;
        if (isFull) {
            // Full lookups read bitmapCache and initial lookups read tileCache, both keyed by
            // docId. A missing map or key yields -1.
            idx = state.bitmapCache != null ? (Integer) state.bitmapCache.get(docId) : null;
        } else {
            idx = state.tileCache != null ? (Integer) state.tileCache.get(docId) : null;
        }
        return idx == null ? -1 : idx;
    }

    public long getCurrentEnvelopeId() {
        // Returns the document id recorded by onSignatureAdded; startEsignApply uses it as the key
        // when looking up the signature style.
        return state.lastAccess;
    }

    /** 返回当前快照中存在签名批注的页码列表。 */
    public List getPageNumbers() {
        // Pages come out in ascending order because SparseIntArray keeps its keys sorted. The
        // result is a new list, so later changes to the snapshot do not alter it.
        List snapshot = new ArrayList();
        if (state.pageHeights != null) {
            for (int i = 0; i < state.pageHeights.size(); i++) {
                snapshot.add(state.pageHeights.keyAt(i));
            }
        }
        return snapshot;
    }

    public long getTimestamp() {
        // Holds the last signId passed to onSignatureAdded, or 0 after resetState.
        return timestamp;
    }

    public SignatureBean findStyleById(long reqTime) {
        // Linear search that returns the first style whose timestamp equals reqTime. It returns
        // null when the list is absent or empty, or when nothing matches.
        if (styles == null || styles.size() == 0) {
            return null;
        }
        Iterator iter = styles.iterator();
        while (iter.hasNext()) {
            SignatureBean style = (SignatureBean) iter.next();
            if (style.timestamp == reqTime) {
                return style;
            }
        }
        return null;
    }

    /**
     * 判断页面上是否存在任何签名区域。
     */
    public boolean hasPendingSignatures() {
        return hasFullSignatures() || hasInitialSignatures();
    }

    /** 是否存在全尺寸签名。 */
    public boolean hasFullSignatures() {
        return state.pageCount > 0;
    }

    /** 是否存在首字母缩写签名。 */
    public boolean hasInitialSignatures() {
        return state.hits > 0;
    }

    /**
     * 页面移动时，同步调整签名索引中的页码。
     * 使用临时 SparseIntArray 避免原地迁移键值时的碰撞问题。
     */
    public void onPageMoved(int from, int target) {
        if (state.pageHeights == null || state.pageHeights.size() == 0) {
            return;
        }

        SparseIntArray scratch = new SparseIntArray();
        for (int i = 0; i < state.pageHeights.size(); ++i) {
            int key = state.pageHeights.keyAt(i);
            int value = state.pageHeights.valueAt(i);

            // Moving forward, from 2 to 5, turns keys 3, 4 and 5 into 2, 3 and 4, and key 2 into
            // 5. Moving back, from 5 to 2, turns keys 2, 3 and 4 into 3, 4 and 5, and key 5 into
            // 2. Keys outside the range stay as they are.
            if (from < target) {
                // 位于 from 与 target 之间的页码减一
                if (key <= target && key > from) {
                    key -= 1;
                } else if (key == from) {
                    key = target;
                }
            } else {
                if (key >= target && key < from) {
                    key += 1;
                } else if (key == from) {
                    key = target;
                }
            }
            // The remapping is one-to-one, so no two keys land on the same slot and no count is
            // lost.
            scratch.put(key, value);
        }

        state.pageHeights.clear();
        state.pageHeights = null;

        if (scratch.size() > 0) {
            state.pageHeights = scratch;
        }
    }

    /**
     * 页面插入后，将目标页之后的页码整体后移。
     */
    public void onPagesInserted(int insertTarget, int[] ranges) {
        if (state.pageHeights == null || state.pageHeights.size() == 0) {
            return;
        }
        // ranges holds (start, count) pairs, and only the counts are summed. For example, {0, 2,
        // 5, 3} gives a shift of 5.
        int shift = 0;
        for (int i = 0; i < ranges.length / 2; ++i) {
            shift += ranges[i * 2 + 1];
        }

        SparseIntArray scratch = new SparseIntArray();
        for (int i = 0; i < state.pageHeights.size(); i++) {
            int key = state.pageHeights.keyAt(i);
            int value = state.pageHeights.valueAt(i);
            // Only pages after insertTarget shift. With insertTarget 4 and a shift of 5, page 7
            // becomes 12 while page 4 stays.
            if (key > insertTarget) {
                int shifted = key + shift;
                scratch.put(shifted, value);
            } else {
                scratch.put(key, value);
            }
        }

        state.pageHeights.clear();
        state.pageHeights = null;

        if (scratch.size() > 0) {
            state.pageHeights = scratch;
        }
    }

    /**
     * 页面删除时，同步更新该页签名计数并调整页码索引。
     */
    public void onPageDeleted(int page) {
        if (state.pageHeights == null || state.pageHeights.size() == 0) {
            return;
        }

        try {
            PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
            // Before the page map is adjusted, each marked annotation on the deleted page is
            // counted out of the totals.
            PDFPage p = doc.getPage(page);
            for (int i = 0; i < p.getAnnotCount(); ++i) {
                Annot annot = p.getAnnot(i);
                if (annot != null && !annot.isEmpty() && annot.getType() == 21) {
                    String uid = annot.getUniqueID();
                    if (!AppUtil.isEmpty(uid) && uid.contains("ZalteroSign")) {
                        // The UID, split on underscores, must give exactly five parts. The second
                        // part is Full for a full area, and the third is the document id handed to
                        // onSignatureRemoved.
                        String[] parts = uid.split("_");
                        if (parts.length == 5) {
                            onSignatureRemoved(p.getIndex(), parts[1].equals("Full"), Long.parseLong(parts[2]));
                        }
                    }
                    // Every annotation of this type on the page is deleted after being examined,
                    // whether or not its UID carries the marker.
                    annot.delete();
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }

        // The deleted page's entry is dropped, and later keys then move down by one. Deleting page
        // 2 turns page 5 into 4 and leaves page 1 as it is.
        state.pageHeights.delete(page);

        SparseIntArray scratch = new SparseIntArray();
        for (int i = 0; i < state.pageHeights.size(); ++i) {
            int key = state.pageHeights.keyAt(i);
            int value = state.pageHeights.valueAt(i);
            if (key > page) {
                int shifted = key - 1;
                scratch.put(shifted, value);
            } else {
                scratch.put(key, value);
            }
        }

        state.pageHeights.clear();
        state.pageHeights = null;

        if (scratch.size() > 0) {
            state.pageHeights = scratch;
        }
    }

    /**
     * 从已记录页面上的 eSign 批注重建计数快照。
     * <p>
     * 先清空快照，再根据每个批注 UniqueID 中的信息调用 {@link #onSignatureAdded}。
     */
    public void restoreFromAnnotations() {
        // Only pages already recorded in the snapshot are scanned; an empty snapshot returns
        // without changing anything.
        List pageNumbers = getPageNumbers();
        if (pageNumbers == null || pageNumbers.size() == 0) {
            return;
        }

        resetState();

        try {
            PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
            Iterator p = pageNumbers.iterator();
            while (p.hasNext()) {
                int pn = ((Integer) p.next()).intValue();
                PDFPage page = doc.getPage(pn);
                for (int an_i = 0; an_i < page.getAnnotCount(); an_i++) {
                    Annot annot = page.getAnnot(an_i);
                    if (annot != null && !annot.isEmpty() && annot.getType() == 21) {
                        String uid = annot.getUniqueID();
                        if (!AppUtil.isEmpty(uid) && uid.contains("ZalteroSign")) {
                            String key[] = uid.split("_");
                            if (key.length == 5) {
                                // Each marked annotation with five UID parts is counted again. The
                                // second part picks full or initial, the third is the document id,
                                // and the fourth becomes the timestamp.
                                onSignatureAdded(pn, key[1].equals("Full"),
                                        Long.parseLong(key[2]),
                                        Long.parseLong(key[3]));
                            }
                        }
                        // As in onPageDeleted, every annotation of this type is deleted after
                        // being examined.
                        annot.delete();
                    }
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    void resetState() {
        // Clears the timestamp together with the counts held in state. It runs when the last area
        // is removed and before the snapshot is rebuilt from annotations.
        timestamp = 0;
        state.clear();
    }

    /** 清理所有签名风格数据。 */
    public void clearStyles() {
        // Each style's reset runs before the list is dropped; the next addStyle then creates a new
        // list.
        if (styles != null) {
            Iterator p = styles.iterator();
            while (p.hasNext()) {
                ((SignatureBean) p.next()).reset();
            }
            styles.clear();
            styles = null;
        }
    }

    /**
     * 触发 eSign 完整签名流程。
     * <p>
     * 将页面上的 eSign 批注转换为签名字段并完成签名，随后上传签名文档或更新信封状态。
     * 进度与结果通过 handler 回调。
     *
     * @param source  签名后文档的保存路径。
     * @param handler 进度与结果回调。
     */
    public void startEsignApply(String source, final ImageLoadCallback handler) {
        try {
            // Nothing is signed unless at least one full area exists; initial areas alone end the
            // flow with onStart.
            if (!hasFullSignatures()) {
                postSuccess(handler);
                return;
            }

            // ========== 1. 获取信封 ==========
            postProgress(handler, FmResource.getString(R.string.esign_apply_get_envelope));
            // The envelope is named after the open file's name, and a null result stops the flow.
            GroupInfo envelope = EsignApi.createEnvelope(FileUtils2.getFileName(AppController.getInstance().getReader().getViewCtrl().getFilePath()));
            if (envelope == null) {
                postSuccess(handler);
                return;
            }

            // For an expanded envelope, updateEnvelopeHistory is called with 1 here and with 2
            // after signing. The same flag also decides below whether the document is uploaded.
            if (envelope.expanded) {
                postProgress(handler, FmResource.getString(R.string.esign_apply_update_envelope));
                if (EsignApi.updateEnvelopeHistory(1, envelope.count) == null) {
                    postSuccess(handler);
                    return;
                }
            }

            // ========== 2. 获取签名样式 ==========
            postProgress(handler, FmResource.getString(R.string.esign_apply_update_sign_appearance));
            // The style is looked up by the current document id, first through EsignDao and then
            // in the in-memory list. If both miss, an error label is set on ESignState and the
            // flow stops.
            SignatureBean style = EsignDao.findByCreateTime(getCurrentEnvelopeId());
            if (style == null) {
                style = findStyleById(getCurrentEnvelopeId());
                if (style == null) {
                    Label defErr = new Label();
                    defErr.text = FmResource.getString(R.string.esign_apply_style_no_exists);
                    ESignState.getInstance().setSignatureInfo(defErr);

                    postSuccess(handler);
                    return;
                }
            } else if (AppUtil.isEmpty(style.primary.name)) {
                // For a stored style whose primary name is empty and whose order is 2 or 3, the
                // name is filled with the Base64 content of its image file before the image
                // request.
                if (style.order == 2 || style.order == 3) {
                    style.primary.name = EsignBitmapUtil.encodeFileToBase64(style.primary.filePath);
                }
            }

            // fullSig supplies the image content, in keywords, for full areas, and the title used
            // as the file name when uploading.
            DocumentInfo fullSig = EsignApi.getPartySignImage(true, style.primary.name);
            if (fullSig == null) {
                postSuccess(handler);
                return;
            }

            DocumentInfo initSig = null;
            // The initial image is requested only when initial areas exist, so initSig otherwise
            // stays null and initial fields get no image.
            if (hasInitialSignatures()) {
                if (AppUtil.isEmpty(style.secondary.name)) {
                    if (style.order == 2 || style.order == 3) {
                        style.secondary.name = EsignBitmapUtil.encodeFileToBase64(style.secondary.filePath);
                    }
                }
                initSig = EsignApi.getPartySignImage(false, style.secondary.name);
                if (initSig == null) {
                    postSuccess(handler);
                    return;
                }
            }

            List pages = getPageNumbers();
            List targets = new ArrayList();
            PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
            // Collecting the targets first keeps this index-based scan apart from the removals
            // made during conversion below.
            for (Iterator itr = pages.iterator(); itr.hasNext(); ) {
                int pageNum = ((Integer) itr.next()).intValue();
                PDFPage page = doc.getPage(pageNum);
                for (int i = 0; i < page.getAnnotCount(); i++) {
                    Annot annot = page.getAnnot(i);
                    // Every annotation whose UID contains "ZalteroSign" on the recorded pages
                    // becomes a signing target.
                    if (!annot.isEmpty() && annot.getUniqueID().contains("ZalteroSign")) {
                        targets.add(annot);
                    }
                }
            }

            // 记录各页面签名区域的并集矩形。
            SparseArray areaMap = new SparseArray();

            Form form = new Form(doc);
            SignatureArray toSign = new SignatureArray();
            for (int i = 0; i < targets.size(); ++i) {
                Annot w = (Annot) targets.get(i);
                final PDFPage page = w.getPage();
                // 在批注位置创建签名字段
                Signature sig = page.addSignature(w.getRect());
                PDFDictionary dict = sig.getDict();
                // FT 标识 eSign 签名内容；Subtype 区分全签与首字母签名。
                dict.setAtString("ZalteroSignFT", "ZalteroSignContent");
                String content;
                if (w.getUniqueID().contains("Full")) {
                    dict.setAtString("ZalteroSignSubtype", "ZalteroSignFS");
                    content = fullSig.keywords;
                } else {
                    dict.setAtString("ZalteroSignSubtype", "ZalteroSignIS");
                    if (initSig != null) {
                        content = initSig.keywords;
                    } else {
                        content = "";
                    }
                }
                if (!AppUtil.isEmpty(content)) {
                    // 借助 Screen 批注为签名图像生成外观流，再将其 N 外观引用到签名字典的 AP 中。
                    Screen screen = new Screen(w);
                    Bitmap origin = EsignBitmapUtil.decodeBase64Bitmap(content);
                    Image image = new Image();
                    image.addFrame(origin);
                    screen.setImage(image, 0, 0);
                    screen.resetAppearanceStream();
                    if (origin != null && !origin.isRecycled()) {
                        origin.recycle();
                    }

                    PDFObject pSrc = screen.getDict().getElement("AP");
                    if (pSrc != null) {
                        // If the field has no AP yet, one is created with an empty N. N is then
                        // pointed, by reference, at the Screen's normal appearance object.
                        PDFObject pDest = dict.getElement("AP");
                        if (pDest == null) {
                            pDest = PDFDictionary.create();
                            if (pDest != null) {
                                dict.setAt("AP", pDest);
                                PDFDictionary n = PDFDictionary.create();
                                pDest.getDict().setAt("N", n);
                            }
                        }
                        if (pDest != null) {
                            pDest.getDict().setAtReference("N", pSrc.getDict().getElement("N").getDirectObject(), doc);
                        }
                    }
                }

                // 生成文档中尚未使用的签名字段名。
                int idx = form.getFieldCount(null);
                String fieldName;
                StringBuilder fullName = new StringBuilder();
                do {
                    fullName.setLength(0);
                    fullName.append(String.format("%s%d", "Zaltero_eSign_Signature_Field_", idx++ + i));
                    fieldName = fullName.toString();
                } while (form.getFieldCount(fieldName) > 0);
                PDFObject.createFromString(fieldName);

                toSign.add(sig);
                // Each page's rectangle in areaMap grows to the union of all the area rectangles
                // on that page.
                RectF area = (RectF) areaMap.get(page.getIndex());
                if (area == null) {
                    area = new RectF();
                    areaMap.put(page.getIndex(), area);
                }
                AppUtil.unionFxRectF(area, AppUtil.toRectF(w.getRect()));

                // 签名字段已取代原批注，将其从页面移除。
                page.removeAnnot(w);
            }

            // If no annotation qualified, nothing is signed.
            if (toSign.getSize() == 0) {
                postSuccess(handler);
                return;
            }

            // ========== 3. 确保 ZalteroSign 字典 ==========
            if (!ensureZalteroSignDict()) {
                postSuccess(handler);
                return;
            }

            // ========== 4. 签名 ==========
            postProgress(handler, FmResource.getString(R.string.esign_apply_generate_digest));
            if (signDocument(source, toSign)) {
                if (envelope.expanded) {
                    postProgress(handler, FmResource.getString(R.string.esign_apply_update_envelope));

                    if (EsignApi.updateEnvelopeHistory(2, envelope.count) == null) {
                        postSuccess(handler);
                        return;
                    }
                }

                // Files larger than 26214400 bytes, and envelopes that are not expanded, get only
                // an updateEnvelopeHistory call with 3. All others upload the signed file with the
                // envelope's count and items and with fullSig's title.
                long fileSize = new File(source).length();
                if (fileSize > 26214400 || !envelope.expanded) {
                    postProgress(handler, FmResource.getString(R.string.esign_apply_update_envelope));
                    // 文件过大或无需上传文档时，只更新信封状态。
                    if (EsignApi.updateEnvelopeHistory(3, envelope.count) == null) {
                        postSuccess(handler);
                        return;
                    }
                }
                else {
                    postProgress(handler, FmResource.getString(R.string.esign_apply_uploading_signed_document));

                    boolean success = EsignApi.uploadExecutedDocument(envelope.count, envelope.items, source, fullSig.title);
                    // On upload failure, the subscription status is still reloaded before
                    // onFinish.
                    if (!success) {
                        EsignApi.loadSubscriptionStatus();
                        postFailure(handler);
                        return;
                    }
                }
                // Both the upload path and the history-only path reload the subscription status
                // and end with onFinish.
                EsignApi.loadSubscriptionStatus();

                postFailure(handler);
                return;
            } else {
                postSuccess(handler);
            }
        } catch (Exception e) {
            // An exception from any step ends the flow with onStart, the same as the early exits.
            postSuccess(handler);
        }
    }
}
