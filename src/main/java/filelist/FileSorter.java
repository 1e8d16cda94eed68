package filelist;

import java.io.File;
import java.util.Comparator;

import app.files.FileRecord;

/**
 * Orders file rows, folders first, by the sort mode of the sort menu (SortController): 0/1 name
 * ascending/descending, 2/3 modification time, 4/5 size.
 */
public class FileSorter implements Comparator<FileRecord> {
    private int sortType;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(FileRecord a, FileRecord b) {
        boolean dirA = new File(a.path).isDirectory();
        boolean dirB = new File(b.path).isDirectory();
        if (dirA != dirB) {
            return dirA ? -1 : 1;
        }
        int result;
        switch (sortType) {
            case 2:
            case 3:
                result = Long.compare(a.modifiedTime, b.modifiedTime);
                break;
            case 4:
            case 5:
                result = Long.compare(dirA ? a.level : a.size, dirB ? b.level : b.size);
                break;
            default:
                result = nameOf(a).compareToIgnoreCase(nameOf(b));
                break;
        }
        if (result == 0 && sortType > 1) {
            result = nameOf(a).compareToIgnoreCase(nameOf(b));
        }
        return sortType % 2 == 1 ? -result : result;
    }

    private static String nameOf(FileRecord record) {
        if (record.folder != null && record.folder.length() > 0) return record.folder;
        if (record.name != null && record.name.length() > 0) return record.name;
        return new File(record.path).getName();
    }
}
