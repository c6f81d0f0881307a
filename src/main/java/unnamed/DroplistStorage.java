/*
 * Saves and loads file records in a text file under the app root directory. saveItems writes one
 * line per record with nine '|'-separated fields: path key, path, name, pid, revision, status,
 * save state, file type and modification time in milliseconds. loadItems reads the lines back into
 * the public items list through parseItem, skipping lines it cannot parse. I/O errors in both
 * methods are caught and ignored, so a missing file loads as an empty list.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DroplistStorage {
    protected Context context;
    public List<FileRecord> items = new ArrayList();
    private String dbPath;

    public DroplistStorage(Context context) {
        this.context = context;

        // appRootDir is joined without a separator, so it must end with one.
        dbPath = OfficeApp.getInstance().appRootDir + "lable.db";
    }

    /**
     * Field 0, the path key, is not read back. Fewer than nine fields, or a number that fails to
     * parse, yields null. Enum names are upper-cased before lookup, so the stored case does not
     * matter.
     */
    private static FileRecord parseItem(String[] params) {
        if (params.length >= 9) {
            try {
                FileRecord item = new FileRecord();
                item.filePath = params[1];
                item.setName(params[2]);
                item.setPid(Integer.parseInt(params[3]));
                item.revision = Integer.parseInt(params[4]);
                item.fileStatus = FileRecord.FileStatus2.valueOf(params[5].toUpperCase());
                item.saveState = FileRecord.SaveState.valueOf(params[6].toUpperCase());
                item.fileType = FileRecord.FileType.valueOf(params[7].toUpperCase());
                item.lastModified = new Date(Long.parseLong(params[8]));
                return item;
            } catch (NumberFormatException e) {
            }
        }
        return null;
    }

    /**
     * Deletes lable.db through the context's file API and empties the in-memory list.
     */
    public final void clearFile() {
        context.deleteFile("lable.db");
        items.clear();
    }

    // One record per line, fields separated by '|'. A '|' inside a field is stored as a NUL
    // character, which file paths cannot contain.
    public final void saveItems(List<FileRecord> list) {
        // Every record is turned into strings before the file is opened, so a record with a null
        // field fails before anything is written.
        List<String[]> rows = new ArrayList();
        for (FileRecord item : list) {
            String[] data = new String[9];
            data[0] = PathUtil.getPathKey(item.filePath);
            data[1] = item.filePath;
            data[2] = item.getName();
            data[3] = (item.getPid()) + "";
            data[4] = item.revision + "";
            data[5] = item.fileStatus.toString();
            data[6] = item.saveState.toString();
            data[7] = item.fileType.toString();
            data[8] = (item.lastModified.getTime()) + "";
            rows.add(data);
        }
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            // FileWriter without append truncates the file, so the saved list replaces the old
            // contents entirely.
            fw = new FileWriter(this.dbPath);
            bw = new BufferedWriter(fw);
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i);
                for (int j = 0; j < row.length; j++) {
                    bw.write(row[j].replace('|', '\0'));
                    if (j < row.length - 1) {
                        bw.write("|");
                    }
                }
                bw.newLine();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public final void loadItems() {
        BufferedReader br = null;
        FileReader fr = null;
        // Cleared first so that a missing or unreadable file leaves an empty list rather than
        // stale records.
        this.items.clear();
        try {
            File file = new File(dbPath);
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                // Splitting on the escaped '|' yields the nine fields; NUL characters are then
                // turned back into '|'.
                String[] fields = line.split("\\|");
                for (int k = 0; k < fields.length; k++) {
                    fields[k] = fields[k].replace('\0', '|');
                }
                // Lines that parseItem rejects are skipped, so one bad line does not stop the
                // load.
                FileRecord item = parseItem(fields);
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
