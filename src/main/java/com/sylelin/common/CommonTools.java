/*
 * Static Android helpers used across the app for building query URLs, reading screen size, saving
 * bitmaps to the gallery, loading asset files, checking installed packages and deriving a language
 * code. It also formats durations, shows one-time dialogs and keeps a VIP flag. Several helpers
 * keep counters or flags in private SharedPreferences files ("rate", "privacy", "age", "VIP"), so
 * their behaviour depends on how many times they were called before. The rating path counts calls
 * in rateNow(Context, int) and, at set counts, hands off to the Play in-app review flow.
 */
package com.sylelin.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class CommonTools {
    static String TAG = "CommonTools";
    /**
     * Builds "url?k1=v1&k2=v2" from the map without URL-encoding keys or values, and every key and
     * value must be a String or the cast throws. A null map returns the url unchanged, and an
     * empty map returns the url plus a trailing "?". For example, base "a" with {x:"1", y:"2"}
     * gives "a?x=1&y=2", in the map's iteration order.
     */
    public static String UrlWithParams(String _url, Map _params)
    {
        if(_params == null)
        {
            return _url;
        }

        boolean _isFirst = true;
        String _urlWithParams = _url + "?";

        String _key;
        String _value;
        for(Iterator iter = _params.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry  entry = (Map.Entry)iter.next();
            _key = (String)entry.getKey();
            _value = (String)entry.getValue();

            System.out.println(_key + ":" + _value);

            // Only the first pair goes straight after the "?"; each later pair is prefixed with
            // "&".
            if(_isFirst)
            {
                _urlWithParams += _key + "=" + _value;
                _isFirst = false;
            }
            else
            {
                _urlWithParams += "&" + _key + "=" + _value;
            }
        }
        return _urlWithParams;
    }

    /**
     * Reads the default display's DisplayMetrics through WindowManager; getScreenHeightPixels
     * below does the same and returns heightPixels instead.
     */
    public static int getScreenWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into DCIM/Camera on external storage, then inserts
     * it into MediaStore and broadcasts a scan for the file path. The result reflects only the
     * MediaStore and broadcast step, so a failed file write can still return true.
     */
    public static boolean saveBmp2Gallery(Context context, Bitmap bmp){
        // 首先保存图片
        Date date = new Date();
        // A second-resolution timestamp names the file, so two saves within the same second share
        // a name and the later one overwrites the file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
        String str = format.format(date);
        Log.v(TAG, str);

        String path = Environment.getExternalStorageDirectory()
                + File.separator
                + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;
        File appDir = new File(path, str + ".jpg");

        String file = null;
        FileOutputStream fos = null;
        try {
            file = appDir.toString();

            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Register the image with the gallery even if writing the file failed
        try {
            // insertImage stores its own copy of the bitmap, separate from the file written above;
            // the broadcast then asks the media scanner to index that file.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, file, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(appDir);
            intent.setData(uri);
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null if the asset cannot be opened or is not a decodable image.
     */
    public static Bitmap getImageFromAssetsFile(Context contex, String filePath) {
        Bitmap image = null;
        AssetManager am = contex.getResources().getAssets();
        try {
            InputStream is = am.open(filePath);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static void rateNow(Context context){
        rateNow(context, 5);
    }

    /**
     * Counts calls in the "rate" preferences and shows the review prompt only when the stored
     * count equals c, 3c, 6c or 12c. With c = 5 that is on the 6th, 16th, 31st and 61st call,
     * because the first call sees count 0. After the count passes 12c, the prompt never shows
     * again.
     */
    public static void rateNow(Context context, int c)
    {
        SharedPreferences settings = context.getSharedPreferences("rate", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        int count = settings.getInt("count", 0);
        Log.v(TAG, "rateNow interval = " + c + ", count = " + count);

        //弹框
        if ( (count == c)
                || (count == (c * 3))
                || (count == (c * 6))
                || (count == (c * 12)))
        {
            Log.v(TAG, "rateNow count = " + count);
            rateNow(context, AppUtils.getPackageName(context));
        }

        // The count is incremented after the check, and commit() writes it synchronously before
        // returning.
        count++;
        editor.putInt("count", count);
        editor.commit();
    }

    /**
     * Asks the Play review manager for a ReviewInfo and, only on success, launches the review flow
     * on the given context, which must be an Activity because it is cast for launchReviewFlow. A
     * failed request is silently ignored.
     */
    public static void rateNow(Context context, String packageName){
        try{
            ReviewManager manager = ReviewManagerFactory.create(context);
            // 发起应用内评价
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> request) {
                    if (request.isSuccessful()) {
                        // 已经完成应用内评价进程
                        Log.v(TAG, "ReviewManager request onComplete");

                        // 准备接收评价信息
                        ReviewInfo reviewInfo = request.getResult();
                        // 启动评价弹框
                        Task<Void> flow = manager.launchReviewFlow((Activity)context,reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {

                                Log.v(TAG, "launchReviewFlow  onComplete");
                                // 无论评价对话框出现和可能未出现的情况下，流程完成后则继续执行
                            }
                        });
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showMarket(Activity mActivity, String packageName) {
        try {
            Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            intent.setData(Uri.parse("market://details?id=" + packageName));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            // This fallback runs outside the try, so an exception here, for example when no
            // activity can handle the link, reaches the caller.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their data, so
     * this can be true when checkAppInstalled is false.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true only when getPackageInfo finds the package; an empty or null name returns false
     * without a lookup.
     */
    public static boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }

        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info == null ? false : true;
    }

    /**
     * Returns the configuration's bare language code, for example "en", except for Chinese, which
     * becomes "zh-tw" or "zh-cn".
     */
    public static String getLocalLanguage(Context context){
        String tjCountry  = "";
        String language = context.getResources().getConfiguration().locale.getLanguage();
        String local = Locale.getDefault().toString();
        String country = context.getResources().getConfiguration().locale.getCountry();
        Log.i(TAG, "tjCountry: language:" + language + ",local:" + local + ",country:" + country);


        // The Traditional or Simplified choice depends only on whether the default locale string
        // mentions the "Hant" script, not on the country, so zh with country HK but no script tag
        // gives "zh-cn".
        if ("zh".equals(language)){
            if (local.contains ("Hant")){
                tjCountry = "tw";
            }else {
                tjCountry = "cn";
            }

            language = language + "-" + tjCountry;
            language = language.toLowerCase();
        }

        return language;
    }

    /**
     * Formats milliseconds as "mm:ss", adding an unwrapped hour field from one hour up. For
     * example, 3725000 ms is 3725 s, giving seconds 05, minutes 02 and hours 01, so "01:02:05";
     * 59000 gives "00:59".
     */
    public static String calTimeString(int ms)
    {
        String _strTime = "";

        int _nMillisecond = ms;
        String _strSecond = String.format("%02d", (_nMillisecond/1000)%60);
        String _strMinute = String.format("%02d", (_nMillisecond/1000/60)%60);
        String _strHour = "";
        _strTime = _strMinute + ":" + _strSecond;
        if((_nMillisecond/1000) >= 60 * 60)
        {
            _strHour = String.format("%02d", (_nMillisecond/1000/(60*60)));
            _strTime = _strHour + ":" + _strTime;
        }

        return _strTime;
    }

    /**
     * Shows the dialog while the "privacy" count is 0; only the positive button raises the count,
     * so closing the dialog makes it appear again on the next call.
     */
    public static void showPrivacyDlg(Context context, String privacyLink){

        SharedPreferences settings = context.getSharedPreferences("privacy", context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        final int count = settings.getInt("count", 0);

        if(count == 0) {
            String language = getLocalLanguage(context);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("我是一个普通Dialog");
            builder.setMessage("你要点击哪一个按钮呢?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editor.putInt("count", count + 1);
                    editor.commit();
                }
            });
            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.show();
        }
    }

    /**
     * Shows the age single-choice dialog once: the "age" count is written right after show(),
     * whatever the user picks or whether the dialog is dismissed.
     */
    public static void showAgeDlg(Context context){

        final String[] AgeStrArray = new String[]{"<=3", "4-12", "13-17", ">=18"};
        // A one-element array lets the anonymous listeners write the choice; it stays -1 until the
        // user taps an item, even though item 0 is shown checked.
        final int[] yourChoiceIndexArray = {-1};

        SharedPreferences settings = context.getSharedPreferences("age", context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        final int count = settings.getInt("count", 0);

        if(count == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String language = getLocalLanguage(context);

            builder.setTitle("我是一个单选Dialog");
            builder.setSingleChoiceItems(AgeStrArray, 0, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    yourChoiceIndexArray[0] = which;
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int yourChoiceIndex = yourChoiceIndexArray[0];
                }
            });
            builder.show();

            editor.putInt("count", count + 1);
            editor.commit();

        }
    }

    /**
     * Lists only the top level of assets and compares names exactly after trimming the query, so
     * files inside asset subfolders are never found. A listing error returns false.
     */
    public static boolean checkAssetsFileExist(Context context, String sFileName){
        AssetManager assetManager = context.getAssets();   //获得assets资源管理器（assets中的文件无法直接访问，可以使用AssetManager访问）

        try {
            String[] files=assetManager.list("");   //获得Assets一共有多少文件（以及文件夹）
            for(int k=0;k<files.length;k++){ //遍历
                if(files[k].equals(sFileName.trim())){ //可以比对文件名来访问所需要的文件
                    return true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * apply() writes asynchronously, but isVIP on the same preferences file sees the new value at
     * once from memory.
     */
    public static void setVIP(Context context){
        SharedPreferences sp = context.getSharedPreferences("VIP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ISVIP", true);
        editor.apply();
    }

    /**
     * Defaults to false when the flag was never stored.
     */
    public static boolean isVIP(Context context){
        SharedPreferences sp = context.getSharedPreferences("VIP", Context.MODE_PRIVATE);
        Boolean b = sp.getBoolean("ISVIP", false); //判断数据是否已经存储 false未存 true已存
        return b;
    }
}
