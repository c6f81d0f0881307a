/*
 * Keeps on-disk copies of the banner list and the office-tool list as JSON files in the app cache
 * directory. Their downloaded images are stored there under the _bannerImg and _officeToolImg name
 * prefixes. The save methods write on a background task and delete prefixed images that no saved
 * entry refers to any more. The read methods filter entries by whether their images are cached and
 * whether the network is up. The static synchronized methods and the writers' synchronized blocks
 * share the lock on BannerFileCache.class, so a read never overlaps a file rewrite. getImagePath
 * and extractImageName convert between a server image name and its cache path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.util.JSONUtil;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BannerFileCache {
    private static final String bannerJsonPath;
    private static final String officeToolJsonPath;

    static {
        // Both file names are appended to cachePath with no separator added, and they are fixed
        // once, when the class is first loaded.
        OfficeApp instance = OfficeApp.getInstance();
        bannerJsonPath = instance.cachePath + "banner.json";
        officeToolJsonPath = instance.cachePath + "officetool.json";
    }

    /**
     * Only checks that the file is present; a present file can still fail to parse in
     * readBannerList.
     */
    public static synchronized boolean hasBannerFile() {
        return FileUtils.exists(bannerJsonPath);
    }

    /**
     * Returns null when the file is missing or when reading or parsing throws. Otherwise it
     * returns a new list holding each tool whose icon and background images are both cached, or
     * every tool when the network is available.
     */
    public static synchronized List<OfficeToolInfo> readOfficeToolList() {
        List<OfficeToolInfo> list;
        if (!FileUtils.exists(officeToolJsonPath)) {
            list = null;
        } else {
            try {
                FileReader fileReader = new FileReader(new File(officeToolJsonPath));
                try {
                    // The anonymous TypeToken subclass carries the generic List<OfficeToolInfo>
                    // type, which a plain class literal would lose to erasure.
                    List list2 = (List) JSONUtil.getGson().fromJson(fileReader, new TypeToken<List<OfficeToolInfo>>() {
                    }.getType());
                    list = new ArrayList<>();
                    for (OfficeToolInfo officeToolInfo : (List<OfficeToolInfo>) list2) {
                        if ((FileUtils.exists(officeToolInfo.iconPath) && FileUtils.exists(officeToolInfo.bgPath)) || NetworkHttpUtil.isNetworkAvailable(OfficeApp.getInstance())) {
                            list.add(officeToolInfo);
                        }
                    }
                } finally {
                    // Closed in finally so the reader is released even when parsing throws; the
                    // outer catch then turns the failure into null.
                    IoUtils.closeQuietly(fileReader);
                }
            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * Returns null when the file is missing or anything throws, including a null id reaching
     * trim(). Otherwise it returns only the entries that pass the image check below, and only
     * while the network is available, so offline the list comes back empty.
     */
    public static synchronized List<BannerItem> readBannerList() {
        List<BannerItem> list;
        if (!FileUtils.exists(bannerJsonPath)) {
            list = null;
        } else {
            try {
                FileReader fileReader = new FileReader(new File(bannerJsonPath));
                try {
                    List list2 = (List) JSONUtil.getGson().fromJson(fileReader, new TypeToken<List<BannerItem>>() {
                    }.getType());
                    list = new ArrayList<>();
                    for (BannerItem bannerItem : (List<BannerItem>) list2) {
                        // An entry is skipped when its image file is missing, unless it is the
                        // banner_roaming_id entry while RoamingUtils.isRoamingOrChinese() is true;
                        // that entry passes without a cached image.
                        if ((!bannerItem.id.trim().equals("banner_roaming_id") || !RoamingUtils.isRoamingOrChinese()) && !FileUtils.exists(bannerItem.imagePath)) {
                            continue;
                        }
                        if (NetworkHttpUtil.isNetworkAvailable(OfficeApp.getInstance())) {
                            list.add(bannerItem);
                        }
                    }
                } finally {
                    IoUtils.closeQuietly(fileReader);
                }
            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }

    /**
     * Picks a decode sample size so the decoded image has roughly no more than i2 pixels; an i2 of
     * -1 gives 1, meaning no scaling. The ratio ceil(sqrt(w*h/i2)) is rounded up to a power of two
     * while it is at most 8. For example, a 300x300 image with i2 9216 gives sqrt(9.77), rounded
     * up to 4, which stays 4. An image already under the budget gives 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int i, int i2) {
        int i3 = 1;
        double d = options.outWidth;
        double d2 = options.outHeight;
        int ceil = i2 == -1 ? 1 : (int) Math.ceil(Math.sqrt((d * d2) / ((double) i2)));
        if (128 >= ceil && i2 == -1) {
            ceil = 1;
        }
        if (ceil <= 8) {
            for (; i3 < ceil; i3 <<= 1) {
            }
            return i3;
        }
        // Rounds up to the next multiple of 8. For example, a 960x960 image with i2 9216 gives a
        // ratio of 10, which becomes 16, and a ratio of 17 becomes 24.
        return ((ceil + 7) / 8) << 3;
    }

    /**
     * An empty name gives an empty path; otherwise the result is cachePath + prefix + name, so
     * banner name a.png becomes cachePath + _bannerImga.png. The prefix is what isBannerImage and
     * listImageFiles key on.
     */
    public static String getImagePath(boolean z, String str) {
        if (!StringUtils.isEmpty(str)) {
            str = z ? "_bannerImg" + str : "_officeToolImg" + str;
            str = OfficeApp.getInstance().cachePath + str;
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Deletes any existing file first, then writes the bitmap as PNG, for which Android ignores
     * the quality value. Errors are only printed.
     */
    public static void saveBitmap(Bitmap bitmap, String str) {
        File file = new File(str);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Lists the plain files directly inside cachePath whose names start with the given prefix; a
     * missing cache directory gives an empty list.
     */
    private static List<File> listImageFiles(String str) {
        File file = new File(OfficeApp.getInstance().cachePath);
        List<File> arrayList = new ArrayList();
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].exists() && listFiles[i].isFile() && listFiles[i].getName().startsWith(str)) {
                    arrayList.add(listFiles[i]);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns null for an empty or missing path, when MemoryUtils reports too little memory for
     * this image kind's target size, or on OutOfMemoryError. The first decodeFile, with
     * inJustDecodeBounds set, only fills outWidth and outHeight. The second call decodes for real
     * at the computed sample size.
     */
    public static Bitmap decodeImage(String str) {
        Bitmap bitmap = null;
        if (!(StringUtils.isEmpty(str) || !FileUtils.exists(str))) {
            try {
                boolean isBannerImage = isBannerImage(str);
                if ((!isBannerImage || !MemoryUtils.isMemoryInsufficient(1280.0f, 234.0f)) && (isBannerImage || !MemoryUtils.isMemoryInsufficient(96.0f, 96.0f))) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(str, options);
                    // 299520 is 1280*234 and 9216 is 96*96, the same dimensions passed to the
                    // memory check above, used here as pixel budgets.
                    options.inSampleSize = calculateInSampleSize(options, -1, isBannerImage ? 299520 : 9216);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(str, options);
                }
            } catch (OutOfMemoryError e) {
                e.getMessage();
            }
        }
        return bitmap;
    }

    /**
     * Any path containing _bannerImg counts as a banner; every other path, empty included, is
     * treated as an office-tool image.
     */
    public static boolean isBannerImage(String str) {
        return !StringUtils.isEmpty(str) ? str.contains("_bannerImg") : false;
    }

    /**
     * Drops everything up to and including the first _bannerImg, then does the same for
     * _officeToolImg, so cachePath + _bannerImga.png yields a.png. A string with neither prefix
     * comes back unchanged, and a null argument throws NullPointerException.
     */
    public static String extractImageName(String str) {
        if (str.contains("_bannerImg")) {
            str = str.substring(str.indexOf("_bannerImg") + "_bannerImg".length());
        }
        if (str.contains("_officeToolImg")) {
            return str.substring(str.indexOf("_officeToolImg") + "_officeToolImg".length());
        }
        return str;
    }

    public static Bitmap decodeBytes(byte[] bArr) {
        // An empty array gives null without calling the decoder; decodeByteArray itself returns
        // null for bytes it cannot decode.
        return bArr.length != 0 ? BitmapFactory.decodeByteArray(bArr, 0, bArr.length) : null;
    }

    /**
     * Returns at once; the write happens later on the task, which reads the same list object the
     * caller passed in.
     */
    public static synchronized void saveOfficeToolList(List<OfficeToolInfo> list) {
        new BackgroundTask2() {
            private static Boolean save(Object[] objArr) {
                File file = new File(OfficeApp.getInstance().cachePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (file.exists()) {
                    // Takes the class lock again from the task thread so the rewrite cannot
                    // interleave with the read methods or with the other save.
                    synchronized (BannerFileCache.class) {
                    FileUtils.resetFile(officeToolJsonPath);
                    List<OfficeToolInfo> orignList = (List) objArr[0];
                    // delete cached images that no entry refers to any more
                    List<File> unuseful = listImageFiles("_officeToolImg");
                    // An image is kept only if its absolute path equals the bgPath or iconPath of
                    // some entry; files that are not referenced in that exact form are deleted.
                    if (unuseful.size() != 0) {
                        for (File file2 : unuseful) {
                            boolean z = false;
                            for (OfficeToolInfo officeToolInfo : orignList) {
                                if (file2.getAbsolutePath().equals(officeToolInfo.bgPath) || file2.getAbsolutePath().equals(officeToolInfo.iconPath)) {
                                    z = true;
                                }
                            }
                            if (!z) {
                                FileUtils.deleteFile(file2.getAbsolutePath());
                            }
                        }
                    }
                    try {
                        // Writes the whole list as JSON. An IOException here is only printed, and
                        // by then the image cleanup above has already run.
                        FileWriter fileWriter = new FileWriter(new File(officeToolJsonPath));
                        try {
                            JSONUtil.getGson().toJson(orignList, fileWriter);
                        } finally {
                            IoUtils.closeQuietly(fileWriter);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    }
                }
                // Always returns null, so the task reports neither success nor failure.
                return null;
            }

            @Override
            protected final Object doInBackground(Object[] objArr) {
                return save(objArr);
            }
        }.execute(list);
    }

    /**
     * Follows the same flow as saveOfficeToolList, using banner.json, the _bannerImg prefix and
     * each entry's imagePath as the only reference checked.
     */
    public static synchronized void saveBannerList(List<BannerItem> list) {
        new BackgroundTask2() {
            private static Boolean save(Object[] objArr) {
                File file = new File(OfficeApp.getInstance().cachePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (file.exists()) {
                    synchronized (BannerFileCache.class) {
                    FileUtils.resetFile(bannerJsonPath);
                    List<BannerItem> orignList = (List) objArr[0];
                    // delete cached images that no entry refers to any more
                    List<File> unuseful = listImageFiles("_bannerImg");
                    if (unuseful.size() != 0) {
                        for (File file2 : unuseful) {
                            boolean z = false;
                            for (BannerItem bannerItem : orignList) {
                                if (file2.getAbsolutePath().equals(bannerItem.imagePath)) {
                                    z = true;
                                }
                            }
                            if (!z) {
                                FileUtils.deleteFile(file2.getAbsolutePath());
                            }
                        }
                    }
                    try {
                        FileWriter fileWriter = new FileWriter(new File(bannerJsonPath));
                        try {
                            JSONUtil.getGson().toJson(orignList, fileWriter);
                        } finally {
                            IoUtils.closeQuietly(fileWriter);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    }
                }
                return null;
            }

            @Override
            protected final Object doInBackground(Object[] objArr) {
                return save(objArr);
            }
        }.execute(list);
    }
}
