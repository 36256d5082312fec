/*
 * Static helpers for files and for one network fetch: checking, reading and writing files,
 * building paths under the app's external cache or internal files directory, and trimming names.
 * resolveIconUrl either returns the second comma field of a value or, when that field contains
 * iconDownload, downloads an address with the shared client from HttpClientProvider and returns
 * the body as Base64 text through fetchUrlAsBase64 and readStreamBytes. getFileName and
 * resolveIconUrl are instance methods, reached through the lazily built object from getInstance;
 * the rest are static.
 */
package com.ixsavo.baselibrary.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    private FileUtils() {
    }

    /**
     * Gives true only when the path exists, whether file or directory; a missing path is logged
     * and gives false, and any exception, such as the NullPointerException a null path causes,
     * also gives false.
     */
    public static boolean fileExists(String filePath) {
        boolean fileExists = true;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                return true;
            }
            Logger.logInfo("file does not exist ： " + filePath);
            fileExists = false;
        } catch (Exception e) {
            fileExists = false;
        }
        return fileExists;
    }

    /**
     * Joins 1024-byte chunks, each decoded with the platform default charset; a missing file or
     * read error is logged and gives an empty string, so an empty result cannot tell an empty file
     * from a failure.
     */
    public static String readFile(String filePath) {
        FileInputStream inStream = null;
        StringBuffer sb = new StringBuffer();
        try {
            inStream = new FileInputStream(filePath);
            byte[] tempbytes = new byte[1024];
            int byteread = 0;
            byteread = inStream.read(tempbytes);
            while (byteread > 0) {
                sb.append(new String(tempbytes, 0, byteread));
                byteread = inStream.read(tempbytes);
            }
            inStream.close();
        } catch (IOException e) {
            Logger.logInfo("e.tostring == " + e.toString());
            return "";
        }
        return sb.toString();
    }

    /**
     * 解析icon 转换成base64编码
     *
     * @param string 下载地址
     * @return base 编码字符串
     */
    private static String fetchUrlAsBase64(String string) throws IOException {
        // Builds a GET request and runs it with execute(), which blocks the calling thread until a
        // response or failure, so this must run off the main thread.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(string);
        Request request = requestBuilder.build();
        Call call = HttpClientProvider.getClient().newCall(request);
        Response response = null;
        InputStream is = null;
        try {
            response = call.execute();
            // Content is read only when response is non-null and its code() equals 200. Any other
            // result, or an IOException from the call, yields an empty string.
            if (null != response && response.code() == 200) {
                Response body = response;
                is = body.body().byteStream();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String fileContent = "";
        if (null != is) {
            byte[] bytesFromStream = readStreamBytes(is);
            // Base64.DEFAULT inserts line breaks, so the returned text may span several lines.
            fileContent = Base64.encodeToString(bytesFromStream, Base64.DEFAULT);
            is.close();
        }
        if (null != response) {
            // close the response to free its resources
            response.close();
        }
        return fileContent;
    }

    /**
     * 获取cache根目录
     *
     * @param fileName 文件名
     */
    public static String getCacheFilePath(Context context, String fileName) {
        // A null context gives null here but an empty string in getFilesFilePath, so callers must
        // check for each.
        if (context == null) {
            return null;
        }
        // Starts from the shared external storage root and switches to the app's external cache
        // directory whenever getExternalCacheDir returns one, which it does not while that storage
        // is unavailable; the file itself is not created.
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + fileName;
        File cacheDir = context.getExternalCacheDir();
        if (null != cacheDir) {
            path = cacheDir.getPath() + "/" + fileName;
        }
        return path;
    }

    /**
     * 获取files根目录
     *
     * @param fileName 文件名
     */
    public static String getFilesFilePath(Context context, String fileName) {
        if (context == null) {
            return "";
        }
        String cacheDir = context.getFilesDir().getPath();
        return cacheDir + "/" + fileName;
    }

    /**
     * 移除文件名的后缀名
     *
     * @param name 带后缀的文件名
     * @return 移除后缀后的名字
     */
    public static String removeExtension(String name) {
        // Cuts at the last dot, so a.b.txt gives a.b and .hidden gives an empty string; a name
        // with no dot comes back unchanged, and null or empty gives an empty string.
        if (!TextUtils.isEmpty(name)) {
            int index = name.lastIndexOf('.');
            if (index > -1 && index < name.length()) {
                return name.substring(0, index);
            }
            return name;
        }
        return "";
    }


    /**
     * INSTANCE is created only when getInstance first touches this holder, and class
     * initialisation makes that happen once.
     */
    private static class FileUtilsHolder {
        private static final FileUtils INSTANCE = new FileUtils();
    }

    public static FileUtils getInstance() {
        return FileUtilsHolder.INSTANCE;
    }

    /**
     * 返回IOStream 中的字节数组
     */
    private static byte[] readStreamBytes(InputStream stream) throws IOException {
        // Reads until read returns -1, then closes the stream itself, so the caller must not use
        // it afterwards.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = stream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        stream.close();
        byte[] bytes = bos.toByteArray();
        return bytes;

    }

    /**
     * 把byte数组写入文件
     */
    public static boolean writeBytes(String dir, String fileName, byte[] bytes) {
        // Creates the directory tree if needed and overwrites any file of that name; a failed
        // mkdirs shows up as an IOException when the file is opened, giving false.
        try {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filePath = dir + "/" + fileName;
            FileOutputStream outputStream = new FileOutputStream(filePath);
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 把byte数组写入文件并发送消息
     */
    public static boolean writeBytesAndPost(String dir, String fileName, byte[] bytes, int what) {
        // Same write as writeBytes, but once the file is closed it posts a BaseIntMsg carrying
        // what on the default EventBus; a failed write posts nothing.
        try {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filePath = dir + "/" + fileName;
            FileOutputStream outputStream = new FileOutputStream(filePath);
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            EventBus.getDefault().post(new BaseIntMsg(what));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the text after the last File.separator, so /a/b/c.txt gives c.txt; null, a path
     * without a separator, or one ending in it gives an empty string.
     */
    public String getFileName(String path){
        if (path == null) {
            return "";
        }
        // 找到path中最后一个文件夹分隔符
        int lastSeparator = path.lastIndexOf(File.separator);
        // 如果没找到,返回空字符串
        if (lastSeparator == -1) {
            return "";
        }
        // 返回文件名
        return path.substring(lastSeparator + 1);
    }

    /**
     * Null for an empty value or fewer than two comma fields; otherwise the second field, unless
     * it contains iconDownload, in which case the Base64 download result, or an empty string when
     * that fails or is empty.
     */
    public String resolveIconUrl(String serverHost, String value) {
        if (TextUtils.isEmpty(value)) return null;
        String[] split = value.split(",");
        if (split.length < 2) return null;
        String s1 = split[1];
        if (s1.contains("iconDownload")) {
            try {
                String iconDownloadUrl = value.substring(split[0].length() + 12 + 1);
                String resourceForSocket = fetchUrlAsBase64(iconDownloadUrl);
                if (!TextUtils.isEmpty(resourceForSocket)) {
                    return resourceForSocket;
                }
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return s1;
    }

}
