package com.brivivo.dmapp.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads text files of the app's assets.
 */
public class GetJsonDataUtil {

    /**
     * The whole content of the asset file (UTF-8); "" when it cannot be read.
     */
    public String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks, so lines are joined without them; JSON still
                // parses, but multi-line text runs together.
                builder.append(line);
            }
        } catch (IOException e) {
            // On a read error the text read so far is returned; a missing file gives "".
            e.printStackTrace();
        }
        return builder.toString();
    }
}
