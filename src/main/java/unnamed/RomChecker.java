/*
 * Each method returns the answer of one RomUtils device check, so callers choose a
 * wallpaper-setting route by which check is true.
 */
package unnamed;

import com.blankj.utilcode.util.RomUtils;

/** Which way the system of this device takes a picture to set as the wallpaper. */
public class RomChecker {
    /**
     * Each call asks RomUtils again; nothing is cached in this class.
     */
    public static boolean isComponentPickerRom() {
        return RomUtils.isHuawei();
    }

    public static boolean isPackagePickerRom() {
        return RomUtils.isXiaomi();
    }

    public static boolean isNougatPackagePickerRom() {
        return RomUtils.isVivo();
    }

    public static boolean isFallbackPackagePickerRom() {
        return RomUtils.isOppo();
    }
}
