package com.prisarex.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SDCardMgr {
    // Writes a text file of that name on external storage: 1 on success, 0 on failure.
    public static int writeToSDCard(String fileName, String content) {
        try {
            Files.write(new File(Environment.getExternalStorageDirectory(), fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
            return 1;
        } catch (IOException e) {
            Log.e("SDCardMgr", "write " + fileName + ": " + e);
            return 0;
        }
    }

    // Reads that file back: "" when it is missing.
    public static String readFromSDCard(String fileName) {
        try {
            return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), fileName).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
