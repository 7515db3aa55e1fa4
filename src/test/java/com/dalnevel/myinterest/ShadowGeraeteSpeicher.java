package com.dalnevel.myinterest;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The external storage as on a device: one folder for the whole run (FileProvider keeps its root
 * for good), with the public folders below it, not created on request (Robolectric's own puts
 * them elsewhere and makes a folder of every path it is asked for).
 */
@Implements(Environment.class)
public class ShadowGeraeteSpeicher extends ShadowEnvironment {

    private static File speicher;

    @Implementation
    protected static synchronized File getExternalStorageDirectory() {
        try {
            if (speicher == null)
                speicher = Files.createTempDirectory("speicher").toFile();
            return speicher;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return new File(getExternalStorageDirectory(), type);
    }
}
