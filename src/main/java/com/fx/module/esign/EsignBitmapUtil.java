/*
 * Converts signature images between bitmaps, Base64 text and PNG files, and builds them from
 * several sources: image files (optionally downsampled, rotated by a read-out degree and with
 * near-white pixels made transparent), crops of a cached bitmap loaded through EsignDao, and
 * single-line text rendered through an off-screen text view. loadSignatureBitmap picks the source
 * from a SignatureBean's order value and reads the primary or secondary entry depending on
 * needStamp. Integer style codes 0–11 drive both the typeface in applyFontStyle and the display
 * name in getFontStyleName. rotateBitmap can recycle its input, so callers must continue with the
 * returned bitmap only.
 */
package com.fx.module.esign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.modules.signature.SignatureCreateView;
import com.zaltero.uiextensions.utils.AppFileUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.util.res.FmResource;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.module.AppController;
import app.log.AppLog;
import app.model.SignatureBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Declared abstract and holding only static methods, so it is used without creating instances.
 */
public abstract class EsignBitmapUtil {
    /**
     * 将base64字符解码为位图
     *
     * @param base64Code base64字符编码
     */
    public static Bitmap decodeBase64Bitmap(String base64Code) {
        if (AppUtil.isEmpty(base64Code)) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException on malformed input, which is not caught
        // here; decodeByteArray returns null when the bytes are not a decodable image.
        byte[] bytes = android.util.Base64.decode(base64Code, android.util.Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    /**
     * 将位图保存为base64字符
     *
     * @param bitmap 位图
     * @return String base64字符编码
     */
    public static String encodeBitmapToBase64(Bitmap.CompressFormat format, int quality, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        String base64 = null;
        try {
            baos = new ByteArrayOutputStream();
            // A null format falls back to JPEG, which has no alpha channel, so transparent pixels
            // are lost in that case.
            if (format == null) {
                format = Bitmap.CompressFormat.JPEG;
            }
            bitmap.compress(format, quality, baos);
            baos.flush();
            baos.close();
            byte[] bitmapBytes = baos.toByteArray();
            // The DEFAULT flag wraps the output into lines, so the string contains newline
            // characters.
            base64 = android.util.Base64.encodeToString(bitmapBytes, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null when the bitmap is null or when compressing or encoding threw.
        return base64;
    }
    /**
     * PNG is lossless and keeps transparency; the quality value 100 has no effect for this format.
     */
    public static String encodeBitmapToBase64Png(Bitmap bitmap) {
        return encodeBitmapToBase64(Bitmap.CompressFormat.PNG, 100, bitmap);
    }

    /**
     * 将图片等比缩放后居中绘制到指定尺寸的透明bitmap上，并将白色像素置为透明
     *
     * @param path         新图片所在路径
     * @param targetWidth  新bitmap的宽
     * @param targetHeight 新bitmap的高
     */
    public static Bitmap decodeScaledBitmap(String path, int targetWidth, int targetHeight) {
        if (TextUtils.isEmpty(path))
            return null;
        // 文件大于 2M 时缩小加载
        Bitmap srcBitmap;
        // Files larger than 2 MiB (2,097,152 bytes) are decoded with inSampleSize 2, halving width
        // and height and leaving a quarter of the pixels.
        if (FileUtils2.getFileSize(path) > 1024 * 1024 * 2) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            srcBitmap = BitmapFactory.decodeFile(path, options);
        } else
            srcBitmap = BitmapFactory.decodeFile(path);
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();

        // The smaller ratio keeps the aspect and fits both sides; for example, an 800x400 source
        // into 300x300 gives min(0.375, 0.75) = 0.375 and a 300x150 result.
        float scale = Math.min(targetWidth / (float) srcWidth, targetHeight / (float) srcHeight);
        int dstWidth = (int) (srcWidth * scale);
        int dstHeight = (int) (srcHeight * scale);
        Bitmap dstBitmap = SignatureCreateView.scaleBitmap(srcBitmap, dstWidth, dstHeight);

        //居中显示
        Bitmap desBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        //将画板背景色设置为透明
        desBitmap.eraseColor(0x00FFFFFF);
        Canvas canvas = new Canvas(desBitmap); // 得到画布对象
        // Centres the scaled image; in the 300x150 example the offsets are (0, 75), leaving
        // transparent bands above and below.
        float space_x = (Math.abs(targetWidth - dstWidth)) / 2f;
        float space_y = (Math.abs(targetHeight - dstHeight)) / 2f;
        canvas.drawBitmap(dstBitmap, space_x, space_y, null);
        canvas.save();
        canvas.restore();
        // 记得释放资源
        srcBitmap.recycle();
        // The canvas has already drawn into desBitmap, so both intermediate bitmaps can be
        // released here.
        dstBitmap.recycle();


        // Visits every pixel with getPixel and setPixel, costing width times height calls; each
        // pixel that AppUtil.isWhiteColorRange accepts becomes fully transparent (0).
        for (int i = 0; i < desBitmap.getWidth(); i++) {
            for (int j = 0; j < desBitmap.getHeight(); j++) {
                int pixel = desBitmap.getPixel(i, j);
                boolean show = AppUtil.isWhiteColorRange(pixel);
                if (show) {
                    desBitmap.setPixel(i, j, 0);
                }
            }
        }
        return desBitmap;
    }

    public static Bitmap createDefaultTextBitmap(String text, int style) {
        // Width is MATCH_PARENT and height comes from the ux_margin_40dp dimension.
        return createTextBitmap(text, style, ViewGroup.LayoutParams.MATCH_PARENT, AppResource.getDimensionPixelSize(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.dimen.ux_margin_40dp));
    }
    public static Bitmap createTextBitmap(String text, int style, int width, int height) {
        // Returns null for empty text, so the drawing cache is never requested for an empty view.
        if (AppUtil.isEmpty(text)) return null;
        AppCompatTextView tvContent = new AppCompatTextView(AppController.getInstance().getContext());
        tvContent.setSingleLine();
        // The start size comes from the ux_text_size_30sp dimension in pixels, then uniform
        // auto-sizing between 1 and 30 sp in steps of 1 sp is configured.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppResource.getDimensionPixelSize(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.dimen.ux_text_size_30sp));
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvContent, 1, 30, 1, TypedValue.COMPLEX_UNIT_SP);
        // The layout params are attached, but the view has no parent and is measured with
        // UNSPECIFIED specs and laid out at its measured size.
        tvContent.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // Needed so that getDrawingCache can render the view after layout.
        tvContent.setDrawingCacheEnabled(true);
        tvContent.setText(text);
        applyFontStyle(tvContent, style);
        tvContent.setTextColor(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.black));
        // From Android Q on, this stops force dark from recolouring the black text when the system
        // dark theme is active.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tvContent.setForceDarkAllowed(false);
        }
        // UNSPECIFIED lets the single line take its full natural width and height.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tvContent.measure(spec, spec);

        // Codes 2, 3, 6, 7, 10 and 11 are the italic and bold italic codes in applyFontStyle; they
        // get 10 extra pixels of width.
        int shitPix = 0;
        // 斜体字形会超出测量宽度，需额外留出空间
        if (style == 3 || style == 2 || style == 6 || style == 7
                || style == 10 || style == 11) {
            shitPix = 10;
        }
        tvContent.layout(0, 0, tvContent.getMeasuredWidth() + shitPix, tvContent.getMeasuredHeight());

        // Takes the rendered bitmap before destroyDrawingCache releases the cache.
        Bitmap bmTxt = Bitmap.createBitmap(tvContent.getDrawingCache());
        tvContent.destroyDrawingCache();
        return bmTxt;
    }

    /**
     * 签名和签章默认存储路径
     */
    public static String getSignatureDirectory(int sourceType) {
        // Code 2 maps to the pictures folder, 3 to camera, and any other value to download; every
        // path ends with a slash.
        if (sourceType == 2) {
            return StoragePaths.getExternalRootPath() + "/Zaltero eSign/pictures/";
        } else if (sourceType == 3) {
            return StoragePaths.getExternalRootPath() + "/Zaltero eSign/camera/";
        }
        return StoragePaths.getExternalRootPath() + "/Zaltero eSign/download/";
    }
    /**
     * needStamp chooses the bean's primary entry, otherwise its secondary one.
     */
    static Bitmap loadSignatureBitmap(boolean needStamp, SignatureBean signatureBean) {
        if (null == signatureBean) return null;
        Bitmap signBitmap = null;
        int orderId = signatureBean.order;
        // For order 0 the entry's sourcePath is the text to draw and its pageNumber is used as the
        // style code.
        if (orderId == 0) {
            // 文本签名
            signBitmap = createDefaultTextBitmap((needStamp ? signatureBean.primary : signatureBean.secondary).sourcePath,
                    (needStamp ? signatureBean.primary : signatureBean.secondary).pageNumber);
        } else if (orderId == 1) {
            // 从缓存图片中裁剪
            signBitmap = cropBitmapById(needStamp, signatureBean.timestamp,
                    (needStamp ? signatureBean.primary : signatureBean.secondary).bounds);
        } else {
            // 其他仍使用路径
            int dpi = 2;//缩小当前bitmap的尺寸
            // Passing true forces the downsampled decode whatever the file size, so with dpi 2 the
            // image loads at half width and height; kind 1 also strips white pixels.
            signBitmap = decodeRotatedBitmap(true, (needStamp ? signatureBean.primary : signatureBean.secondary).filePath,
                    dpi, signatureBean.kind);
        }
        return signBitmap;
    }


    public static void applyFontStyle(TextView tvContent, int style) {
        // Codes 0–3 use MONOSPACE, 4–7 SANS_SERIF and 8–11 SERIF, each group in the order normal,
        // bold, italic, bold italic; any other code falls back to the default typeface.
        switch (style) {
            case 0:
                tvContent.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
                break;
            case 1:
                tvContent.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                break;
            case 2:
                tvContent.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
                break;
            case 3:
                tvContent.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
                break;
            case 4:
                tvContent.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                break;
            case 5:
                tvContent.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                break;
            case 6:
                tvContent.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
                break;
            case 7:
                tvContent.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
                break;
            case 8:
                tvContent.setTypeface(Typeface.SERIF, Typeface.NORMAL);
                break;
            case 9:
                tvContent.setTypeface(Typeface.SERIF, Typeface.BOLD);
                break;
            case 10:
                tvContent.setTypeface(Typeface.SERIF, Typeface.ITALIC);
                break;
            case 11:
                tvContent.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
                break;
            default:
                tvContent.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                break;
        }
    }
    public static String getFontStyleName(int style) {
        // Uses the same code layout as applyFontStyle, so the code a font is drawn with also picks
        // its name; unknown codes return an empty string.
        switch (style) {
            case 0:
                return FmResource.getString(R.string.atb_font_style_courier);
            case 1:
                return FmResource.getString(R.string.atb_font_style_courier_b);
            case 2:
                return FmResource.getString(R.string.atb_font_style_courier_i);
            case 3:
                return FmResource.getString(R.string.atb_font_style_courier_bi);
            case 4:
                return FmResource.getString(R.string.atb_font_style_helvetica);
            case 5:
                return FmResource.getString(R.string.atb_font_style_helvetica_b);
            case 6:
                return FmResource.getString(R.string.atb_font_style_helvetica_i);
            case 7:
                return FmResource.getString(R.string.atb_font_style_helvetica_bi);
            case 8:
                return FmResource.getString(R.string.atb_font_style_times);
            case 9:
                return FmResource.getString(R.string.atb_font_style_times_b);
            case 10:
                return FmResource.getString(R.string.atb_font_style_times_i);
            case 11:
                return FmResource.getString(R.string.atb_font_style_times_bi);
            default:
                return "";
        }
    }
    /***
     * 加载指定图片并裁剪出rect区域，白色像素置为透明
     */
    static Bitmap cropBitmapById(boolean needStamp, long timestamp, Rect rect) {
        // 加载指定图片
        Bitmap srcBitmap = EsignDao.loadBitmap(timestamp, needStamp);
        // Null when EsignDao has no bitmap for this timestamp and flag.
        if (null == srcBitmap) return null;
        int top = rect.top;
        int bottom = rect.bottom;
        int left = rect.left;
        int right = rect.right;
        // The row stride w equals the rect width, so the rows are packed contiguously; getPixels
        // throws IllegalArgumentException if the rect reaches outside the source.
        int[] pixel = new int[rect.width() * rect.height()];
        int w = right - left;
        int h = bottom - top;
        srcBitmap.getPixels(pixel, 0, w, left, top, w, h);
        for (int index = 0; index < pixel.length; index++) {
            // -1 is 0xFFFFFFFF, opaque pure white; only that exact value becomes transparent,
            // unlike the range test used by the other loaders.
            if (-1 == pixel[index]) {
                pixel[index] = 0;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixel, rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        // The cached source is recycled here, so callers must reload it through EsignDao before
        // using it again.
        srcBitmap.recycle();
        return bitmap;
    }

    // 截取'@'字符之前的字符串
    public static String stripAtSuffix(String str) {
        // Null for empty input; for example "name@host" gives "name", "@x" gives "", and a string
        // without '@' is returned unchanged.
        String temp = null;
        if (AppUtil.isEmpty(str)) {
            return temp;
        }
        int pos = str.indexOf("@");
        if (pos != -1) {
            temp = str.substring(0, pos);
        } else {
            temp = str;
        }
        return temp;
    }

    //是否强制缩小加载，图片路径，缩小的倍数，为1时去除白色背景
    public static Bitmap decodeRotatedBitmap(boolean needStamp, String imagePath, int scale, int type) {
        try {
            Bitmap srcBitmap;
            // 文件是否小于 2M ，确定是否需要压缩图片加载
            if (needStamp || FileUtils2.getFileSize(imagePath) > 1024 * 1024 * 2) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = scale;
                srcBitmap = BitmapFactory.decodeFile(imagePath, options);
            } else {
                srcBitmap = BitmapFactory.decodeFile(imagePath);
            }
            // A non-zero degree from AppFileUtil.readPictureDegree rotates the bitmap by that
            // angle with filtering.
            int degree = AppFileUtil.readPictureDegree(imagePath);
            if (0 != degree) {
                Matrix mtx = new Matrix();
                mtx.postRotate(degree);
                srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), mtx, true);
            }
            AppLog.debug("devlog", String.format("path : %s\nremoveWB: %d\nw: %d, h: %d",
                    imagePath,
                    type,
                    srcBitmap.getWidth(), srcBitmap.getHeight()));

            // decodeFile returns an immutable bitmap, and setPixel needs a mutable one, so a
            // mutable ARGB_8888 copy is edited.
            if (type == 1) {
                Bitmap tempBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
                for (int i = 0; i < tempBitmap.getWidth(); i++) {
                    for (int j = 0; j < tempBitmap.getHeight(); j++) {
                        int pixel = tempBitmap.getPixel(i, j);
                        boolean show = AppUtil.isWhiteColorRange(pixel);
                        if (show) {
                            tempBitmap.setPixel(i, j, 0);
                        }
                    }
                }
                return tempBitmap;
            } else {
                return srcBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encodeFileToBase64(String path) {
        if (TextUtils.isEmpty(path)) return null;
        String bs64 = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            bs64 = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fis)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // Null for an empty path or when opening, reading or encoding threw.
        return bs64;
    }


    /**
     * Writes "left,top,right,bottom"; for example, Rect(10, 20, 110, 70) gives "10,20,110,70", and
     * null gives "".
     */
    public static String rectToString(Rect r) {
        if (r == null) return "";
        StringBuilder sb = new StringBuilder();
        sb.append(r.left);
        sb.append(",");
        sb.append(r.top);
        sb.append(",");
        sb.append(r.right);
        sb.append(",");
        sb.append(r.bottom);
        return sb.toString();
    }
    /***
     * 将"left,top,right,bottom"格式的字符串解析为Rect
     */
    public static Rect parseRect(String info) {
        // Empty input gives an all-zero Rect; fewer than four parts throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        if (AppUtil.isEmpty(info)) return new Rect();
        String[] ps = info.split(",");
        return new Rect(Integer.parseInt(ps[0]), Integer.parseInt(ps[1]), Integer.parseInt(ps[2]), Integer.parseInt(ps[3]));
    }
    //旋转bitmap位图
    public static Bitmap rotateBitmap(Bitmap srcBitmap, float degree) {
        if (null == srcBitmap) return null;
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        // Filtering is off, so pixels are not smoothed while rotating.
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, w, h, matrix, false);
        // If createBitmap returned the source itself, the source is kept; otherwise the input is
        // recycled and only the result may be used.
        if (!dstBitmap.equals(srcBitmap))
            srcBitmap.recycle();
        return dstBitmap;
    }

    /***
     * 根据旋转索引获取度数
     */
    public static int rotationIndexToDegrees(int index) {
        // Indexes 0 to 3 map to quarter turns, for example 2 gives 180; any other index gives 0.
        int degrees = 0;
        if (index == 0) {
            degrees = 0;
        } else if (index == 1) {
            degrees = 90;
        } else if (index == 2) {
            degrees = 180;
        } else if (index == 3) {
            degrees = 270;
        }
        return degrees;
    }
    public static String saveBitmapToFile(String storageRoot, String fileName, Bitmap toSaveBitmap) {
        // Returns "" for a null bitmap without touching the file system.
        if (toSaveBitmap == null) return "";
        File dir = new File(storageRoot);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // FileOutputStream truncates an existing file of the same name, so it is overwritten.
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            toSaveBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // IOExceptions are printed, not thrown, and the absolute path of the target file is still
        // returned.
        return file.getAbsolutePath();
    }
}
