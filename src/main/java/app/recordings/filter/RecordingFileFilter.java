/*
 * Accepts only files whose names start, case-sensitively, with recording.data. The storage passed
 * to the constructor is not kept.
 */
package app.recordings.filter;

import java.io.File;
import java.io.FileFilter;

public class RecordingFileFilter implements FileFilter {

    public RecordingFileFilter(RecordingStorage storage) {
    }


    @Override
    public boolean accept(File file) {
        String fileName = file.getName();
        if(fileName.startsWith("recording.data")) {
            return true;
        }
        return false;
    }
}
