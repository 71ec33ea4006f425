/*
 * Deletes depth first on whichever thread runs it.
 */
package unnamed;

import java.io.File;

/** Deletes a file or a folder with everything in it. */
public class DeleteFileTask implements Runnable {
    private final File file;

    public DeleteFileTask(File file) {
        this.file = file;
    }

    @Override
    public void run() {
        delete(file);
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a folder it cannot read, so the recursion stops
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because a folder must be empty before it can be deleted; a failure is
        // logged, not thrown.
        if (file.exists() && !file.delete()) {
            Logger.log("delete failed " + file);
        }
    }
}
