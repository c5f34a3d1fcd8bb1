/*
 * Measures a file or a whole directory tree in bytes, then returns the size scaled to B, KB, MB or
 * GB and rounded to two decimals. getFileSize calls getFileLength directly for a file, or
 * getDirectorySize, which recurses and sums getFileLength over each file. Any exception is printed
 * and leaves the size at 0. A sizeType outside 1 to 4 also returns 0.
 */
package com.rendano.mxx.utils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtil {
    private static final String TAG = FileSizeUtil.class.getSimpleName();


    /**
     * @param filePath
     *            文件路径
     * @param sizeType
     *            获取大小的类型1为B、2为KB、3为MB、4为GB
     * @return double值大小
     */
    @SuppressWarnings("finally")
    public static double getFileSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long blockSize = 0;
        // blockSize is assigned only when a call returns, so any failure here yields 0.
        try {
            if (file.isDirectory()) {
                blockSize = getDirectorySize(file);
            } else {
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        double returnValue = 0;
        switch (sizeType) {
        case 1:
            // Rounds to two decimals through text, with a point whatever the device locale.
            // Example: 1536 bytes as type 2 is 1536/1024 = 1.5 and returns 1.5.
            returnValue = (Double.valueOf((new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)))
                    .format(blockSize)));
            break;
        case 2:
            // The "#.00" pattern gives no leading zero below one. For example, 512 bytes is 0.5 KB
            // and formats as ".50", which Double.valueOf still reads as 0.5.
            returnValue = (Double.valueOf((new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)))
                    .format(blockSize / 1024d)));
            break;
        case 3:
            returnValue = (Double.valueOf((new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)))
                    .format(blockSize / 1048576d)));
            break;
        case 4:
            returnValue = (Double.valueOf((new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)))
                    .format(blockSize / 1073741824d)));
            break;
        }
        return returnValue;
    }

    private static long getFileLength(File file) throws Exception {
        long length = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // Uses the byte count the open stream reports as available. The finally block
                // closes the stream even if that call throws.
                length = fis.available();
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        } else {
            // A missing path is created as an empty file and counts as 0 bytes.
            file.createNewFile();
        }
        return length;
    }

    private static long getDirectorySize(File directory) throws Exception {
        long length = 0;
        // listFiles returns null for a path it cannot list. The loop then throws, and getFileSize
        // catches the exception, so the whole result becomes 0.
        File[] fileList = directory.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                length = length + getDirectorySize(fileList[i]);
            } else {
                length = length + getFileLength(fileList[i]);
            }

        }
        return length;
    }

}
