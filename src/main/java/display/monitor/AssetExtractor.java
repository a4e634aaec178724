/*
 * Runs as a CommandTable command that looks up the app's assets through the context held by
 * AppHolder and copies each top-level asset whose name ends with a prefixed suffix into its own
 * temp file. Each copy is kept only if it holds at least one byte. The result is an array of the
 * kept files' absolute paths, in listing order, and it is empty when no asset matches.
 */
package display.monitor;

import android.content.res.AssetManager;

import com.volcengine.mobsecBiz.matrix.pgla;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

// Copies every asset whose name ends with the given suffix into a temp file and returns the paths.
final class AssetExtractor extends CommandTable.Command {

    @Override
    protected Object invoke(long code, String fileName, Object argument) throws Throwable {
        AssetManager assets = AppHolder.getInstance().getContext().getAssets();
        // The prefix is added only when the name lacks it, so a name that already starts with it
        // is not doubled before the endsWith match below.
        if (!fileName.startsWith((String) pgla.a(16777217, 0, 0L, "", new byte[]{}))) {
            fileName = (String) pgla.a(16777217, 0, 0L, "", new byte[]{}) + fileName;
        }

        // Listing the empty path gives the root-level entries only, so assets inside subfolders
        // are never matched.
        String[] assetNames = assets.list("");

        ArrayList<String> paths = new ArrayList<>();

        for (int i = 0; i < assetNames.length; ++i) {
            if (assetNames[i].endsWith(fileName)) {
                String assetName = assetNames[i];
                // The temp file is created before the copy starts, so the finally block can delete
                // it whether the copy fails or succeeds.
                File tempFile = File.createTempFile((String) pgla.a(16777217, 0, 0L, "", new byte[]{}), "");

                String tempPath = tempFile.getAbsolutePath();
                InputStream input = null;
                FileOutputStream output = null;
                long total = 0L;

                try {
                    input = assets.open(assetName);
                    output = new FileOutputStream(tempPath);

                    byte[] buffer = new byte[256];

                    int read;
                    // The loop ends when read returns -1 at end of stream. For example, a 600-byte
                    // asset arrives as 256, 256 and 88 bytes, leaving total at 600.
                    while ((read = input.read(buffer)) > 0) {
                        output.write(buffer, 0, read);
                        total += read;
                    }

                    output.flush();

                    // An IOException raised during the copy skips this add, so a partial copy is
                    // never reported and its file is deleted in finally.
                    if (total > 0L) {
                        paths.add(tempPath);
                    }
                } catch (IOException ignored) {

                } finally {
                    IoUtils.closeQuietly(input);
                    IoUtils.closeQuietly(output);
                    // A copy that was not kept (empty or unreadable asset) leaves no temp file behind.
                    if (!paths.contains(tempPath)) {
                        tempFile.delete();
                    }
                }
            }
        }

        return paths.toArray(new String[0]);
    }
}
