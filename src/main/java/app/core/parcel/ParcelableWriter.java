/*
 * Marshals one Parcelable into a pooled Parcel and writes the bytes to a file, turning I/O
 * failures into ProcessException.
 */
package app.core.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.FileOutputStream;
import java.io.IOException;

import app.core.ProcessException;
import app.log.Logger;

/**
 * Writes a Parcelable's marshalled bytes to a file.
 */
public class ParcelableWriter {

    public void writeToFile(String path, Object obj) throws ProcessException {
        // Taken from Android's pool and always given back in finally, whether the write succeeds
        // or fails.
        Parcel parcel = Parcel.obtain();
        try (FileOutputStream fos = new FileOutputStream(path)) {
            // The cast throws ClassCastException for a non-Parcelable, which is not caught here;
            // writeParcelable stores the class name ahead of the object's contents.
            parcel.writeParcelable((Parcelable) obj, 0);
            fos.write(parcel.marshall());
        } catch (IOException e) {
            Logger.warn("ParcelableWriter", "writeToFile() exception : ", e.toString());
            throw new ProcessException(0, "writeToFile() write failed : " + e.toString());
        } finally {
            parcel.recycle();
        }
    }
}
