package com.melrenex.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * @Description 文件操作类
 */
public class FileUtils {
    /**
     * 获取文件mime类型
     *
     * @param fileUrl 文件地址
     * @return 文件的mime类型
     * @throws IOException
     */
    public static String getMimeType(String fileUrl) throws IOException {
        URL u = new URL("file://" + fileUrl);
        URLConnection uc = u.openConnection();
        return uc.getContentType();
    }

    /**
     * 获取文件最后修改时间
     *
     * @param file 文件
     * @return 最后修改时间
     */
    public static Date getFileLastModifiedDate(File file) {
        // lastModified returns 0 for a missing file, giving the epoch date rather than an error.
        return new Date(file.lastModified());
    }

    /**
     * 获取文件的md5
     *
     * @param stream      文件输入流
     * @param headMd5Size headMd5的大小
     * @param fileName    文件名称
     * @return md5结果及文件流
     */
    public static Md5ResultEntity getMD5(BufferedInputStream stream, int headMd5Size, String fileName) {
        String md5 = "";
        try {
            // The copy goes to a new temporary file, removed when the program exits, so no file of
            // the working directory that has the upload's name is replaced.
            File copy = File.createTempFile("md5", null);
            copy.deleteOnExit();
            fileName = copy.getPath();
            // The whole stream is written to disk; one handle is used only for the head hash and
            // the other is returned to the caller.
            copyFile(stream, fileName);

            FileInputStream fileInputStream = new FileInputStream(fileName);
            FileInputStream newFileInputStream = new FileInputStream(fileName);
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");

            byte[] newbuffer = new byte[headMd5Size];
            // Only the first headMd5Size bytes are hashed. If the file is shorter, the rest of the
            // buffer stays zero and is hashed as well.
            newFileInputStream.read(newbuffer, 0, headMd5Size);

            md.update(newbuffer, 0, headMd5Size);

            // Signum 1 keeps the value positive. The hex text is padded with leading zeros to 32
            // characters, as standard md5 text is.
            BigInteger bigInt = new BigInteger(1, md.digest());
            // 16是表示转换为16进制数
            md5 = String.format("%032x", bigInt);

            // This stream is handed to the caller, who must close it; it starts at the beginning
            // of the copied file.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
            Md5ResultEntity md5ResultEntity = new Md5ResultEntity(bufferedInputStream, md5);

            newFileInputStream.close();
            return md5ResultEntity;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On failure an entity with a null stream and a null md5 is returned instead of an
        // exception.
        return new Md5ResultEntity();
    }

    public static void copyFile(BufferedInputStream stream, String descFileName) throws IOException {
        // The source stream is read to its end but not closed here.
        BufferedInputStream bis = new BufferedInputStream(stream);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(descFileName));
        byte[] buffer = new byte[1024 * 1024];
        int len = 0;
        while ((len = bis.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.flush();
        bos.close();
    }

    public static void main(String[] args) throws IOException {
        //输入文件
        String srcFileName = "/Users/demo/Desktop/temp/三国演义.txt";
        //输出文件
        String descFileName = "/Users/demo/Desktop/temp/三国演义的拷贝.txt";
    }

    /**
     * 获取文件的md5
     *
     * @param fileStream 文件流
     * @return md5结果及文件流
     */
    public static Md5ResultEntity getMD5Three(InputStream fileStream) throws IOException {
        String md5 = "";
        // 先暂存到ByteArrayOutputStream对象再进行计算
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Uses a 10 MiB read buffer. The whole stream is held in memory, so memory use grows with
        // the input size.
        byte[] buffer = new byte[1024 * 1024 * 10];
        int len; // buffer内值真实有效数
        while ((len = fileStream.read(buffer)) > -1) { // -1，标识读取完毕
            baos.write(buffer, 0, len); // 真实的数据写到baos中
        }

        // Two independent in-memory copies are made: one is used up by hashing, and the other is
        // returned still at position 0.
        fileStream = new ByteArrayInputStream(baos.toByteArray()); // 用于返回
        InputStream newInputStream = new ByteArrayInputStream(baos.toByteArray()); // 专门用于计算md5
        md5 = DigestUtils.md5Hex(newInputStream); // 计算md5值
        BufferedInputStream bufferedInputStream = new BufferedInputStream(fileStream);
        Md5ResultEntity md5ResultEntity = new Md5ResultEntity(bufferedInputStream, md5);

        return md5ResultEntity;
    }

    /**
     * 使用于从路径中返回文件扩展名(不含点).如果路径中不存在扩展名,则返回空字符串("")
     * 如果路径为null,则返回null。
     *
     * @param aPath 要获取扩展名的路径
     * @return 文件路径的扩展名
     */
    public static String getPathExtension(final String aPath) {
        if (aPath == null) {
            return null; // 无路径时则返回空值
        }
        final String filename = getPathFileName(aPath);
        final int dot = filename.lastIndexOf('.'); // 在文件名中最后一个点
        // A dot that ends the name yields an empty extension, for example "a." gives "", and
        // ".bashrc" gives "bashrc".
        return (dot >= 0) && (dot < filename.length() - 1) ? filename.substring(dot + 1) : ""; // 返回扩展名,如果没有扩展名,则返回一个空字符串
    }

    /**
     * 检索给定路径的文件名
     *
     * @param aPath 目录路径
     * @return 路径下的文件名
     */
    public static String getPathFileName(final String aPath) {
        final String path = getPathStandardized(aPath);
        final int index = getPathFileNameIndex(path);
        return index == 0 ? path : path.substring(index);
    }

    /**
     * 标准化给定路径,去掉末尾的路径分隔符
     *
     * @param aPath 目录路径
     * @return 标准化后的路径
     */
    public static String getPathStandardized(final String aPath) {
        String path = aPath;
        // Only one trailing separator is removed, and a lone "/" is kept, so "a//" becomes "a/".
        if ((path.endsWith("/") || path.endsWith("\\"))
                && (path.length() > 1)) { // 去尾部分隔符
            path = path.substring(0, path.length() - 1);
        } else if (path.endsWith(File.separator)
                && (path.length() > File.separator.length())) { // 去尾部分隔符
            path = path.substring(0, path.length() - File.separator.length());
        }
        return path;
    }

    /**
     * 检索给定路径中文件名的起始索引。如果路径以正斜杠“/”或反斜杠“\”结束,则先移除该分隔符
     *
     * @param aPath 目录路径
     * @return 文件名在路径中的起始索引
     */
    public static int getPathFileNameIndex(final String aPath) {
        final String path = getPathStandardized(aPath); // 我们需要这样,以防整个路径有一个"/"或"\"在它的末尾的索引
        final int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')); // 取最后一个'/'或'\'的位置
        if (index < 0) {
            // This falls back to the platform separator only when neither slash is present; with
            // no separator at all the result is 0.
            return Math.max(path.lastIndexOf(File.separator) + 1, 0);
        }
        return Math.max(index + 1, 0);
    }
}
