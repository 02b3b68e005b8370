/*
 * Caches data in the app's private files. writeObjectToFile serializes the object's toString() as
 * a String, so readObjectFromFile gives back that String rather than the original object.
 * fichierEnregistre checks whether a cache file exists, and deleteFile removes it. Failures are
 * logged or printed, not thrown.
 */
package com.ixladex.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Gestion du cache de l'application
 */
public class SauvegarderDonnees {
	
	public static boolean fichierEnregistre(Context context, String fichier) {
		File file = context.getFileStreamPath(fichier);
		boolean existe = file.exists();
		Log.d("CACHE", fichier+": "+Boolean.toString(existe));
		return existe;
	}
	
	public static void deleteFile(Context context, String name) {
		context.deleteFile(name);
	}
	
	public static void writeObjectToFile(Context context, Object object, String name) {
		if (object != null) {         
            // Only this text is kept, so the caller's toString must hold all the data to cache.
            String json = object.toString();
            ObjectOutputStream objectOut = null;
            try {
                // MODE_PRIVATE replaces any earlier contents of the same file.
                FileOutputStream fileOut = context.openFileOutput(name, Context.MODE_PRIVATE);
                objectOut = new ObjectOutputStream(fileOut);
                objectOut.writeObject(json);
                // Asks the system to commit the written bytes to storage before the stream is
                // closed.
                fileOut.getFD().sync();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (objectOut != null) {
                	Log.d("CACHE", name+" CACHED");
                    try {
                        objectOut.close();
                    } catch (IOException e) {
                        // do nowt
                    }
                }
            }
        }
	}

	public static Object readObjectFromFile(Context context, String name) {
		 
        FileInputStream fileIn = null;
        ObjectInputStream objectIn = null;
        Object object = null;
        try {
            // The application context opens the same private file directory as any activity
            // context.
            fileIn = context.getApplicationContext().openFileInput(name);
            objectIn = new ObjectInputStream(fileIn);
            object = objectIn.readObject();
 
        } catch (FileNotFoundException e) {
            // Do nothing
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the file stream it wraps, so only one of the
            // two is closed.
            if (objectIn != null) {
                try {
                    objectIn.close();
                } catch (IOException e) {
                    // do nowt
                }
            } else if (fileIn != null) {
                // An empty or corrupt file fails in the ObjectInputStream constructor
                try {
                    fileIn.close();
                } catch (IOException e) {
                    // do nowt
                }
            }
        }
        // Null is returned for a missing file or a read failure. A null object is never written,
        // so null cannot be a cached value.
        return object;
 
    }
	
}
