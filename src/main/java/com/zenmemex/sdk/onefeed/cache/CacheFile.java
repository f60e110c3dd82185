package com.zenmemex.sdk.onefeed.cache;

import android.content.Context;

import com.zenmemex.sdk.onefeed.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class CacheFile {


    /**
     * Size is counted in whole KiB by integer division, so this is true only from 6 KiB up. For
     * example, 6143 bytes gives 5 (false) and 6144 gives 6 (true). A missing file has length 0.
     */
    public static boolean isCacheLarge(Context context) {
        File cacheFile = new File(context.getCacheDir(), "OneFeedCache.json");
        long length = cacheFile.length() / 1024;
        return length > 5;
    }

    /**
     * readLine drops line breaks, so lines are joined with no separator. Any failure, including a
     * missing file, returns "". The file is closed either way.
     */
    public static String readCache(Context context) {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(
                new File(context.getCacheDir(), "OneFeedCache.json"))))) {
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            return text.toString();

        } catch (Exception ex) {
            Logger.log(2, "Error in MainFeedData Cache Load");
            return "";
        }
    }

    /**
     * Replaces the whole file, encoding with the platform default charset. Only IOException is
     * caught, so a null data escapes. The file is closed on a failed write too.
     */
    public static void writeCache(String data, Context context) {
        try (FileOutputStream fileWriter = new FileOutputStream(new File(context.getCacheDir(), "OneFeedCache.json"))) {
            fileWriter.write(data.getBytes());
            fileWriter.close();
            Logger.log(2, "Did Refresh MainFeedData Cache");

        } catch (IOException e) {
            Logger.log(3, "Error in MainFeedData Cache Refresh", e);
        }
    }
}
