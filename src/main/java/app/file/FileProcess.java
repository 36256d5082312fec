/*
 * Reads text files into one string and writes objects to files, picking the writer by the object's
 * runtime type: Parcelable objects go to ParcelableWriter, other Serializable objects go through
 * saveSerializable. Both public methods are static synchronized on the class, so reads and saves
 * from different threads run one at a time. Null arguments raise ProcessException with code 133.
 * An unsupported type or a failure inside saveSerializable raises code 0.
 */
package app.file;

import android.os.Parcelable;

import app.core.ProcessException;
import app.core.parcel.ParcelableWriter;
import app.json.JsonUtil;
import app.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class FileProcess {

    // error code -> message
    private static Map<Integer, String> ERROR_MESSAGES = new HashMap<Integer, String>();

    static {
        ERROR_MESSAGES.put(133, "param is invalid");
        ERROR_MESSAGES.put(134, "file not exit");
        ERROR_MESSAGES.put(135, "it is not file");
        ERROR_MESSAGES.put(136, "it is not directory");
    }

    /**
     * Returns the file's text with line terminators removed, because readLine strips them and the
     * lines are appended back to back, so "a\nb" comes back as "ab". A missing file (logged as a
     * warning) or a read error (stack trace printed) returns null instead of throwing, since
     * tempString is set only after the loop completes.
     */
    public static synchronized String readFromFile(final String path) throws ProcessException {
        if (path == null) {
            throw new ProcessException(133, ERROR_MESSAGES.get(133));
        }
        long timeBegin = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        String tempString = null;
        BufferedReader buffer = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            // Decodes with the platform default charset, the same charset saveSerializable encodes
            // with.
            buffer = new BufferedReader(new InputStreamReader(fis, Charset.defaultCharset()));
            String line;
            while ((line = buffer.readLine()) != null) {
                builder.append(line);
            }
            tempString = builder.toString();
        } catch (FileNotFoundException e) {
            Logger.warn("FileProcess", "readFromFile()  FileNotFoundException path : ", path);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failing close on the file stream still lets the
            // reader be closed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The duration is logged even when the read failed and null is returned.
        Logger.info("FileProcess", "readFromFile()  path : ", path, ", duration : ", System.currentTimeMillis() - timeBegin);
        return tempString;
    }

    /**
     * Parcelable is tested first, so a class implementing both interfaces is treated as
     * Parcelable; anything else is Other.
     */
    private static final ObjectType resolveType(Class classOfT) {

       ObjectType type = ObjectType.Other;

        if (Parcelable.class.isAssignableFrom(classOfT)) {
            type = ObjectType.Parcelable;
        } else if (Serializable.class.isAssignableFrom(classOfT)) {
            type = ObjectType.Serializable;
        }
        return type;
    }


    /**
     * An existing file at path is deleted before the type is checked, so an object of type Other
     * still removes the old file before the exception is thrown. If the delete fails, the error is
     * logged and the method returns without writing or throwing.
     */
    public static synchronized void saveObjectToFile(Object obj, final String path) throws ProcessException{

        if (path == null || obj == null) {
            throw new ProcessException(133, ERROR_MESSAGES.get(133));
        }

        File file = new File(path);
        if (file.exists()) {
            boolean delete = file.delete();
            if (!delete) {
                Logger.error("FileProcess", "saveObjectToFile(), delete exist file ", path, " fail");
                return;
            }
        }

        ObjectType type = resolveType(obj.getClass());

        switch (type)
        {
            case Parcelable:
                new ParcelableWriter().writeToFile(path, obj);
                break;
            case Serializable:
                Serializable serializable = (Serializable)obj;
                saveSerializable(serializable, path);
                break;
            case Other:
                throw new ProcessException(0, "saveObjectToFile() classOfT must extend Serializable or Parcelable");
            default:
                break;
        }
    }

    /**
     * A String is written as it is; any other Serializable is written as LoganSquare JSON in the
     * default charset. Write errors are logged and rethrown as a ProcessException with code 0.
     */
    private static synchronized void saveSerializable(Serializable objectT, final String path) throws ProcessException {

        if (path == null || objectT == null) {
            throw new ProcessException(133, ERROR_MESSAGES.get(133));
        }
        long timeBegin = System.currentTimeMillis();


        String jsonSerializable = null;
        if (objectT instanceof String) {
            jsonSerializable = (String) objectT;
        }else {
            // toJson returns null when serialization fails; getBytes then throws
            // NullPointerException, which the catch below turns into ProcessException code 0.
            jsonSerializable = JsonUtil.toJson(objectT);
        }

        FileOutputStream fos = null;
        try {
            File file = new File(path);
            if(!file.exists()){
                // Missing parent directories are created first. For a path with no parent,
                // getParent returns null, the File constructor throws NullPointerException, and
                // that also surfaces as code 0.
                File parentFile = new File(file.getParent());
                parentFile.mkdirs();
                file.createNewFile();
            }
            // FileOutputStream truncates existing content, so the write replaces the file rather
            // than appending.
            fos = new FileOutputStream(file);
            fos.write(jsonSerializable.getBytes(Charset.defaultCharset()));
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("FileProcess", "saveObjectToFile()  exception : ", e.toString());
            throw new ProcessException(0, "saveObjectToFile() write failed : " + e.toString());
        }  finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.info("FileProcess", "saveObjectToFile()  path : ", path, ", duration : ", System.currentTimeMillis() - timeBegin);
    }

    /**
     * Write strategy chosen by resolveType and switched on in saveObjectToFile.
     */
    enum ObjectType {
        Serializable, Parcelable, Other;
    }


}
