/*
 * Writes a string to a file in a subdirectory of the app's private files directory. The
 * subdirectory is created if needed, any existing file is replaced, and the written file is
 * returned.
 */
package app.bank.setup;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileHelper {
    public static File writeFile(Context ctxt, String dir, String fileName, String contents)
            throws IOException {
        File path = new File(ctxt.getFilesDir(), dir);
        if (!path.exists()) {
            path.mkdirs();
        }
        File output = new File(path, fileName);
        if (output.exists()) {
            output.delete();
        }
        // Without a charset argument, commons-io writes with the platform's default charset.
        org.apache.commons.io.FileUtils.writeStringToFile(output, contents);
        return output;
    }
}
