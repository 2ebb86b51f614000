/*
 * Static helpers that map theme type codes to download folders, load theme and sticker
 * descriptions from folders on storage, and unpack bundled theme archives. A theme folder named X
 * is described by X.json, parsed into a MusicItem whose music, cover, effect and thumbnail names
 * are then turned into absolute paths when those files exist. Sticker folders instead hold
 * config.json and image.png and become PasterInfo objects. The list loaders take folder order from
 * a string-array resource when one is given, otherwise from the directory listing, and some keep
 * sort keys and flags in step with OrmDao records and a preference flag. prepareThemeAssets
 * extracts folders such as MusicAssets and LocalFilling that other helpers read, so it has to run
 * before them. A missing config file makes a loader return null, and the list and map builders
 * skip such folders.
 */
package unnamed;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.star.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特效文件相关处理方法集合
 */
public class ThemeFiles {

    /**
     * 获得下载的目录
     *
     * @param baseFile 根目录
     */
    public static File getDownloadDir(File baseFile, int type) {
        // Codes are matched exactly, and each known code maps to one subfolder of baseFile; for
        // example 30 gives baseFile/MaskDownloads.
        switch (type) {
            case 13:
                return new File(baseFile, "MusicDownloads");
            case 15:
                return new File(baseFile, "MusicVideoDownloads");
            case 21:
                return new File(baseFile, "CaptionVideoCaptionDownloads");
            case 99:
                return new File(baseFile, "MusicVideoRecommendDownloads");
            case 17:
                return new File(baseFile, "PhotoMusicVideoDownloads");
            case 30:
                return new File(baseFile, "MaskDownloads");
            case 98:
                return new File(baseFile, "WatermarkRecommendDownloads");
            case 20:
                return new File(baseFile, "PromotionMusicVideoDownloads");
            default:
                break;
        }
        // Any other code returns null rather than a default folder.
        return null;
    }

    /**
     * 解析音乐路径
     *
     * @param baseFile    根目录
     * @param downloadDir 下载目录
     * @param item        音乐item
     */
    public static void resolveMusicPaths(File baseFile, File downloadDir, MusicItem item) {
        // The main track is resolved only when the item names one; an empty musicName leaves
        // musicFilePath untouched.
        if (item != null && baseFile != null && downloadDir != null && StringUtils.isNotEmpty(item.musicName)) {
            // Files are looked up as <musicName>.mp3, so musicName rain gives rain.mp3.
            String musicFileName = item.musicName + ".mp3";
            // 取外部>内部
            // 外部下载目录
            File musicFile = new File(downloadDir, musicFileName);
            // A downloaded copy in downloadDir wins over the bundled asset; the asset path is
            // tried only when no download exists and the item has a category.
            if (musicFile.exists()) {
                item.musicFilePath = musicFile.getPath();
            } else {
                // assets目录
                if (StringUtils.isNotEmpty(item.category)) {
                    // The asset path is built from baseFile, the MusicAssets folder, the category
                    // and the file name, and it is kept only if usable; otherwise musicFilePath
                    // keeps its previous value.
                    String musicFilePath = FileUtils.buildAssetPath(baseFile.getPath(), "MusicAssets", item.category, musicFileName);
                    if (FileUtils.isUsable(musicFilePath)) {
                        item.musicFilePath = musicFilePath;
                    }
                }
            }
        }
        // Each theme audio is resolved by its own name with the same download-then-asset order,
        // and the item's category is used for the asset fallback.
        if (item.hasThemeAudios() && item.audios != null) {
            for (MusicItem.ThemeAudio audio : item.audios) {
                String musicFileName = audio.name + ".mp3";
                File musicFile = new File(downloadDir, musicFileName);
                if (musicFile.exists()) {
                    audio.path = musicFile.getPath();
                } else {
                    // assets目录
                    if (StringUtils.isNotEmpty(item.category)) {
                        String musicFilePath = FileUtils.buildAssetPath(baseFile.getPath(), "MusicAssets", item.category, musicFileName);
                        if (FileUtils.isUsable(musicFilePath)) {
                            audio.path = musicFilePath;
                        }
                    }
                }
            }
        }
    }

    /**
     * 从指定目录构建特效
     *
     * @param baseFile      根目录
     * @param downloadDir   保存目录
     * @param previousTheme 上个特效
     * @return 新特效
     */
    public static MusicItem buildThemeWithPackages(File baseFile, File downloadDir, MusicItem previousTheme) {// 遍历子文件夹
        // A fresh item is built on every call; previousTheme only supplies subPath values through
        // its pasters and is dereferenced, so it must be non-null.
        MusicItem theme = new MusicItem();
        theme.path = downloadDir.getAbsolutePath();
        // 包名
        theme.name = downloadDir.getName();
        theme.type = 30;
        ArrayList<PasterInfo> pasterInfos = new ArrayList<PasterInfo>();
        if (downloadDir.exists() && downloadDir.isDirectory()) {
            File[] pastersDirs = downloadDir.listFiles();
            ArrayList<PasterInfo> previousPackages = previousTheme.pasters;
            for (int i = 0; i < pastersDirs.length; i++) {
                PasterInfo pasterInfo = null;
                // Subfolders are paired with previous pasters by position in this listing, not by
                // name, so entry i takes the subPath of previousTheme.pasters[i] when that index
                // exists.
                PasterInfo previousInfo = (previousPackages != null && previousPackages.size() > i) ? previousPackages.get(i) : null;
                // Folders without config.json, or with JSON that fails to parse, return null and
                // are skipped, so the new list can be shorter than the listing.
                pasterInfo = loadItemWithPrevious(baseFile, pastersDirs[i], downloadDir.getName(), previousInfo);
                if (pasterInfo != null) {
                    pasterInfos.add(pasterInfo);
                }
            }
        }
        theme.pasters = pasterInfos;
        theme.type = 30;
        return theme;
    }

    /**
     * Builds one sticker from a folder that holds config.json and optionally image.png; the
     * folder's own name and path go to the PasterInfo constructor together with the caller's name,
     * here the package folder name. A missing config returns null, and a JSONException is printed
     * and also yields null.
     */
    public static PasterInfo loadItemWithPrevious(File baseFile, File file, String name, PasterInfo previousInfo) {
        String pName = file.getName();
        File jsonFile = new File(file, "config.json");
        File iconFile = new File(file, "image.png");

        try {
            if (jsonFile.exists()) {
                JSONObject josnObject = NBSJSONObjectInstrumentation.init(FileUtils.readText(jsonFile).toString());
                PasterInfo pasterInfo = new PasterInfo(josnObject, name, pName, file.getAbsolutePath());
                // A missing icon or folder is stored as an empty string rather than null.
                if (iconFile.exists()) {
                    pasterInfo.imagePath = iconFile.getAbsolutePath();
                } else {
                    pasterInfo.imagePath = "";
                }
                if (file.exists()) {
                    pasterInfo.dirPath = file.getAbsolutePath();
                } else {
                    pasterInfo.dirPath = "";
                }
                // subPath is carried over from the previous paster at the same index so a rebuild
                // keeps it; with no previous entry it starts empty.
                if (previousInfo != null) {
                    pasterInfo.subPath = previousInfo.subPath;
                } else {
                    pasterInfo.subPath = "";
                }
                return pasterInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same steps as loadItemWithPrevious, but subPath is left as the PasterInfo constructor set
     * it.
     */
    public static PasterInfo loadItem(File baseFile, File file, String name) {
        String pName = file.getName();
        File jsonFile = new File(file, "config.json");
        File iconFile = new File(file, "image.png");
        try {
            if (jsonFile.exists()) {
                JSONObject josnObject = NBSJSONObjectInstrumentation.init(FileUtils.readText(jsonFile).toString());
                PasterInfo pasterInfo = new PasterInfo(josnObject, name, pName, file.getAbsolutePath());

                if (iconFile.exists()) {
                    pasterInfo.imagePath = iconFile.getAbsolutePath();
                } else {
                    pasterInfo.imagePath = "";
                }
                if (file.exists()) {
                    pasterInfo.dirPath = file.getAbsolutePath();
                } else {
                    pasterInfo.dirPath = "";
                }
                return pasterInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从文件目录加载资源
     *
     * @param baseFile 根目录
     * @param file     特效文件夹
     * @return 特效
     */
    public static MusicItem loadThemeFromDir(File baseFile, File file) {
        // The description file is named after its folder, so folder rain must hold rain.json.
        String fileName = file.getName();
        String jsonName = fileName + ".json";
        File jsonFile = new File(file, jsonName);
        if (jsonFile.exists()) {
            try {
                JSONObject josnObject = NBSJSONObjectInstrumentation.init(FileUtils.readText(jsonFile).toString());
                MusicItem item = new MusicItem(josnObject);
                // 特效目录
                item.path = file.getPath();
                // Music paths are resolved with the theme folder itself as the download dir, so an
                // mp3 beside the json wins over the asset copy.
                resolveMusicPaths(baseFile, file, item);
                String iconName = fileName + ".png";
                File icon = new File(file, iconName);
                if (FileUtils.isUsable(icon)) {
                    item.coverPath = icon.getAbsolutePath();
                } else {
                    // 另一种封面命名：icon-名称@2x.png
                    String iconNameNew = "icon-" + fileName + "@2x.png";
                    File iconNew = new File(file, iconNameNew);
                    if (FileUtils.isUsable(iconNew)) {
                        item.coverPath = iconNew.getAbsolutePath();
                    }
                }
                // Effect path and iconPath hold base names from the JSON. Each is replaced with an
                // absolute path only when <name>.png is usable in the folder, otherwise the bare
                // name stays.
                if (item.effects != null && item.effects.size() > 0) {
                    for (MusicItem.ThemeEffect effect : item.effects) {
                        String bgName = effect.path + ".png";
                        File bgFile = new File(file, bgName);
                        if (FileUtils.isUsable(bgFile)) {
                            effect.path = bgFile.getAbsolutePath();
                        }
                        String iconLetter = effect.iconPath + ".png";
                        File iconLetterFile = new File(file, iconLetter);
                        if (FileUtils.isUsable(iconLetterFile)) {
                            effect.iconPath = iconLetterFile.getAbsolutePath();
                        }
                    }
                }
                if (item != null) {
                    // thumbName follows the same rule: rain_thumb becomes the absolute path of
                    // rain_thumb.png in this folder only if that file is usable.
                    String bgName = item.thumbName + ".png";
                    File bgFile = new File(file, bgName);
                    if (FileUtils.isUsable(bgFile)) {
                        item.thumbName = bgFile.getAbsolutePath();
                    }
                }
                return item;
            } catch (Exception e) {
                // Any failure while reading or parsing is logged, and the folder is treated as
                // having no theme.
                Logger.logException(e);
            }
        }
        return null;

    }

    /**
     * 列出常规特效
     *
     * @param context   调用者
     * @param baseFile  根目录
     * @param longName  文件名称
     * @param arrayName 顺序数组
     * @return 特效列表
     */
    public static ArrayList<PasterInfo> listCommonThemes(Context context, File baseFile, String longName, int arrayName) {
        // The result is empty, never null, when the folder is unusable.
        ArrayList<PasterInfo> pasterInfos = new ArrayList<PasterInfo>();
        File pastersDir = new File(baseFile, longName);
        if (FileUtils.isUsable(pastersDir)) {
            File[] pasterDirs = null;
            // arrayName is a string-array resource id. A positive id fixes the order to the names
            // listed there, and a listed name with no matching folder simply yields no item.
            if (arrayName > 0) {
                String[] sortNames = context.getResources().getStringArray(arrayName);
                if (sortNames != null && sortNames.length > 0) {
                    pasterDirs = new File[sortNames.length];
                    for (int i = 0, len = sortNames.length; i < len; i++) {
                        pasterDirs[i] = new File(pastersDir, sortNames[i]);
                    }
                }
            }

            // Without a usable order array, the directory listing order is used.
            if (pasterDirs == null || pasterDirs.length < 1) {
                pasterDirs = pastersDir.listFiles();
            }

            for (File pasterDir : pasterDirs) {
                // All common stickers share the group name common.
                PasterInfo pasterInfo = loadItem(baseFile, pasterDir, "common");
                if (pasterInfo != null) {
                    pasterInfos.add(pasterInfo);
                }
            }
        }
        return pasterInfos;
    }

    /**
     * 按特效类型加载列表
     *
     * @param context  调用者
     * @param baseFile 根
     * @param longName 文件名
     * @param type     顺序数组
     * @return 特效列表
     */
    public static ArrayList<MusicItem> loadThemeListByType(Context context, File baseFile, String longName, int type) {
        ArrayList<MusicItem> musicItems = new ArrayList<MusicItem>();
        File themesDir = new File(baseFile, longName);
        // Music-video folders are kept in step with DownloadRecord rows, and the isinsertMv
        // preference records whether those rows were already seeded.
        if (longName.equals("PhotoMusicVideoDownloads")||longName.equals("MusicVideoDownloads")){
            OrmDao helper=new OrmDao();
            int insertMv= SessionHelper.getBooleanPrefWithDefault(context, "musicandmv", "isinsertMv", false)?1:0;
            if (insertMv==1){
                if (FileUtils.isUsable(themesDir)) {
                    File themeFiles2[]=null;
                    if (themeFiles2==null || themeFiles2.length < 1){
                        themeFiles2=themesDir.listFiles();}
                    for (File themeFile:themeFiles2){
                        MusicItem musicItem2 = loadThemeFromDir(baseFile,themeFile);
                        if(musicItem2 !=null) {
                            // Each theme is matched to its record by display name; a match sets
                            // sortKey from the record's size and isMarked from its completion
                            // flag, and unmatched themes keep their existing values.
                            DownloadRecord downloadRecord = (DownloadRecord) helper.findByField(DownloadRecord.class,"themeDisplayName",musicItem2.displayName);
                            if (downloadRecord!=null){
                                musicItem2.sortKey=downloadRecord.size;
                                musicItem2.isMarked=downloadRecord.isCompleted;
                            }
                            // position records load order and is set before sorting, so after the
                            // sort it no longer matches the list index.
                            musicItem2.position = musicItems.size();
                            musicItems.add(musicItem2);
                        }
                    }
                }
                // Sorts ascending by sortKey; Collections.sort is stable, so equal keys keep their
                // load order.
                Collections.sort(musicItems, new AscendingVersionComparator());

            }else{
                if (FileUtils.isUsable(themesDir)) {
                    File [] themeFiles3=null;
                    if (themeFiles3==null || themeFiles3.length < 1){
                        themeFiles3=themesDir.listFiles();
                    }
                    for (File themeFile:themeFiles3){
                        MusicItem musicItem2 = loadThemeFromDir(baseFile,themeFile);
                        if (musicItem2 != null){

                            // First pass: one completed record of size 0 is inserted per theme,
                            // with url holding the display name and path the folder name; on this
                            // pass the list is returned unsorted.
                            DownloadRecord record=new DownloadRecord();
                            record.url = musicItem2.displayName;
                            record.path=longName;
                            record.size=0;
                            record.isCompleted=true;
                            helper.create2(record);
                            musicItem2.position = musicItems.size();
                            musicItems.add(musicItem2);
                        }
                    }
                }
                // The flag is set only after seeding, so the next call takes the record-matching
                // branch instead of inserting again.
                SessionHelper.putBooleanPref(context, "musicandmv", "isinsertMv", true);
            }
        }else if (longName.equals("MusicVoiceDownloads")){
            if (FileUtils.isUsable(themesDir)) {
                OrmDao helper=new OrmDao();
                File[] themeFiles=null;
                if (themeFiles == null || themeFiles.length < 1) {
                    themeFiles = themesDir.listFiles();
                }
                for (File themeFile : themeFiles) {
                    MusicItem musicItem = loadThemeFromDir(baseFile,themeFile);
                    if (musicItem != null) {
                        // Voice items are matched to ViewHistory by theme name; viewTime becomes
                        // the sort key and isDeleted the mark.
                        ViewHistory viewHistory=(ViewHistory) helper.findByField(ViewHistory.class,"themeName",musicItem.name);
                        if (viewHistory!=null){
                            musicItem.sortKey=viewHistory.viewTime;

                            musicItem.isMarked=viewHistory.isDeleted;
                        }else {
                            // With no history the item is marked and keeps its previous sortKey.
                            musicItem.isMarked=true;
                        }

                        musicItems.add(musicItem);
                    }

                }
            }
            // Sorts descending, so larger viewTime values come first; position is not assigned in
            // this branch.
            Collections.sort(musicItems, new DescendingVersionComparator());
        }else {
            if (FileUtils.isUsable(themesDir)) {
                File[] themeFiles = null;
                // Here type is used as a string-array resource id giving folder order, as
                // arrayName is in listCommonThemes; zero or a negative value falls back to the
                // directory listing.
                if (type > 0) {
                    String[] themeNames = context.getResources()
                            .getStringArray(type);
                    if (themeNames != null && themeNames.length > 0) {
                        themeFiles = new File[themeNames.length];
                        for (int i = 0, len = themeNames.length; i < len; i++) {
                            themeFiles[i] = new File(themesDir, themeNames[i]);
                        }
                    }
                }
                if (themeFiles == null || themeFiles.length < 1) {
                    themeFiles = themesDir.listFiles();
                }
                for (File themeFile : themeFiles) {
                    MusicItem musicItem = loadThemeFromDir(baseFile,themeFile);
                    if (musicItem != null) {
                        // position equals the index in the returned list because nothing is sorted
                        // in this branch.
                        musicItem.position = musicItems.size();
                        musicItems.add(musicItem);
                    }
                }
            }
        }

        return musicItems;
    }


    /**
     * 从下载里加载特效数组图
     *
     * @param context  调用者
     * @param baseFile 根目录
     * @param longName 文件名
     * @return 特效集
     */
    public static HashMap<String, MusicItem> loadThemeMap(Context context, File baseFile, String longName) {
        HashMap<String, MusicItem> musicItems = new HashMap<String, MusicItem>();

        File themesDir = new File(baseFile, longName);
        if (FileUtils.isUsable(themesDir)) {
            File[] themeFiles = null;
            if (themeFiles == null || themeFiles.length < 1) {
                themeFiles = themesDir.listFiles();
            }
            for (File themeFile : themeFiles) {
                // themesDir is passed as the root, so asset fallbacks in resolveMusicPaths are
                // looked up beneath it.
                MusicItem musicItem = loadThemeFromDir(themesDir, themeFile);
                if (musicItem != null) {
                    // Every entry gets downloadState 0 and is keyed by theme name, so a later
                    // folder with the same name replaces an earlier one.
                    musicItem.downloadState = 0;
                    musicItem.path = themeFile.getPath();
                    musicItems.put(musicItem.name, musicItem);
                }
            }
        }
        return musicItems;
    }

    /**
     * 按名称查找特效
     *
     * @param context   调用者
     * @param baseFile  根目录
     * @param themeName 特效名称
     * @param type      特效类型
     * @return 指定特效
     */
    public synchronized static MusicItem findThemeByName(Context context, File baseFile, String themeName, int type) {
        // The folder is chosen by type code through getDownloadDir, so baseFile here is the
        // downloads root. The method is synchronized on the class, so concurrent lookups run one
        // at a time.
        File themesDir = getDownloadDir(baseFile, type);
        if (FileUtils.isUsable(themesDir)) {
            File[] themeFiles = themesDir.listFiles();
            if (themeFiles != null) {
                for (File themeFile : themeFiles) {
                    // Every folder is fully parsed before its name is compared, which costs one
                    // JSON read per folder until a match is found.
                    MusicItem musicItem = loadThemeFromDir(baseFile,themeFile);
                    // The first folder whose parsed name equals themeName exactly wins; null is
                    // returned if none does.
                    if (musicItem != null && musicItem.name.equals(themeName)) {
                        return musicItem;
                    }
                }
            }
        }
        return null;

    }


    /**
     * 加载特效配置信息
     *
     * @param baseFile 特效目录
     */
    public static MusicItem loadThemeConfig(File baseFile) {
        // Only parses X.json in folder X and sets path; unlike loadThemeFromDir, it resolves no
        // music, cover or image paths.
        String jsonName = baseFile.getName() + ".json";
        File jsonFile = new File(baseFile, jsonName);
        if (jsonFile.exists()) {
            try {
                JSONObject josnObject = NBSJSONObjectInstrumentation.init(FileUtils.readText(jsonFile).toString());
                MusicItem item = new MusicItem(josnObject);
                item.path = baseFile.getPath();
                return item;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * <para>加载本地特效</para>
     *
     * @param context            调用者
     * @param baseFile           根目录
     * @param themeNameArrayType 特效名称集
     * @param themePathArrayType 特效图片路径集
     */
    public static ArrayList<ShareInfo> loadLocalFillingItems(Context context, File baseFile, int themeNameArrayType, int themePathArrayType) {
        ArrayList<ShareInfo> list = new ArrayList<ShareInfo>();
        // A null root yields an empty list and touches no records.
        if (baseFile == null) {
            return list;
        }
        File themesDir = new File(baseFile, "LocalFilling");
        if (FileUtils.isUsable(themesDir) && themesDir.isDirectory()) {
            OrmDao dao = new OrmDao();
            // The two ids are string-array resources read in parallel, so the path array must have
            // at least as many entries as the name array.
            if (themeNameArrayType > 0) {
                String[] themeNames = context.getResources()
                        .getStringArray(themeNameArrayType);
                String[] themePaths = context.getResources()
                        .getStringArray(themePathArrayType);
                if (themeNames != null && themeNames.length > 0) {
                    // All local filling rows are deleted before the list is rebuilt from the
                    // resources.
                    dao.deleteByField(ShareInfo.class, "IslocalFilling", true);
                    for (int i = 0, len = themeNames.length; i < len; i++) {
                        ShareInfo item = new ShareInfo();
                        // The first two entries are enabled, and every later one is hidden.
                        if (i == 0 || i == 1) {
                            item.isEnabled = true;
                        } else {
                            item.isHidden = true;
                        }
                        item.title = themeNames[i];
                        // Each path entry p maps to a thumbnail ps.png and a full image p.png
                        // under LocalFilling; for example p = a1 gives a1s.png and a1.png.
                        item.url = baseFile + "/" + "LocalFilling" + "/" + themePaths[i] + "s.png";//缩略图
                        item.desc = baseFile + "/" + "LocalFilling" + "/" + themePaths[i] + ".png";//原图
                        item.icon = themePaths[i];
                        item.isPrivate = true;
                        // A row is inserted only when none exists with the same title and
                        // full-image path, but the item goes into the returned list either way.
                        ShareInfo itemdao = (ShareInfo) dao.findByTwoFields(
                                ShareInfo.class,
                                "sthid", item.title,
                                "localPath", item.desc);
                        if (itemdao == null) {
                            dao.create2(item);
                        }
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 检查本地填方图片
     */
    public static boolean hasLocalFillingImages(Context context, File baseFile) {
        if (baseFile == null) {
            return false;
        }
        File themesDir = new File(baseFile, "LocalFilling");
        if (FileUtils.isUsable(themesDir) && themesDir.isDirectory()) {
            File[] pastersDirs = themesDir.listFiles();
            // Returns true only when LocalFilling holds exactly seven entries and every one ends
            // in .png; any other count or any other name gives false.
            if (pastersDirs != null && pastersDirs.length > 0 && pastersDirs.length == 7) {
                for (File file : pastersDirs) {
                    if (!file.getName().endsWith(".png")) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }


    /**
     * 加载音乐下载字典
     */
    public static HashMap<String, MusicItem> loadMusicDownloadMap(Context context, File baseFile) {
        HashMap<String, MusicItem> musicMap = new HashMap<String, MusicItem>();
        if (baseFile != null) {
            // Only Downloads/MusicDownloads under baseFile is scanned, and the map stays empty
            // when Downloads is absent.
            File downLoadFile = new File(baseFile, "Downloads");
            if (downLoadFile != null && downLoadFile.exists()) {
                scanMusicDownloads(downLoadFile, musicMap, "MusicDownloads");
            }
        }
        return musicMap;
    }

    /**
     * 查找音乐路径
     */
    public static String findMusicPathInDownloads(Context context, File baseFile, String displayName) {
        String musicPath = "";
        if (baseFile != null) {
            File downLoadFile = new File(baseFile, "Downloads");
            if (downLoadFile != null && downLoadFile.exists()) {
                // Folders are listed in this order, but findFirstMp3Path stops at the first one
                // that exists and is usable.
                ArrayList<String> musicDirs = new ArrayList<String>();
                musicDirs.add("MusicDownloads");
                musicDirs.add("MusicVideoDownloads");
                musicDirs.add("MusicVideoRecommendDownloads");
                // The mp3 is expected at <folder>/<displayName>/<displayName>.mp3.
                musicPath = findFirstMp3Path(downLoadFile, musicDirs, displayName);
            }
        }
        return musicPath;
    }

    /**
     * 查找下载目录中的特效路径，并补全音乐信息
     *
     * @param mp3Suffix 类型标识（"45" 时查找 PhotoMusicVideoDownloads）
     */
    public static String resolveDownloadPath(Context context, File baseFile, MusicItem musicItem, String mp3Suffix) {
        String musicPath = "";
        if (baseFile != null) {
            File downLoadFile = new File(baseFile, "Downloads");
            if (downLoadFile != null && downLoadFile.exists()) {
                // The suffix 45 selects PhotoMusicVideoDownloads; any other value, including null,
                // selects MusicVideoDownloads.
                if (!"45".equals(mp3Suffix)) {
                    File musicDownLoadDir = new File(downLoadFile, "MusicVideoDownloads");
                    if (musicDownLoadDir != null && musicDownLoadDir.exists()) {
                        // The theme folder is looked up by musicItem.name, so that name must be
                        // set.
                        File themeFile = new File(musicDownLoadDir, musicItem.name);
                        if (themeFile != null && themeFile.exists()) {
                            String jsonName = themeFile.getName() + ".json";
                            File jsonFile = new File(themeFile, jsonName);
                            if (jsonFile.exists()) {
                                try {
                                    // Parse errors are ignored, and any fields set before the
                                    // failure stay set.
                                    JSONObject josnObject = NBSJSONObjectInstrumentation.init(FileUtils.readText(jsonFile).toString());
                                    // Music fields are filled from the json only when
                                    // needsMusicInfo is set; path is updated either way once the
                                    // file parses.
                                    if (musicItem.needsMusicInfo) {
                                        musicItem.musicName = josnObject.optString("musicName");
                                        musicItem.musicTitle = josnObject.optString("musicTitle");
                                        if (StringUtils.isEmpty(musicItem.musicTitle)) {
                                            // A missing title is derived from musicName with
                                            // underscores turned into spaces, so summer_rain
                                            // becomes summer rain.
                                            musicItem.musicTitle = StringUtils.trimToEmpty(musicItem.musicName).replace("_", " ");
                                        }
                                        // The mp3 path is built without checking that the file
                                        // exists.
                                        String musicFilePath = themeFile.getPath() + "/" + musicItem.musicName + ".mp3";
                                        musicItem.musicFilePath = musicFilePath;
                                    }
                                    musicItem.path = themeFile.getPath();
                                } catch (Exception e) {

                                }
                            }
                            // The folder path is returned whenever the folder exists, even if its
                            // json is missing or unreadable; otherwise the result stays an empty
                            // string.
                            musicPath = themeFile.getPath();
                        }
                    }
                } else {
                    // Same steps as the branch above, run against PhotoMusicVideoDownloads.
                    File musicDownLoadDir = new File(downLoadFile, "PhotoMusicVideoDownloads");
                    if (musicDownLoadDir != null && musicDownLoadDir.exists()) {
                        File themeFile = new File(musicDownLoadDir, musicItem.name);
                        if (themeFile != null && themeFile.exists()) {
                            String jsonName = themeFile.getName() + ".json";
                            File jsonFile = new File(themeFile, jsonName);
                            if (jsonFile.exists()) {
                                try {
                                    JSONObject josnObject = NBSJSONObjectInstrumentation.init(FileUtils.readText(jsonFile).toString());
                                    if (musicItem.needsMusicInfo) {
                                        musicItem.musicName = josnObject.optString("musicName");
                                        musicItem.musicTitle = josnObject.optString("musicTitle");
                                        if (StringUtils.isEmpty(musicItem.musicTitle)) {
                                            musicItem.musicTitle = StringUtils.trimToEmpty(musicItem.musicName).replace("_", " ");
                                        }
                                        String musicFilePath = themeFile.getPath() + "/" + musicItem.musicName + ".mp3";
                                        musicItem.musicFilePath = musicFilePath;
                                    }
                                    musicItem.path = themeFile.getPath();
                                } catch (Exception e) {

                                }
                            }
                            musicPath = themeFile.getPath();
                        }
                    }
                }
            }
        }
        return musicPath;
    }

    /**
     * Returns the path of the entry named displayName in Downloads/MusicVoiceDownloads, whether a
     * file or a folder, or an empty string when any level is missing.
     */
    public static String findMusicVoicePath(Context context, File baseFile, String displayName) {
        String musicPath = "";
        if (baseFile != null) {
            File downLoadFile = new File(baseFile, "Downloads");
            if (downLoadFile != null && downLoadFile.exists()) {
                File musicDownLoadDir = new File(downLoadFile, "MusicVoiceDownloads");
                if (musicDownLoadDir != null && musicDownLoadDir.exists()) {
                    File musicFile = new File(musicDownLoadDir, displayName);
                    if (musicFile != null && musicFile.exists()) {
                        musicPath = musicFile.getPath();
                    }
                }
            }
        }
        return musicPath;
    }

    /**
     * 在第一个可用的目录中取出MP3路径
     *
     * @param appFolder  下载根目录
     * @param themeNames 目录名称集
     * @param musicName  音乐名称
     * @return MP3路径，不存在时为空串
     */
    private static String findFirstMp3Path(File appFolder, ArrayList<String> themeNames, String musicName) {
        // Any missing input returns an empty string.
        if (themeNames == null || themeNames.size() == 0 || appFolder == null || !appFolder.exists()) {
            return "";
        }
        String musicPath = "";
        for (int i = 0, size = themeNames.size(); i < size; i++) {
            String dirName = themeNames.get(i);
            File themePath = new File(appFolder, dirName);
            // Only the first usable folder is checked: the loop breaks there whether or not the
            // mp3 exists, so later folders are never tried.
            if (FileUtils.isUsable(themePath)) {
                StringBuffer buffer = new StringBuffer();
                // Builds <folder>/<musicName>/<musicName>.mp3, for example
                // MusicDownloads/rain/rain.mp3.
                buffer.append(themePath).append(File.separator).append(musicName).append(File.separator).append(musicName);
                buffer.append(".mp3");
                String mp3DefaultPath = buffer.toString();
                File mp3DefaultFile = new File(mp3DefaultPath);
                if (mp3DefaultFile != null && mp3DefaultFile.exists()) {
                    musicPath = mp3DefaultFile.getPath();
                } else {
                    musicPath = "";
                }
                break;
            }
        }

        return musicPath;

    }

    /**
     * 扫描音乐下载文件夹，返回列表
     *
     * @param baseFile       下载根目录
     * @param musicMap       结果字典
     * @param downLoadFolder 下载文件夹名
     */
    private static void scanMusicDownloads(File baseFile, HashMap<String, MusicItem> musicMap, String downLoadFolder) {
        File rootFile = new File(baseFile, downLoadFolder);
        if (FileUtils.isUsable(rootFile)) {
            String jsonName;
            JSONObject josnObject;
            File jsonFile;
            String musicName;
            String musicCategory;
            String mp3Name;
            String musicDisplayName;
            File mp3File;

            File[] musicDirs = rootFile.listFiles();
            for (File musicDir : musicDirs) {
                if (musicDir != null && musicDir.isDirectory()) {
                    jsonName = musicDir.getName() + ".json";
                    jsonFile = new File(musicDir, jsonName);//查配置文件
                    if (jsonFile != null && jsonFile.exists()) {
                        try {
                            josnObject = NBSJSONObjectInstrumentation.init(FileUtils.readText(jsonFile).toString());
                            if (josnObject != null) {
                                // optBoolean gives false when isMP3 is absent. With isMP3 true the
                                // track is named by themeName and categorised by category,
                                // otherwise by musicName and musicCategory.
                                boolean hasMusic = josnObject.optBoolean("isMP3");
                                if (hasMusic) {//有单独音乐
                                    musicName = josnObject.optString("themeName");
                                } else {
                                    musicName = josnObject.optString("musicName");
                                }
                                musicDisplayName = josnObject.optString("themeDisplayName");
                                // optString returns an empty string for a missing key, so a folder
                                // whose config lacks the chosen name key is skipped.
                                if (StringUtils.isNotEmpty(musicName)) {//音乐名非空
                                    musicCategory = hasMusic ? josnObject.optString("category") : josnObject.optString("musicCategory");
                                    mp3Name = musicName + ".mp3";

                                    mp3File = new File(musicDir, mp3Name);//检查音乐文件是否存在
                                    // Only folders where <musicName>.mp3 is actually usable
                                    // produce an entry.
                                    if (FileUtils.isUsable(mp3File)) {
                                        MusicItem item = new MusicItem();
                                        item.category = musicCategory;
                                        item.name = musicName;
                                        // The display name is musicName with underscores as spaces
                                        // for plain themes and themeDisplayName for stand-alone
                                        // tracks; a musicTitle key, when present, overrides both.
                                        if (!hasMusic) {
                                            item.displayName = musicName.replace("_", " ");
                                        } else {
                                            item.displayName = musicDisplayName;
                                        }
                                        item.filePath = mp3File.getPath();
                                        item.path = musicDir.getPath();
                                        // downloadState is reset to 0 only when scanning
                                        // MusicDownloads.
                                        if (StringUtils.equalsSafely("MusicDownloads", downLoadFolder)) {
                                            item.downloadState = 0;
                                        }
                                        if (josnObject.has("musicTitle")) {
                                            item.displayName = josnObject.optString("musicTitle");
                                        }
                                        // Entries are keyed by musicName, so a later folder with
                                        // the same name replaces the earlier entry.
                                        musicMap.put(musicName, item);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A bad config is logged, and only that folder is skipped.
                            Logger.logException(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * 准备特效资源
     *
     * @param context 调用者
     * @param baseDir 应用外部路径
     * @return 默认路径
     */
    public static File prepareThemeAssets(Context context, File baseDir) {
        // Returns null when context is missing or the root folder cannot be created.
        File videoDefaultFile = null;
        if (context == null) {
            return videoDefaultFile;
        }

        if (!baseDir.exists()) {
            if (!baseDir.mkdirs()) {
                return videoDefaultFile;
            }
        }

        // Index i of this array pairs with entry i of the theme_version integer array, which
        // therefore needs at least as many entries.
        String[] assetFiles = {"MusicAssets", "Common", "FilterAssets", "MusicVideoAssets",
                "PhotoMusicVideoAssets", "MaskFilter", "MusicVoiceAssets", "MusicVoiceCommon", "LocalFilling"};
        String assetFileName;
        File destFile;
        int[] assetVersions = context.getResources().getIntArray(R.array.theme_version);

        for (int index = 0; index < assetFiles.length; index++) {
            assetFileName = assetFiles[index];
            destFile = new File(baseDir, assetFileName);
            if (destFile.exists()) {
                // A plain file with the asset's name is left alone and never replaced.
                if (destFile.isFile()) {
                    continue;
                }
                // The bundled version is compared with the one stored for this asset, and a newer
                // bundle deletes the old folder so it is extracted again, as with bundled 3
                // against stored 2. An equal or older version skips only a non-empty folder, so an
                // empty one is refilled.
                if (assetVersions[index] > PrefsHelper.getMuInt("theme_current_version_" + assetFileName, 0)) {
                    FileUtils.deleteDir(destFile);
                } else if (destFile.isDirectory() && destFile.list() != null && destFile.list().length > 0) {
                    continue;
                }
            }
            String fileArchive;
            if (assetFileName.endsWith(".png")) {
                AssetUtils.copyAsset(context, assetFileName, destFile.getAbsolutePath());
            } else {
                // Each asset ships as <name>.zip: it is copied out of the app assets next to the
                // target, unpacked into baseDir and then deleted.
                fileArchive = assetFileName + ".zip";
                File zipFile = new File(baseDir, fileArchive);
                if (AssetUtils.copyAsset(context, zipFile.getName(), zipFile.getAbsolutePath())) {
                    try {
                        ZipUtils.unzip(zipFile.getAbsolutePath(), baseDir.getAbsolutePath());
                        FileUtils.deleteFile(zipFile);
                        // The version is saved only after a successful unzip, so a failure leaves
                        // the old value and the next call retries.
                        PrefsHelper.putMuInt("theme_current_version_" + assetFileName, assetVersions[index]);
                        // Once LocalFilling is unpacked, its database rows are rebuilt from the
                        // two resource arrays.
                        if (StringUtils.equalsSafely(assetFileName, "LocalFilling")) {
                            loadLocalFillingItems(context, baseDir, R.array.pofilling_sthids, R.array.pofilling_localpaths);
                        }
                    } catch (Exception e) {
                        // Failures are logged as warnings, and the loop moves on to the next
                        // asset.
                        Logger.logWarning("milo", "预处理失败>>>" + e.getMessage());
                    }

                }
            }
        }
        // 默认的视频模板
        File videoDirFile = new File(baseDir, "MusicVideoAssets");
        // The default template folder is returned only if MusicVideoAssets is usable; the default
        // subfolder itself is not checked.
        if (FileUtils.isUsable(videoDirFile)) {
            videoDefaultFile = new File(videoDirFile, "default");
        }
        return videoDefaultFile;
    }

}
