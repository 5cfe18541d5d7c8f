/*
 * Writes a bitmap as a PNG file into an xrs folder under the external storage root, and reads an
 * image file back into a Bitmap. saveMyBitmap builds its folder and file paths from getSDPath.
 * GetLocalOrNetBitmap pulls the whole file into memory through copy before decoding it.
 */
package com.velroto.wms.util.android;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveImageFileWay {
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        }
        return sdDir.toString();
    }

    @SuppressLint("SdCardPath")
    public static String saveMyBitmap(Bitmap mBitmap, String fileName) {
        FileOutputStream fOut = null;
        String filePath = "";
        if (mBitmap != null) {
            File f = new File("" + getSDPath() + "/xrs/");
            File f_ = new File("" + getSDPath() + "/xrs/" + fileName + ".png");
            filePath = "" + getSDPath() + "/xrs/" + fileName + ".png";
            // mkdirs also creates any missing parent folders, so the file creation below has a
            // folder to go into.
            if (!f.exists()) {
                f.mkdirs();// 如果文件夹不存在，则新建
            }
            try {
                f_.createNewFile();
                fOut = new FileOutputStream(f_);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // fOut is still null here when creating or opening the file threw, which is how a
            // non-null bitmap ends in an empty path.
            if (fOut == null) {
                return "";
            }
            // PNG is lossless, so compress ignores the quality value of 100.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            try {
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            filePath = "";
        }
        return filePath;
    }

    /**
     * Returns null on an I/O error; decodeByteArray also gives null when the bytes are not a
     * decodable image.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            File file = new File(url);

            in = new BufferedInputStream(new FileInputStream(file), 20736);
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 20736);
            copy(in, out);
            // The flush moves the bytes still held by the buffered wrapper into dataStream, or
            // toByteArray could miss the last chunk.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[20736];
        int read;
        // read returns -1 at the end of the stream, and writing only the read count keeps a short
        // last chunk from adding old buffer bytes.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
}
