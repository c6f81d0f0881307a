/*
 * Keeps one BlockConfig in memory and persists it in a ".block" file. load reads the file and
 * falls back to an empty config when the file is missing or unparseable, deleting an unparseable
 * file. setConfig replaces the held value, and save writes it back under an exclusive file lock.
 * save needs a config from load or setConfig first, since it calls toString on it.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class BlockConfigFile {

    private final File configFile;
    private BlockConfig config;

    /**
     * The file goes in the parent directory of the given path, which is created if missing; a
     * failed mkdirs aborts with CancelException.
     */
    public BlockConfigFile(File dir) throws CancelException {
        assert dir != null;

        dir = dir.getParentFile();
        if (!dir.exists()) { // if direcory not exists
            if (!dir.mkdirs()) { // try to create it
                throw new CancelException();
            }
        }
        configFile = new File(dir, ".block");
    }

    /**
     * Reads the whole file and appends "\n" after every line, so the result ends with a newline;
     * any IOException becomes ServiceTimeoutException.
     */
    private String readConfigText() throws ServiceTimeoutException {
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(configFile);
            reader = new BufferedReader(fileReader);
            StringBuffer sb = new StringBuffer();
            while (true) {
                String text = reader.readLine();
                if (text == null) {
                    break;
                } else {
                    sb.append(text);
                }
                sb.append("\n");
            }
            return sb.toString();
        } catch (IOException ex) {
            throw new ServiceTimeoutException(ex);
        } finally {
            SdkUtils.closeQuietly(fileReader);
            SdkUtils.closeQuietly(reader);
        }
    }

    public final void setConfig(BlockConfig config) {
        this.config = config;
    }

    public final BlockConfig getConfig() {
        return config;
    }

    /**
     * 获取配置文件对象
     */
    public final File getConfigFile() {
        return configFile;
    }

    /**
     * 从文件中加载配置信息
     */
    public final void load() throws ServiceTimeoutException {
        if (!configFile.exists()) { // no such file
            config = new BlockConfig(null, null, null);
        } else { // 存在配置文件
            config = BlockConfig.parseConfig(readConfigText());
            if (config == null) { // 无法解析的配置文件，删除文件
                SdkLogger.debug("can not parse old config file, delete it: %s", configFile.getAbsolutePath());
                configFile.delete();
                config = new BlockConfig(null, null, null);
            }
        }
    }

    /** 保存配置信息到文件 */
    public final void save() throws ServiceTimeoutException {
        FileOutputStream file = null;
        FileChannel channel = null;
        FileLock lock = null;
        try {
            // Opening the stream truncates the file, so the write at position 0 replaces all of
            // the previous content.
            file = new FileOutputStream(configFile);
            channel = file.getChannel();
            // Blocks until an exclusive lock on the file is held, so writers of the same file do
            // not interleave.
            lock = channel.lock();
            ByteBuffer buffer = ByteBuffer.wrap(config.toString().getBytes("utf-8"));
            channel.write(buffer, 0);
        } catch (IOException ex) {
            throw new ServiceTimeoutException();
        } finally {
            // The lock is released before the channel and stream are closed.
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ex) {
                    throw new ServiceTimeoutException(ex);
                }
            }

            SdkUtils.closeQuietly(channel);
            SdkUtils.closeQuietly(file);
        }
    }
}
