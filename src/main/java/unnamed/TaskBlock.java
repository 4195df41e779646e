/*
 * A block is keyed by its final id; its flag and byte counts change only through package-private
 * setters, so code outside the package can read them but not update them, and each subclass
 * decides what release tears down.
 */
package unnamed;

/**
 * The shown state of one download (its notification): TaskHelper keeps it up to date by task id,
 * and the listener releases it when the download ends.
 */
public abstract class TaskBlock {
    private final int id;
    private byte flag;
    private int soFarBytes;
    private int totalBytes;

    public TaskBlock(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public byte getFlag() {
        return flag;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    void setFlag(byte flag) {
        this.flag = flag;
    }

    void setProgress(int soFarBytes, int totalBytes) {
        this.soFarBytes = soFarBytes;
        this.totalBytes = totalBytes;
    }

    /** Takes the download's shown state away; it is shown no more. */
    public abstract void release();
}
